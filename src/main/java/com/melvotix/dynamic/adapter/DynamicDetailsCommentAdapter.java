/*
 * Shows a dynamic post's detail screen as one list. Row 0 is a header for the post, and the later
 * rows flatten the comment tree in items, with each parent followed by its loaded child replies. A
 * bound comment stores its adapter position, and the like, voice and scroll code later use it to
 * refresh only that row. Shared listeners are built once in the constructor; each reads the bean
 * or id it acts on from the tapped view's tag and reports to a CommentActionListener or the host
 * activity. Refreshes sent with the "payload" marker redraw only counters and play state, while a
 * full bind also sets text, images and media.
 */
package com.melvotix.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dynamic.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.FriendPlayingBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.custom.BoldLinkSpan;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.dialogs.ChatHelper;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.EventTracker;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.dynamic.activity.AbsDynamicActivity;
import com.melvotix.dynamic.activity.AbsDynamicCommentActivity;
import com.melvotix.dynamic.activity.DynamicDetailsActivity;
import com.melvotix.dynamic.activity.DynamicTalkActivity;
import com.melvotix.dynamic.bean.DynamicBean;
import com.melvotix.dynamic.bean.DynamicCommentBean;
import com.melvotix.dynamic.bean.DynamicTitleBean;
import com.melvotix.dynamic.bean.LikesUserBean;
import com.melvotix.dynamic.event.DynamicLikeEvent;
import com.melvotix.dynamic.views.LikesView;
import com.melvotix.im.api.ImApi;
import com.melvotix.im.chat2.EmojiSpanUtils;
import com.melvotix.video.c.TextSpans;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses RefreshAdapter's items, context, inflater, recyclerView and itemClickListener. Entries in
 * items are the tree's top-level comments, and their replies hang off each bean's child list.
 */
public class DynamicDetailsCommentAdapter extends RefreshAdapter<DynamicCommentBean> {

    /**
     * Hands the DynamicBean tagged on the settings button to the host activity's settings action,
     * which is report or delete depending on the icon bindHeader picks.
     */
    private View.OnClickListener dynamicClickListener;
    /**
     * Forwards a tap on a comment row to the inherited item click listener, with 0 as the
     * position. Taps on the current user's own comments, or on rows with no tag, do nothing.
     */
    private View.OnClickListener commentClickListener;
    /**
     * A single Gson instance shared by the header's like handler and its topic parsing. bindHeader
     * makes its own instance when it reads the likes list.
     */
    private Gson gson;
    private Drawable likedIcon;
    /**
     * Comment rows use the small like icons and the header uses the large ones. Both pairs load
     * the same two images, but as separate Drawable objects.
     */
    private Drawable likedIconSmall;
    private Drawable unlikedIcon;
    private Drawable unlikedIconSmall;
    /**
     * Shared result handler for comment likes. It writes back to likingBean and refreshes the row
     * at likePosition, so both must be set before each request is sent.
     */
    private HttpCallback likeCallback;
    /**
     * The comment last tapped for a like, paired with likePosition.
     */
    private DynamicCommentBean likingBean;
    private View.OnClickListener likeClickListener;
    private View.OnClickListener expandClickListener;
    private View.OnClickListener collapseClickListener;
    /**
     * The post shown in the header. Its counters and likes list are edited in place after like and
     * comment changes.
     */
    private DynamicBean dynamicBean;
    /**
     * When true, tapping the header's author block does not open the author's home page.
     */
    private boolean isFromUserHome;
    /**
     * Receives expand, collapse, voice and gift events. It may be null, and every call to it is
     * guarded.
     */
    private CommentActionListener listener;
    /**
     * The voice comment whose audio was last started, or null. At most one comment is tracked this
     * way, and its row is reset when another voice starts or clearPlayingVoice runs.
     */
    private DynamicCommentBean playingBean;
    private View.OnClickListener voiceBubbleClickListener;
    private Drawable voicePlayingIcon;
    private Drawable voiceStopIcon;
    /**
     * Created by the first showCommentPopup call and dropped by dismissCommentPopup.
     */
    private ChatHelper chatHelper;
    private View.OnClickListener giftClickListener;
    private View.OnClickListener giftIconClickListener;
    private View.OnClickListener avatarClickListener;
    private View.OnClickListener playRoomClickListener;
    private Drawable maleBackground;
    private Drawable femaleBackground;

    /**
     * Builds every shared listener and drawable up front, so the holders only attach them. The
     * context passed in is later cast to AbsDynamicActivity, AbsDynamicCommentActivity and
     * DynamicDetailsActivity, so it must be all of these.
     */
    public DynamicDetailsCommentAdapter(Context context, DynamicBean dynamicBean, boolean isFromUserHome) {
        super(context);
        gson =  new Gson();
        this.dynamicBean = dynamicBean;
        this.isFromUserHome = isFromUserHome;
        dynamicClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every header bind sets this button's tag to dynamicBean.
                DynamicBean bean = (DynamicBean) view.getTag();
                ((AbsDynamicActivity) DynamicDetailsCommentAdapter.this.context).onSettingClick(bean);

            }
        };


        commentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicCommentBean bean = (DynamicCommentBean) v.getTag();
                if (bean == null) {
                    return;
                }
                String uid = bean.getUid();
                // Own comments stop here, so the item click never fires for them.
                if (!TextUtils.isEmpty(uid) && uid.equals(AppState.getInstance().getUid())) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean, 0);
                }
            }
        };
        likedIcon = ContextCompat.getDrawable(context, R.mipmap.icon_dynamic_like2);
        likedIconSmall = ContextCompat.getDrawable(context, R.mipmap.icon_dynamic_like2);
        unlikedIcon = ContextCompat.getDrawable(context, R.mipmap.icon_dynamic_like1);
        unlikedIconSmall = ContextCompat.getDrawable(context, R.mipmap.icon_dynamic_like1);
        // reportIcon and deleteIcon are declared further down. bindHeader chooses between them by
        // comparing the post's author with the current user.
        reportIcon = context.getResources().getDrawable(R.mipmap.icon_dynamic_report);
        deleteIcon = context.getResources().getDrawable(R.mipmap.icon_dynamic_delte);
        likeCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info[0] is JSON with islike, where 1 means liked, and nums, the new like count
                // as a string. A nonzero code, an empty info or no pending bean all fall through
                // to a toast of msg.
                if (code == 0 && info.length > 0 && likingBean != null) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    int islike = obj.getIntValue("islike");
                    String likeNum = obj.getString("nums");
                    if (likingBean != null) {
                        likingBean.setIsLike(islike);
                        likingBean.setLikeNum(likeNum);
                        // A payload refresh reaches bindItem with a non-null payload, so only the
                        // like icon, like count, reply count and time are redrawn.
                        notifyItemChanged(likePosition, "payload");
                    }
                } else {
                    ToastUtil.showToast(msg);
                }
            }

        };
        likeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like button's tag is the row's comment, and it is reset on every bind.
                Object obj = v.getTag();
                if (obj == null) {
                    return;
                }
                DynamicCommentBean bean = (DynamicCommentBean) obj;
                String uid = bean.getUid();
                // Liking your own comment is refused with a toast, before any request is sent.
                if (!TextUtils.isEmpty(uid) && uid.equals(AppState.getInstance().getUid())) {
                    ToastUtil.showToast(R.string.video_comment_cannot_self);
                    return;
                }
                // onBindViewHolder stored this position on the bean, and the callback reads it
                // back when the response arrives.
                likePosition = bean.getPosition();
                likingBean = bean;
                DynamicApi.likeComment(bean.getId(), likeCallback);
            }
        };
        expandClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expansion itself happens in the listener. This adapter only reports which
                // row was tapped.
                Object obj = v.getTag();
                if (obj != null && listener != null) {
                    listener.onExpandReplies((DynamicCommentBean) obj);
                }
            }
        };
        collapseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj == null) {
                    return;
                }
                DynamicCommentBean bean = (DynamicCommentBean) obj;
                // Before the replies disappear, any voice among the collapsed parent's children is
                // released and forgotten. This keeps playingBean from pointing at a row that is no
                // longer in the list, whose stale position later voice taps would try to refresh.
                if (playingBean != null) {
                    DynamicCommentBean parentBean = bean.getParentNodeBean();
                    if (parentBean != null) {
                        List<DynamicCommentBean> childList = parentBean.getChildList();
                        if (childList != null && childList.size() > 0) {
                            for (DynamicCommentBean child : childList) {
                                if (playingBean.getId().equals(child.getId())) {//收起的评论里面有正在播放的语音
                                    if (listener != null) {
                                        listener.onVoiceReleased(playingBean);
                                    }
                                    playingBean = null;
                                    break;
                                }
                            }
                        }
                    }
                }
                // The collapse itself is left to the listener, which is called after the voice
                // cleanup.
                if (listener != null) {
                    listener.onCollapseReplies(bean);
                }
            }
        };
        voiceBubbleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj == null) {
                    return;
                }
                DynamicCommentBean bean = (DynamicCommentBean) obj;

                // There are three cases. Tapping the tracked comment again toggles between stop
                // and resume. Tapping a different comment releases the old one and plays the new
                // one. With nothing tracked, the tapped comment starts playing. For example,
                // tapping A, then B, then B again ends with B tracked but stopped, and with A's
                // row redrawn as idle.
                if (playingBean != null) {
                    if (playingBean.getId().equals(bean.getId())) {
                        if (bean.isVoicePlaying()) {
                            bean.setVoicePlaying(false);
                            if (listener != null) {
                                listener.onVoiceStopped(playingBean);
                            }
                        } else {
                            bean.setVoicePlaying(true);
                            if (listener != null) {
                                listener.onVoiceStarted(playingBean);
                            }
                        }
                    } else {
                        // The bubble must be a ViewGroup whose first child is a TextView. That
                        // view is handed to the listener as the duration display.
                        ViewGroup parent = (ViewGroup) v;
                        TextView textView = (TextView) parent.getChildAt(0);
                        // The old row is reset to the stop icon before the new voice starts.
                        playingBean.setVoicePlaying(false);
                        notifyItemChanged(playingBean.getPosition(), "payload");
                        if (listener != null) {
                            listener.onVoiceReleased(playingBean);
                            listener.onPlayVoice(bean, textView);
                        }
                        bean.setVoicePlaying(true);
                        playingBean = bean;
                    }
                } else {
                    ViewGroup parent = (ViewGroup) v;
                    TextView textView = (TextView) parent.getChildAt(0);
                    bean.setVoicePlaying(true);
                    playingBean = bean;
                    if (listener != null) {
                        listener.onPlayVoice(bean, textView);
                    }
                }
                // Redraws the tapped row's play icon in every case.
                notifyItemChanged(bean.getPosition(), "payload");
            }
        };
        giftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the header's say-hi button, and its tag is the author's user id.
                Object userId = v.getTag();
                // The event is logged before the tag is checked, so it is recorded even when no
                // user id is set.
                EventTracker.trackEventWithValue(DynamicDetailsCommentAdapter.this.context, "dynamic_chat_gift_event", "dynamic_chat_gift_event_2");

                if (userId != null) {
                    ImApi.sayHi((String) userId, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // On code 0 a success toast shows, and any gifticon value in info[0]
                            // is passed on to the listener. Any other code shows msg. Code 1006
                            // also asks the listener for a recharge, after that toast.
                            if (code == 0) {
                                ToastUtil.showToast(ResUtil.getString(R.string.send_success));
                                if (info.length > 0) {
                                    JSONObject obj = JSON.parseObject(info[0]);
                                    String giftIcon = obj.getString("gifticon");
                                    if (giftIcon != null) {
                                        if (listener != null) {
                                            listener.onGiftSent(giftIcon);
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showToast(msg);
                            }
                            if (code == 1006) {
                                if (listener != null) {
                                    listener.onRechargeRequired();
                                }
                            }
                        }
                    });
                }
            }
        };
        giftIconClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the author id to the listener; no request is made here.
                Object userId = v.getTag();

                if (listener != null && userId != null) {
                    listener.onGiftSelected((String) userId);
                }

            }
        };
        avatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar's tag is the comment author's UserBean, and it may be null when the
                // comment has no author.
                Object obj = v.getTag();
                if (obj == null) {
                    return;
                }
                UserBean user = (UserBean) obj;
                if (TextUtils.isEmpty(user.getId())) {
                    return;
                }
                RouteNavigator.navigateToUserHome(user.getId());

            }
        };
        playRoomClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();

                if (listener != null && obj != null) {
                    // The strip's tag is the room bean set in bindHeader. Nothing happens without
                    // a listener; otherwise the chat popup opens with the room's uid and id.
                    FriendPlayingBean playingRoom = (FriendPlayingBean) obj;
                    showCommentPopup(playingRoom.getUid(), playingRoom.getId());
                }


            }
        };
        // Context.getDrawable(int) needs API level 21 or later.
        maleBackground =context.getDrawable(R.drawable.bg_age_man_dynamic);
        femaleBackground=context.getDrawable(R.drawable.bg_age_women_dynamic);
        // Voice rows switch between these two icons based on each bean's isVoicePlaying flag.
        voicePlayingIcon = ContextCompat.getDrawable(context, R.mipmap.icon_comment_voice_1);
        voiceStopIcon = ContextCompat.getDrawable(context, R.mipmap.icon_comment_voice_0);
    }
    /**
     * Lets the host activity reset its comment state before the list data is replaced.
     */
    @Override
    public void resetItems(List<DynamicCommentBean> items) {
        ((AbsDynamicActivity)context).onCommentsReset();
        super.resetItems(items);
    }
    /**
     * Adapter position of likingBean, copied from the position stored on it when the like was
     * tapped.
     */
    private int likePosition;
    private Drawable reportIcon;
    private Drawable deleteIcon;
    /**
     * Stops tracking the current voice and redraws its row as idle. Unlike the bubble and collapse
     * paths, it does not notify the listener.
     */
    public void clearPlayingVoice() {
        if (playingBean != null) {
            playingBean.setVoicePlaying(false);
            notifyItemChanged(playingBean.getPosition(), "payload");
        }
        playingBean = null;
    }

    /**
     * Row 0 is always the header, so only the header's counters are redrawn with the new comment
     * count string.
     */
    public void updateComments(String comments) {
        dynamicBean.setComments(comments);
        notifyItemChanged(0, "payload");
    }

    // one header row, then every parent comment followed by its loaded children
    @Override
    public int getItemCount() {
        // For example, with parents A (replies a1 and a2) and B (no loaded replies), count ends at
        // 4, so the list has 5 rows. A null child list counts as zero replies.
        int count = 0;
        for (int i = 0, size = items.size(); i < size; i++) {
            count++;
            DynamicCommentBean bean = items.get(i);
            List<DynamicCommentBean> list = bean.getChildList();
            if (list != null) {
                count += list.size();
            }
        }
        return count + 1;
    }

    /**
     * Maps an index among the comment rows (adapter position minus one) to its bean by walking the
     * parents and their children in display order. With A (a1, a2) and B, index 0 is A, 1 is a1, 2
     * is a2 and 3 is B. An index past the end returns null.
     */
    private DynamicCommentBean getCommentAt(int index) {
        int count = 0;
        for (int i = 0, size = items.size(); i < size; i++) {
            DynamicCommentBean bean = items.get(i);
            if (count == index) {
                return bean;
            }
            count++;
            List<DynamicCommentBean> list = items.get(i).getChildList();

            if (list != null) {
                for (int j = 0, sizeList = list.size(); j < sizeList; j++) {
                    if (index == count) {
                        return list.get(j);
                    }
                    count++;
                }
            }
        }
        return null;
    }

    /**
     * Scrolls to the comment's stored position and redraws from there onward with the payload
     * marker. The rows keep their text and images and only update counters and play icons.
     */
    public void scrollToCommentAndRefresh(DynamicCommentBean bean, int type) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(bean.getPosition());
        }
        notifyItemRangeChanged(bean.getPosition(), getItemCount(), "payload");
    }

    /**
     * Does the same as scrollToCommentAndRefresh.
     */
    public void scrollToCommentAndRefreshAll(DynamicCommentBean bean, int type) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(bean.getPosition());
        }
        notifyItemRangeChanged(bean.getPosition(), getItemCount(), "payload");
    }

    /**
     * The type codes are -1 for the header, 1 for a text parent, 3 for a voice parent, 4 for a
     * voice child and 2 for a text child. A position that maps to no comment also gets 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
           return -1;
        } else {
            DynamicCommentBean bean = getCommentAt(position - 1);
            if (bean != null) {
                if (bean.isParentNode()) {
                    if (bean.isVoice()) {
                        return 3;
                    }
                    return 1;
                } else {
                    if (bean.isVoice()) {
                        return 4;
                    }
                }
            }
            return 2;

        }
    }


    /**
     * Any type other than -1, 1, 2 or 3 gets the voice child layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == -1) {
            return new HeaderViewHolder(inflater.inflate(R.layout.view_dynamic_top, viewGroup, false));
        }else if (viewType == 1) {
            return new ParentCommentViewHolder(inflater.inflate(R.layout.item_dynamic_comment_parent, viewGroup, false));
        } else if (viewType == 2) {
            return new ChildCommentViewHolder(inflater.inflate(R.layout.item_dynamic_comment_child, viewGroup, false));
        } else if (viewType == 3) {
            return new VoiceParentViewHolder(inflater.inflate(R.layout.item_dynamic_comment_parent_voice, viewGroup, false));
        } else {
            return new VoiceChildViewHolder(inflater.inflate(R.layout.item_dynamic_comment_child_voice, viewGroup, false));
        }
    }


    /**
     * Binding happens in the payload overload below, which RecyclerView calls for every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List list) {
        // Only the first payload is read. An empty list means a full bind, which is represented by
        // null from here on.
        Object payload = list.size() > 0 ? list.get(0) : null;
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).bindHeader(payload);
        }

        else  {
            // Row 0 is the header, so comment rows are looked up at position - 1.
            DynamicCommentBean bean = getCommentAt(position - 1);
            if (bean != null) {
                // Stores the current adapter position on the bean. The like, voice and scroll code
                // later read it to target this row.
                bean.setPosition(position);
                // The voice holders subclass the text holders, so these checks also match them,
                // and their overridden bindItem runs.
                if (viewHolder instanceof ParentCommentViewHolder) {
                    ((ParentCommentViewHolder) viewHolder).bindItem(bean, payload);
                } else if (viewHolder instanceof ChildCommentViewHolder) {
                    ((ChildCommentViewHolder) viewHolder).bindItem(bean, payload);
                }
            }
        }

    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Events the adapter cannot complete on its own: reply loading and collapsing, voice playback
     * and gift sending.
     */
    public interface CommentActionListener {
        /**
         * Receives the child row whose expand button was tapped.
         */
        void onExpandReplies(DynamicCommentBean bean);

        /**
         * Receives the child row whose collapse button was tapped, after any voice among its
         * siblings has been released.
         */
        void onCollapseReplies(DynamicCommentBean childBean);

        /**
         * Resume the comment that is already tracked as playing.
         */
        void onVoiceStarted(DynamicCommentBean bean);

        /**
         * Pause the tracked comment's audio. The comment stays tracked.
         */
        void onVoiceStopped(DynamicCommentBean bean);

        /**
         * The tracked voice is being dropped, either because another comment was tapped or because
         * its replies were collapsed.
         */
        void onVoiceReleased(DynamicCommentBean bean);

        /**
         * Start a newly tapped voice. The bubble's first TextView is passed along for showing its
         * duration.
         */
        void onPlayVoice(DynamicCommentBean bean, TextView durationView);

        /**
         * Receives the user id taken from the header gift icon's tag.
         */
        void onGiftSelected(String userId);

        /**
         * Receives the gifticon value from a successful say-hi response.
         */
        void onGiftSent(String giftIcon);

        /**
         * Called when the say-hi request fails with code 1006.
         */
        void onRechargeRequired();
    }

    /**
     * Reuses one ChatHelper across calls until dismissCommentPopup releases it.
     */
    public void showCommentPopup(String uid, String toid) {
        if (chatHelper == null) {
            chatHelper=new ChatHelper(context);
        }
        chatHelper.enterRoom(uid,toid);
    }

    /**
     * Releases and nulls the helper, so the next popup builds a new one. Does nothing when no
     * helper exists.
     */
    public void dismissCommentPopup() {
        if (chatHelper != null) {
            chatHelper.release();
            chatHelper = null;
        }
    }

    /**
     * Base for all comment rows. The whole row reports taps through commentClickListener, which
     * reads the bean set as the row's tag.
     */
    class BaseCommentViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public BaseCommentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(commentClickListener);
        }

        /**
         * The tag is reset on every bind, payload or not, because holders are recycled between
         * comments. The name is only set on a full bind.
         */
        void bindItem(DynamicCommentBean bean, Object payload) {
            itemView.setTag(bean);
            if (payload == null) {
                UserBean userBean = bean.getUserBean();
                if (userBean != null) {
                    nameView.setText(userBean.getUserNiceName());
                }
            }
        }
    }

    /**
     * Top-level comment row with an avatar, text, and like and reply counters.
     */
    class ParentCommentViewHolder extends BaseCommentViewHolder {
        ImageView avatarImage;
        TextView timeView;
        TextView contentView;
        DrawableTextView likeButton;

        DrawableTextView commentButton;
        private View avatarClickView;

        private ParentCommentViewHolder(View itemView) {
            super(itemView);
            avatarClickView = itemView.findViewById(R.id.view_avatar);
            likeButton = (DrawableTextView) itemView.findViewById(R.id.btn_like);
            commentButton = (DrawableTextView) itemView.findViewById(R.id.comment);
            likeButton.setOnClickListener(likeClickListener);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar);
            timeView = (TextView) itemView.findViewById(R.id.time);
            contentView = (TextView) itemView.findViewById(R.id.content);
            avatarClickView.setOnClickListener(avatarClickListener);
        }

        /**
         * The avatar and text only change on a full bind. The like state, counts and time are set
         * on every bind, so a payload refresh after a like shows the new values.
         */
        @Override
        void bindItem(DynamicCommentBean bean, Object payload) {
            super.bindItem(bean, payload);
            if (payload == null) {
                UserBean userBean = bean.getUserBean();
                // Tagged even when the user is null; avatarClickListener ignores a null or id-less
                // user.
                avatarClickView.setTag(userBean);
                if (userBean != null) {
                    ImageLoader.loadImageWithDefaultPlaceholder(context, userBean.getAvatar(), avatarImage);
                }
                if (contentView != null && bean.getContent() != null) {
                    contentView.setText(EmojiSpanUtils.buildEmojiSpan(bean.getContent()));
                }
            }
            likeButton.setTag(bean);
            // An isLike of 1 means the current user has liked this comment. Any other value shows
            // the unliked icon.
            boolean liked = bean.getIsLike() == 1;
            likeButton.setLeftDrawable(liked ? likedIconSmall : unlikedIconSmall);
            likeButton.setText(bean.getLikeNum());
            commentButton.setText(String.valueOf(bean.getReplyNum()));
            timeView.setText(bean.getDatetime());

        }
    }

    /**
     * Reply row. Its button group expands or collapses the parent's replies.
     */
    class ChildCommentViewHolder extends BaseCommentViewHolder {
        TextView contentView;
        TextView commentNumView;
        View btnGroup;

        View btnExpand;
        View btnCollapsed;

        private ChildCommentViewHolder(View itemView) {
            super(itemView);
            btnGroup = itemView.findViewById(R.id.btn_group);
            btnExpand = itemView.findViewById(R.id.btn_expand);
            btnCollapsed = itemView.findViewById(R.id.btn_collapsed);
            commentNumView = (TextView) itemView.findViewById(R.id.comment_num);
            contentView = (TextView) itemView.findViewById(R.id.content);
            btnExpand.setOnClickListener(expandClickListener);
            btnCollapsed.setOnClickListener(collapseClickListener);
        }

        @Override
        void bindItem(DynamicCommentBean bean, Object payload) {
            super.bindItem(bean, payload);
            btnExpand.setTag(bean);
            btnCollapsed.setTag(bean);

            if (payload == null) {
                if (contentView != null && bean.getContent() != null) {
                    // The datetime follows the comment text after two spaces, inside the same
                    // built string.
                    contentView.setText(TextSpans.buildEmojiText(bean.getContent(), "  " + bean.getDatetime()));
                }
            }

            // needShowExpand and needShowCollapsed decide, from the parent, whether this reply
            // shows the expand button, the collapse button or neither.
            DynamicCommentBean parentNode = bean.getParentNodeBean();
            // In the expand case the collapse button is hidden with INVISIBLE rather than GONE, so
            // it still takes up its space, and the label shows the parent's total reply count.
            // Each visibility is only changed when it differs from the current value.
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
                commentNumView.setText(String.format(ResUtil.getString(R.string.all_comments_replays), parentNode.getReplyNum()));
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
                // Neither control applies, so the whole group is removed from the layout.
                if (btnGroup.getVisibility() == View.VISIBLE) {
                    btnGroup.setVisibility(View.GONE);
                }
            }
            
        }
    }

    /**
     * Voice top-level comment. It adds a duration, a play icon and a tappable bubble to the parent
     * row.
     */
    private class VoiceParentViewHolder extends ParentCommentViewHolder {
        TextView voiceDurationView;
        TextView timeView2;
        ImageView playGifView;
        ImageView playImageView;
        View bubbleView;
        AnimationDrawable playAnimation;

        private VoiceParentViewHolder(View itemView) {
            super(itemView);
            voiceDurationView = (TextView) itemView.findViewById(R.id.voice_duration);
           // Uses the same id as the parent holder's time view, so both fields point at one
           // TextView.
           timeView2 = (TextView) itemView.findViewById(R.id.time);
            playGifView = (ImageView) itemView.findViewById(R.id.play_gif);
            playImageView = (ImageView) itemView.findViewById(R.id.play_img);
            bubbleView = itemView.findViewById(R.id.bubble);
            bubbleView.setOnClickListener(voiceBubbleClickListener);
            // The play_gif image in this layout must hold an AnimationDrawable, or this cast
            // throws.
            playAnimation = (AnimationDrawable) playGifView.getDrawable();

        }

        /**
         * The duration and time are written on full binds only. The play icon follows
         * isVoicePlaying on every bind, which the voice click handler's payload refreshes rely on.
         */
        @Override
        void bindItem(DynamicCommentBean bean, Object payload) {
            super.bindItem(bean, payload);
            bubbleView.setTag(bean);
            if (payload == null) {
                // The duration is shown with an s suffix; for example, 12 becomes "12s".
                voiceDurationView.setText(bean.getVoiceDuration() + "s");
                timeView2.setText(bean.getDatetime());
            }
            if (bean.isVoicePlaying()) {
                playImageView.setImageDrawable(voicePlayingIcon);
            } else {
                playImageView.setImageDrawable(voiceStopIcon);


            }
        }
    }
    /**
     * Voice reply row. It binds like VoiceParentViewHolder, but on top of the child row's expand
     * and collapse controls.
     */
    private class VoiceChildViewHolder extends ChildCommentViewHolder {
        TextView voiceDurationView;
        TextView timeView;
        ImageView playImageView;
        View bubbleView;

        private VoiceChildViewHolder(View itemView) {
            super(itemView);
            voiceDurationView = (TextView) itemView.findViewById(R.id.voice_duration);
            timeView = (TextView) itemView.findViewById(R.id.time);
            playImageView = (ImageView) itemView.findViewById(R.id.play_img);
            bubbleView = itemView.findViewById(R.id.bubble);
            bubbleView.setOnClickListener(voiceBubbleClickListener);
        }
        @Override
        void bindItem(DynamicCommentBean bean, Object payload) {
            super.bindItem(bean, payload);
            bubbleView.setTag(bean);
            if (payload == null) {
                voiceDurationView.setText(bean.getVoiceDuration() + "s");
                timeView.setText(bean.getDatetime());
            }
            if (bean.isVoicePlaying()) {
                playImageView.setImageDrawable(voicePlayingIcon);
            } else {
                playImageView.setImageDrawable(voiceStopIcon);

            }
        }
    }

    /**
     * Header row for the post itself. It reads dynamicBean from the adapter, not from items.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private AvatarFrameView avatarView;
        private TextView nameView;
        private TextView cityView;
        private TextView contentView;
        private DrawableTextView likeButton;
        private DrawableTextView commentButton;
        private FrameLayout container;
        private FrameLayout videoContainer;
        private View noDataView;
        private ImageView giftView;
        private View sayHiView;
        private ImageView settingButton;
        private View head_content;
        private LinearLayout userLikesLayout;
        private LikesView likesView;
        private ImageView sexView;
        private TextView playView;
        private ImageView playImgView;
        private RelativeLayout playLayout;
        private ImageView titleView;
        /**
         * All header click handling is attached once here. The handlers read dynamicBean when
         * tapped, so they always see its latest values.
         */
        private HeaderViewHolder(View itemView) {
            super(itemView);
            head_content = itemView.findViewById(R.id.head_content);
            avatarView = (AvatarFrameView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            cityView = (TextView) itemView.findViewById(R.id.city);
            contentView = (TextView) itemView.findViewById(R.id.content);
            likeButton = (DrawableTextView) itemView.findViewById(R.id.like);
            commentButton = (DrawableTextView) itemView.findViewById(R.id.comment);
            container = (FrameLayout) itemView.findViewById(R.id.container);
            videoContainer = (FrameLayout) itemView.findViewById(R.id.container_video);
            noDataView = itemView.findViewById(R.id.no_data);
            giftView = (ImageView) itemView.findViewById(R.id.iv_gift);
            settingButton = (ImageView) itemView.findViewById(R.id.btn_setting);
            settingButton.setOnClickListener(dynamicClickListener);
            giftView.setOnClickListener(giftIconClickListener);
            // The quick "say hi" gift to the author.
            sayHiView = itemView.findViewById(R.id.btn_say_hi);
            // Its tag is the author's user id, set in bindHeader.
            sayHiView.setOnClickListener(giftClickListener);
            userLikesLayout = (LinearLayout) itemView.findViewById(R.id.ll_userlikes);
            likesView = (LikesView) itemView.findViewById(R.id.likeView);
            sexView = (ImageView) itemView.findViewById(R.id.iv_sex);
            playView=(TextView)itemView.findViewById(R.id.tv_play);
            playImgView=(ImageView)itemView.findViewById(R.id.img_play);
            playLayout=(RelativeLayout)itemView.findViewById(R.id.rl_play);
            titleView = (ImageView)itemView.findViewById(R.id.iv_title);
            playLayout.setOnClickListener(playRoomClickListener);

            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking your own post is refused with a toast.
                    String uid = dynamicBean.getUid();
                    if (!TextUtils.isEmpty(uid) && uid.equals(AppState.getInstance().getUid())) {
                        ToastUtil.showToast(R.string.video_comment_cannot_self);
                        return;
                    }
                    EventTracker.trackEventWithValue(context, "dynamic_event", "动态点赞");
                    DynamicApi.likeDynamic(dynamicBean.getId(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // On code 0, info[0] holds islike and nums, as in the comment like
                            // response. Any other code shows msg.
                            if (code == 0) {
                                JSONObject obj = JSON.parseObject(info[0]);
                                int islike = obj.getIntValue("islike");
                                String likeNum = obj.getString("nums");
                                dynamicBean.setIslike(islike);
                                dynamicBean.setLikes(likeNum);
                                // Starts as an empty list, and that empty list is what gets stored
                                // if parsing the old list throws.
                                List<LikesUserBean> list = new ArrayList<>();
                                LikesUserBean currentLikesUser = new LikesUserBean(AppState.getInstance().getUid(), AppState.getInstance().getUser().getUserNiceName());
                                // likes_list is a JSON array of LikesUserBean. A like appends the
                                // current user, and an unlike removes the first entry with the
                                // current uid. When no list was stored, the current user becomes
                                // its only entry.
                                if (dynamicBean.getLikes_list() != null) {
                                    try {
                                        list = gson.fromJson(dynamicBean.getLikes_list(), new TypeToken<List<LikesUserBean>>(){}.getType());
                                        if (islike == 1) {
                                            list.add(currentLikesUser);
                                        } else {
                                            for (int i = 0; i < list.size(); i++) {
                                                if (list.get(i).getUid().equals(AppState.getInstance().getUid())) {
                                                    list.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                } else {
                                    list.add(currentLikesUser);
                                }
                                // The edited list is written back as JSON so that the likes row in
                                // bindHeader can parse it.
                                dynamicBean.setLikes_list(JSON.toJSONString(list));
                                // This header refresh uses the payload marker, so the counters,
                                // like icon and likes row update while the author, text and media
                                // stay as they are.
                                notifyItemChanged(0, "payload");

                                    // Broadcasts the post id, like flag, count and list over
                                    // EventBus to any subscriber.
                                    EventBus.getDefault().post(new DynamicLikeEvent(dynamicBean.getId(), islike, likeNum, JSON.toJSONString(list)));

                            } else {
                                ToastUtil.showToast(msg);
                            }
                        }
                    });
                }
            });
            // Opens the host's comment input for the post itself, with the post id and the author
            // id.
            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AbsDynamicCommentActivity)context).showInputDialog(false,dynamicBean.getId(),dynamicBean.getUid(),null);
                }
            });
            head_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skipped when isFromUserHome is set. Otherwise the tap is logged and the
                    // author's home page opens.
                    if (!isFromUserHome){
                        EventTracker.trackEvent(context,"go_userhome_fromdynamic_event");
                        RouteNavigator.navigateToUserHome(dynamicBean.getUid());
                    }
                }
            });
            settingButton.setVisibility(View.VISIBLE);
        }

        /**
         * A full bind (null payload) redraws the author, playing room, title badge, settings icon,
         * text and media. Every bind, full or not, updates the empty-state view, counters, like
         * icon and likes row.
         */
        void bindHeader(Object payload) {
            settingButton.setTag(dynamicBean);
            if (payload == null) {
                UserBean userBean = dynamicBean.getUserinfo();
                // Both gift controls carry the author's id as their tag, for the gift listeners.
                giftView.setTag(userBean.getId());
                sayHiView.setTag(userBean.getId());
                avatarView.setAvatar(userBean.getAvatar(), userBean.getHead_frame());
                nameView.setText(userBean.getUserNiceName());
                // Sex 2 shows the female icon, and any other value shows the male one.
                if(userBean.getSex()==2){
                    sexView.setImageResource(R.mipmap.icon_female);
                }else {
                    sexView.setImageResource(R.mipmap.icon_man);
                }
                FriendPlayingBean playingRoom =dynamicBean.getPlayingRoom();

                // When the author is in a room, a strip shows whose text color and animated icon
                // follow the room type "1", "2" or "3". Other types keep whatever color and image
                // the views already had.
                if (playingRoom!=null){
                    playLayout.setTag(playingRoom);
                    playLayout.setVisibility(View.VISIBLE);
                    playView.setText("正在["+playingRoom.getTitle()+"]玩");

                    if (playingRoom.getType().equals("1")){
                        playView.setTextColor(Color.parseColor("#FF8EAE"));
                        ImageLoader.loadGifRes(context,R.mipmap.icon_voice_pink,playImgView);

                    }else if (playingRoom.getType().equals("2")){
                        playView.setTextColor(Color.parseColor("#857FF3"));
                        ImageLoader.loadGifRes(context,R.mipmap.icon_voice_pruple,playImgView);

                    }else if (playingRoom.getType().equals("3")){
                        playView.setTextColor(Color.parseColor("#FFCD7A"));
                        ImageLoader.loadGifRes(context, R.mipmap.icon_voice_yellow,playImgView);

                    }

                }else {
                    playLayout.setVisibility(View.GONE);
                    playView.setVisibility(View.GONE);
                }

                // The badge shows only for a nonempty label id other than "0" that AppState can
                // resolve to a title. Otherwise it is hidden.
                if(dynamicBean.getLabelId()!=null&&!dynamicBean.getLabelId().isEmpty()){

                    if(dynamicBean.getLabelId().equals("0")){
                        titleView.setVisibility(View.GONE);
                    }else if(AppState.getInstance().getTitle(dynamicBean.getLabelId())!=null){
                        titleView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageAuto(context,AppState.getInstance().getTitle(dynamicBean.getLabelId()).getImgLight(),titleView);
                    }else {
                        titleView.setVisibility(View.GONE);
                    }

                }else {
                    titleView.setVisibility(View.GONE);

                }

                // Authors see the delete icon on their own post and everyone else sees report.
                // dynamicClickListener hands the bean to the activity either way.
                if(userBean.getId().equals(AppState.getInstance().getUid())){
                    settingButton.setImageDrawable(deleteIcon);
                }else {
                    settingButton.setImageDrawable(reportIcon);
                }


                final String new_title=dynamicBean.getNew_title();
                // Cleared first because the text below is built with append. Without this, a
                // rebind would repeat the text.
                contentView.setText("");
                if (!TextUtils.isEmpty(new_title)) {
                    contentView.setVisibility(View.VISIBLE);
                    // Needed so that clicks on the topic spans are delivered.
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());

                    try {
                        // new_title is a JSON array of segments. A topic_id of 0 is plain text,
                        // and any other id becomes a clickable " #text# " topic. An exception is
                        // swallowed, keeping whatever was appended so far.
                        final List<DynamicTitleBean> titles= gson.fromJson(new_title, new TypeToken<List<DynamicTitleBean>>(){}.getType());
                        if (titles!=null&&titles.size()>0){
                            for (int i =0;i<titles.size();i++){
                                if (titles.get(i).getTopic_id()==0){
                                    contentView.append(titles.get(i).getText());
                                }else {
                                    final int index=i;
                                    SpannableStringBuilder builder =new SpannableStringBuilder(" #"+titles.get(i).getText()+"# ");
                                    // Tapping the topic opens DynamicTalkActivity with that
                                    // segment's topic id and text.
                                    builder.setSpan(new BoldLinkSpan() {
                                        @Override
                                        public void onClick(@NonNull View widget) {
                                            DynamicTalkActivity.start(context,titles.get(index).getTopic_id(),titles.get(index).getText());
                                        }
                                    }, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_main3)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // Topic text is drawn at 14dp in the main3 color, whatever the
                                    // view's own text size.
                                    builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(14)),0,builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    contentView.append(builder);
                                }
                            }
                        }

                    } catch (Exception e) {

                    }

                } else {
                    contentView.setVisibility(View.GONE);
                }
                cityView.setText(dynamicBean.getCity());
                // Types 1 (images) and 3 (voice) fill container, and type 2 (video) fills
                // container_video. The host DynamicDetailsActivity builds the media views. Other
                // types add no media.
                if (dynamicBean.getType() == 1) {
                    ((DynamicDetailsActivity)context).bindImageContent(container);

                } else if (dynamicBean.getType() ==2) {
                    ((DynamicDetailsActivity)context).bindVideoContent(videoContainer);
                }else if(dynamicBean.getType() ==3){
                    ((DynamicDetailsActivity)context).bindVoiceContent(container);
                }

            }
            // items holds only top-level comments, so the empty view shows only when there are
            // none.
            if (items.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }

            // These run on every bind, so updateComments and the like handlers only need a payload
            // refresh.
            likeButton.setText(dynamicBean.getLikes());
            commentButton.setText(dynamicBean.getComments());
            if (dynamicBean.getIslike() == 1) {
                likeButton.setLeftDrawable(likedIcon);
            } else {
                likeButton.setLeftDrawable(unlikedIcon);

            }

            // A like count of "0" hides the likes row without any parsing. Otherwise the row shows
            // only if likes_list parses to a nonempty list, and any parse error hides it.
            if(dynamicBean.getLikes().equals("0")){
                userLikesLayout.setVisibility(View.GONE);
            }else {

                if (dynamicBean.getLikes_list() != null) {
                    try {
                        Gson gson = new Gson();
                        List<LikesUserBean> list = gson.fromJson(dynamicBean.getLikes_list(), new TypeToken<List<LikesUserBean>>(){}.getType());
                        if (list != null && list.size() > 0) {
                            userLikesLayout.setVisibility(View.VISIBLE);
                            // Passes the parsed list together with the total like count and the
                            // post id.
                            likesView.setData(list, dynamicBean.getLikes(),dynamicBean.getId());
                            likesView.refreshText();
                        } else {
                            userLikesLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        userLikesLayout.setVisibility(View.GONE);
                    }
                } else {
                    userLikesLayout.setVisibility(View.GONE);
                }
            }
        }
    }

}
