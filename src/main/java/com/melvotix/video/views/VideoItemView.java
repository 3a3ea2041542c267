/*
 * Renders one entry of a vertical video feed (cover, author info, counters, and like, follow and
 * menu buttons) and hosts a shared player view that callers move into it with attachVideoView. The
 * caller binds a VideoBean with bindVideo, either fully or as a partial refresh. Clicks either
 * hand off to the hosting AbsVideoPlayActivity or send like and follow requests. Server replies
 * write back into the bound VideoBean, which later binds and animation callbacks read. Like
 * replies are also broadcast on the EventBus. animateFollow, set by enableFollowAnimation and
 * cleared by showCover, decides whether a follow change animates. release cancels pending work.
 */
package com.melvotix.video.views;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.LevelBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ScreenInfo;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.BaseView;
import com.melvotix.video.R;
import com.melvotix.video.activity.AbsVideoPlayActivity;
import com.melvotix.video.activity.VideoReportActivity;
import com.melvotix.video.http.VideoApi;
import com.melvotix.video.bean.VideoBean;
import com.melvotix.video.dialog.VideoShareDialogFragment;
import com.melvotix.video.event.VideoLikeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoItemView extends BaseView implements View.OnClickListener {

    private ViewGroup videoContainer;
    private ImageView coverImage;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView titleText;
    private ImageView likeButton;
    private TextView likeNumText;
    private TextView watchNumText;
    private TextView shareNumText;
    private TextView commentNumText;
    private ImageView followButton;
    private ImageView chatButton;
    private ImageView authIcon;
    private ImageView levelIcon1, levelIcon2;
    private TextView cityText;

    /**
     * otherGroup and group are shown for other users' videos; on the viewer's own video otherGroup
     * is made invisible and group is left as it was.
     */
    private View otherGroup;
    private View group;
    private VideoBean videoBean;
    private String requestTag;
    /**
     * Follow-state icons, loaded once in initViews and swapped by attent value (1 means followed).
     */
    private Drawable followedDrawable;
    private Drawable unfollowedDrawable;

    /**
     * Frames of the like animation, supplied by setLikeFrames; the last frame doubles as the
     * static "liked" icon.
     */
    private Drawable[] likeFrames;
    private ValueAnimator likeAnimator;
    /**
     * Last frame index drawn by likeAnimator, so repeated update ticks within the same frame don't
     * reset the drawable.
     */
    private int likeFrameIndex;

    private Animation followAnimation;
    /**
     * When true, a follow result animates the button instead of swapping its icon at once.
     */
    private boolean animateFollow;

    public VideoItemView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_play_wrap;
    }

    /**
     * Looks up all child views, loads the follow icons and routes every button click to onClick.
     */
    @Override
    public void initViews() {
        // The gift button is hidden only when the config's deposit switch is exactly "0"; any
        // other value shows it.
        if (AppState.getInstance().getConfig().getDeposit_switch().equals("0")) {
            findViewById(R.id.btn_gift).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_gift).setVisibility(View.VISIBLE);
        }
        // A tag unique to this instance, used for its like and follow requests. release cancels
        // requests by this tag.
        requestTag = toString();
        videoContainer = (ViewGroup) findViewById(R.id.video_container);
        coverImage = (ImageView) findViewById(R.id.cover);
        avatarImage = (ImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.name);
        titleText = (TextView) findViewById(R.id.title);
        likeButton = (ImageView) findViewById(R.id.btn_like);
        likeNumText = (TextView) findViewById(R.id.like_num);
        watchNumText = (TextView) findViewById(R.id.watch_num);
        shareNumText = (TextView) findViewById(R.id.share_num);
        commentNumText = (TextView) findViewById(R.id.comment_num);
        followButton = (ImageView) findViewById(R.id.btn_follow);
        chatButton = (ImageView) findViewById(R.id.btn_chat);
        otherGroup = findViewById(R.id.other_group);
        group = findViewById(R.id.group);
        authIcon = (ImageView) findViewById(R.id.iv_auth);
        levelIcon1 = (ImageView) findViewById(R.id.iv_level1);
        levelIcon2 = (ImageView) findViewById(R.id.iv_level2);
        cityText = (TextView) findViewById(R.id.city);

        followedDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_video_follow_2_1);
        unfollowedDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_video_follow_2_0);
        // The avatar is registered but onClick takes no action for it, so tapping it does nothing
        // here.
        avatarImage.setOnClickListener(this);
        followButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.btn_gift).setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_comment).setOnClickListener(this);
    }

    /**
     * Builds likeAnimator lazily; with no frames set, likeAnimator stays null and toggleLike
     * starts nothing.
     */
    private void initLikeAnimation() {
        if (likeFrames != null && likeFrames.length > 0) {
            // Steps through the like frames over the animation's duration
            likeAnimator = ValueAnimator.ofFloat(0, likeFrames.length);
            likeAnimator.setDuration(800);
            likeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Truncating the float maps each value range to a frame: with 20 frames over
                    // 800 ms, values 0.0–0.99 show frame 0 and 19.0–19.99 show frame 19.
                    int index = (int) ((float) animation.getAnimatedValue());
                    if (likeFrameIndex == index) {
                        return;
                    }
                    likeFrameIndex = index;
                    // ofFloat ends exactly at likeFrames.length, so the final tick yields an index
                    // one past the end; this bound skips it and leaves the last frame on screen.
                    if (likeButton != null && likeFrames != null && index < likeFrames.length) {
                        likeButton.setImageDrawable(likeFrames[index]);
                    }
                }
            });
        }
    }

    /**
     * Builds the follow pulse lazily on first use; toggleFollow calls this when followAnimation is
     * still null.
     */
    public void initFollowAnimation() {
        // Scales from full size down to 30% around the view's centre.
        followAnimation = new ScaleAnimation(1, 0.3f, 1, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // REVERSE with one repeat makes two 200 ms legs, shrink then grow back, 400 ms in all.
        followAnimation.setRepeatMode(Animation.REVERSE);
        followAnimation.setRepeatCount(1);
        followAnimation.setDuration(200);
        followAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // The icon swap happens here, at the turnaround where the button is smallest, so the
            // change is hidden mid-pulse; it reads attent from videoBean, which toggleFollow has
            // already updated.
            @Override
            public void onAnimationRepeat(Animation animation) {
                if (followButton == null || videoBean == null) {
                    return;
                }
                if (videoBean.getAttent() == 1) {
                    followButton.setImageDrawable(followedDrawable);
                } else {
                    followButton.setImageDrawable(unfollowedDrawable);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * Must be called before a like animation is first built; initLikeAnimation sizes the animator
     * from this array.
     */
    public void setLikeFrames(Drawable[] frames) {
        likeFrames = frames;
    }

    /**
     * A null payload means a full bind: cover, title, author, level icons, city and ownership
     * visibility. Any non-null payload skips all of that and only refreshes the like icon, the
     * four counters and the follow icon. A null bean is ignored and leaves the previous binding in
     * place.
     */
    public void bindVideo(VideoBean bean, Object payload) {
        if (bean == null) {
            return;
        }
        videoBean = bean;
        UserBean u = videoBean.getUserBean();
        // With no author (u null), the avatar and name are cleared but the level, city and follow
        // views keep whatever the previous binding left.
        if (payload == null) {
            if (coverImage != null) {
                loadCover();
            }
            if (titleText != null) {
                titleText.setText(bean.getTitle());
            }

            if (u != null) {
                if (avatarImage != null) {
                    ImageLoader.loadImageWithDefaultPlaceholder(mContext, u.getAvatar(), avatarImage);
                }
                if (nameText != null) {
                    nameText.setText(u.getUserNiceName());
                }
                if (authIcon != null) {
                    authIcon.setVisibility(u.hasAuth() ? View.VISIBLE : View.GONE);
                }
                if (levelIcon1 != null) {
                    LevelBean levelBean = AppState.getInstance().getLevelAnchor(u.getLevelAnchor());
                    if (levelBean != null) {
                        ImageLoader.loadImage(mContext, levelBean.getThumb(), levelIcon1);
                    } else {
                        levelIcon1.setImageDrawable(null);
                    }
                }
                if (cityText != null) {
                    if (!TextUtils.isEmpty(bean.getCity())) {
                        cityText.setText(bean.getCity());
                        cityText.setVisibility(View.VISIBLE);
                    } else {
                        cityText.setVisibility(View.INVISIBLE);
                    }
                }
                if (levelIcon2 != null) {
                    LevelBean levelBean = AppState.getInstance().getLevel(u.getLevel());
                    if (levelBean != null) {
                        ImageLoader.loadImage(mContext, levelBean.getThumb(), levelIcon2);
                    } else {
                        levelIcon2.setImageDrawable(null);
                    }
                }
                if (otherGroup != null && group != null) {
                    // The viewer's own video: the follow button is made GONE here, and the later
                    // INVISIBLE branch leaves it GONE because it only acts on a visible button.
                    if (AppState.getInstance().getUid().equals(u.getId())) {
                        if (otherGroup.getVisibility() == View.VISIBLE) {
                            otherGroup.setVisibility(View.INVISIBLE);
                        }
                        if (followButton != null) {
                            followButton.setVisibility(View.GONE);
                        }
                    } else {
                        if (followButton != null) {
                            followButton.setVisibility(View.VISIBLE);
                        }
                        if (group.getVisibility() != View.VISIBLE) {
                            group.setVisibility(View.VISIBLE);
                        }
                        if (otherGroup.getVisibility() != View.VISIBLE) {
                            otherGroup.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                if (avatarImage != null) {
                    avatarImage.setImageDrawable(null);
                }
                if (nameText != null) {
                    nameText.setText("");
                }
            }
        }
        // A liked video shows the final like frame; if no frames were set, the icon is left
        // unchanged.
        if (likeButton != null) {
            if (bean.getLike() == 1) {
                if (likeFrames != null && likeFrames.length > 0) {
                    likeButton.setImageDrawable(likeFrames[likeFrames.length - 1]);
                }
            } else {
                likeButton.setImageResource(R.mipmap.icon_video_zan_01);
            }
        }
        if (likeNumText != null) {
            likeNumText.setText(bean.getLikeNum());
        }
        if (watchNumText != null) {
            watchNumText.setText(bean.getViewNum());
        }
        if (shareNumText != null) {
            shareNumText.setText(bean.getShareNum());
        }
        if (commentNumText != null) {
            commentNumText.setText(bean.getCommentNum());
        }
        // Runs on every bind, partial or full, so the follow icon reflects the latest attent even
        // on payload refreshes.
        if (u != null && followButton != null) {
            String uid = u.getId();
            // An empty author id is handled like the viewer's own video: no follow button is
            // offered.
            if (!TextUtils.isEmpty(uid) && !uid.equals(AppState.getInstance().getUid())) {
                if (followButton.getVisibility() != View.VISIBLE) {
                    followButton.setVisibility(View.VISIBLE);
                }
                // The icon follows videoBean's attent, which follow clicks and
                // VideoScrollAdapter.updateAttention update.
                if (videoBean.getAttent() == 1) {
                    followButton.setImageDrawable(followedDrawable);
                } else {
                    followButton.setImageDrawable(unfollowedDrawable);
                }
            } else {
                if (followButton.getVisibility() == View.VISIBLE) {
                    followButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Loads the thumb asynchronously and, once it is ready, sizes the cover before showing it; the
     * callback reads coverImage at that point, not at call time.
     */
    private void loadCover() {
        ImageLoader.loadImageWithCallback(mContext, videoBean.getThumb(), new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadReady(Drawable drawable) {
                if (coverImage != null && drawable != null) {
                    int coverWidth = drawable.getIntrinsicWidth();
                    int coverHeight = drawable.getIntrinsicHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
                    // 0.5625 is 9/16, the portrait width-to-height ratio used as the cut-off.
                    float ratio = 0.5625f;
                    // Covers wider than 9:16 are scaled to the screen width, others fill the parent
                    int height = -1;
                    // Example: a 1080x720 cover has ratio 1.5 > 0.5625, so on a 1080-wide screen
                    // height = 1080/1080*720 = 720; a 720x1280 cover has ratio exactly 0.5625, so
                    // height stays -1 (MATCH_PARENT).
                    if ((float) coverWidth / coverHeight > ratio) {
                        height = (int) ((float) ScreenInfo.getInstance().getScreenWidth() / coverWidth * coverHeight);
                    }
                    // requestLayout runs only when the height actually changes, avoiding a layout
                    // pass per rebind.
                    if (height != params.height) {
                        params.height = height;
                        coverImage.requestLayout();
                    }
                    coverImage.setImageDrawable(drawable);
                }
            }

            @Override
            public void onLoadCleared() {

            }
        });
    }

    /**
     * Moves a possibly shared player view into this item's container, detaching it from any other
     * parent first, because a view can have only one parent.
     */
    public void attachVideoView(View v) {
        if (videoContainer != null && v != null) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                ViewGroup vg = (ViewGroup) parent;
                // Already in this container: nothing to do, so no remove and re-add.
                if (vg != videoContainer) {
                    vg.removeView(v);
                    videoContainer.addView(v);
                }
            } else {
                videoContainer.addView(v);
            }
        }
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }

    /**
     * Besides revealing the cover, this turns off follow animation until enableFollowAnimation is
     * called again.
     */
    public void showCover() {
        animateFollow = false;
        if (coverImage != null && coverImage.getVisibility() != View.VISIBLE) {
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the current image before reloading so a stale cover isn't shown while the new one
     * loads.
     */
    public void resetCover() {
        if (coverImage != null) {
            if (coverImage.getVisibility() != View.VISIBLE) {
                coverImage.setVisibility(View.VISIBLE);
            }
            coverImage.setImageDrawable(null);
            loadCover();
        }
    }

    public void enableFollowAnimation() {
        animateFollow = true;
    }

    @Override
    public void onClick(View v) {
        // canClick comes from BaseView; when it returns false the click is dropped.
        if (!canClick()) {
            return;
        }
        int vid = v.getId();
        if (vid == R.id.btn_follow) {
            toggleFollow();
        } else if (vid == R.id.btn_back) {
            if (mContext instanceof AbsVideoPlayActivity) {
                ((AbsVideoPlayActivity) mContext).onBackPressed();
            }
        } else if (vid == R.id.btn_share) {
            showShareDialog();
        } else if (vid == R.id.btn_like) {
            toggleLike();
        } else if (vid == R.id.avatar) {
            // Avatar clicks have no action here
        } else if (vid == R.id.btn_more) {
            showMoreMenu();
        } else if (vid == R.id.btn_gift) {
            ((AbsVideoPlayActivity) mContext).sendGift(videoBean.getUid());
        } else if (vid == R.id.btn_chat) {
            ((AbsVideoPlayActivity) mContext).openChat(videoBean.getUserBean());
        } else if (vid == R.id.btn_comment) {
            ((AbsVideoPlayActivity) mContext).showCommentView(videoBean.getId(), videoBean.getUid());
        }
    }

    /**
     * Offers a per-owner menu: the author gets delete and, for private videos, "set public";
     * anyone else gets report. It returns silently when the video, author or author id is missing.
     */
    private void showMoreMenu() {
        if (videoBean == null) {
            return;
        }
        UserBean u = videoBean.getUserBean();
        if (u == null) {
            return;
        }
        String uid = u.getId();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (AppState.getInstance().getUid().equals(uid)) {
            List<Integer> list = new ArrayList<>();
            // "Set public" is listed first and only while the bean is private; confirmSetPublic
            // clears that flag on success, so the option disappears next time.
            if (videoBean.isPrivate()) {
                list.add(R.string.video_set_public);
            }
            list.add(R.string.delete);
            DialogUtils.showStringArrayDialogWithTheme(mContext, list.toArray(new Integer[list.size()]), false, new DialogUtils.ItemClickListener() {
                @Override
                public void onItemSelected(String text, int stringRes) {
                    if (stringRes == R.string.delete) {
                        ((AbsVideoPlayActivity) mContext).deleteVideo(videoBean);
                    } else if (stringRes == R.string.video_set_public) {
                        confirmSetPublic();
                    }
                }
            });
        } else {
            // The listener receives the string resource id of the chosen item, which is what both
            // branches compare against.
            DialogUtils.showStringArrayDialogWithTheme(mContext, new Integer[]{R.string.report}, false, new DialogUtils.ItemClickListener() {
                @Override
                public void onItemSelected(String text, int stringRes) {
                    if (stringRes == R.string.report) {
                        VideoReportActivity.start(mContext, videoBean.getId());
                    }
                }
            });
        }
    }

    /**
     * Asks for confirmation and only then sends the public request; the toast shows the server
     * message whether or not it succeeded.
     */
    private void confirmSetPublic() {
        if (videoBean == null) {
            return;
        }
        DialogUtils.showSingleConfirmDialog(mContext,
                ResUtil.getString(R.string.video_public_tip),
                new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String text) {
                        VideoApi.setVideoPublic(videoBean.getId(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // Only a zero code updates the local flag; videoBean is checked
                                // again because the reply arrives asynchronously.
                                if (code == 0 && videoBean != null) {
                                    videoBean.setIsprivate(0);
                                }
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * The request carries no desired state, so the server decides the new like state; the reply's
     * first info entry is JSON holding "nums" (the new count text) and "islike" (1 when liked).
     */
    private void toggleLike() {
        if (videoBean == null) {
            return;
        }
        VideoApi.likeVideo(
                requestTag,
                videoBean.getId(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // A zero code with an empty info array is treated as neither success nor
                        // failure: nothing is updated and no toast is shown.
                        if (code == 0 && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            String nums = obj.getString("nums");
                            int isLike = obj.getIntValue("islike");
                            if (videoBean != null) {
                                // The bean is updated first, so a later partial bindVideo shows
                                // the same count and icon.
                                videoBean.setLikeNum(nums);
                                videoBean.setLike(isLike);
                                // Broadcasts the new state so other screens showing this video can
                                // sync their copies.
                                EventBus.getDefault().post(new VideoLikeEvent(videoBean.getId(), isLike, nums));
                            }
                            if (likeNumText != null) {
                                likeNumText.setText(nums);
                            }
                            if (likeButton != null) {
                                if (isLike == 1) {
                                    if (likeAnimator == null) {
                                        initLikeAnimation();
                                    }
                                    // Reset to -1 so the first tick, whose index is 0, differs
                                    // from the stored index and draws frame 0 instead of being
                                    // skipped.
                                    likeFrameIndex = -1;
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
                }
        );
    }

    /**
     * Sends a follow toggle for the author; the callback value is the new attent value (1 means
     * followed) and becomes the bean's state.
     */
    private void toggleFollow() {
        if (videoBean == null) {
            return;
        }
        UserBean u = videoBean.getUserBean();
        if (u == null) {
            return;
        }
        ServerApi.setAttention(
                requestTag,
                u.getId(),
                new ValueCallback2<Integer>() {
                    @Override
                    public void onValue(Integer value) {
                        // Stored before any icon change, because both the repeat listener and
                        // later binds read attent from the bean.
                        videoBean.setAttent(value);
                        // Animated path: the pulse's repeat callback swaps the icon, so no direct
                        // swap happens here.
                        if (animateFollow) {
                            if (followAnimation == null) {
                                initFollowAnimation();
                            }
                            followButton.startAnimation(followAnimation);
                        } else {
                            if (value == 1) {
                                followButton.setImageDrawable(followedDrawable);
                            } else {
                                followButton.setImageDrawable(unfollowedDrawable);
                            }
                        }
                    }
                }
        );
    }

    public void onPause() {

    }

    /**
     * Hands the whole bean to the share dialog through its arguments; mContext must be an
     * AbsVideoPlayActivity for the fragment manager lookup.
     */
    private void showShareDialog() {
        if (videoBean == null) {
            return;
        }
        VideoShareDialogFragment shareDialog = new VideoShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("videoBean", videoBean);
        shareDialog.setArguments(bundle);
        shareDialog.show(((AbsVideoPlayActivity) mContext).getSupportFragmentManager(), "VideoShareDialogFragment");
    }

    /**
     * Cancels VideoApi requests made under requestTag, stops a running like animation and clears
     * any follow pulse on the button.
     */
    @Override
    public void release() {
        VideoApi.cancel(requestTag);
        if (likeAnimator != null) {
            likeAnimator.cancel();
        }
        if (followButton != null && followAnimation != null) {
            followButton.clearAnimation();
        }
    }
}
