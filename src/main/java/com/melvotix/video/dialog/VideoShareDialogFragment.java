/*
 * Shows a bottom share sheet for one video as a horizontal list of share types taken from the app
 * config. The arguments decide which bean is read under "videoBean": a ScrollVideoBean when
 * isScrollVideo is set, otherwise a VideoBean; without arguments or bean the list is never set up.
 * A tapped item closes the sheet and is handed to the host activity by its type string, so the
 * host must be an AbsScrollVideoPlayActivity or an AbsVideoPlayActivity to match the flag.
 */
package com.melvotix.video.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.melvotix.common.AppState;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.mob.bean.MobBean;
import com.melvotix.video.R;
import com.melvotix.video.activity.AbsScrollVideoPlayActivity;
import com.melvotix.video.activity.AbsVideoPlayActivity;
import com.melvotix.video.adapter.VideoShareAdapter;
import com.melvotix.video.bean.ScrollVideoBean;
import com.melvotix.video.bean.VideoBean;

import java.util.List;

/**
 *  Share
 */

public class VideoShareDialogFragment extends AbsDialogFragment implements OnItemClickListener<MobBean> {

    private RecyclerView recyclerView;
    private VideoBean video;
    private ScrollVideoBean scrollVideo;
    /**
     * Set from isScrollVideo; it chooses both the bean field used and the host class that clicks
     * are cast to.
     */
    private boolean isScroll;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_share;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // A missing flag reads as false, so the VideoBean path is taken.
        isScroll = bundle.getBoolean("isScrollVideo");
        if (isScroll) {
            scrollVideo = bundle.getParcelable("videoBean");
            if (scrollVideo == null) {
                return;
            }
        } else {
            video = bundle.getParcelable("videoBean");
            if (video == null) {
                return;
            }
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // With no config the list stays null and no adapter is attached, leaving the sheet empty.
        List<MobBean> list = null;
        ConfigBean config = AppState.getInstance().getConfig();
        if (config != null) {
            list = MobBean.getVideoShareTypeList(config.getVideoShareTypes());
        }
        if (list != null) {
            VideoShareAdapter videoShareAdapter = new VideoShareAdapter(mContext, list);
            videoShareAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(videoShareAdapter);
        }
    }

    @Override
    public void onItemClick(MobBean bean, int position) {
        if (!canClick()) {
            return;
        }
        // The sheet is closed before the host handles the choice.
        dismiss();
        if (isScroll) {
            // For scroll videos only "link" is handled apart, through copyHref; every other type
            // goes to shareVideo.
            switch (bean.getType()) {
                case "link":
                    ((AbsScrollVideoPlayActivity) mContext).copyHref(scrollVideo);
                    break;
                default:
                    ((AbsScrollVideoPlayActivity) mContext).shareVideo(bean.getType(), scrollVideo);
                    break;
            }
        } else {
            switch (bean.getType()) {
                case "link":  //复制链接
                    ((AbsVideoPlayActivity) mContext).copyLink(video);
                    break;
                // This type only closes the sheet; no host method is called.
                case "report": //举报
                    break;
                case "save": //保存本地
                    ((AbsVideoPlayActivity) mContext).saveVideo(video);
                    break;
                case "delete":  //删除视频
                    ((AbsVideoPlayActivity) mContext).deleteVideo(video);
                    break;
                default:  //其他的都是分享,直接交给Activity处理
                    ((AbsVideoPlayActivity) mContext).shareVideo(bean.getType(), video);
                    break;
            }
        }
    }

    @Override
    protected boolean canCancel() {
        return true;
    }
}
