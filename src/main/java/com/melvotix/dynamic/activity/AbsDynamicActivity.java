/*
 * Shared base for activities that show dynamics, offering actions their pages call back into. One
 * AudioPlayer plays voice clips while a Handler tick counts a text view down from the clip length.
 * startVoiceTimer picks the view and length, playVoice starts sound and tick, and stop or finish
 * puts the full length back on the label. Like and delete go to DynamicApi and announce success on
 * EventBus, so every page holding the dynamic updates. Images open in a full-screen pager dialog;
 * for the large video the player itself moves into a full-screen dialog and back.
 */
package com.melvotix.dynamic.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dynamic.R;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.b.DynamicActionListener;
import com.melvotix.dynamic.bean.DynamicBean;
import com.melvotix.dynamic.custorm.VideoPlayView;
import com.melvotix.dynamic.event.DynamicDelEvent;
import com.melvotix.dynamic.event.DynamicLikeEvent;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.im.chat2.AudioPlayer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that host dynamics pages (main screen, user home, topic, detail): voice
 * playback with a countdown, like, delete/report, image preview and the large video. Pages ask the
 * host to refresh through refresh(); a host that has something to reload overrides it.
 */
public abstract class AbsDynamicActivity extends AbsActivity {

    protected VideoPlayView videoPlayer;
    private AudioPlayer voicePlayer;
    private Handler voiceHandler = new Handler();
    private TextView voiceTimeView;
    /**
     * Full clip length, restored on the label whenever the countdown stops.
     */
    private int voiceLength;
    /**
     * Seconds still shown, counted down by voiceTick from voiceLength.
     */
    private int voiceLeft;
    private DynamicActionListener dynamicActionListener;

    /**
     * For a 3 s clip the label reads 2s, 1s and 0s one second apart; at 0 the tick stops posting
     * itself.
     */
    private Runnable voiceTick = new Runnable() {
        @Override
        public void run() {
            if (voiceLeft > 0) {
                voiceLeft--;
            }
            showVoiceTime(voiceLeft);
            if (voiceLeft > 0) {
                voiceHandler.postDelayed(this, 1000);
            }
        }
    };

    public void refresh() {
    }

    /**
     * Whether the back key should go to interceptBack() instead of closing the screen. The large
     * video and the image preview are dialogs that take the back key themselves, so nothing here
     * intercepts it; a host that shows something else over its pages overrides both.
     */
    public boolean shouldInterceptBack() {
        return false;
    }

    public void interceptBack() {
    }

    public void setDynamicActionListener(DynamicActionListener dynamicActionListener) {
        this.dynamicActionListener = dynamicActionListener;
    }

    /**
     * The text view counts down from seconds while the voice plays.
     */
    public void startVoiceTimer(int seconds, TextView textView) {
        // Resets the previous label to its full length before switching, so only one label counts
        // at a time.
        stopVoiceTimer();
        voiceTimeView = textView;
        voiceLength = seconds;
        // Nothing is posted here; the countdown starts when playVoice runs, so call this first to
        // set the length it uses.
        voiceLeft = seconds;
    }

    public void playVoice(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The player is made once and reused for every clip; its finish callback stops the tick
        // and restores the label.
        if (voicePlayer == null) {
            voicePlayer = new AudioPlayer(this);
            voicePlayer.setPlaybackListener(new AudioPlayer.PlaybackListener() {
                @Override
                public void onPlaybackFinished() {
                    stopVoiceTimer();
                }
            });
        }
        // Each play restarts the count from the full length set by startVoiceTimer.
        voiceLeft = voiceLength;
        voicePlayer.play(url);
        // Removing first keeps two ticks from running at once after repeated plays.
        voiceHandler.removeCallbacks(voiceTick);
        voiceHandler.postDelayed(voiceTick, 1000);
    }

    public void pauseVoice() {
        if (voicePlayer != null) {
            voicePlayer.pause();
        }
        // The label keeps the paused value, and resumeVoice continues the count from it.
        voiceHandler.removeCallbacks(voiceTick);
    }

    /**
     * Goes on where pauseVoice stopped, or plays url from the start.
     */
    public void resumeVoice(String url) {
        // Only a paused player resumes; a stopped, finished or never-made one plays url again from
        // the full length.
        if (voicePlayer != null && voicePlayer.isPaused()) {
            voicePlayer.resume();
            voiceHandler.removeCallbacks(voiceTick);
            voiceHandler.postDelayed(voiceTick, 1000);
        } else {
            playVoice(url);
        }
    }

    public void stopVoice() {
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        stopVoiceTimer();
    }

    private void stopVoiceTimer() {
        voiceHandler.removeCallbacks(voiceTick);
        showVoiceTime(voiceLength);
    }

    private void showVoiceTime(int seconds) {
        if (voiceTimeView != null) {
            voiceTimeView.setText(seconds + "s");
        }
    }

    /**
     * 评论列表刷新时停止正在播放的语音
     */
    public void onCommentsReset() {
        stopVoice();
    }

    /**
     * 点赞. callback (may be null) gets the new like state.
     */
    public void onLikeClick(final DynamicBean bean, final ValueCallback2<Integer> callback) {
        // A null bean, or the user's own dynamic, sends nothing; liking one's own dynamic only
        // shows a toast.
        if (bean == null) {
            return;
        }
        if (AppState.getInstance().getUid().equals(bean.getUid())) {
            ToastUtil.showToast(R.string.video_comment_cannot_self);
            return;
        }
        DynamicApi.likeDynamic(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info[0] is a JSON object with islike and nums. A success code with empty info is
                // treated like an error and shows msg.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    int islike = obj.getIntValue("islike");
                    String likeNum = obj.getString("nums");
                    // Broadcast so every list and detail page showing this dynamic updates its
                    // like state and count.
                    EventBus.getDefault().post(new DynamicLikeEvent(bean.getId(), islike, likeNum, bean.getLikes_list()));
                    if (callback != null) {
                        callback.onValue(islike);
                    }
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * 自己的动态可删除, 别人的动态可举报
     */
    public void onSettingClick(final DynamicBean bean) {
        if (bean == null) {
            return;
        }
        // The menu has a single item: delete for the author, report for anyone else.
        final boolean self = AppState.getInstance().getUid().equals(bean.getUid());
        DialogUtils.showStringArrayDialog(this, new Integer[]{self ? R.string.delete : R.string.report}, new DialogUtils.ItemClickListener() {
            @Override
            public void onItemSelected(String text, int strId) {
                // The listener hears every selection, before the delete request or the report
                // screen starts.
                if (dynamicActionListener != null) {
                    dynamicActionListener.onSelect();
                }
                if (self) {
                    deleteDynamic(bean);
                } else {
                    DynamicReportActivity.start(AbsDynamicActivity.this, bean.getId());
                }
            }
        });
    }

    private void deleteDynamic(final DynamicBean bean) {
        DynamicApi.deleteDynamic(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.showToast(msg);
                // The server message is shown on success and failure alike. Only success removes
                // the dynamic everywhere through DynamicDelEvent, asks the listener to refresh and
                // calls onDynamicDeleted.
                if (code == 0) {
                    EventBus.getDefault().post(new DynamicDelEvent(bean.getId()));
                    if (dynamicActionListener != null) {
                        dynamicActionListener.onRefresh();
                    }
                    onDynamicDeleted(bean);
                }
            }
        });
    }

    /**
     * After this screen's user deleted a dynamic; a screen showing only that dynamic closes.
     */
    protected void onDynamicDeleted(DynamicBean bean) {
    }

    /**
     * 查看大图, starting at index; onClosed gets true when the preview closes.
     */
    public void previewImages(List<String> urls, int index, String uid, DynamicBean bean, final ValueCallback2<Boolean> onClosed) {
        // Null or empty urls open nothing, and onClosed is never called.
        if (urls == null || urls.size() == 0) {
            return;
        }
        // One ImageView per url, each loaded up front, all handed to the pager.
        List<ImageView> pages = new ArrayList<>();
        for (String url : urls) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.loadImage(this, url, imageView);
            pages.add(imageView);
        }
        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(new ViewPagerAdapter(pages));
        viewPager.setCurrentItem(index);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(viewPager);
        // A tap on any image closes the preview.
        for (ImageView imageView : pages) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Fires however the dialog closes, whether by a tap or by the back key.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onClosed != null) {
                    onClosed.onValue(true);
                }
            }
        });
        dialog.show();
    }

    /**
     * 全屏播放: the player moves into a full-screen dialog and back into its container when the
     * dialog closes.
     */
    public void showLargeVideo(FrameLayout container, View videoGroup, final VideoPlayView player, String href) {
        // A view can have only one parent, so the player is detached before it becomes the
        // dialog's content. parent is kept so the player can be put back.
        final ViewGroup parent = (ViewGroup) player.getParent();
        if (parent != null) {
            parent.removeView(player);
        }
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(player);
        // Cancel happens only when the user backs out of the dialog, not when dismiss() is called
        // in code.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                player.setBack(true);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Dismiss follows a cancel too, so this is where the player always leaves the
                // dialog and returns to its first parent.
                ViewGroup current = (ViewGroup) player.getParent();
                if (current != null) {
                    current.removeView(player);
                }
                if (parent != null) {
                    parent.addView(player);
                }
                player.exitFullscreen();
            }
        });
        // Fullscreen mode is set before the dialog shows, and playback resumes once the player is
        // on screen.
        player.enterFullscreen();
        dialog.show();
        player.resumePlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are dropped so none touches a label after the screen is gone, and the
        // player is released.
        voiceHandler.removeCallbacksAndMessages(null);
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        voicePlayer = null;
    }
}
