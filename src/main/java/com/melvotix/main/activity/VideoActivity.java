/*
 * Shows the videos of the user whose uid is passed in the intent. When that uid matches the
 * signed-in user, an add button is shown that opens a chooser between recording a new video and
 * picking a local one. A recorded video that ImagePicker returns through its crop callback opens
 * the publish screen. The list view and fragment helper are released on back and on destroy.
 */
package com.melvotix.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.FileReceiver;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.ProcessFragmentHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.views.VideoListView;
import com.melvotix.video.activity.LocalVideoChooseActivity;
import com.melvotix.video.activity.VideoPublishActivity;

import java.io.File;

@Route(path = "/main/VideoActivity")
public class VideoActivity extends AbsActivity implements View.OnClickListener {
    private ProcessFragmentHelper fragmentHelper;
    private Dialog chooserDialog;
    private VideoListView videoListView;
    private ImagePicker imagePicker;
    private String uid;
    private UserBean userBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }


    /**
     * The UserBean travels as a Parcelable extra; getUserBean returns it for code that holds this
     * activity.
     */
    public static void start(Context context, String uid,UserBean userBean) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("intent_uid",uid);
        intent.putExtra("intent_userbean", userBean);
        context.startActivity(intent);
    }

    public UserBean getUserBean() {
        return userBean;
    }

    @Override
    protected void initViews() {
        // uid must be present in the intent, because equals is called on it directly.
        uid = getIntent().getStringExtra("intent_uid");
        this.userBean= getIntent().getParcelableExtra("intent_userbean");
        fragmentHelper = new ProcessFragmentHelper(this);
        // Only the owner sees the add button and the "my videos" title; any other uid gets the
        // user videos title and no add button.
        if (uid.equals(AppState.getInstance().getUid())){
            findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
            setTitleText(ResUtil.getString(R.string.myvideos));
        }else {
            findViewById(R.id.btn_add).setVisibility(View.GONE);
            setTitleText(ResUtil.getString(R.string.user_videos));
        }



        findViewById(R.id.btn_add).setOnClickListener(this);

        // The list view attaches itself to the container and loads the videos for this uid
        // straight away.
        videoListView = new VideoListView(context, (ViewGroup) findViewById(R.id.container),uid);
        videoListView.addToParent();
        videoListView.show();
        videoListView.loadData();
        imagePicker = new ImagePicker(this);
        imagePicker.setCropCallback(new FileReceiver() {
            @Override
            public void onReceived(File file) {
                VideoPublishActivity.start(context, file.getAbsolutePath(),3,0);
            }
        });
        // Sets the level in shared app state every time this screen opens.
        AppState.getInstance().setUserLevel(2);
    }

    /**
     * Runs on both back and destroy; nulling the fields makes a second call skip the release
     * calls.
     */
    private void release() {
        if (fragmentHelper != null) {
            fragmentHelper.release();
        }
        fragmentHelper = null;
        if (videoListView != null) {
            videoListView.release();
        }
        videoListView = null;
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Only the add button registers this listener, so the view id is not checked.
     */
    @Override
    public void onClick(View v) {

            // The chooser is built on first click and reused after that.
            if (chooserDialog == null) {
                chooserDialog = DialogUtils.createStringArrayDialog(
                        context,
                        new Integer[]{R.string.video_record, R.string.video_local},
                        true,
                        new DialogUtils.ItemClickListener() {
                            @Override
                            public void onItemSelected(String text, int resId) {
                                if (resId == R.string.video_record) {//拍摄
                                    if (imagePicker != null) {
                                        imagePicker.recordVideo();
                                    }
                                } else {//本地视频
                                    openLocalChooser();
                                }
                            }
                        });
            }
            chooserDialog.show();



    }

    /**
     * 打开本地视频选择
     */
    private void openLocalChooser() {
        Intent intent = new Intent(context, LocalVideoChooseActivity.class);
        // Request code 0 is passed for the local video picker.
        startActivityForResult(intent, 0);
    }
}
