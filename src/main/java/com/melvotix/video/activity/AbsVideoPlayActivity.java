/*
 * Adds the actions a full-screen player offers on one video to the comment screen: copying its
 * link to the clipboard, downloading it into the gallery, deleting it through VideoApi, sharing
 * it, opening a gift dialog and opening a chat with its author. A successful delete removes the
 * card from scrollViewHolder, and sharing goes through a ShareHelper that is built on first use.
 * The voicePlaying flag is set from outside through setVoicePlaying and is read back by
 * isClickBlocked. releaseResources cancels pending requests, releases and nulls the share helper
 * and the holder, and then calls the inherited release().
 */
package com.melvotix.video.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.melvotix.common.AppState;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.mob.ShareData;
import com.melvotix.common.mob.ShareHelper;
import com.melvotix.common.util.FileDownloader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.im.dialog.GiftDialogFragment;
import com.melvotix.video.R;
import com.melvotix.video.bean.VideoBean;
import com.melvotix.video.c.LocalVideoLoader;
import com.melvotix.video.http.VideoApi;
import com.melvotix.video.views.VideoScrollViewHolder;

import java.io.File;

/**
 * Base of the screens that play a list of videos full-screen: the share sheet's actions (copy
 * link, save, delete, share), gifts and chat with the author, and the voice-comment flag that
 * blocks taps on the video while a voice comment plays.
 */
public abstract class AbsVideoPlayActivity extends AbsVideoCommentActivity {

    protected String videoKey;
    /**
     * Null until a subclass sets it, and null again after releaseResources; deleteVideo's callback
     * checks for null because the reply can arrive after release.
     */
    protected VideoScrollViewHolder scrollViewHolder;
    private boolean voicePlaying;
    private ShareHelper shareHelper;

    @Override
    protected void initViews() {
        super.initViews();
        // Keeps the display awake for as long as this window is shown, so the screen timeout does
        // not cut off playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setVoicePlaying(boolean voicePlaying) {
        this.voicePlaying = voicePlaying;
    }

    /**
     * Taps on the video are ignored while a voice comment plays.
     */
    public boolean isClickBlocked() {
        return voicePlaying;
    }

    public void copyLink(VideoBean bean) {
        // A bean without a link has nothing to copy, so the call does nothing and shows no toast.
        if (bean == null || TextUtils.isEmpty(bean.getHref())) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", bean.getHref()));
        ToastUtil.showToast(ResUtil.getString(R.string.copy_success));
    }

    /**
     * Downloads the video into AppState.videoDir and adds it to the phone's gallery.
     */
    public void saveVideo(VideoBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getHref())) {
            return;
        }
        // The file is named after the video id, e.g. id 42 gives 42.mp4 in AppState.videoDir;
        // progress is ignored, and only success or failure shows a toast.
        FileDownloader.fetch("saveVideo", AppState.videoDir, bean.getId() + ".mp4", bean.getHref(), new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(File f) {
                // Registers the downloaded file with the media store so it shows up in the
                // gallery.
                LocalVideoLoader.saveToMediaStore(context, f.getAbsolutePath(), 0);
                ToastUtil.showToast(R.string.video_save_success);
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtil.showToast(R.string.video_save_failed);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    public void deleteVideo(final VideoBean bean) {
        if (bean == null) {
            return;
        }
        VideoApi.deleteVideo(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a zero code removes the card from the list; the server's message is shown
                // either way, so failures are reported too.
                if (code == 0 && scrollViewHolder != null) {
                    scrollViewHolder.removeVideo(bean);
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    public void shareVideo(String type, VideoBean bean) {
        ConfigBean config = AppState.getInstance().getConfig();
        if (bean == null || config == null) {
            return;
        }
        ShareData data = new ShareData();
        data.setTitle(config.getVideoShareTitle());
        data.setDescription(config.getVideoShareDes());
        data.setThumbUrl(bean.getThumb());
        // The link is the configured share URL plus a fixed path and the video id, e.g. id 42
        // gives <share url>/Appapi/Video/share?id=42.
        data.setUrl(config.getLiveWxShareUrl() + "/Appapi/Video/share?id=" + bean.getId());
        // The helper is created on the first share and reused afterwards, until releaseResources
        // resets and drops it.
        if (shareHelper == null) {
            shareHelper = new ShareHelper();
        }
        shareHelper.share2(context, type, data, null);
    }

    public void sendGift(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        GiftDialogFragment fragment = new GiftDialogFragment();
        Bundle bundle = new Bundle();
        // The author's uid is passed to the dialog under the liveUid key of its arguments.
        bundle.putString("liveUid", uid);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "GiftDialogFragment");
    }

    public void openChat(UserBean user) {
        if (user == null) {
            return;
        }
        NewChatRoomActivity.start(context, user.getId(), user.getAvatar(), user.getUserNiceName(), user.getHead_frame());
    }

    /**
     * Safe to call more than once.
     */
    public void releaseResources() {
        // Cancels pending VideoApi requests by their tags before the holders they would update are
        // dropped.
        VideoApi.cancel("videoDelete");
        VideoApi.cancel("videoPublic");
        if (shareHelper != null) {
            shareHelper.reset();
        }
        // Both fields are nulled after release, so a second call skips them and late callbacks
        // find nothing to update.
        shareHelper = null;
        if (scrollViewHolder != null) {
            scrollViewHolder.release();
        }
        scrollViewHolder = null;
        release();
    }
}
