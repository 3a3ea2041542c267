/*
 * Shows the user's own videos in a three-column grid and sends the one they pick to the wall with
 * ServerApi.setWall. The wall action and the old entry id come from the launching intent.
 * CommonRefreshView drives paging: loadData records the page and fetches it from VideoApi, and
 * processData parses the rows and may append an "add" tile that opens VideoPublishActivity.
 * Confirming a private video first needs a confirmation dialog, and a successful submit opens
 * MyWallActivity. A "myWallVideoRefresh" string posted on EventBus reloads the grid from the first
 * page, so the activity stays registered from initViews until onDestroy.
 */
package com.melvotix.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.FileReceiver;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.MyWallChooseVideoAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.video.http.VideoApi;
import com.melvotix.video.activity.VideoPublishActivity;
import com.melvotix.video.bean.VideoBean;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWallChooseVideoActivity extends AbsActivity implements View.OnClickListener, MyWallChooseVideoAdapter.VideoChooseListener {

    private CommonRefreshView refreshView;
    /**
     * Passed unchanged as the first argument of ServerApi.setWall; defaults to 0 when the extra is
     * absent.
     */
    private int wallAction;
    /**
     * Id of the wall entry being replaced, forwarded to setWall; null when the caller passes none.
     */
    private String wallOldId;
    private MyWallChooseVideoAdapter adapter;
    private ImagePicker fileChooser;
    private String chosenFilePath;
    private View confirmButton;
    /**
     * Page number of the most recent loadData call, read by processData to tell the first page
     * from later ones.
     */
    private int loadPage;

    /**
     * Both extras are read back in initViews under the same keys, so the key strings must match
     * there.
     */
    public static void start(Context context,int wallAction, String oldId) {
        Intent intent = new Intent(context, MyWallChooseVideoActivity.class);
        intent.putExtra("wallAction", wallAction);
        intent.putExtra("wallOldId", oldId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wall_choose_image;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.video_my_video));
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        wallAction = intent.getIntExtra("wallAction", 0);
        wallOldId = intent.getStringExtra("wallOldId");
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(context, 0, 10, 10);
        itemDecoration.setEdgeEnabled(true);
        refreshView.setItemDecoration(itemDecoration);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<VideoBean>() {

            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                if (adapter == null) {
                    adapter = new MyWallChooseVideoAdapter(context);
                }
                // The listener is set on every getAdapter call, not only on creation, so taps on
                // video or add tiles always reach this activity.
                adapter.setListener(MyWallChooseVideoActivity.this);
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                loadPage = p;
                VideoApi.getMyVideo(p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                // Arrays.toString joins the rows as "[a, b, ...]", which fastjson then parses as
                // one JSON array of VideoBean.
                List<VideoBean> videoBeanList = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                // When the loaded list holds fewer than 6 videos, an extra "add" tile is appended
                // at the end. For example, 4 videos give 5 tiles. At 6 or more, no add tile is
                // shown. A further page gets none while the list shown so far already ends with one.
                List<VideoBean> shown = adapter.getItems();
                boolean endsWithAdd = loadPage > 1 && shown.size() > 0 && shown.get(shown.size() - 1).isAdd();
                if (videoBeanList.size() < 6 && !endsWithAdd) {
                    VideoBean videoBean = new VideoBean();
                    videoBean.setAdd(true);
                    videoBeanList.add(videoBean);
                }
                return videoBeanList;
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onRefreshSuccess(List<VideoBean> videoList, int totalCount) {
                if (confirmButton != null) {
                    // Confirm stays unclickable while the refresh reports a total of zero.
                    confirmButton.setClickable(totalCount > 0);
                }
            }

            @Override
            public void onLoadMoreSuccess(List<VideoBean> list, int totalCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
        fileChooser = new ImagePicker(this);
        fileChooser.setCropCallback(new FileReceiver() {
            @Override
            public void onReceived(File file) {
                if (file != null) {
                    chosenFilePath = file.getAbsolutePath();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            onConfirm();
        }
    }

    /**
     * Does nothing when the adapter has not been created yet or when no video is selected.
     */
    private void onConfirm() {
        if (adapter != null) {
            VideoBean videoBean = adapter.getSelectedVideo();
            if (videoBean != null) {
                // A private video is submitted only after the user accepts the wall_video_tip
                // dialog; a public one is submitted at once.
                if (videoBean.isPrivate()) {
                    DialogUtils.showSingleConfirmDialog(context, ResUtil.getString(R.string.wall_video_tip), new DialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog, String content) {
                            requestWall(videoBean.getId());
                        }
                    });
                } else {
                    requestWall(videoBean.getId());
                }
            }
        }
    }

    private void requestWall(String videoId) {
        // Confirm is disabled for the whole request so repeated taps cannot send duplicate setWall
        // calls; onFinish enables it again.
        if (confirmButton != null) {
            confirmButton.setClickable(false);
        }
        ServerApi.setWall(wallAction,1,wallOldId,videoId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 opens MyWallActivity; the server message is toasted whether the call
                // succeeded or not.
                if (code == 0) {
                    MyWallActivity.start(context);
                }
                ToastUtil.showToast(msg);
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createDefaultLoadingDialog(context);
            }

            @Override
            public void onFinish() {
                if (confirmButton != null) {
                    confirmButton.setClickable(true);
                }
                super.onFinish();
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending list and wall requests by their tags before the activity is torn
        // down.
        VideoApi.cancel("getMyVideo");
        ServerApi.cancelRequest("setWall");
        // Pairs with the register call in initViews; without it the bus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAddVideoClick() {
        VideoPublishActivity.start(context, null, 3, 0);
    }

    /**
     * 收到刷新消息时重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringMsgBack(String msg) {
        // Null or empty messages are ignored, and so is any text other than "myWallVideoRefresh".
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (msg.equals("myWallVideoRefresh")) {
            if (refreshView != null) {
                refreshView.initData();
            }
        }
    }
}
