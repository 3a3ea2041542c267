/*
 * Binds one ScrollVideoBean into a full-screen item of a vertical video feed and handles the taps
 * on it. initViews looks up the child views and loads the drawables once. bind then fills them:
 * fully when the payload is null, or only the like, share and follow state otherwise. The host
 * moves the shared player view in through addPlayerView. Like, follow and greeting actions go to
 * the server, and their callbacks update both the bean and the views. release cancels VideoApi
 * requests under this instance's tag and stops the running animations.
 */
package com.melvotix.video.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.LevelBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.EventTracker;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ScreenInfo;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.BaseView;
import com.melvotix.im.api.ImApi;
import com.melvotix.video.R;
import com.melvotix.video.http.VideoApi;
import com.melvotix.video.activity.AbsScrollVideoPlayActivity;
import com.melvotix.video.bean.ScrollVideoBean;
import com.melvotix.video.dialog.VideoShareDialogFragment;
import com.melvotix.video.event.VideoLikeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for its own avatar, follow, like, chat, share and message controls,
 * and each handled click first passes the canClick check.
 */
public class ScrollVideoItemView extends BaseView implements View.OnClickListener {
    private ViewGroup container;
    private ImageView coverView;
    private TextView titleView;
    private TextView nameView;
    private ImageView avatarView;
    private TextView likeNumView;
    private TextView shareNumView;
    private ImageView likeButton;
    private DrawableTextView chatButton;
    private ImageView followButton;
    private ImageView authIcon;
    private ImageView levelIcon;
    private TextView cityView;
    private View groupView;
    private Drawable maleBackground;
    private Drawable femaleBackground;
    private Drawable maleIcon;
    private Drawable femaleIcon;
    private Drawable videoCallIcon;
    private Drawable intimacyIcon;
    /**
     * Plays the like effect frame by frame over likeDrawables; it is created lazily, on the first
     * successful like that comes back with islike 1.
     */
    private ValueAnimator likeAnimator;
    /**
     * Index of the frame last applied by the animator; toggleLike resets it to -1 before each run
     * so that frame 0 counts as a change and is drawn.
     */
    private int likeFrame;
    /**
     * Frames supplied by the host through setLikeDrawables; bind also uses the last frame as the
     * static liked icon, so it must be set before bind for that icon to show.
     */
    private Drawable[] likeDrawables;
    private Drawable followedDrawable;
    private Drawable unfollowedDrawable;
    private Animation followAnimation;
    private DrawableTextView ageView;

    private ScrollVideoBean video;
    /**
     * Request tag taken from toString; VideoApi and ServerApi calls are made with it, and release
     * cancels VideoApi requests carrying it.
     */
    private String tag;
    /**
     * Reused UserBean that is refilled from the current video just before each call is started,
     * rather than allocated per click.
     */
    private UserBean chatUser;
    private String currencyUnit;
    /**
     * Chosen during a full bind; it decides whether the chat button starts a paid video call or
     * sends a greeting.
     */
    private boolean isPriceMode;
    /**
     * When true, a follow result plays followAnimation instead of swapping the icon at once;
     * enableFollowAnim sets it and showCover clears it.
     */
    private boolean followAnimPending;
    private ImageView giftView;
    private Animation giftAnimation;
    private ProgressBar progressBar;

    public ScrollVideoItemView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_scroll_video_play_wrap;
    }

    @Override
    public void initViews() {
        chatUser = new UserBean();
        currencyUnit = AppState.getInstance().getCoinName();
        maleBackground = mContext.getResources().getDrawable(R.drawable.bg_live_user_man);
        femaleBackground = mContext.getResources().getDrawable(R.drawable.bg_live_user_women);
        maleIcon = mContext.getResources().getDrawable(R.mipmap.icon_live_man);
        femaleIcon = mContext.getResources().getDrawable(R.mipmap.icon_live_women);
        intimacyIcon = mContext.getDrawable(R.mipmap.icon_img_intimacy);
        videoCallIcon = mContext.getDrawable(R.mipmap.icon_video_call);
        tag = toString();
        container = (ViewGroup) findViewById(R.id.video_container);
        coverView = (ImageView) findViewById(R.id.cover);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        titleView = (TextView) findViewById(R.id.title);
        likeButton = (ImageView) findViewById(R.id.btn_like);
        likeNumView = (TextView) findViewById(R.id.like_num);
        shareNumView = (TextView) findViewById(R.id.share_num);
        followButton = (ImageView) findViewById(R.id.btn_follow);
        groupView = findViewById(R.id.group);
        ageView = (DrawableTextView) findViewById(R.id.tv_age);
        authIcon = (ImageView) findViewById(R.id.iv_auth);
        levelIcon = (ImageView) findViewById(R.id.iv_level1);
        cityView = (TextView) findViewById(R.id.city);
        chatButton = (DrawableTextView) findViewById(R.id.tv_btn);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Both follow-state icons are loaded once here, and bind, toggleFollow and the follow
        // animation all switch between them.
        followedDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_video_follow_2_1);
        unfollowedDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_video_follow_2_0);
        avatarView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);

        giftView=(ImageView)findViewById(R.id.gift);
        // The gift view is shown for as long as this animation runs and goes back to GONE when it
        // ends, so nothing else has to hide it.
        giftAnimation = AnimationUtils.loadAnimation(mContext, R.anim.chatgift_send);
        giftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                giftView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                giftView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        findViewById(R.id.avatar).setOnClickListener(this);
        // The chat, share and message controls are only wired to this listener and are not kept as
        // fields.
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_msg).setOnClickListener(this);
    }

    /**
     * Animates a float from 0 up to the frame count over 800 ms, truncating each value to a frame
     * index and swapping the image only when the index changes. With 10 frames, a value of 9.7
     * gives frame 9; the final value 10.0 gives index 10, which the bounds check skips, so frame 9
     * stays shown. When no frames were set it does nothing, and likeAnimator stays null.
     */
    private void createLikeAnimator() {
        if (likeDrawables != null && likeDrawables.length > 0) {
            likeAnimator = ValueAnimator.ofFloat(0, likeDrawables.length);
            likeAnimator.setDuration(800);
            likeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int frame = (int) ((float) animation.getAnimatedValue());
                    if (likeFrame != frame) {
                        likeFrame = frame;
                        if (likeButton != null && likeDrawables != null && frame < likeDrawables.length) {
                            likeButton.setImageDrawable(likeDrawables[frame]);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shrinks the follow button to 30% about its centre in 200 ms, then plays once in reverse back
     * to full size. The icon is swapped at the repeat point, when the button is smallest, using
     * the attent value that toggleFollow has already stored on the video.
     */
    public void createFollowAnimation() {
        followAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        followAnimation.setRepeatMode(Animation.REVERSE);
        followAnimation.setRepeatCount(1);
        followAnimation.setDuration(200);
        followAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (followButton != null && video != null) {
                    if (video.getAttent() == 1) {
                        followButton.setImageDrawable(followedDrawable);
                    } else {
                        followButton.setImageDrawable(unfollowedDrawable);
                    }
                }
            }
        });
    }

    public void setLikeDrawables(Drawable[] likeDrawables) {
        this.likeDrawables = likeDrawables;
    }

    /**
     * With a null payload it does a full bind: cover, title, age badge, avatar, name, badges,
     * city, chat mode and follow visibility. Any non-null payload skips that block and refreshes
     * only the like icon, the like and share counts and the follow icon, without reloading images.
     * A null video is ignored, and the previous bean is kept.
     */
    public void bind(ScrollVideoBean video, Object payload) {
        if (video == null) {
            return;
        }
        // Stored before any view is touched, because the click handlers and the asynchronous cover
        // callback read this field rather than the argument.
        this.video = video;
        if (payload == null) {
            if (coverView != null) {
                loadCover();
            }
            if (titleView != null) {
                if (!TextUtils.isEmpty(video.getTitle())) {
                    titleView.setText(video.getTitle());
                } else {
                    titleView.setText("作者很懒什么都没有留下！");
                }
            }
            if (ageView != null) {
                ageView.setText(video.getAge());
                // Any sex value other than 1 gets the female icon and background.
                if (video.getSex() == 1) {
                    ageView.setLeftDrawable(maleIcon);
                    ageView.setBackground(maleBackground);
                } else {
                    ageView.setLeftDrawable(femaleIcon);
                    ageView.setBackground(femaleBackground);
                }
            }
            if (avatarView != null) {
                ImageLoader.loadImageWithDefaultPlaceholder(mContext, video.getAvatar(), avatarView);
            }
            if (nameView != null) {
                nameView.setText(video.getUser_nickname());
            }
            if (authIcon != null) {
                authIcon.setVisibility(video.getIsauth() == 1 ? View.VISIBLE : View.GONE);
            }
            if (levelIcon != null) {
                // The level thumbnail comes from the app-wide anchor level table; an unknown level
                // clears the icon so that an image from an earlier bind does not remain.
                LevelBean levelBean = AppState.getInstance().getLevelAnchor(video.getLevel_anchor());
                if (levelBean != null) {
                    ImageLoader.loadImage(mContext, levelBean.getThumb(), levelIcon);
                } else {
                    levelIcon.setImageDrawable(null);
                }
            }
            if (cityView != null) {
                if (!TextUtils.isEmpty(video.getCity())) {
                    // The city and view count are joined with a middle dot; an empty city falls
                    // back to fixed placeholder text in the same pattern.
                    cityView.setText(video.getCity() + "·" + video.getViews() + ResUtil.getString(R.string.video_view_nums));
                } else {
                    cityView.setText("大概在火星·" + video.getViews() + ResUtil.getString(R.string.video_view_nums));
                }
            }

            if (chatButton != null) {
                // Price mode needs all three conditions: video calls open, online equal to 3, and
                // downDisturb true. The label then formats the value joined to the currency name
                // read in initViews; for example, 20 with a unit of coins gives 20coins.
                if (video.openVideo() && video.getOnline() == 3 && video.downDisturb()) {
                    isPriceMode = true;
                    chatButton.setLeftDrawable(videoCallIcon);
                    chatButton.setText(String.format(ResUtil.getString(R.string.video_price_for), video.getVideo_value() + currencyUnit));
                } else {
                    isPriceMode = false;
                    chatButton.setLeftDrawable(intimacyIcon);
                    chatButton.setText(ResUtil.getString(R.string.chat));
                }
            }
            if (groupView != null) {
                // The viewer's own video hides the follow button as GONE; for other users the
                // button and groupView are made visible.
                if (AppState.getInstance().getUid().equals(video.getUid())) {
                    if (followButton != null) {
                        followButton.setVisibility(View.GONE);
                    }
                } else {
                    if (followButton != null) {
                        followButton.setVisibility(View.VISIBLE);
                    }
                    if (groupView.getVisibility() != View.VISIBLE) {
                        groupView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (likeButton != null) {
            // The liked state shows the last animation frame; without frames the current image is
            // left as it is, while the unliked state always resets to the outline icon.
            if (video.getIslike() == 1) {
                if (likeDrawables != null && likeDrawables.length > 0) {
                    likeButton.setImageDrawable(likeDrawables[likeDrawables.length - 1]);
                }
            } else {
                likeButton.setImageResource(R.mipmap.icon_video_zan_01);
            }
        }
        if (likeNumView != null) {
            likeNumView.setText(video.getLikes());
        }
        if (shareNumView != null) {
            shareNumView.setText(video.getShares());
        }

        // This pass runs for both kinds of bind. An empty or own uid turns a VISIBLE button
        // INVISIBLE, but a button the full pass set to GONE stays GONE because only VISIBLE is
        // checked. Otherwise the button is shown, and isFollowing picks its icon.
        if (followButton != null) {
            String toUid = video.getUid();
            if (TextUtils.isEmpty(toUid) || toUid.equals(AppState.getInstance().getUid())) {
                if (followButton.getVisibility() == View.VISIBLE) {
                    followButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (followButton.getVisibility() != View.VISIBLE) {
                    followButton.setVisibility(View.VISIBLE);
                }
                if (video.isFollowing()) {
                    followButton.setImageDrawable(followedDrawable);
                } else {
                    followButton.setImageDrawable(unfollowedDrawable);
                }
            }
        }
    }

    private void loadCover() {
        // The thumb loads asynchronously; the cover is sized from the drawable's intrinsic size
        // before it is set, so the first frame already has the right height.
        ImageLoader.loadImageWithCallback(mContext, video.getThumb(), new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadReady(Drawable drawable) {
                if (coverView != null && drawable != null) {
                    float dw = drawable.getIntrinsicWidth();
                    float dh = drawable.getIntrinsicHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
                    // covers wider than 9:16 are scaled to the screen width, others fill the parent
                    int height = -1;
                    // On a 1080-pixel-wide screen, a 1280x720 cover has a ratio of 1.78, above
                    // 0.5625, so height = 1080 / 1280 * 720 = 607. A 720x1280 cover is exactly
                    // 0.5625, not greater, so height stays -1, the MATCH_PARENT value.
                    if (dw / dh > 9.0f / 16.0f) {
                        height = (int) (ScreenInfo.getInstance().getScreenWidth() / dw * dh);
                    }
                    // requestLayout is only triggered when the height actually changes, so
                    // rebinding a cover with the same shape costs no layout pass.
                    if (height != params.height) {
                        params.height = height;
                        coverView.requestLayout();
                    }
                    coverView.setImageDrawable(drawable);
                }
            }

            @Override
            public void onLoadCleared() {

            }
        });
    }

    /**
     * Moves the single shared player view into this item's container. A View can have only one
     * parent and addView throws on a child that still has one, so it is first removed from any
     * other parent; if it already sits in this container, it is left untouched.
     */
    public void addPlayerView(View textureView) {
        if (container != null && textureView != null) {
            ViewParent viewParent = textureView.getParent();
            if (viewParent != null) {
                ViewGroup parent = (ViewGroup) viewParent;
                if (parent != container) {
                    parent.removeView(textureView);
                    container.addView(textureView);
                }
            } else {
                container.addView(textureView);
            }
        }
    }

    public ScrollVideoBean getVideo() {
        return video;
    }

    /**
     * Besides making the cover visible, this clears followAnimPending, so follow results swap the
     * icon directly until enableFollowAnim is called again.
     */
    public void showCover() {
        followAnimPending = false;
        if (coverView != null && coverView.getVisibility() != View.VISIBLE) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The old image is cleared before reloading so that it is not seen while the new thumb loads;
     * video must already be set by bind, since loadCover reads its thumb.
     */
    public void resetCover() {
        if (coverView != null) {
            if (coverView.getVisibility() != View.VISIBLE) {
                coverView.setVisibility(View.VISIBLE);
            }
            coverView.setImageDrawable(null);
            loadCover();
        }
    }

    public void enableFollowAnim() {
        followAnimPending = true;
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_follow) {
            toggleFollow();

        } else if (id == R.id.avatar) {
            // Taps that come before any bind have no author to open and are ignored.
            if (video == null) {
                return;
            }
            RouteNavigator.navigateToUserHome(video.getUid());
        } else if (id == R.id.btn_share) {
            share();
        } else if (id == R.id.btn_like) {
            toggleLike();

        } else if (id == R.id.btn_chat) {
            if (video == null) {
                return;
            }
            // In price mode the reused chatUser gets the author's id, avatar and level, and the
            // host activity is asked to start a call with type 1. mContext must be an
            // AbsScrollVideoPlayActivity, or the cast fails.
            if (isPriceMode) {
                chatUser.setId(video.getUid());
                chatUser.setAvatar(video.getAvatar());
                chatUser.setLevelAnchor(video.getLevel_anchor());
                ((AbsScrollVideoPlayActivity) mContext).startCall(chatUser, 1);
                EventTracker.trackEventWithValue(mContext, "short_video_event","播打视频");
            } else {
               // Outside price mode the same button sends a greeting to the author through
               // sendGift, and each branch logs its own tracking value.
               sendGift(video.getUid());
                EventTracker.trackEventWithValue(mContext, "short_video_event","搭讪");
            }
        } else if (id == R.id.btn_msg) {
            if (video == null) {
                return;
            }

            EventTracker.trackEventWithValue(mContext, "short_video_event","私信");
        }
    }

    /**
     * The server decides the new state. The returned nums and islike overwrite the bean, are
     * posted as a VideoLikeEvent on the default EventBus, and update the count. A like replays the
     * frame animation from frame 0 and an unlike restores the outline icon; a non-zero code or
     * empty info shows the server message.
     */
    private void toggleLike() {
        if (video == null) {
            return;
        }
        VideoApi.likeVideo(tag, video.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String likes = obj.getString("nums");
                    int islike = obj.getIntValue("islike");
                    if (video != null) {
                        video.setLikes(likes);
                        video.setIslike(islike);
                        EventBus.getDefault().post(new VideoLikeEvent(video.getId(), islike, likes));
                    }
                    if (likeNumView != null) {
                        likeNumView.setText(likes);
                    }
                    if (likeButton != null) {
                        if (islike == 1) {
                            if (likeAnimator == null) {
                                createLikeAnimator();
                            }
                            likeFrame = -1;
                            if (likeAnimator != null) {
                                likeAnimator.start();
                            }
                        } else {
                            likeButton.setImageResource(R.mipmap.icon_video_zan_01);
                        }
                    }
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * The attention value returned through ValueCallback2 is stored on the bean first, because the
     * follow animation reads it at its repeat point to pick the icon. Without a pending animation,
     * the icon is swapped immediately, with 1 meaning followed.
     */
    private void toggleFollow() {
        if (video == null) {
            return;
        }
        ServerApi.setAttention(tag, video.getUid(), new ValueCallback2<Integer>() {
            @Override
            public void onValue(Integer attent) {
                video.setAttent(attent);
                if (followAnimPending) {
                    if (followAnimation == null) {
                        createFollowAnimation();
                    }
                    followButton.startAnimation(followAnimation);
                } else {
                    if (attent == 1) {
                        followButton.setImageDrawable(followedDrawable);
                    } else {
                        followButton.setImageDrawable(unfollowedDrawable);
                    }
                }
            }
        });
    }


    /**
     * Hands the whole bean as a Parcelable, plus an isScrollVideo flag, to the share dialog, shown
     * through the host activity's support fragment manager.
     */
    private void share() {
        if (video == null) {
            return;
        }
        VideoShareDialogFragment videoShareDialogFragment = new VideoShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("videoBean", video);
        bundle.putBoolean("isScrollVideo", true);
        videoShareDialogFragment.setArguments(bundle);
        videoShareDialogFragment.show(((AbsScrollVideoPlayActivity) mContext).getSupportFragmentManager(), "VideoShareDialogFragment");
    }

    /**
     * Cancels this item's VideoApi requests by tag, stops a running like animation and clears the
     * follow button's animation if one was ever created.
     */
    @Override
    public void release() {
        VideoApi.cancel(tag);
        if (likeAnimator != null) {
            likeAnimator.cancel();
        }
        if (followButton != null && followAnimation != null) {
            followButton.clearAnimation();
        }
    }

    /**
     * Created on the first greeting and reused for every later one from this item.
     */
    private HttpCallback sendGiftCallback;
    public void sendGift(String uid){
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (sendGiftCallback == null) {
            sendGiftCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Success plays the gift animation and toast only when the first info entry
                    // carries a gifticon field; a success with empty info does nothing visible.
                    if (code == 0) {
                        if (info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            if (obj.getString("gifticon") != null) {
                                if (giftView != null && giftAnimation != null) {
                                    ToastUtil.showToast(ResUtil.getString(R.string.send_success));
                                    giftView.setVisibility(View.VISIBLE);
                                    giftView.startAnimation(giftAnimation);
                                }
                            }
                        }
                    } else {
                        ToastUtil.showToast(msg);
                    }
                    // Checked separately from the toast branch, so a 1006 response shows the
                    // server message and also calls the activity's showPopup.
                    if (code == 1006) {
                        ((AbsScrollVideoPlayActivity) mContext).showPopup();
                    }
                }
            };
        }
        ImApi.sayHi(uid, sendGiftCallback);
    }

}
