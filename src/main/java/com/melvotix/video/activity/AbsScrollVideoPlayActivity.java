/*
 * Base screen for scrolling video playback that gives its subclasses one shared player plus share,
 * clipboard, gift banner, popup and call helpers. initViews creates the player and permission
 * helper and loads the app config asynchronously; sharing does nothing until that config arrives.
 * The player follows the activity's pause and resume, while release cancels pending share, delete
 * and publish requests, releases the helpers and nulls them. A call needs camera and microphone
 * permission, then a chat request; a started call, like a dismissed gift dialog, ends by showing
 * the popup.
 */
package com.melvotix.video.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.ChatReceiveGiftBean;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.player.PlayerController;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.mob.AuthCallback;
import com.melvotix.common.mob.ShareData;
import com.melvotix.common.mob.ShareHelper;
import com.melvotix.common.util.PopupHelper;
import com.melvotix.common.util.ProcessFragmentHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.LiveGiftView;
import com.melvotix.im.chat.ChatSessionStarter;
import com.melvotix.im.dialog.GiftDialogFragment;
import com.melvotix.video.R;
import com.melvotix.video.http.VideoApi;
import com.melvotix.video.bean.ScrollVideoBean;
import com.melvotix.video.event.VideoShareEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsScrollVideoPlayActivity extends AbsActivity implements GiftDialogFragment.DismissListener {

    /**
     * Container the gift banner attaches to; until initViews sets it, showGift returns without
     * showing anything.
     */
    private ViewGroup rootView;
    /**
     * Filled by the asynchronous loadConfig callback, so it can still be null right after
     * initViews; shareVideo skips silently in that case.
     */
    private ConfigBean config;
    private PlayerController player;
    private ShareHelper shareHelper;
    private ClipboardManager clipboardManager;
    /**
     * Built once on the first share and reused; it reads currentVideo when the share succeeds, so
     * it reports whichever video was passed to shareVideo last.
     */
    private AuthCallback shareListener;

    private ScrollVideoBean currentVideo;
    private PopupHelper popupHelper;
    private ProcessFragmentHelper permissionHelper;
    private ChatSessionStarter callHelper;
    private LiveGiftView giftView;

    @Override
    protected void initViews() {
        super.initViews();
        // Keeps the display awake for the whole activity while videos play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rootView = (ViewGroup) findViewById(R.id.root);
        // The callback may run after initViews returns, so nothing here may assume config is
        // already set.
        AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
            @Override
            public void onValue(ConfigBean bean) {
                config = bean;
            }
        });
        permissionHelper = new ProcessFragmentHelper(this);
        player = new PlayerController(context);
    }

    public PlayerController getPlayer() {
        return player;
    }

    public void copyHref(ScrollVideoBean bean) {
        if (bean == null) {
            return;
        }
        // The clipboard service is looked up on first copy only and cached for later copies.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clipData = ClipData.newPlainText("text", bean.getHref());
        clipboardManager.setPrimaryClip(clipData);
        ToastUtil.showToast(ResUtil.getString(R.string.copy_success));
    }

    public void shareVideo(String type, ScrollVideoBean videoBean) {
        // A null config means the share title and description are not available yet, so the share
        // is dropped rather than sent half-filled.
        if (videoBean == null || config == null) {
            return;
        }
        if (shareListener == null) {
            shareListener = new AuthCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (currentVideo == null) {
                        return;
                    }
                    // Report the share and broadcast the updated share count
                    VideoApi.setVideoShare(currentVideo.getId(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // The server's share count is read from the nums field of info[0]; the
                            // length check prevents indexing an empty array, and any non-zero code
                            // or empty result shows the server message instead.
                            if (code == 0 && info.length > 0 && currentVideo != null) {
                                JSONObject obj = JSON.parseObject(info[0]);
                                EventBus.getDefault().post(new VideoShareEvent(currentVideo.getId(), obj.getString("nums")));
                            } else {
                                ToastUtil.showToast(msg);
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onFinish() {

                }
            };
        }
        // Must be set before share2 so the shared listener reports this video's id and not the
        // previous one.
        currentVideo = videoBean;
        ShareData data = new ShareData();
        data.setTitle(config.getVideoShareTitle());
        data.setDescription(config.getVideoShareDes());
        data.setThumbUrl(videoBean.getAvatar());
        // The link is the global config's share base followed by the video id, e.g. id 42 gives
        // base + "/Appapi/Video/share?id=42"; it reads AppState's config directly, not the config
        // field.
        data.setUrl(AppState.getInstance().getConfig().getLiveWxShareUrl()+"/Appapi/Video/share?id=" + videoBean.getId());
        if (shareHelper == null) {
            shareHelper = new ShareHelper();
        }
        shareHelper.share2(context, type, data, shareListener);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // release sets player to null, so both lifecycle hooks check it before use.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Cancels pending VideoApi requests by their tag names, then releases each helper and nulls
     * it; afterwards getPlayer returns null and the pause and resume hooks do nothing.
     */
    public void release() {
        VideoApi.cancel("setVideoShare");
        VideoApi.cancel("videoDelete");
        VideoApi.cancel("videoPublic");
        if (shareHelper != null) {
            shareHelper.reset();
        }
        shareHelper = null;
        if (player != null) {
            player.release();
        }
        player = null;
        if(popupHelper!=null){
            popupHelper.release();
            popupHelper = null;
        }
        if(permissionHelper!=null){
            permissionHelper.release();
        }
        permissionHelper = null;
        if (giftView != null) {
            giftView.release();
        }
        giftView = null;
    }


    @Override
    public void onDismiss() {
        showPopup();
    }

    /**
     * Requests camera and microphone permissions, then starts a call with the given user
     */
    public void startCall(final UserBean bean, final int callType) {
        if (bean == null) {
            return;
        }
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        // Both permissions are requested together; the call proceeds only when the callback
        // reports true, and a refusal ends the call attempt with no message here.
        permissionHelper.requestPermissions(permissions, new ValueCallback2<Boolean>() {
            @Override
            public void onValue(Boolean granted) {
                if (granted) {
                    // The session starter is created on first granted call and reused for later
                    // calls.
                    if (callHelper == null) {
                        callHelper = new ChatSessionStarter(context);
                    }
                    callHelper.requestChat(bean, callType, new ValueCallback2<Boolean>() {
                        @Override
                        public void onValue(Boolean started) {
                            // The popup appears only when the chat request reports it started.
                            if (started) {
                                showPopup();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Shows a gift the current video's author received, as a banner over the page.
     */
    public void showGift(ChatReceiveGiftBean bean) {
        if (bean == null || rootView == null) {
            return;
        }
        // The banner view is created and added to the root once; later gifts reuse the same view.
        if (giftView == null) {
            giftView = new LiveGiftView(context, rootView);
            giftView.addToParent();
        }
        giftView.show(bean, false);
    }

    public void showPopup(){
        // Created on first use and reused; release clears it, and a later call here builds a new
        // one.
        if(popupHelper==null){
            popupHelper = new PopupHelper(this);
        }
        popupHelper.show(null);
    }
}
