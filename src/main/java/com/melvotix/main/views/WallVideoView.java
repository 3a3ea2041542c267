/*
 * Plays one wall video from href, showing its thumb until the player is prepared and then looping.
 * The more button is forwarded to a WallVideoListener set by the owner. loadData sets the path and
 * starts playback, and onResume restarts it if it is not playing. onPause pauses, and onDestroy
 * stops playback and drops the listener.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.views.BaseView;
import com.melvotix.main.R;

/**
 * 照片墙视频详情: the thumb until the video plays, the video looped, and the "more" button (the
 * video counterpart of PhotoDetailView).
 */
public class WallVideoView extends BaseView implements View.OnClickListener {

    private String href;
    private String thumb;
    private VideoView videoView;
    private ImageView thumbView;
    private WallVideoListener listener;

    public WallVideoView(Context context, ViewGroup parentView, String href, String thumb) {
        super(context, parentView, href, thumb);
    }

    @Override
    protected void handleArgs(Object... args) {
        href = (String) args[0];
        thumb = (String) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_wall_video;
    }

    @Override
    protected void initViews() {
        videoView = findViewById(R.id.video_view);
        thumbView = findViewById(R.id.img);
        findViewById(R.id.btn_more).setOnClickListener(this);
        // The thumb shows first; onPrepared hides it once the player is ready.
        ImageLoader.loadImage(mContext, thumb, thumbView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set on the prepared player, so the video restarts by itself when it
                // ends.
                mp.setLooping(true);
                thumbView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void loadData() {
        videoView.setVideoPath(href);
        videoView.start();
    }

    @Override
    public void onResume() {
        // Guards against calling start on a video that is already playing.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        videoView.stopPlayback();
        // With the listener dropped, later taps on more do nothing.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap is ignored.
        if (v.getId() == R.id.btn_more && listener != null) {
            listener.onMoreClick();
        }
    }

    public void setWallVideoListener(WallVideoListener listener) {
        this.listener = listener;
    }

    public interface WallVideoListener {
        void onMoreClick();
    }
}
