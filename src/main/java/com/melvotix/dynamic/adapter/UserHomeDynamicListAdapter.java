/*
 * Backs a user's profile feed in a RecyclerView, turning each DynamicBean into a text, picture,
 * video, voice or "add" row and routing taps to the hosting AbsDynamicActivity. All rows share one
 * VideoPlayView and one voice slot (playingBean and playingView). Video holders register their
 * DynamicVideoViewContainer by adapter position in videoContainers. After scrolling,
 * checkVideoPlay moves the single player into whichever registered container lies inside the
 * visible band. Partial refreshes pass the string "payload", which makes holders skip the full
 * rebuild and update only tags, like and comment counts, and the voice animation. The host context
 * must be an AbsDynamicActivity, and voice taps reach audio code only through the listener given
 * to setVoicePlayListener.
 */
package com.melvotix.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dynamic.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.custom.BoldLinkSpan;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.custom.RatioRoundImageView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.util.ScreenInfo;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.LogUtils;
import com.melvotix.dynamic.activity.AbsDynamicActivity;
import com.melvotix.dynamic.activity.DynamicPublishActivity;
import com.melvotix.dynamic.activity.DynamicTalkActivity;
import com.melvotix.dynamic.bean.DynamicBean;
import com.melvotix.dynamic.bean.DynamicTitleBean;
import com.melvotix.dynamic.custorm.DynamicVideoViewContainer;
import com.melvotix.dynamic.custorm.VideoPlayView;

import java.util.Calendar;
import java.util.List;

public class UserHomeDynamicListAdapter extends RefreshAdapter<DynamicBean> {

    /**
     * Set once in the constructor; bind shows deleteIcon on every row's setting button when true
     * and reportIcon otherwise.
     */
    private boolean isSelf;
    private View.OnClickListener onItemClickListener;
    /**
     * Reused by every full bind to parse a bean's new_title JSON into DynamicTitleBean segments.
     */
    private Gson gson;
    private Calendar nowCalendar;
    private Calendar tempCalendar;
    private Drawable likeDrawable;
    private Drawable likedDrawable;
    private Drawable femaleIcon;
    private Drawable maleIcon;
    private Drawable reportIcon;
    private Drawable deleteIcon;
    private View.OnClickListener onLikeClickListener;
    /**
     * 100dp in pixels. checkVideoPlay adds it twice to a container's screen top when estimating
     * where that video's lower edge lands.
     */
    private int videoOffsetPx;
    /**
     * 22dp in pixels. checkVoiceOffscreen treats a voice row as scrolled away once its top is more
     * than this far above topBound.
     */
    private int voiceOffsetPx;
    /**
     * Screen y, in pixels, of the upper edge of the visible band; video and voice rows whose tops
     * rise above it count as leaving the screen.
     */
    private int topBound;
    /**
     * Added, together with twice videoOffsetPx, to a container's top before comparing against
     * screenHeight in checkVideoPlay.
     */
    private int contentHeight;
    private int screenHeight;
    /**
     * The only player, inflated once in the constructor. It is moved between video containers
     * rather than created per row, so at most one video view exists at a time.
     */
    private VideoPlayView videoPlayView;
    /**
     * Lets the first onScrolled callback run checkVideoPlay once. Nothing in this class sets it
     * back to true, so later checks come only from the idle scroll state or from the host calling
     * checkVideoPlay.
     */
    private boolean needsScrollCheck = true;
    /**
     * Maps adapter position to the video container bound there. VideoViewHolder.bind fills it,
     * removeDynamic shifts its keys and clearItems empties it; checkVideoPlay does nothing while
     * it is empty.
     */
    private SparseArray<DynamicVideoViewContainer> videoContainers;
    private View.OnClickListener onSettingClickListener;
    private View.OnClickListener onPublishClickListener;
    private View.OnClickListener onVoiceClickListener;
    private View.OnClickListener onGiftClickListener;
    /**
     * The voice item most recently started. It stays set after a pause or stop, so tapping the
     * same row resumes it instead of restarting; only resetItems clears it.
     */
    private DynamicBean playingBean;
    /**
     * True while a video is shown large. It makes checkVideoPlay return at once, so scrolling does
     * not pull the player away. The container tap sets it, and the player's large-play callback
     * updates it.
     */
    private boolean largePlaying;
    private LinearLayoutManager layoutManager;
    /**
     * The voice_view of the row that started playingBean, kept so checkVoiceOffscreen can read
     * that row's screen position.
     */
    private View playingView;

    private UserHomeDynamicListAdapter.VoicePlayListener voicePlayListener;

    /**
     * self chooses delete over report icons; topBound and contentHeight feed the on-screen tests
     * in checkVideoPlay and checkVoiceOffscreen.
     */
    public UserHomeDynamicListAdapter(Context context, boolean self, String uid, int topBound, int contentHeight) {
        super(context);
        isSelf = self;
        gson = new Gson();
        nowCalendar = Calendar.getInstance();
        tempCalendar = Calendar.getInstance();
        onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's tag is the bean set in bind. The bean goes to the base adapter's
                // itemClickListener, always with position 0.
                DynamicBean bean = (DynamicBean) v.getTag();
                if (bean != null) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(bean, 0);
                    }
                }
            }
        };

        onLikeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like button carries the row's bean as its tag. The context is cast to
                // AbsDynamicActivity, so any other host type fails here.
                DynamicBean bean = (DynamicBean) v.getTag();
                ((AbsDynamicActivity) UserHomeDynamicListAdapter.this.context).onLikeClick(bean, null);
            }
        };

        onSettingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting button's tag is the bean; the host receives it whether the icon
                // shows delete or report.
                DynamicBean bean = (DynamicBean) v.getTag();
                AbsDynamicActivity absDynamicActivity = (AbsDynamicActivity) UserHomeDynamicListAdapter.this.context;
                absDynamicActivity.onSettingClick(bean);
            }
        };

        onPublishClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Used only by the "add" row; opens the publish screen with no extras.
                UserHomeDynamicListAdapter.this.context.startActivity(new Intent(UserHomeDynamicListAdapter.this.context, DynamicPublishActivity.class));
            }
        };

        onVoiceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handles three cases. With no voice started yet, this one starts. Tapping the
                // same item again toggles between stop and resume. Tapping a different item marks
                // the old one not playing, redraws and pauses it, then starts the new one. For
                // example, tapping row A then row B calls playVoice(A), then pauseVoice(A) and
                // playVoice(B), and leaves playingBean at B.
                DynamicBean bean = (DynamicBean) v.getTag();
                if (playingBean == null) {
                    //语音没有点击过
                    ViewGroup view = (ViewGroup) v;
                    // The second child of the tapped voice_view is the duration TextView, which is
                    // handed to playVoice.
                    TextView durationTextView = (TextView) view.getChildAt(1);
                    bean.setVoicePlaying(true);
                    playingBean = bean;
                    playingView = v;
                    if (voicePlayListener != null) {
                        voicePlayListener.playVoice(bean, durationTextView);
                    }
                } else {
                    // Items are matched by id rather than identity, so a reloaded copy of the same
                    // post still counts as the playing one.
                    if (playingBean.getId().equals(bean.getId())) {
                        //点的是正在播放的语音
                        if (bean.isVoicePlaying()) {
                            bean.setVoicePlaying(false);
                            if (voicePlayListener != null) {
                                voicePlayListener.stopVoice(playingBean);
                            }
                        } else {
                            bean.setVoicePlaying(true);
                            voicePlayListener.resumeVoice(playingBean);
                        }
                    } else {
                        ViewGroup view = (ViewGroup) v;
                        TextView durationTextView = (TextView) view.getChildAt(1);
                        // The old row is redrawn only if it was still marked playing. The position
                        // saved on its bean by bind picks which row to redraw.
                        if (playingBean.isVoicePlaying()) {
                            playingBean.setVoicePlaying(false);
                            notifyItemChanged(playingBean.getPosition(), "payload");
                        }
                        if (voicePlayListener != null) {
                            voicePlayListener.pauseVoice(playingBean);
                        }
                        if (voicePlayListener != null) {
                            voicePlayListener.playVoice(bean, durationTextView);
                        }
                        bean.setVoicePlaying(true);
                        playingBean = bean;
                        playingView = v;
                    }
                }
                // Redraws the tapped row with a payload, so only its animation, tags and counts
                // change and its text is not rebuilt.
                notifyItemChanged(bean.getPosition(), "payload");
            }
        };

        onGiftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift button's tag is the author's uid, set in bind. A null tag or a missing
                // listener makes the tap do nothing; otherwise the uid goes to openUserHome.
                Object tag = v.getTag();
                if (tag != null) {
                    if (voicePlayListener != null) {
                        voicePlayListener.openUserHome((String) tag);
                    }
                }
            }
        };

        // Icons are loaded once and shared by every holder; bind only swaps which one a view
        // shows.
        likeDrawable = context.getDrawable(R.mipmap.icon_dynamic_like1);
        likedDrawable = context.getDrawable(R.mipmap.icon_dynamic_like2);
        femaleIcon = context.getResources().getDrawable(R.mipmap.icon_female);
        maleIcon = context.getResources().getDrawable(R.mipmap.icon_man);
        reportIcon = context.getResources().getDrawable(R.mipmap.icon_dynamic_report);
        deleteIcon = context.getResources().getDrawable(R.mipmap.icon_dynamic_delte);

        videoOffsetPx = DisplayUtils.dpToPx(100);
        voiceOffsetPx = DisplayUtils.dpToPx(22);
        this.topBound = topBound;
        this.contentHeight = contentHeight;
        // checkVideoPlay subtracts it to test whether a video's lower edge is on screen.
        screenHeight = ScreenInfo.getInstance().getScreenHeight();
        // Inflated without a parent. It gains one only when a container attaches it and loses it
        // in removeDynamic or resetItems.
        videoPlayView = (VideoPlayView) LayoutInflater.from(context).inflate(R.layout.dynamic_videoplay_view, null);
        // The player reports entering and leaving large mode, which freezes or frees automatic
        // placement in checkVideoPlay.
        videoPlayView.setLargePlayCallback(new VideoPlayView.LargePlayListener() {
            @Override
            public void onLargePlay(boolean large) {
                largePlaying = large;

            }
        });
        videoContainers = new SparseArray<>();

    }

    /**
     * 点赞
     */
    public void updateLike(String dynamicId, int isLike, String likes, String likes_list) {
        // Updates every item whose id matches, not just the first. Each is refreshed with a
        // payload so the row keeps its media and redraws only its like icon, counts and tags;
        // likes and likes_list are stored exactly as given.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (dynamicId.equals(items.get(i).getId())) {
                    items.get(i).setLikes(likes);
                    items.get(i).setIslike(isLike);
                    items.get(i).setLikes_list(likes_list);
                    notifyItemChanged(i, "payload");
                }
            }
        }
    }

    /**
     * 评论
     */
    public void updateComment(String dynamicId, String comments) {
        // Same id scan as updateLike; on the payload rebind only the comment count text changes.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (dynamicId.equals(items.get(i).getId())) {
                    items.get(i).setComments(comments);
                    notifyItemChanged(i, "payload");
                }
            }
        }
    }

    /**
     * 删除动态
     */
    public void removeDynamic(String dynamicId) {
        // An empty or null id is ignored. Only the first matching item is removed because the loop
        // breaks after it.
        if (TextUtils.isEmpty(dynamicId)) {
            return;
        }
        int position = -1;
        for (int i = 0, size = items.size(); i < size; i++) {
            if (dynamicId.equals(items.get(i).getId())) {
                // For a video item the shared player is detached and pulled out of that container
                // if it sits there, so it does not stay inside a recycled row, and that position's
                // entry is dropped.
                if (items.get(i).getType() == 2) {
                    DynamicVideoViewContainer container = videoContainers.get(i);
                    if (container != null && container.hasChildViews()) {
                        videoPlayView.detachPlayer();
                        container.removeView(videoPlayView);
                    }
                    videoContainers.remove(i);
                }
                // Keys above the removed index move down by one, so each container stays keyed by
                // its new adapter position. For example, with containers at 1, 4 and 6 and removal
                // at 4, the map becomes 1 and 5.
                SparseArray<DynamicVideoViewContainer> shifted = new SparseArray<>();
                for (int k = 0; k < videoContainers.size(); k++) {
                    int key = videoContainers.keyAt(k);
                    shifted.put(key > i ? key - 1 : key, videoContainers.valueAt(k));
                }
                videoContainers = shifted;
                items.remove(i);
                position = i;
                break;
            }
        }
        // A removal at position 0, or no match, falls back to a full refresh. Otherwise the
        // removal is animated and later rows are rebound with a payload, which re-registers video
        // containers and re-saves voice positions under the new indexes.
        if (position > 0) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size(), "payload");
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Picture posts with one, two or three thumbs get types 11, 12 or 13 for their fixed
        // layouts. Any other count, including null thumbs, uses the grid type 1. Video, voice and
        // add rows map to 2, 3 and 4, and other types take the base adapter's value, which
        // onCreateViewHolder turns into a text row unless it matches one of these numbers.
        int type = items.get(position).getType();
        if (type == 1) {//图片
            if (items.get(position).getThumbs() != null) {
                if (items.get(position).getThumbs().size() == 1) {
                    return 11;
                }
                if (items.get(position).getThumbs().size() == 2) {
                    return 12;
                }
                if (items.get(position).getThumbs().size() == 3) {
                    return 13;
                }
                return 1;
            } else {
                return 1;
            }
        } else if (type == 2) {//视频
            return 2;
        } else if (type == 3) {//语音
            return 3;
        } else if (type == 4) {//添加
            return 4;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type inflates its own userhome layout; any unmatched type gets the plain text
        // layout.
        if (viewType == 1) {
            return new ImageListViewHolder(inflater.inflate(R.layout.item_dynamic_img_userhome, parent, false));
        } else if (viewType == 11) {
            return new OneImageViewHolder(inflater.inflate(R.layout.item_dynamic_img1_userhome, parent, false));
        } else if (viewType == 12) {
            return new TwoImageViewHolder(inflater.inflate(R.layout.item_dynamic_img2_userhome, parent, false));
        } else if (viewType == 13) {
            return new ThreeImageViewHolder(inflater.inflate(R.layout.item_dynamic_img3_userhome, parent, false));
        } else if (viewType == 2) {
            return new VideoViewHolder(inflater.inflate(R.layout.item_dynamic_video_userhome, parent, false));
        } else if (viewType == 3) {
            return new VoiceViewHolder(inflater.inflate(R.layout.item_dynamic_voice_userhome, parent, false));
        } else if (viewType == 4) {
            return new AddViewHolder(inflater.inflate(R.layout.item_dynamic_add, parent, false));
        }
        return new DynamicViewHolder(inflater.inflate(R.layout.item_dynamic_text_userhome, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        // Only the first payload is used. Any non-null value makes the bind a light refresh, and
        // null means a full rebuild.
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        // OneImageViewHolder and ThreeImageViewHolder fall to the last branch. The cast to
        // DynamicViewHolder still runs their own bind, because Java dispatches overridden methods
        // on the runtime type; the add row has nothing to bind.
        if (vh instanceof UserHomeDynamicListAdapter.ImageListViewHolder) {
            ((UserHomeDynamicListAdapter.ImageListViewHolder) vh).bind(items.get(position), position, payload);
        } else if (vh instanceof UserHomeDynamicListAdapter.TwoImageViewHolder) {
            ((UserHomeDynamicListAdapter.TwoImageViewHolder) vh).bind(items.get(position), position, payload);
        } else if (vh instanceof UserHomeDynamicListAdapter.VideoViewHolder) {
            ((UserHomeDynamicListAdapter.VideoViewHolder) vh).bind(items.get(position), position, payload);
        } else if (vh instanceof UserHomeDynamicListAdapter.VoiceViewHolder) {
            ((UserHomeDynamicListAdapter.VoiceViewHolder) vh).bind(items.get(position), position, payload);
        } else if (vh instanceof AddViewHolder) {
        } else {
            ((UserHomeDynamicListAdapter.DynamicViewHolder) vh).bind(items.get(position), position, payload);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The avatar frame animation runs only while a row is attached and pauses on detach. The
        // instanceof check covers every media holder but not the add row.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof UserHomeDynamicListAdapter.DynamicViewHolder) {
            ((UserHomeDynamicListAdapter.DynamicViewHolder) holder).avatarView.startSvga();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof UserHomeDynamicListAdapter.DynamicViewHolder) {
            ((UserHomeDynamicListAdapter.DynamicViewHolder) holder).avatarView.pauseSvga();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The list's layout manager must be a LinearLayoutManager or a subclass, or this cast
        // throws; checkVideoPlay relies on its visible-position queries.
        layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, video placement is rechecked and a voice scrolled above
                // the band is paused.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkVideoPlay();
                    checkVoiceOffscreen();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs a single placement check on the first scroll callback; after that only the
                // idle state triggers it.
                if (needsScrollCheck) {
                    needsScrollCheck = false;
                    checkVideoPlay();
                }
            }
        });
    }

    /**
     * Decides which video row, if any, holds the shared player by looking at the first visible
     * item and the one after it. A video whose container top is below topBound wins first;
     * otherwise the lower video plays only if its estimated lower edge is above the screen bottom.
     * When neither of these is a video, the last completely visible item is tried, and any case
     * that finds nothing hides the player rather than stopping it.
     */
    public void checkVideoPlay() {
        // Skipped while large, so the player stays where the large view put it. An empty map means
        // no video rows have been bound yet.
        if (largePlaying) {
            return;
        }
        if (videoContainers.size() <= 0) {
            return;
        }
        // bottomPosition is the item after the first visible one, clamped at the last item. For
        // example, with 5 items and the first visible at 4, both positions are 4.
        int topPosition = layoutManager.findFirstVisibleItemPosition();
        int bottomPosition;
        if (topPosition != items.size() - 1) {
            bottomPosition = topPosition + 1;
        } else {
            bottomPosition = topPosition;
        }


        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        DynamicBean topBean = items.get(topPosition);
        DynamicBean bottomBean = items.get(bottomPosition);
        LogUtils.logIfEnabled("UserHomeDynamicAdapter", "--size-" + videoContainers.size() + "--topDynamicBean-type=" + topBean.getType() + "---bottomDynamicBean-type=" + bottomBean.getType() + "---topPosition=" + topPosition + "--bottomPosition=" + bottomPosition + "---bottomPosition2=" + lastVisiblePosition);
        if (topBean.getType() == 2 && bottomBean.getType() == 2) {
            DynamicVideoViewContainer topContainer = videoContainers.get(topPosition);
            DynamicVideoViewContainer bottomContainer = videoContainers.get(bottomPosition);
            // If the top container is not registered, this branch changes nothing.
            if (topContainer != null) {
                // half is the container's y minus topBound in pixels; a positive value means its
                // top is still inside the band. For example, a container at y 350 with topBound
                // 200 gives 150, so the top video plays.
                int half = topContainer.getLocation()[1] - topBound;
                LogUtils.logIfEnabled("UserHomeDynamicAdapter", "--topContainer-hasPlayView---" + topContainer.hasChildViews() + "----half=" + half);
                if (half > 0) {
                    // An empty container means the player is elsewhere, so it is attached here,
                    // given this row's bean and started. Otherwise the player already sits here
                    // and is only shown again.
                    if (!topContainer.hasChildViews()) {
                        topContainer.attachVideoView(videoPlayView);
                        DynamicBean bean = topContainer.getDynamicBean();
                        videoPlayView.setDynamicBean(bean);
                        videoPlayView.play();
                    } else {
                        showVideoPlayer();
                    }
                } else {
                    // botHeight is the container's screen top plus twice videoOffsetPx plus
                    // contentHeight, minus screenHeight. A
                    // negative value means that span still ends above the bottom of the screen.
                    // For example, with 300px offsets (100dp at density 3), top 1000,
                    // contentHeight 200 and height 2000: 1000 + 600 + 200 − 2000 = −200, so the
                    // lower video plays.
                    int botHeight = bottomContainer.getLocation()[1] + videoOffsetPx * 2 + contentHeight - screenHeight;
                    LogUtils.logIfEnabled("UserHomeDynamicAdapter", "--topContainer-hasPlayView---" + topContainer.hasChildViews() + "----half=" + half + "---botHeight=" + botHeight);
                    if (botHeight < 0) {
                        if (!bottomContainer.hasChildViews()) {
                            bottomContainer.attachVideoView(videoPlayView);
                            DynamicBean bean = bottomContainer.getDynamicBean();
                            videoPlayView.setDynamicBean(bean);
                            videoPlayView.play();
                        } else {
                            showVideoPlayer();
                        }
                    } else {
                        hideVideoPlayer();
                    }
                }
            }
        } else if (topBean.getType() == 2) {
            // Only the top item is a video. It plays while its top is inside the band, and the
            // player is hidden once it scrolls above.
            DynamicVideoViewContainer topContainer = videoContainers.get(topPosition);
            int half = topContainer.getLocation()[1] - topBound;
            LogUtils.logIfEnabled("UserHomeDynamicAdapter", "--topContainer-hasPlayView---" + topContainer.hasChildViews() + "--topHeight=" + half);
            if (half > 0) {
                if (!topContainer.hasChildViews()) {
                    topContainer.attachVideoView(videoPlayView);
                    DynamicBean bean = topContainer.getDynamicBean();
                    videoPlayView.setDynamicBean(bean);
                    videoPlayView.play();
                } else {
                    showVideoPlayer();
                }
            } else {
                hideVideoPlayer();
            }
        } else if (bottomBean.getType() == 2) {
            // Only the lower item is a video, and it needs both its top below topBound and its
            // estimated lower edge above the screen bottom. For example, top 900 with topBound
            // 200, 300px offsets, contentHeight 200 and height 2000 gives 700 and −300, so it
            // plays.
            DynamicVideoViewContainer container = videoContainers.get(bottomPosition);
            if (container == null) {
                return;
            }
            int topHeight = container.getLocation()[1] - topBound;
            int botHeight = container.getLocation()[1] + videoOffsetPx * 2 + contentHeight - screenHeight;
            LogUtils.logIfEnabled("UserHomeDynamicAdapter", "--bottomContainer-hasPlayView---" + container.hasChildViews() + "--topHeight=" + topHeight + "--botHeight=" + botHeight);
            if (topHeight > 0 && botHeight < 0) {
                if (!container.hasChildViews()) {
                    container.attachVideoView(videoPlayView);
                    DynamicBean bean = container.getDynamicBean();
                    videoPlayView.setDynamicBean(bean);
                    videoPlayView.play();
                } else {
                    showVideoPlayer();
                }
            } else {
                hideVideoPlayer();
            }
        } else if (lastVisiblePosition != -1 && lastVisiblePosition != bottomPosition) {
            // Neither of the first two items is a video, so the last completely visible item is
            // tested when it lies further down; -1 means no item is fully visible.
            if (items.get(lastVisiblePosition).getType() == 2) {
                DynamicVideoViewContainer container = videoContainers.get(lastVisiblePosition);
                LogUtils.logIfEnabled("UserHomeDynamicAdapter", "--bottomContainer2-hasPlayView---" + container.hasChildViews());
                int topHeight = container.getLocation()[1] - topBound;
                int botHeight = container.getLocation()[1] + videoOffsetPx * 2 + contentHeight - screenHeight;
                LogUtils.logIfEnabled("UserHomeDynamicAdapter", "--bottomContainer-hasPlayView---" + container.hasChildViews() + "--topHeight=" + topHeight + "--botHeight=" + botHeight);
                if (topHeight > 0 && botHeight < 0) {
                    if (!container.hasChildViews()) {
                        container.attachVideoView(videoPlayView);
                        DynamicBean bean = container.getDynamicBean();
                        videoPlayView.setDynamicBean(bean);
                        videoPlayView.play();
                    } else {
                        showVideoPlayer();
                    }
                } else {
                    hideVideoPlayer();
                }
            } else {
                hideVideoPlayer();
            }
        } else {
            // No candidate video was found. The player is hidden through hidePlayer and left in
            // whichever container holds it.
            hideVideoPlayer();
        }
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        // These public methods forward to the shared player, each checking it for null first, so
        // the host can call them from its lifecycle.
        if (videoPlayView != null) {
            videoPlayView.pause();
        }
    }

    /**
     * 释放资源
     */
    public void releaseVideo() {
        if (videoPlayView != null) {
            videoPlayView.release();
        }
    }

    /**
     * 停止播放
     */
    public void stopVideo() {
        if (videoPlayView != null) {
            videoPlayView.stop();
        }
    }

    /**
     * 暂停播放
     */
    public void suspendVideo() {
        // Image taps call suspendVideo before opening a preview, and resumeVideo is the matching
        // call from that preview's callback.
        if (videoPlayView != null) {
            videoPlayView.suspendPlay();
        }
    }

    /**
     * 继续播放
     */
    public void resumeVideo() {
        if (videoPlayView != null) {
            videoPlayView.resumePlay();
        }
    }

    //隐藏播放框
    private void hideVideoPlayer() {
        // Used by checkVideoPlay to hide or show the player without moving it between containers.
        if (videoPlayView != null) {
            videoPlayView.hidePlayer();
        }
    }

    //显示播放框
    private void showVideoPlayer() {
        if (videoPlayView != null) {
            videoPlayView.showPlayer();
        }
    }

    /**
     * 是否是返回键
     */
    public void setBack(boolean back) {
        // Passes the flag straight to the player; the adapter keeps no copy.
        if (videoPlayView != null) {
            videoPlayView.setBack(back);
        }
    }

    @Override
    public void resetItems(List<DynamicBean> data) {
        // Before new data replaces the list, playback stops and the player is removed from any row
        // so no recycled holder keeps it. Voice is then paused and forgotten, because beans and
        // positions from the old list no longer apply. videoContainers is not cleared here;
        // VideoViewHolder.bind overwrites entries as rows are bound again.
        if (videoPlayView != null) {
            videoPlayView.stopPlayback();
            ViewParent parent = videoPlayView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(videoPlayView);
            }
            videoPlayView.reset();
        }
        pauseVoicePlaying();
        if (playingBean != null) {
            playingBean = null;
        }
        super.resetItems(data);
    }

    @Override
    public void clearItems() {
        // Unlike resetItems, this suspends rather than stops the player and also empties the
        // position map.
        if (videoPlayView != null) {
            videoPlayView.suspendPlay();
            videoPlayView.reset();
        }
        if (videoContainers != null) {
            videoContainers.clear();
        }
        super.clearItems();
    }

    /**
     * Base holder for every row except "add". It binds author, sex icon, title badge, topic text
     * and like and comment counts, and each media holder extends it and calls super.bind first.
     */
    private class DynamicViewHolder extends RecyclerView.ViewHolder {
        private AvatarFrameView avatarView;//头像
        private TextView nameText;//名字
        private ImageView sexIcon;
        private TextView contentText;//内容
        private ImageView settingButton;
        private TextView commentText;//评论数
        private DrawableTextView likeButton;//点赞数
        private ImageView giftButton;//礼物
        private ImageView titleIcon;//称号

        /**
         * The listeners are shared adapter fields that read the bean or uid from each view's tag,
         * so bind sets the tags on every call, including payload binds.
         */
        public DynamicViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarFrameView) itemView.findViewById(R.id.avatar);
            nameText = (TextView) itemView.findViewById(R.id.name);
            sexIcon = (ImageView) itemView.findViewById(R.id.iv_sex);
            contentText = (TextView) itemView.findViewById(R.id.content);
            settingButton = (ImageView) itemView.findViewById(R.id.btn_setting);
            likeButton = (DrawableTextView) itemView.findViewById(R.id.like);
            commentText = (TextView) itemView.findViewById(R.id.comment);
            giftButton = (ImageView) itemView.findViewById(R.id.iv_gift);
            giftButton.setOnClickListener(onGiftClickListener);
            itemView.setOnClickListener(onItemClickListener);
            likeButton.setOnClickListener(onLikeClickListener);
            settingButton.setOnClickListener(onSettingClickListener);
            settingButton.setVisibility(View.VISIBLE);
            titleIcon = (ImageView) itemView.findViewById(R.id.iv_title);
        }

        void bind(DynamicBean bean, int position, Object payload) {
            giftButton.setTag(bean.getUid());
            itemView.setTag(bean);
            likeButton.setTag(bean);
            settingButton.setTag(bean);
            // Full bind only: author, setting icon, sex icon, title badge and topic text are
            // rebuilt. A payload bind skips straight to the like and comment lines below.
            if (payload == null) {
                UserBean u = bean.getUserinfo();
                settingButton.setImageDrawable(isSelf ? deleteIcon : reportIcon);

                avatarView.setAvatar(u.getAvatar(), u.getHead_frame());
                nameText.setText(u.getUserNiceName());
                // Sex 1 shows the male icon; any other value shows the female one.
                if (u.getSex() == 1) {
                    sexIcon.setBackground(maleIcon);
                } else {
                    sexIcon.setBackground(femaleIcon);
                }
                // The title badge appears only for a non-empty label id other than "0" that
                // AppState can resolve, and then its light image is loaded.
                if (bean.getLabelId() == null || bean.getLabelId().isEmpty()) {
                    titleIcon.setVisibility(View.GONE);
                } else {
                    if (bean.getLabelId().equals("0")) {
                        titleIcon.setVisibility(View.GONE);
                    } else {
                        if (AppState.getInstance().getTitle(bean.getLabelId()) != null) {
                            titleIcon.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context, AppState.getInstance().getTitle(bean.getLabelId()).getImgLight(), titleIcon);
                        } else {
                            titleIcon.setVisibility(View.GONE);
                        }
                    }
                }

                // new_title holds a JSON array of segments. A segment with topic id 0 is appended
                // as plain text; any other becomes " #text# " with a bold clickable span that
                // opens that topic, in the accent color at 14dp. For example, a plain "hi"
                // followed by topic "run" with id 7 shows hi #run#, with the tag part clickable.
                String content = bean.getNew_title();
                // Cleared first because segments are appended, and a recycled view would otherwise
                // keep the previous row's text.
                contentText.setText("");
                if (!TextUtils.isEmpty(content)) {
                    contentText.setVisibility(View.VISIBLE);
                    // LinkMovementMethod is what lets the topic spans receive clicks.
                    contentText.setMovementMethod(LinkMovementMethod.getInstance());
                    // A malformed value is caught and ignored, leaving the text view empty but
                    // visible.
                    try {
                        final List<DynamicTitleBean> titles = gson.fromJson(content, new TypeToken<List<DynamicTitleBean>>() {
                        }.getType());
                        if (titles != null && titles.size() > 0) {
                            for (int i = 0; i < titles.size(); i++) {
                                if (titles.get(i).getTopic_id() == 0) {
                                    contentText.append(titles.get(i).getText());
                                } else {
                                    SpannableStringBuilder builder = new SpannableStringBuilder(" #" + titles.get(i).getText() + "# ");
                                    // The index is copied to a final local so the anonymous span
                                    // can read it when clicked later.
                                    final int index = i;
                                    BoldLinkSpan boldLinkSpan = new BoldLinkSpan() {
                                        @Override
                                        public void onClick(@NonNull View widget) {
                                            DynamicTalkActivity.start(context, titles.get(index).getTopic_id(), titles.get(index).getText());
                                        }
                                    };
                                    builder.setSpan(boldLinkSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main3)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(14)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    contentText.append(builder);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }

                } else {
                    contentText.setVisibility(View.GONE);
                }
            }
            // Islike 0 means not liked, and any other value shows the liked icon. These lines run
            // on every bind, so payload refreshes from updateLike and updateComment reach them.
            if (bean.getIslike() == 0) {
                likeButton.setLeftDrawable(likeDrawable);
            } else {
                likeButton.setLeftDrawable(likedDrawable);
            }
            likeButton.setText(bean.getLikes());
            commentText.setText(bean.getComments());
        }
    }

    /**
     * Grid row for picture posts whose thumb count is not one to three, laid out in three columns.
     */
    private class ImageListViewHolder extends DynamicViewHolder {
        RecyclerView recyclerView;
        DynamicImgAdapter imgAdapter;
        private DynamicBean dynamicBean;

        public ImageListViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
            ItemDecoration decoration = new ItemDecoration(context, 0, 3.0F, 3.0F);
            decoration.setEdgeEnabled(true);
            recyclerView.addItemDecoration(decoration);
            // A finger lift inside the inner grid also triggers the row's own click. Returning
            // false still lets the grid handle the event itself.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        itemView.performClick();
                    }
                    return false;
                }
            });
            imgAdapter = new DynamicImgAdapter(context);
            imgAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(String bean, int position) {
                    suspendVideo();
                    stopVoicePlaying();
                    ((AbsDynamicActivity) context).previewImages(dynamicBean.getThumbs(), position, dynamicBean.getUid(), dynamicBean, new ValueCallback2<Boolean>() {
                        @Override
                        public void onValue(Boolean data) {
                            resumeVideo();
                        }
                    });
                }
            });
            recyclerView.setAdapter(imgAdapter);
        }

        void bind(DynamicBean bean, int position, Object payload) {
            super.bind(bean, position, payload);
            // dynamicBean is kept for the click listeners, which fire after bind has returned.
            this.dynamicBean = bean;
            // Images are reloaded only on a full bind; payload refreshes leave them untouched.
            if (payload == null) {
                if (imgAdapter != null) {
                    imgAdapter.setImages(bean.getThumbs());
                }
            }
        }
    }

    /**
     * Fixed layout for exactly two thumbs. Each image suspends video, stops voice and opens the
     * preview at its own index, 0 or 1.
     */
    private class TwoImageViewHolder extends DynamicViewHolder {
        RatioRoundImageView image1;
        RatioRoundImageView image2;
        DynamicBean dynamicBean;

        public TwoImageViewHolder(View itemView) {
            super(itemView);
            image1 = (RatioRoundImageView) itemView.findViewById(R.id.iv1);
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    suspendVideo();
                    stopVoicePlaying();
                    ((AbsDynamicActivity) context).previewImages(dynamicBean.getThumbs(), 0, dynamicBean.getUid(), dynamicBean, new ValueCallback2<Boolean>() {
                        @Override
                        public void onValue(Boolean data) {
                            resumeVideo();
                        }
                    });
                }
            });
            image2 = (RatioRoundImageView) itemView.findViewById(R.id.iv2);
            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    suspendVideo();
                    stopVoicePlaying();
                    ((AbsDynamicActivity) context).previewImages(dynamicBean.getThumbs(), 1, dynamicBean.getUid(), dynamicBean, new ValueCallback2<Boolean>() {
                        @Override
                        public void onValue(Boolean data) {
                            resumeVideo();
                        }
                    });
                }
            });
        }

        @Override
        void bind(DynamicBean bean, int position, Object payload) {
            super.bind(bean, position, payload);
            this.dynamicBean = bean;
            if (payload == null) {
                // The size check guards against a list shorter than the layout needs, which would
                // otherwise throw on get(1).
                if (bean.getThumbs() != null && bean.getThumbs().size() > 1) {
                    ImageLoader.loadImage(context, bean.getThumbs().get(0), image1);
                    ImageLoader.loadImage(context, bean.getThumbs().get(1), image2);
                }
            }
        }
    }

    /**
     * Three-thumb layout: the first image uses a ratio view and the other two use rounded views,
     * each opening the preview at its own index.
     */
    private class ThreeImageViewHolder extends DynamicViewHolder {
        RatioRoundImageView image1;
        RoundedImageView image2;
        RoundedImageView image3;
        DynamicBean dynamicBean;

        public ThreeImageViewHolder(View itemView) {
            super(itemView);
            image1 = (RatioRoundImageView) itemView.findViewById(R.id.iv1);
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    suspendVideo();
                    stopVoicePlaying();
                    ((AbsDynamicActivity) context).previewImages(dynamicBean.getThumbs(), 0, dynamicBean.getUid(), dynamicBean, new ValueCallback2<Boolean>() {
                        @Override
                        public void onValue(Boolean data) {
                            resumeVideo();
                        }
                    });
                }
            });
            image2 = (RoundedImageView) itemView.findViewById(R.id.iv2);
            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    suspendVideo();
                    stopVoicePlaying();
                    ((AbsDynamicActivity) context).previewImages(dynamicBean.getThumbs(), 1, dynamicBean.getUid(), dynamicBean, new ValueCallback2<Boolean>() {
                        @Override
                        public void onValue(Boolean data) {
                            resumeVideo();
                        }
                    });
                }
            });
            image3 = (RoundedImageView) itemView.findViewById(R.id.iv3);
            image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    suspendVideo();
                    stopVoicePlaying();
                    ((AbsDynamicActivity) context).previewImages(dynamicBean.getThumbs(), 2, dynamicBean.getUid(), dynamicBean, new ValueCallback2<Boolean>() {
                        @Override
                        public void onValue(Boolean data) {
                            resumeVideo();
                        }
                    });
                }
            });
        }

        @Override
        void bind(DynamicBean bean, int position, Object payload) {
            super.bind(bean, position, payload);
            this.dynamicBean = bean;
            if (payload == null) {
                // Needs at least three thumbs before indexing 0 to 2.
                if (bean.getThumbs() != null && bean.getThumbs().size() > 2) {
                    ImageLoader.loadImage(context, bean.getThumbs().get(0), image1);
                    ImageLoader.loadImage(context, bean.getThumbs().get(1), image2);
                    ImageLoader.loadImage(context, bean.getThumbs().get(2), image3);
                }
            }
        }
    }

    /**
     * Single-thumb layout; tapping the image opens the preview at index 0.
     */
    private class OneImageViewHolder extends DynamicViewHolder {
        ImageView image;
        DynamicBean dynamicBean;

        public OneImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    suspendVideo();
                    stopVoicePlaying();
                    ((AbsDynamicActivity) context).previewImages(dynamicBean.getThumbs(), 0, dynamicBean.getUid(), dynamicBean, new ValueCallback2<Boolean>() {
                        @Override
                        public void onValue(Boolean data) {
                            resumeVideo();
                        }
                    });
                }
            });
        }

        @Override
        void bind(DynamicBean bean, int position, Object payload) {
            super.bind(bean, position, payload);
            this.dynamicBean = bean;
            if (payload == null) {
                if (bean.getThumbs() != null && bean.getThumbs().size() > 0) {
                    ImageLoader.loadImage(context, bean.getThumbs().get(0), image);
                }
            }
        }
    }

    /**
     * Video row: shows a cover image plus a DynamicVideoViewContainer that receives the shared
     * player when this row is chosen.
     */
    private class VideoViewHolder extends DynamicViewHolder {
        private FrameLayout container;
        private View videoGroup;
        private DynamicVideoViewContainer playContainer;
        private ImageView coverView;
        private int position;
        private FrameLayout.LayoutParams coverLayoutParams;
        LinearLayout.LayoutParams containerLayoutParams;

        public VideoViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.container);
            videoGroup = itemView.findViewById(R.id.video_group);
            playContainer = (DynamicVideoViewContainer) itemView.findViewById(R.id.playViewContainer);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap stops voice and opens the large view. If the player is already here it
                    // is suspended once it reports a width above zero; otherwise it is attached
                    // and started first. largePlaying is set before showLargeVideo so scroll
                    // checks leave the player alone.
                    stopVoicePlaying();
                    if (playContainer.hasChildViews()) {
                        if (videoPlayView.getVideoWidth() > 0) {
                            videoPlayView.suspendPlay();
                        }
                        largePlaying = true;
                        ((AbsDynamicActivity) context).showLargeVideo(container, videoGroup, videoPlayView, playContainer.getDynamicBean().getHref());
                    } else {
                        largePlaying = true;
                        playContainer.attachVideoView(videoPlayView);
                        DynamicBean bean = playContainer.getDynamicBean();
                        videoPlayView.setDynamicBean(bean);
                        videoPlayView.play();
                        ((AbsDynamicActivity) context).showLargeVideo(container, videoGroup, videoPlayView, playContainer.getDynamicBean().getHref());
                    }
                    // position comes from the last bind, so the list scrolls to this row's current
                    // index.
                    recyclerView.smoothScrollToPosition(position);
                }
            });
            playContainer.setPlayEventListener(new DynamicVideoViewContainer.PlaybackCallback() {
                @Override
                public void onVideoSize(int w, int h, boolean isHref) {
                    // Resizes the cover to the reported video size and, when isHref is false, also
                    // sets the outer container's width to match.
                    LogUtils.logIfEnabled("UserHomeDynamicAdapter", "onVideoSize");
                    if (coverView != null) {
                        coverLayoutParams = (FrameLayout.LayoutParams) coverView.getLayoutParams();
                        coverLayoutParams.width = w;
                        coverLayoutParams.height = h;
                        coverView.setLayoutParams(coverLayoutParams);
                    }
                    if (container != null) {
                        if (!isHref) {
                            containerLayoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                            containerLayoutParams.width = w;
                            container.setLayoutParams(containerLayoutParams);
                        }
                    }
                }

                @Override
                public void onViewRemoved() {
                    LogUtils.logIfEnabled("UserHomeDynamicAdapter", "onRemoveView");
                    if (coverView != null) {
                        if (coverView.getVisibility() != View.VISIBLE) {
                            coverView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        void bind(DynamicBean bean, int position, Object payload) {
            super.bind(bean, position, payload);
            // position is stored for the tap's scroll, and the container is registered even on
            // payload binds, so re-keying after a removal lands on the right position.
            this.position = position;
            videoContainers.put(position, playContainer);
            if (payload == null) {
                // The bean is set before stale children are cleared, and the container is
                // registered under this position on every bind. Recycled holders may still
                // hold the shared player from another row.
                playContainer.setDynamicBean(bean);
                if (playContainer.getChildCount() > 0) {
                    playContainer.removeAllViews();
                }
                // Only an INVISIBLE cover is reset to visible; a GONE cover is left as it is.
                if (coverView != null && coverView.getVisibility() == View.INVISIBLE) {
                    coverView.setVisibility(View.VISIBLE);
                }
                ImageLoader.loadImage(context, bean.getVideo_thumb(), coverView);
            }
        }
    }

    /**
     * Voice row: its voice_view carries the bean as tag for onVoiceClickListener, and the bean
     * records its position so other code can redraw this row through notifyItemChanged.
     */
    private class VoiceViewHolder extends DynamicViewHolder {
        private View voiceView;
        private ImageView playIcon;
        private TextView durationText;
        private AnimationDrawable playAnimation;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            voiceView = itemView.findViewById(R.id.voice_view);
            playIcon = (ImageView) itemView.findViewById(R.id.voice_play);
            durationText = (TextView) itemView.findViewById(R.id.voice_time);
            // The play icon's drawable must be an AnimationDrawable, or this cast throws.
            playAnimation = (AnimationDrawable) playIcon.getDrawable();
            voiceView.setOnClickListener(onVoiceClickListener);
        }

        @Override
        void bind(DynamicBean bean, int position, Object payload) {
            super.bind(bean, position, payload);
            voiceView.setTag(bean);
            // Set on every bind, so positions stay current after removals shift rows.
            bean.setPosition(position);
            if (payload == null) {
                // Shows the length followed by "s"; for example, 12 becomes "12s".
                durationText.setText(bean.getLength() + "s");
            }
            // Runs on payload binds too. While the playing flag is set the frame animation runs;
            // otherwise it rewinds to frame 0 and stops, so the icon rests on its first frame.
            if (bean.isVoicePlaying()) {
                if (playAnimation != null) {
                    playAnimation.start();
                }
            } else {
                if (playAnimation != null) {
                    playAnimation.selectDrawable(0);
                    playAnimation.stop();
                }

            }
        }
    }

    /**
     * Entry row that opens the publish screen; its date label is set once in the constructor to
     * the "today" string.
     */
    private class AddViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        public AddViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(onPublishClickListener);
            timeText = (TextView) itemView.findViewById(R.id.tv_time1);
            timeText.setText(ResUtil.getString(R.string.today));
        }
    }

    private void checkVoiceOffscreen() {
        // Pauses the current voice once its row's top has moved more than voiceOffsetPx above
        // topBound. For example, with topBound 200 and an offset of 66 (22dp at density 3), a row
        // at y 120 gives −80 + 66 = −14, so it pauses. playingBean is kept, so tapping the row
        // later resumes it.
        if (playingView != null && playingBean != null) {
            int[] loc = new int[2];
            playingView.getLocationOnScreen(loc);
            int voiceViewTop = loc[1] - topBound;
            if (voiceViewTop + voiceOffsetPx < 0) {
                playingBean.setVoicePlaying(false);
                if (voicePlayListener != null) {
                    voicePlayListener.pauseVoice(playingBean);
                }
                notifyItemChanged(playingBean.getPosition(), "payload");
            }
        }
    }

    public void pauseVoicePlaying() {
        // Used by resetItems and the host. It does nothing unless a voice is marked playing, and
        // it keeps playingBean so a later tap on that row resumes it.
        if (playingBean == null) {
            return;
        }
        if (playingBean.isVoicePlaying()) {
            playingBean.setVoicePlaying(false);
            if (voicePlayListener != null) {
                voicePlayListener.pauseVoice(playingBean);
            }
            notifyItemChanged(playingBean.getPosition(), "payload");
        }
    }

    private void stopVoicePlaying() {
        // Called before image previews and the large video. It uses stopVoice instead of
        // pauseVoice but still keeps playingBean, so tapping the same row afterwards goes through
        // resumeVoice.
        if (playingBean == null) {
            return;
        }
        if (playingBean.isVoicePlaying()) {
            playingBean.setVoicePlaying(false);
            if (voicePlayListener != null) {
                voicePlayListener.stopVoice(playingBean);
            }
            notifyItemChanged(playingBean.getPosition(), "payload");
        }
    }

    /**
     * 设置全屏
     */
    public void setFullscreen(boolean fullscreen) {
        // Forwards the fullscreen choice to the shared player.
        if (fullscreen) {
            if (videoPlayView != null) {
                videoPlayView.enterFullscreen();
            }
        } else {
            if (videoPlayView != null) {
                videoPlayView.exitFullscreen();
            }
        }
    }

    /**
     * Implemented by the host to do the actual audio work; the adapter only tracks which bean is
     * playing and redraws rows. openUserHome receives the author uid from a row's gift button.
     */
    public interface VoicePlayListener {

        void playVoice(DynamicBean voiceBean, TextView durationTextView);

        void stopVoice(DynamicBean voiceBean);

        void pauseVoice(DynamicBean voiceBean);

        void resumeVoice(DynamicBean voiceBean);

        void openUserHome(String uid);
    }

    public void setVoicePlayListener(VoicePlayListener voicePlayListener) {
        // Without a listener, voice taps still toggle the playing flags and animations, but no
        // audio calls are made for play, pause or stop.
        this.voicePlayListener = voicePlayListener;
    }
}
