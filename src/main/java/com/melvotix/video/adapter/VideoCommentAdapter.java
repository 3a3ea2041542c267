/*
 * Shows video comments as one flat RecyclerView list in which each top-level comment is followed
 * by its child comments, with four row types for text or voice, parent or child. getItemCount and
 * getCommentAt walk items the same way to map a flat position to a bean. Each bind writes that
 * position onto the bean so click handlers can refresh or scroll to its row. Like, voice and
 * expand/collapse clicks go through shared listeners that read the bean from the clicked view's
 * tag. Likes go to VideoApi and update the row when the reply arrives; voice and expand/collapse
 * events go out through CommentActionListener. Partial refreshes pass the string "payload", which
 * makes holders skip text and image loading and redraw only state.
 */
package com.melvotix.video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.video.R;
import com.melvotix.video.bean.VideoCommentBean;
import com.melvotix.video.http.VideoApi;
import com.melvotix.video.c.TextSpans;

import java.util.List;

/**
 * 视屏评论 播放
 */

public class VideoCommentAdapter extends RefreshAdapter<VideoCommentBean> {

    /**
     * A click on the body of any row reports that row's bean, read from the row tag, to
     * itemClickListener, with the position always 0; nothing happens if no listener is set.
     */
    private View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object o = v.getTag();
            if (o != null && itemClickListener != null) {
                itemClickListener.onItemClick((VideoCommentBean) o, 0);
            }
        }
    };
    private Drawable likedIcon;//被点赞的时候的图标
    private Drawable unlikedIcon;//未被点赞时的图标
    private int likedColor;//点过赞之后的颜色
    private int unlikedColor;//未点赞的时候颜色
    private ScaleAnimation likeAnimation;//点赞动画
    /**
     * likeItemPosition, likeIconView and pendingLikeBean describe the single like request in
     * flight. A new click overwrites all three, and the callback and animation read whatever
     * values they hold when they run.
     */
    private int likeItemPosition;//点赞目标的位置
    private ImageView likeIconView;//点赞的控件
    private VideoCommentBean pendingLikeBean;//要点赞的对象
    private HttpCallback likeCallback;//点赞 请求回调
    private View.OnClickListener likeClickListener;//点赞按钮点击事件
    private CommentActionListener actionListener;//点赞 收起 显示 播放 动作执行监听
    private View.OnClickListener expandClickListener;
    private View.OnClickListener collapseClickListener;
    private View.OnClickListener voiceClickListener;
    /**
     * At most one voice comment is tracked as playing at a time; null when none is.
     */
    private VideoCommentBean playingVoiceBean;////正在播放的语音评论
    private Drawable playingVoiceIcon;//播放的ICON
    private Drawable stoppedVoiceIcon;//停止时的ICON


    /**
     * 把正在播放的语音评论文件 停掉
     */
    public void stopVoice() {
        // Clears the playing flag and redraws that row with a partial refresh at the position
        // recorded at its last bind. Unlike the click handlers, it does not call
        // actionListener.onVoiceStop.
        if (playingVoiceBean != null) {
            playingVoiceBean.setVoicePlaying(false);
            notifyItemChanged(playingVoiceBean.getPosition(), "payload");
        }
        playingVoiceBean = null;
    }

    public VideoCommentAdapter(Context context) {
        super(context);

        //初始化播放图的颜色

        playingVoiceIcon = ContextCompat.getDrawable(context, R.mipmap.icon_comment_voice_1);
        stoppedVoiceIcon = ContextCompat.getDrawable(context, R.mipmap.icon_comment_voice_0);

        likedIcon = ContextCompat.getDrawable(context, R.drawable.bg_video_comment_like_1);
        unlikedIcon = ContextCompat.getDrawable(context, R.drawable.bg_video_comment_like_0);

        likedColor = ContextCompat.getColor(context, R.color.red);
        unlikedColor = ContextCompat.getColor(context, R.color.gray3);

        //为点赞设置缩放动画
        likeAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The scale goes from full to half size about the view's centre over 200 ms, then one
        // reverse repeat grows it back, so a like plays as a 400 ms shrink-and-return.
        likeAnimation.setDuration(200);
        likeAnimation.setRepeatCount(1);//执行一次动画
        likeAnimation.setRepeatMode(Animation.REVERSE);//重复播放模式
        likeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Runs at the midpoint, when the icon is at half size, and swaps in the liked or
                // unliked icon using the isLike value the request callback has already written
                // onto the bean.
                if (pendingLikeBean != null && likeIconView != null) {
                    likeIconView.setImageDrawable(pendingLikeBean.getIsLike() == 1 ? likedIcon : unlikedIcon);
                }
            }
        });
        likeCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 counts as success; on any other code the bean is left as it was and
                // no animation plays.
                if (code != 0) {
                    return;
                }
                if (info.length > 0) {
                    if (pendingLikeBean != null) {
                        // info[0] is parsed as a JSON object: islike gives the new state (1 means
                        // liked) and likes gives the new count as a string. Both are written onto
                        // the pending bean and the row is redrawn with a partial refresh, so the
                        // icon, count and colour update without reloading the avatar or text.
                        JSONObject obj = JSON.parseObject(info[0]);
                        int isLike = obj.getIntValue("islike");
                        String likeNum = obj.getString("likes");
                        if (pendingLikeBean != null) {
                            pendingLikeBean.setIsLike(isLike);
                            pendingLikeBean.setLikeNum(likeNum);
                            notifyItemChanged(likeItemPosition, "payload");
                        }
                        // The animation runs on the button that was clicked, stored when the
                        // request was sent.
                        if (likeIconView != null && likeAnimation != null) {
                            likeIconView.startAnimation(likeAnimation);
                        }
                    }
                }
            }
        };
        likeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o == null) {
                    return;
                }
                VideoCommentBean bean = (VideoCommentBean) o;
                String uid = bean.getUid();
                // Liking one's own comment is refused with a toast, by comparing the comment's uid
                // with the logged-in uid from AppState. An empty comment uid skips this check.
                if (!TextUtils.isEmpty(uid) && uid.equals(AppState.getInstance().getUid())) {
                    ToastUtil.showToast(R.string.video_comment_cannot_self);
                    return;
                }

                // The target is recorded before the request because the callback has no other way
                // to find the view, row and bean. The cast holds since this listener is only
                // attached to like buttons, which are ImageViews.
                likeIconView = (ImageView) v;
                likeItemPosition = bean.getPosition();
                pendingLikeBean = bean;
                VideoApi.setCommentLike(bean.getId(), likeCallback);

            }
        };
        //展开按钮点击事件
        expandClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expansion is handled outside the adapter; the bean passed on is the comment from
                // the tag of the clicked button's row.
                Object o = v.getTag();
                if (o != null && actionListener != null) {
                    actionListener.onExpandClicked((VideoCommentBean) o);
                }
            }
        };
        //收起按钮点击事件
        collapseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o == null) {
                    return;
                }
                VideoCommentBean bean = (VideoCommentBean) o;
                // Before collapsing, if the playing voice has the same id as any child under the
                // clicked comment's parent, the listener is told to stop it and the playing
                // reference is cleared. This means the adapter no longer tracks a voice from the
                // group being collapsed.
                if (playingVoiceBean != null) {
                    VideoCommentBean parentBean = bean.getParentNodeBean();
                    if (parentBean != null) {
                        List<VideoCommentBean> list = parentBean.getChildList();
                        if (list != null && list.size() > 0) {
                            for (VideoCommentBean child : list) {
                                if (playingVoiceBean.getId().equals(child.getId())) {
                                    if (actionListener != null) {
                                        actionListener.onVoiceStop(playingVoiceBean);
                                    }
                                    playingVoiceBean = null;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (actionListener != null) {
                    actionListener.onCollapsedClicked(bean);
                }
            }
        };
        voiceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o == null) {
                    return;
                }
                VideoCommentBean bean = (VideoCommentBean) o;
                // Three cases. Tapping the playing voice stops it. Tapping another voice clears
                // the old one's flag, redraws its row, and calls onVoiceStop before onVoiceClicked
                // for the new one. Tapping while nothing plays just starts the tapped voice.
                // Comments are matched by id, not by reference.
                if (playingVoiceBean != null) {
                    if (playingVoiceBean.getId().equals(bean.getId())) {//停止了播放
                        bean.setVoicePlaying(false);
                        if (actionListener != null) {
                            actionListener.onVoiceStop(playingVoiceBean);
                        }
                        playingVoiceBean = null;
                    } else {//换另外一条语音
                        playingVoiceBean.setVoicePlaying(false);
                        notifyItemChanged(playingVoiceBean.getPosition(), "payload");
                        if (actionListener != null) {
                            actionListener.onVoiceStop(playingVoiceBean);
                            actionListener.onVoiceClicked(bean);
                        }
                        bean.setVoicePlaying(true);
                        playingVoiceBean = bean;
                    }
                } else {//正常播放一条语音
                    bean.setVoicePlaying(true);
                    playingVoiceBean = bean;
                    if (actionListener != null) {
                        actionListener.onVoiceClicked(bean);
                    }
                }
                // In every case the tapped row is redrawn with a partial refresh so its play icon
                // and gif follow the new flag.
                notifyItemChanged(bean.getPosition(), "payload");
            }
        };
    }

    /**
     *
     * @return 父评论数量加上各自子评论的数量
     */
    @Override
    public int getItemCount() {
        // Each parent counts as 1 plus its children. For example, A with children a1 and a2,
        // followed by B with none, gives 1 + 2 + 1 = 4 rows. This must stay in step with the walk
        // in getCommentAt.
        int count = 0;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            count++;
            List<VideoCommentBean> list = items.get(i).getChildList();
            if (list != null && list.size() > 0) {
                count += list.size();
            }
        }
        return count;
    }

    /**
     * 父评论及其子评论按顺序排开，取出 index 对应的评论
     * @param index 列表中的位置
     * @return 该位置对应的 VideoCommentBean
     */
    private VideoCommentBean getCommentAt(int index) {
        // Walks parents in order, giving each parent the next flat index and its children the
        // indexes after it. With the example above, index 0 is A, 1 is a1, 2 is a2 and 3 is B. Any
        // index outside that range, such as 4 or -1, returns null.
        int flatIndex = 0;//当前遍历到的虚拟位置
        int size = items.size();
        for (int i = 0; i < size; i++) {//父层遍历
            VideoCommentBean parentBean = items.get(i);
            if(flatIndex == index){
                return parentBean ;
            }
            flatIndex++;
            List<VideoCommentBean> list = items.get(i).getChildList();
            if (list != null ) {
                int listSize = list.size();//子层遍历
                for (int k = 0; k < listSize; k++) {
                    if(index == flatIndex){//遍历到的虚拟位置为index
                        return list.get(k);
                    }
                    flatIndex ++;
                }
            }
        }
        return null;
    }

    /**
     * 滚动到bean对应的位置，并刷新
     *
     * @param bean bean
     * @param delay delay
     */
    public void scrollAndRefresh(VideoCommentBean bean, int delay) {
        // Scrolling happens only when the adapter holds a RecyclerView reference; the refresh
        // below runs either way.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(bean.getPosition());
        }
        // The range starts at the bean's last bound position. The bind is full, so avatars and
        // text are reloaded for rows that now show a different comment.
        notifyItemRangeChanged(bean.getPosition(), getItemCount());
    }

    /**
     * 滚动到bean对应的位置，并刷新该位置之后的 item
     * @param bean  bean
     * @param delay delay
     */
    public void scrollAndRefreshRange(VideoCommentBean bean, int delay) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(bean.getPosition());
        }
        // Works like scrollAndRefresh but passes the payload. Rows from the bean's position onward
        // therefore redraw only like, voice and expand/collapse state and keep the text and images
        // already loaded.
        notifyItemRangeChanged(bean.getPosition(), getItemCount(), "payload");
    }


    /**
     *
     * @param position item  position   already calculated
     * @return  根据这个函数 在展开收起的计算得到的 item 计数 来决定是 四种类型中的 哪一种
     */
    @Override
    public int getItemViewType(int position) {
        // Types are 1 for a text parent, 2 for a text child, 3 for a voice parent and 4 for a
        // voice child. For example, a voice reply has isParentNode false and isVoice true, so it
        // gets 4. A position with no bean falls back to 2.
        int type = 2;
        VideoCommentBean bean = getCommentAt(position);
        if (bean != null) {
            if (bean.isParentNode()) {
                type = bean.isVoice() ? 3 : 1;
            } else {
                type = bean.isVoice() ? 4 : 2;
            }
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1, 2 or 3 gets the voice child layout, which matches type 4.
        if (viewType == 1) {
            return new ParentViewHolder(inflater.inflate(R.layout.item_video_comment_parent, parent, false));
        } else if (viewType == 2) {
            return new ChildViewHolder(inflater.inflate(R.layout.item_video_comment_child, parent, false));
        } else if (viewType == 3) {
            return new VoiceParentViewHolder(inflater.inflate(R.layout.item_video_comment_parent_voice, parent, false));
        }
        return new VoiceChildViewHolder(inflater.inflate(R.layout.item_video_comment_child_voice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloadsObjects) {

        // RecyclerView calls this payload form, so binding lives here and the two-argument form
        // stays empty. The flat position is written onto the bean before binding, because click
        // handlers and the scroll methods later use getPosition to find its row.
        VideoCommentBean bean = getCommentAt(position);
        if (bean != null) {
            bean.setPosition(position);
            // Only the first payload is used; an empty list means a full bind.
            Object payload = payloadsObjects.size() > 0 ? payloadsObjects.get(0) : null;
            // The voice holders extend ParentViewHolder and ChildViewHolder, so these two checks
            // cover all four types, and each subclass's own bind override runs.
            if (holder instanceof ParentViewHolder) {
                ((ParentViewHolder) holder).bind(bean, payload);
            } else if (holder instanceof ChildViewHolder) {
                ((ChildViewHolder) holder).bind(bean, payload);
            }
        }
    }

    /**
     * 覆盖以前的监听 让外面监听
     *
     * @param actionListener 监听
     */
    public void setActionListener(CommentActionListener actionListener) {
        // Only one listener is kept, and a new one replaces the old. With none set, expand,
        // collapse and voice events go unreported, but the adapter still updates its own playing
        // state and rows.
        this.actionListener = actionListener;
    }

    /**
     * Callbacks through which the adapter hands off expanding, collapsing and voice playback; the
     * adapter itself only tracks flags and redraws rows.
     */
    public interface CommentActionListener {

        /**
         * 展开按钮点击事件
         *
         * @param parentBean 父层
         */
        void onExpandClicked(VideoCommentBean parentBean);

        /**
         * 收起按钮点击事件
         *
         * @param parentBean 父层
         */
        void onCollapsedClicked(VideoCommentBean parentBean);

        /**
         * 播放语音 点击
         *
         * @param voiceBean voiceBean
         */
        void onVoiceClicked(VideoCommentBean voiceBean);

        /**
         * 停止播放语音 点击
         *
         * @param voiceBean voiceBean
         */
        void onVoiceStop(VideoCommentBean voiceBean);
    }

    /**
     * 父评论 显示数据
     */
    class ParentViewHolder extends BaseCommentViewHolder {

        ImageView avatarView;//头像
        ImageView likeButton;//点赞按钮
        TextView likeCountView;//点赞的数量

        public ParentViewHolder(View itemView) {
            super(itemView);
            likeButton = itemView.findViewById(R.id.btn_like);
            likeCountView = itemView.findViewById(R.id.like_num);
            // Only parent rows, including voice parents, carry a like button; child rows have
            // none.
            likeButton.setOnClickListener(likeClickListener);
            //得到与item_video_comment_parent同布局的头像和点赞的 view控件
            avatarView = itemView.findViewById(R.id.avatar);
        }

        @Override
        void bind(VideoCommentBean bean, Object payload) {
            super.bind(bean, payload);
            // The avatar loads only on a full bind, and not at all when the comment has no user
            // bean.
            if (payload == null) {
                UserBean u = bean.getUserBean();
                if (u != null) {
                    ImageLoader.loadImageWithDefaultPlaceholder(context, u.getAvatar(), avatarView);
                }
            }
            // Like state is redrawn on every bind, partial or full. An isLike of 1 picks the liked
            // icon and liked colour; any other value picks the unliked pair. The count is shown as
            // the string stored on the bean.
            likeButton.setTag(bean);
            boolean liked = bean.getIsLike() == 1;
            likeButton.setImageDrawable(liked ? likedIcon : unlikedIcon);
            likeCountView.setText(bean.getLikeNum());
            likeCountView.setTextColor(liked ? likedColor : unlikedColor);
        }
    }

    /**
     * 子评论 显示数据
     */
    class ChildViewHolder extends BaseCommentViewHolder {

        View btnGroup;//展开收起group
        View btnExpand;//展开按钮
        View btnCollapsed;//收起按钮

        public ChildViewHolder(View itemView) {
            super(itemView);
            btnGroup = itemView.findViewById(R.id.btn_group);
            btnExpand = itemView.findViewById(R.id.btn_expand);
            btnCollapsed = itemView.findViewById(R.id.btn_collapsed);
            // Every child row has both expand and collapse buttons; bind decides which one, if
            // either, is shown.
            btnExpand.setOnClickListener(expandClickListener);
            btnCollapsed.setOnClickListener(collapseClickListener);
        }

        @Override
        void bind(VideoCommentBean bean, Object payload) {

            super.bind(bean, payload);
            // Both buttons carry the child bean so the listeners know which comment was tapped.
            btnExpand.setTag(bean);
            btnCollapsed.setTag(bean);
            VideoCommentBean parentNode = bean.getParentNodeBean();
            // Expand is tested first, so it wins when both tests hold. The unused button in the
            // group is made INVISIBLE, keeping its space, while the whole group goes GONE when
            // neither applies.
            if (bean.needShowExpand(parentNode)) {
                if (btnGroup.getVisibility() != View.VISIBLE) {
                    btnGroup.setVisibility(View.VISIBLE);
                }
                if (btnCollapsed.getVisibility() == View.VISIBLE) {
                    btnCollapsed.setVisibility(View.INVISIBLE);
                }
                if (btnExpand.getVisibility() != View.VISIBLE) {
                    btnExpand.setVisibility(View.VISIBLE);
                }
            } else if (bean.needShowCollapsed(parentNode)) {
                if (btnGroup.getVisibility() != View.VISIBLE) {
                    btnGroup.setVisibility(View.VISIBLE);
                }
                if (btnExpand.getVisibility() == View.VISIBLE) {
                    btnExpand.setVisibility(View.INVISIBLE);
                }
                if (btnCollapsed.getVisibility() != View.VISIBLE) {
                    btnCollapsed.setVisibility(View.VISIBLE);
                }
            } else {
                if (btnGroup.getVisibility() == View.VISIBLE) {
                    btnGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 基础层 显示数据
     */
    class BaseCommentViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;//昵称
        TextView contentView;//内容

        public BaseCommentViewHolder(View itemView) {//解析item_video_comment_XXX
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            contentView = itemView.findViewById(R.id.content);
            // The whole row is clickable in every comment type and reports its bean through
            // contentClickListener.
            itemView.setOnClickListener(contentClickListener);
        }

        void bind(VideoCommentBean bean, Object payload) {
            // The row tag is reset on each bind so the content listener reports the comment now
            // shown.
            itemView.setTag(bean);
            // Name and content are set only on a full bind, and the name only when a user bean
            // exists. The content text comes from TextSpans.buildEmojiText, given the comment text
            // and its datetime prefixed with two spaces.
            if (payload == null) {
                UserBean u = bean.getUserBean();
                if (u != null) {
                    nameView.setText(u.getUserNiceName());
                }
                contentView.setText(TextSpans.buildEmojiText(bean.getContent(), "  " + bean.getDatetime()));
            }
        }
    }

    /**
     * 父评论 为语音评论 显示数据
     */
    class VoiceParentViewHolder extends ParentViewHolder {

        TextView voiceDurationView;//语音长度
        TextView timeView;//发布时间
        ImageView playImageView;//播放状态图标
        View playGifView;//播放gif
        View bubbleView;//气泡点击

        public VoiceParentViewHolder(View itemView) {
            super(itemView);
            voiceDurationView = itemView.findViewById(R.id.voice_duration);
            timeView = itemView.findViewById(R.id.time);
            playGifView = itemView.findViewById(R.id.play_gif);
            playImageView = itemView.findViewById(R.id.play_img);
            bubbleView = itemView.findViewById(R.id.bubble);
            // The bubble is the tap target for playback; bind sets its tag to the bean so
            // voiceClickListener knows which voice was tapped.
            bubbleView.setOnClickListener(voiceClickListener);

        }

        @Override
        void bind(VideoCommentBean bean, Object payload) {
            super.bind(bean, payload);
            bubbleView.setTag(bean);
            if (payload == null) {
                // The duration gets a trailing apostrophe, so 12 shows as 12'.
                voiceDurationView.setText(bean.getVoiceDuration() + "'");
                timeView.setText(bean.getDatetime());
            }
            // Playback state is redrawn on every bind so partial refreshes from the voice listener
            // and stopVoice show it. When stopped, the gif is made INVISIBLE rather than GONE, so
            // it still takes its space.
            if (bean.isVoicePlaying()) {
                playImageView.setImageDrawable(playingVoiceIcon);
                if (playGifView.getVisibility() != View.VISIBLE) {
                    playGifView.setVisibility(View.VISIBLE);
                }
            } else {
                playImageView.setImageDrawable(stoppedVoiceIcon);
                if (playGifView.getVisibility() == View.VISIBLE) {
                    playGifView.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * 子评论 为语音评论 显示数据
     */
    class VoiceChildViewHolder extends ChildViewHolder {

        TextView voiceDurationView;//语音长度
        TextView timeView;//发布时间
        ImageView playImageView;//播放状态图标
        View playGifView;//播放gif
        View bubbleView;//气泡点击

        public VoiceChildViewHolder(View itemView) {
            super(itemView);
            voiceDurationView = itemView.findViewById(R.id.voice_duration);
            timeView = itemView.findViewById(R.id.time);
            playGifView = itemView.findViewById(R.id.play_gif);
            playImageView = itemView.findViewById(R.id.play_img);
            bubbleView = itemView.findViewById(R.id.bubble);
            // Mirrors VoiceParentViewHolder on the child voice layout, so a voice reply also gets
            // the expand/collapse buttons from ChildViewHolder.
            bubbleView.setOnClickListener(voiceClickListener);
        }

        @Override
        void bind(VideoCommentBean bean, Object payload) {
            super.bind(bean, payload);
            bubbleView.setTag(bean);
            if (payload == null) {
                voiceDurationView.setText(bean.getVoiceDuration() + "'");
                timeView.setText(bean.getDatetime());
            }
            // Uses the same playing/stopped icon and gif rule as the voice parent row.
            if (bean.isVoicePlaying()) {
                playImageView.setImageDrawable(playingVoiceIcon);
                if (playGifView.getVisibility() != View.VISIBLE) {
                    playGifView.setVisibility(View.VISIBLE);
                }
            } else {
                playImageView.setImageDrawable(stoppedVoiceIcon);
                if (playGifView.getVisibility() == View.VISIBLE) {
                    playGifView.setVisibility(View.INVISIBLE);
                }
            }


        }
    }
}
