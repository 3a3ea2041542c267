/*
 * Renders a one-to-one chat room as a RecyclerView list of message rows and drives sending, voice
 * playback and system-reward claiming for that list. getItemViewType picks a row kind from the
 * message type, the side and the room id, and onCreateViewHolder inflates a matching MessageHolder
 * subclass. Every bind goes through the payload overload of onBindViewHolder: a null payload does
 * a full bind, and a non-null payload refreshes only status parts such as the spinner, the fail
 * icon, the read dot or the reward button. The adapter owns the message list, the last shown
 * timestamp and the single playing voice row with its frame animator. Click listeners are created
 * once, shared by all rows, and find their message through view tags. The adapter has to be
 * attached to a RecyclerView with a LinearLayoutManager before addMessage or sendMessage is
 * called.
 */
package com.melvotix.im.adapter;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.ChatReceiveGiftBean;
import com.melvotix.common.bean.ImFileBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.FileTransferListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ClickUtils;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.LogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.SkillIcons;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.R;
import com.melvotix.im.api.ImApi;
import com.melvotix.im.api2.StatusCallback;
import com.melvotix.im.bean.ImChatImageBean;
import com.melvotix.im.bean.ImDecorationBean;
import com.melvotix.im.bean.ImMessageBean;
import com.melvotix.im.bean.ImSkillBean;
import com.melvotix.im.bean.ImSystemCustomBean;
import com.melvotix.im.bean.ImSystemMsgBean;
import com.melvotix.im.chat2.EmojiSpanUtils;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.im.chat2.TimeFormatUtil;
import com.melvotix.im.custom.ChatVoiceLayout;
import com.melvotix.im.custom.ImSkillView;
import com.melvotix.im.custom.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class ImRoomAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids that getItemViewType returns and onCreateViewHolder switches on; each must be
     * unique, but their numeric order carries no meaning.
     */
    private static final int MESSAGE_TEXT_LEFT = 1;
    private static final int MESSAGE_TEXT_RIGHT = 2;
    private static final int MESSAGE_IMAGE_LEFT = 3;
    private static final int MESSAGE_IMAGE_RIGHT = 4;
    private static final int MESSAGE_VOICE_LEFT = 5;
    private static final int MESSAGE_VOICE_RIGHT = 6;
    private static final int MESSAGE_REVOKED_LEFT = 13;
    private static final int MESSAGE_REVOKED_RIGHT = 14;
    private static final int MESSAGE_DECORATION_LEFT = 7;
    private static final int MESSAGE_DECORATION_RIGHT = 8;
    private static final int MESSAGE_GIFT_LEFT = 9;
    private static final int MESSAGE_GIFT_RINGT = 10;
    private static final int MESSAGE_SKILL_LEFT = 11;
    private static final int MESSAGE_SKILL_RIGHT = 12;
    private static final int MESSAGE_REPLY_LEFT = 24;
    private static final int MESSAGE_REPLY_RIGHT = 25;
    private static final int MESSAGE_SYSTEM = 21;
    private static final int MESSAGE_SYSTEM_REWARD = 22;
    /**
     * Warning text taken from the app config once in the constructor and shown under own text
     * messages whose isShowWarnTip flag is set.
     */
    private String blockTip;

    private Context context;
    private String sendGiftFormat;
    private Drawable diamondDrawable;
    private Drawable purpleDiamondDrawable;
    private Drawable ticketDrawable;
    private Drawable rewardBg1Drawable;
    private Drawable rewardBg2Drawable;
    private int whiteColor;
    private int textColor;
    /**
     * Receives image, voice and skill-button events; every call site null-checks it, so a row
     * works without a listener.
     */
    private MessageActionListener listener;
    private List<ImMessageBean> messages;
    private LayoutInflater inflater;
    private UserBean user;
    private String selfAvatar;
    private String selfAvatarFrame;
    private String peerAvatar;
    private String peerAvatarFrame;
    /**
     * Reused two-element buffer for an image's on-screen x and y, written by getLocationOnScreen
     * just before each image click is reported.
     */
    private int[] location;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Time in milliseconds of the last message that showed its timestamp. addMessage compares new
     * messages against it to decide whether they show a time label.
     */
    private long lastShowTime;
    /**
     * The one voice row that is animating now, or null. The animator listener, voiceClickListener
     * and stopVoice all read and reset it.
     */
    private ChatVoiceLayout playingVoiceLayout;
    /**
     * A single shared animator for the voice frames. It only runs between a successful
     * voiceCallback.onSuccess and a stop or cancel.
     */
    private ValueAnimator voiceAnimator;
    private String roomId;

    /**
     * Resolves the gift-price icons, reward-button backgrounds and colors once, so binds reuse
     * them instead of loading resources for every row. AppState must already hold a user here,
     * because its avatar is read at once.
     */
    public ImRoomAdapter(Context context, String roomId, String peerAvatar, String  peerAvatarFrame) {
        blockTip = AppState.getInstance().getConfig().getIm_block_tip();
        this.context = context;
        sendGiftFormat = ResUtil.getString(R.string.im_send_gift_string);
        this.diamondDrawable = context.getResources().getDrawable(R.mipmap.icon_diamond_new);
        this.purpleDiamondDrawable = context.getResources().getDrawable(R.mipmap.icon_purple_diamond);
        this.ticketDrawable = context.getResources().getDrawable(R.mipmap.icon_ticket);
        this.rewardBg1Drawable = context.getResources().getDrawable(R.drawable.bg_btn_system_reward_1);
        this.rewardBg2Drawable = context.getResources().getDrawable(R.drawable.bg_btn_system_reward_2);
        this.whiteColor = context.getResources().getColor(R.color.white);
        this.textColor = context.getResources().getColor(R.color.textColor6);
        messages = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        user = AppState.getInstance().getUser();
        this.roomId = roomId;
        this.selfAvatar = user.getAvatar();
        this.selfAvatarFrame = AppState.getInstance().getHeadFrame();
        this.peerAvatar = peerAvatar;
        this.peerAvatarFrame = peerAvatarFrame;
        location = new int[2];

        // Runs from 0 to 900 in 700 ms and restarts forever. Each update divides the value by 300
        // to get a frame index, so one cycle steps through frames 0, 1 and 2.
        voiceAnimator = ValueAnimator.ofFloat(0f,  900f);
        voiceAnimator.setInterpolator(new LinearInterpolator());
        voiceAnimator.setDuration(700);
        voiceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        voiceAnimator.setRepeatMode(ValueAnimator.RESTART);
        voiceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (playingVoiceLayout != null) {
                    // Worked number: a value of 450 gives 450 / 300 = 1.5, cast to int 1, so the
                    // second voice frame shows. Only the exact end value 900 gives 3.
                    playingVoiceLayout.setVoiceFrame((int) (value / 300));
                }
            }
        });

    }

    /**
     * Resets voice playback from outside: cancels the animator, puts the playing row back on its
     * idle frame, forgets it and unfreezes the list. It does not call listener.onVoiceStopped.
     */
    public void stopVoice(){
        if (voiceAnimator != null) {
            voiceAnimator.cancel();
        }
        if (playingVoiceLayout != null){
            playingVoiceLayout.showIdleFrame();
        }
        playingVoiceLayout = null;
        if (recyclerView != null){
            recyclerView.setLayoutFrozen(false);
        }
    }

    /**
     * For room id "1000" every message becomes a system row, or a reward row when its type is
     * TYPE_SYS_SPE, before any other rule runs. In other rooms the raw TIM message must not be
     * null, because its status is read without a check.
     */
    @Override
    public int getItemViewType(int position) {
        ImMessageBean messageBean = messages.get(position);
        if (roomId.equals("1000")){
            if (messageBean.getType() == ImMessageBean.TYPE_SYS_SPE){
                return MESSAGE_SYSTEM_REWARD;
            }else{
                return MESSAGE_SYSTEM;
            }
        }

        // 6: 消息已撤回
        if (messageBean.getTimRawMessage().getStatus() == 6 || messageBean.getType() == ImMessageBean.TYPE_REVOKED){
            // Revocation is tested before the type switch, so a message of any type, once revoked,
            // shows as a revoked row on the sender's side.
            if (messageBean.isFromSelf()){
                return MESSAGE_REVOKED_RIGHT;
            }else{
                return MESSAGE_REVOKED_LEFT;
            }
        }

        switch (messageBean.getType()) {
            case ImMessageBean.TYPE_TEXT:
                return messageBean.isFromSelf() ? MESSAGE_TEXT_RIGHT : MESSAGE_TEXT_LEFT;
            case ImMessageBean.TYPE_IMAGE:
                return messageBean.isFromSelf() ? MESSAGE_IMAGE_RIGHT : MESSAGE_IMAGE_LEFT;
            case ImMessageBean.TYPE_VOICE:
                return messageBean.isFromSelf() ? MESSAGE_VOICE_RIGHT : MESSAGE_VOICE_LEFT;
            case ImMessageBean.TYPE_DECORATION:
                return messageBean.isFromSelf() ? MESSAGE_DECORATION_RIGHT : MESSAGE_DECORATION_LEFT;
            case ImMessageBean.TYPE_GIFT:
                return messageBean.isFromSelf() ? MESSAGE_GIFT_RINGT : MESSAGE_GIFT_LEFT;
            case ImMessageBean.TYPE_SKILL:
                return messageBean.isFromSelf() ? MESSAGE_SKILL_RIGHT : MESSAGE_SKILL_LEFT;
        }
        // Types that no case handles fall through to 0, and onCreateViewHolder has no case for 0.
        return 0;
    }

    /**
     * Inflates the layout and holder class for each view type. Left and right variants differ in
     * layout and, for text, image, gift and decoration rows, also in the holder subclass, which
     * adds status or extra views.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case MESSAGE_DECORATION_LEFT:
                return new DecorationLeftHolder(inflater.inflate(R.layout.im_item_decoration_left, parent, false));
            case MESSAGE_DECORATION_RIGHT:
                return new DecorationHolder(inflater.inflate(R.layout.im_item_decoration_right, parent, false));
            case MESSAGE_GIFT_LEFT:
                return new GiftHolder(inflater.inflate(R.layout.im_item_chat_gift_left, parent, false));
            case MESSAGE_GIFT_RINGT:
                return new GiftRightHolder(inflater.inflate(R.layout.im_item_chat_gift_right, parent, false));
            case MESSAGE_IMAGE_LEFT:
                return new ImageLeftHolder(inflater.inflate(R.layout.im_item_chat_image_left, parent, false));
            case MESSAGE_IMAGE_RIGHT:
                return new ImageRightHolder(inflater.inflate(R.layout.im_item_chat_image_right, parent, false));
            case MESSAGE_REPLY_LEFT:
            case MESSAGE_REPLY_RIGHT:
                return new ReplyHolder(inflater.inflate(viewType == MESSAGE_REPLY_LEFT ? R.layout.im_item_chat_reply_left : R.layout.im_item_chat_reply_right, parent, false));
            case MESSAGE_SKILL_LEFT:
                return new SkillLeftHolder(inflater.inflate(R.layout.im_item_chat_skill_left, parent, false));
            case MESSAGE_SKILL_RIGHT:
                return new SkillRightHolder(inflater.inflate(R.layout.im_item_chat_skill_right, parent, false));
            case MESSAGE_TEXT_LEFT:
                return new TextLeftHolder(inflater.inflate(R.layout.im_item_chat_text_left, parent, false));
            case MESSAGE_TEXT_RIGHT:
                return new TextRightHolder(inflater.inflate(R.layout.im_item_chat_text_right, parent, false));
            case MESSAGE_VOICE_LEFT:
                return new VoiceLeftHolder(inflater.inflate(R.layout.im_item_chat_voice_left, parent, false));
            case MESSAGE_VOICE_RIGHT:
                return new VoiceRightHolder(inflater.inflate(R.layout.im_item_chat_voice_right, parent, false));
                case MESSAGE_REVOKED_LEFT:
                    return new RevokedHolder(inflater.inflate(R.layout.im_item_revoked_left, parent, false));
                case MESSAGE_REVOKED_RIGHT:
                    return new RevokedHolder(inflater.inflate(R.layout.im_item_revoked_right, parent, false));
            case MESSAGE_SYSTEM:
                return new SystemMessageHolder(inflater.inflate(R.layout.im_item_system, parent, false));
            case MESSAGE_SYSTEM_REWARD:
                return new SystemRewardHolder(inflater.inflate(R.layout.im_item_sysytem_reward, parent, false));
        }
        return null;
    }

    /**
     * RecyclerView calls the three-argument overload below, which this class overrides, so all
     * binding goes through it and this body stays empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload counts. An empty list means a full bind, and any
        // notifyItemChanged(position, "payload") call reaches the holders as a non-null payload
        // that skips content rebinding.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        // Every holder made by onCreateViewHolder extends MessageHolder, so this cast holds for
        // all view types it creates.
        MessageHolder messageHolder = (MessageHolder) holder;
        ImMessageBean messageBean = messages.get(position);
        messageHolder.bindMessage(messageBean,position,payload);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Stores the list and its layout manager for the scroll and freeze calls. The layout manager
     * must be a LinearLayoutManager, or the cast throws.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Stack from end keeps a short conversation pinned to the bottom of the list, near the
        // input area.
        layoutManager.setStackFromEnd(true);
    }

    /**
     * Pauses the avatar frame's SVGA animation while its row is off screen; onViewAttachedToWindow
     * restarts it.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof MessageHolder) {
            ((MessageHolder) holder).avatarView.pauseSvga();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof MessageHolder) {
            ((MessageHolder) holder).avatarView.startSvga();
        }
    }

    /**
     * Base row holding the avatar, the time label and the shared binding for both. Subclasses call
     * super.bindMessage first and then bind their own views, keeping the same payload rule: a null
     * payload means a full rebind.
     */
    class MessageHolder extends RecyclerView.ViewHolder {
        AvatarFrameView avatarView;
        TextView timeText;
        TextView contentText;
        ImMessageBean message;
        View bubbleView;
        /**
         * Caches the side of the bound message so the avatar click listener, created once per full
         * bind, opens the right profile.
         */
        boolean fromSelf;
        ImageView avatarFrameImage;

        public MessageHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            timeText = itemView.findViewById(R.id.time);
            contentText = itemView.findViewById(R.id.text);
            bubbleView = itemView.findViewById(R.id.bubble);
        }

        /**
         * On a full bind, shows the own or the peer avatar with its frame and, outside room
         * "1000", lets the avatar open a profile. It then shows or hides the time label. Payload
         * binds skip all of this and only update the message reference.
         */
        void bindMessage(ImMessageBean message, int position, Object payload) {
            this.message = message;
            if (payload == null) {
                if (avatarView != null) {
                    fromSelf = message.isFromSelf();
                    if (message.isFromSelf()) {
                        avatarView.setAvatar(selfAvatar,selfAvatarFrame);
                    } else {
                        avatarView.setAvatar(peerAvatar,peerAvatarFrame);
                    }
                    if (!"1000".equals(roomId)) {
                        avatarView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Own avatar opens the current user's home page. The peer avatar
                                // uses roomId as the user id, because in this adapter the room id
                                // is the peer's uid.
                                if (fromSelf) {
                                    RouteNavigator.navigateToUserHome(AppState.getInstance().getUid());
                                } else {
                                    RouteNavigator.navigateToUserHome(roomId);
                                }
                            }
                        });
                    }
                }

                // A message without a raw TIM message never shows a time. Otherwise isShowTime,
                // set earlier by addMessage, decides.
                if (message.getTimRawMessage() != null) {
                    if (message.isShowTime()) {
                        if (timeText.getVisibility() != View.VISIBLE) {
                            timeText.setVisibility(View.VISIBLE);
                        }
                        // Message time is stored in seconds and multiplied by 1000 for the
                        // formatter. For example, 1,700,000 s becomes 1,700,000,000 ms.
                        timeText.setText(TimeFormatUtil.formatTime(message.getTime() * 1000L));
                    } else {
                        if (timeText.getVisibility() == View.VISIBLE) {
                            timeText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (timeText.getVisibility() == View.VISIBLE) {
                        timeText.setVisibility(View.GONE);
                    }
                }
            }
            // Reloads the frame image on a full bind or on the literal "payload2" payload, and
            // only when the avatarFrameImage view is set.
            if ((payload == null || payload == "payload2") && avatarFrameImage != null){
                ImageLoader.loadImage(context,message.isFromSelf() ? selfAvatarFrame : peerAvatarFrame,avatarFrameImage);
            }
        }
    }

    /**
     * Text row for the peer's messages and, through TextRightHolder, the base for the user's own
     * ones. It renders emoji spans from the text ImManager gives back.
     */
    class TextLeftHolder extends MessageHolder {
        TextView textView;
        /**
         * Shadows MessageHolder.bubbleView with the same R.id.bubble view, so both fields point to
         * one view.
         */
        View bubbleView;

        public TextLeftHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            bubbleView = itemView.findViewById(R.id.bubble);
            // Long-press is wired only outside room "1000". longClickListener returns false, so
            // the press is not consumed and normal handling goes on.
            if (!"1000".equals(roomId)) {
                bubbleView.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            // The message is tagged on the bubble so long-press handling can tell which message
            // the view shows. An empty text leaves the TextView as it was.
            if (payload == null) {
                bubbleView.setTag(R.id.tag_second, message);
                String msgText = ImManager.getInstance().getMessageText(message);
                if (!TextUtils.isEmpty(msgText)) {
                    textView.setText(EmojiSpanUtils.buildEmojiSpan(msgText));
                }
            }
        }
    }

    /**
     * Own text row. It adds the sending spinner, the fail icon and the optional warning strip, and
     * it re-reads all three on every bind, including payload binds from sendMessage's callback.
     */
    class TextRightHolder extends TextLeftHolder {
        View failIcon;
        View loadingView;
        View warnView;
        TextView warnTipText;

        public TextRightHolder(View itemView) {
            super(itemView);
            failIcon = itemView.findViewById(R.id.icon_fail);
            loadingView = itemView.findViewById(R.id.loading);
            warnView = itemView.findViewById(R.id.view_warn);
            warnTipText = itemView.findViewById(R.id.tv_warn_tip);
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            // The spinner is hidden as INVISIBLE rather than GONE, so it keeps its space and the
            // bubble does not shift when sending ends.
            if (message.isLoading()) {
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }

            if (message.isSendFail()) {
                if (failIcon.getVisibility() != View.VISIBLE) {
                    failIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (failIcon.getVisibility() == View.VISIBLE) {
                    failIcon.setVisibility(View.INVISIBLE);
                }
            }

            // isShowWarnTip is set by sendMessage when sending fails with code 20006. The warning
            // views are null-checked, so a layout without them still binds.
            if (message.isShowWarnTip()) {
                if (warnView != null && warnTipText != null) {
                    if (warnView.getVisibility() != View.VISIBLE) {
                        warnView.setVisibility(View.VISIBLE);
                    }
                    // An empty configured tip leaves the layout's own text in place.
                    if (!TextUtils.isEmpty(blockTip)) {
                        warnTipText.setText(blockTip);
                    }
                }
            } else {
                if (warnView != null && warnView.getVisibility() != View.GONE) {
                    warnView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Peer image row. It shows a local file when one exists, otherwise the URL, and fetches the
     * file through ImManager when the message has none yet.
     */
    class ImageLeftHolder extends MessageHolder {
        MyImageView imageView;
        /**
         * The message this holder shows now. Async download results compare against it, so a
         * result for a row that was recycled in the meantime does not overwrite the wrong image.
         */
        ImMessageBean message2;
        ValueCallback2<ImFileBean> fileCallback;

        public ImageLeftHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            imageView.setOnClickListener(imageClickListener);
            // Applies a downloaded file to the shown image, choosing the local file first and the
            // URL second. It returns early when no message is bound yet.
            fileCallback = new ValueCallback2<ImFileBean>() {
                @Override
                public void onValue(ImFileBean fileBean) {
                    if (message2 == null || imageView == null) {
                        return;
                    }
                    message2.setImageFile(fileBean);
                    if (fileBean.getImgFile() != null) {
                        imageView.setFile(fileBean.getImgFile());
                        ImageLoader.loadImageFileWithPlaceholder(context, fileBean.getImgFile(), imageView);
                    } else if (fileBean.getUrl() != null) {
                        imageView.setUrl(fileBean.getUrl());
                        ImageLoader.loadImage(context, fileBean.getUrl(), imageView);
                    }
                }
            };
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            if (payload == null) {
                message2 = message;
                imageView.setImMessageBean(message);
                ImFileBean fileBean = message.getImageFile();
                // A cached ImFileBean avoids a download. Its local image file wins over its URL,
                // and if both are null the image view is left untouched.
                if (fileBean != null) {
                    if (fileBean.getImgFile() != null) {
                        imageView.setFile(fileBean.getImgFile());
                        ImageLoader.loadImageFileWithPlaceholder(context, fileBean.getImgFile(), imageView);
                    } else if (fileBean.getUrl() != null) {
                        imageView.setUrl(fileBean.getUrl());
                        ImageLoader.loadImage(context, fileBean.getUrl(), imageView);
                    }
                } else {
                    // The download result is always stored on the message it was started for, but
                    // it reaches the view only if the holder still shows that same message. For
                    // example, holder bound to A, rebound to B, then A's file arrives: A keeps the
                    // file and B's image stays.
                    final ImMessageBean target = message;
                    ImManager.getInstance().downloadFile(context, message, new ValueCallback2<ImFileBean>() {
                        @Override
                        public void onValue(ImFileBean fileBean) {
                            target.setImageFile(fileBean);
                            if (message2 == target) {
                                fileCallback.onValue(fileBean);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Own image row. It adds the sending spinner and the fail icon, and updates both on every
     * bind, just as TextRightHolder does for text.
     */
    class ImageRightHolder extends ImageLeftHolder {
        View failIcon;
        View loadingView;

        public ImageRightHolder(View itemView) {
            super(itemView);
            failIcon = itemView.findViewById(R.id.icon_fail);
            loadingView = itemView.findViewById(R.id.loading);
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            if (message.isLoading()) {
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }

            if (message.isSendFail()) {
                if (failIcon.getVisibility() != View.VISIBLE) {
                    failIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (failIcon.getVisibility() == View.VISIBLE) {
                    failIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Peer voice row with a duration label and an unread dot. Clicks go to the shared
     * voiceClickListener, which plays or stops through ImManager.
     */
    class VoiceLeftHolder extends MessageHolder {
        TextView textView;
        ChatVoiceLayout voiceLayout;
        View redPoint;

        public VoiceLeftHolder(View itemView) {
            super(itemView);
            redPoint = itemView.findViewById(R.id.red_point);
            textView = itemView.findViewById(R.id.text);
            voiceLayout = itemView.findViewById(R.id.voice);
            voiceLayout.setOnClickListener(voiceClickListener);
            voiceLayout.setOnLongClickListener(longClickListener);
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            if (payload == null) {
                // Two tags per voice view: tag_second holds the message that voiceClickListener
                // looks up with indexOf, and the plain tag holds the position. The click is
                // ignored while the plain tag is null.
                voiceLayout.setTag(R.id.tag_second, message);
                // Duration is shown in whole seconds with an "s" suffix. For example, a voice
                // duration of 12 shows "12s".
                textView.setText(message.getVoiceDuration() + "s");
                voiceLayout.setTag(position);
                voiceLayout.setImMessageBean(message);
                voiceLayout.setDuration(message.getVoiceDuration());
            }
            // Sits outside the payload check, so the notifyItemChanged(position, "payload") call
            // that markVoiceRead triggers hides the dot without rebinding the rest of the row.
            if (message.isRead()) {
                if (redPoint.getVisibility() == View.VISIBLE) {
                    redPoint.setVisibility(View.INVISIBLE);
                }
            } else {
                if (redPoint.getVisibility() != View.VISIBLE) {
                    redPoint.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Own voice row. It has the same tags and click handling as VoiceLeftHolder but no unread dot;
     * instead it shows the sending spinner and the fail icon, which are refreshed on every bind.
     */
    class VoiceRightHolder extends MessageHolder {
        TextView textView;
        ChatVoiceLayout voiceLayout;
        View bubbleView;
        View failIcon;
        View loadingView;

        public VoiceRightHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            voiceLayout = itemView.findViewById(R.id.voice);
            voiceLayout.setOnClickListener(voiceClickListener);
            voiceLayout.setOnLongClickListener(longClickListener);
            failIcon = itemView.findViewById(R.id.icon_fail);
            loadingView = itemView.findViewById(R.id.loading);
            bubbleView = itemView.findViewById(R.id.bubble);
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            if (payload == null) {
                textView.setText(message.getVoiceDuration() + "s");
                voiceLayout.setTag(position);
                voiceLayout.setImMessageBean(message);
                voiceLayout.setDuration(message.getVoiceDuration());
                voiceLayout.setTag(R.id.tag_second, message);
            }

            if (message.isLoading()) {
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }

            if (message.isSendFail()) {
                if (failIcon.getVisibility() != View.VISIBLE) {
                    failIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (failIcon.getVisibility() == View.VISIBLE) {
                    failIcon.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Skill-result card as seen from the peer's side. A win (iswin == 1) shows the success GIF and
     * a back button, and a loss shows the fail GIF and two lose buttons. Nothing changes on a
     * payload bind or when the message has no skill bean.
     */
    class SkillLeftHolder extends MessageHolder {
        ImageView skillIcon;
        TextView loseButton;
        TextView contentText2;
        ImSkillView skillView;
        ImageView resultIcon;
        TextView loseButtonTwo;
        TextView backButton;

        public SkillLeftHolder(View itemView) {
            super(itemView);
            skillIcon = itemView.findViewById(R.id.iv_skill);
            resultIcon = itemView.findViewById(R.id.iv_result);
            skillView = itemView.findViewById(R.id.skillView);
            contentText2 = itemView.findViewById(R.id.tv_content);
            loseButton = itemView.findViewById(R.id.btn_lose1);
            loseButtonTwo = itemView.findViewById(R.id.btn_lose2);
            backButton = itemView.findViewById(R.id.btn_back);
            loseButton.setOnClickListener(skillLoseClickListener);
            loseButtonTwo.setOnClickListener(skillMoreClickListener);
            backButton.setOnClickListener(skillMoreClickListener);
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            if (payload == null) {
                ImSkillBean skillBean = message.getImSkillBean();
                if (skillBean != null){
                    skillView.setLevel(skillBean.getSkill_level());
                    // The same skill bean carries two texts: action_desc for the side that
                    // performed the action and to_action_desc for the other side.
                    if (message.isFromSelf()){
                        contentText2.setText(skillBean.getAction_desc());
                    }else{
                        contentText2.setText(skillBean.getTo_action_desc());
                    }
                    if (skillBean.getIswin() == 1){
                        ImageLoader.loadGifRes(context,R.mipmap.icon_skill_success,resultIcon);
                        loseButton.setVisibility(View.GONE);
                        loseButtonTwo.setVisibility(View.GONE);
                        backButton.setVisibility(View.VISIBLE);
                    }else{
                        ImageLoader.loadGifRes(context,R.mipmap.icon_skill_fail,resultIcon);
                        loseButton.setVisibility(View.VISIBLE);
                        loseButtonTwo.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.GONE);
                    }
                    // Maps the skill id to a local drawable through SkillIcons and loads it as a
                    // resource.
                    ImageLoader.loadImageRes(context, SkillIcons.getSkillIcon(skillBean.getSkillid()), skillIcon);
                }

            }
        }
    }

    /**
     * Skill-result card as seen from the user's side. A win shows only moreButtonTwo, and a loss
     * shows the level-up and more buttons, which open the skill page and call
     * listener.onMoreClicked.
     */
    class SkillRightHolder extends MessageHolder {
        ImageView skillIcon;
        ImageView resultIcon;
        ImSkillView skillView;
        TextView contentText2;
        TextView upButton;
        TextView moreButton;
        TextView moreButtonTwo;

        public SkillRightHolder(View itemView) {
            super(itemView);
            skillIcon = itemView.findViewById(R.id.iv_skill);
            resultIcon = itemView.findViewById(R.id.iv_result);
            skillView = itemView.findViewById(R.id.skillView);
            contentText2 = itemView.findViewById(R.id.tv_content);
            upButton = itemView.findViewById(R.id.btn_up);
            moreButton = itemView.findViewById(R.id.btn_more);
            moreButtonTwo = itemView.findViewById(R.id.btn_more2);
            upButton.setOnClickListener(skillUpClickListener);
            moreButton.setOnClickListener(skillMoreClickListener);
            moreButtonTwo.setOnClickListener(skillMoreClickListener);
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            if (payload == null) {
                ImSkillBean skillBean = message.getImSkillBean();
                if (skillBean != null){
                    skillView.setLevel(skillBean.getSkill_level());
                    if (message.isFromSelf()){
                        contentText2.setText(skillBean.getAction_desc());
                    }else{
                        contentText2.setText(skillBean.getTo_action_desc());
                    }

                    if (skillBean.getIswin() == 1){
                        ImageLoader.loadGifRes(context,R.mipmap.icon_skill_success,resultIcon);
                        upButton.setVisibility(View.GONE);
                        moreButton.setVisibility(View.GONE);
                        moreButtonTwo.setVisibility(View.VISIBLE);
                    }else{
                        ImageLoader.loadGifRes(context,R.mipmap.icon_skill_fail,resultIcon);
                        upButton.setVisibility(View.VISIBLE);
                        moreButton.setVisibility(View.VISIBLE);
                        moreButtonTwo.setVisibility(View.GONE);
                    }
                    ImageLoader.loadImageRes(context, SkillIcons.getSkillIcon(skillBean.getSkillid()), skillIcon);
                }
            }
        }
    }

    /**
     * Peer gift card. It shows icon, title, count, a reward line and either the price with its
     * currency icon or, for gifts from the pack, a pack label with a count.
     */
    class GiftHolder extends MessageHolder {
        ImageView giftIcon;
        TextView giftNameText;
        DrawableTextView coinText;
        TextView giftCountText;
        TextView tipText;
        TextView numText;
        TextView packText;

        public GiftHolder(View itemView) {
            super(itemView);
            numText = itemView.findViewById(R.id.tv_num);
            packText = itemView.findViewById(R.id.tv_pack);
            giftIcon = itemView.findViewById(R.id.gift_icon);
            giftNameText = itemView.findViewById(R.id.gift_name);
            coinText = itemView.findViewById(R.id.coin);
            giftCountText = itemView.findViewById(R.id.gift_count);
            tipText = itemView.findViewById(R.id.tv_tip);
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            if (payload == null) {
                ChatReceiveGiftBean giftBean = message.getGiftBean();
                if (giftBean != null) {
                    ImageLoader.loadImage(context, giftBean.getGiftIcon(), giftIcon);
                    giftNameText.setText(String.format(sendGiftFormat, giftBean.getGiftName()));
                    // The count badge is "X" plus the count. For example, a count of 3 shows "X3".
                    numText.setText("X"+giftBean.getGiftCount());
                    // Own sends show experience gained (经验值+exp) and received gifts show charm
                    // gained (魅力值+votes). For example, votes 20 shows "魅力值+20".
                    if (message.isFromSelf()) {
                        tipText.setText("经验值+" + giftBean.getExp());
                    } else {
                        tipText.setText("魅力值+" + giftBean.getVotes());
                    }
                    // Name and count joined with "*". For example, a gift named N with count 3
                    // reads "N*3".
                    giftCountText.setText(giftBean.getGiftName() + "*" + giftBean.getGiftCount());
                    coinText.setText(giftBean.getGiftprice());
                    // Price type 1 uses the diamond icon, 2 the ticket icon and 3 the
                    // purple-diamond icon. Any other value leaves the left drawable as it was.
                    if (giftBean.getPrice_type() == 1){
                        coinText.setLeftDrawable(diamondDrawable);
                    }else if (giftBean.getPrice_type() == 2){
                        coinText.setLeftDrawable(ticketDrawable);
                    }else if (giftBean.getPrice_type() == 3){
                        coinText.setLeftDrawable(purpleDiamondDrawable);
                    }
                    // is_pack == 1 hides the price and name-count line and shows the pack label
                    // and the "X" count instead; any other value does the reverse.
                    if (giftBean.getIs_pack() == 1){
                        coinText.setVisibility(View.GONE);
                        giftCountText.setVisibility(View.GONE);
                        packText.setVisibility(View.VISIBLE);
                        numText.setVisibility(View.VISIBLE);
                    }else{
                        coinText.setVisibility(View.VISIBLE);
                        giftCountText.setVisibility(View.VISIBLE);
                        packText.setVisibility(View.GONE);
                        numText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Own gift card. After the base binding it shows the luck title, but only when the message is
     * the user's own and the title is not empty, and otherwise hides it.
     */
    class GiftRightHolder extends GiftHolder {
        TextView luckText;
        public GiftRightHolder(View itemView) {
            super(itemView);
            luckText = itemView.findViewById(R.id.tv_luck);
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            if (payload == null) {
                ChatReceiveGiftBean giftBean = message.getGiftBean();
                if (giftBean != null) {
                    if (message.isFromSelf() && !TextUtils.isEmpty(giftBean.getLuck_title())){
                        luckText.setText(giftBean.getLuck_title());
                        luckText.setVisibility(View.VISIBLE);
                    }else{
                        luckText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Reply row holder. It only tags the bubble with its message for long-press and wires
     * long-press outside room "1000". The reply name, content and voice-time views are looked up
     * but not filled here.
     */
    class ReplyHolder extends MessageHolder {
        TextView replyContentText;
        TextView replyVoiceTimeText;
        TextView replyText;
        TextView replyNameText;
        View bubbleView2;

        public ReplyHolder(View itemView) {
            super(itemView);
            replyNameText = itemView.findViewById(R.id.tv_reply_name);
            replyContentText = itemView.findViewById(R.id.tv_reply_content);
            replyVoiceTimeText = itemView.findViewById(R.id.tv_reply_voice_time);
            replyText = itemView.findViewById(R.id.text);
            bubbleView2 = itemView.findViewById(R.id.bubble);
            if (!"1000".equals(roomId)){
                bubbleView2.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            if (payload == null) {
                bubbleView2.setTag(R.id.tag_second, message);
            }
        }
    }

    /**
     * Decoration gift card for the user's own side, showing icon, title, duration in days and
     * name, all from ImDecorationBean.
     */
    class DecorationHolder extends MessageHolder {
        TextView dayText;
        TextView nameText;
        ImageView decorationIcon;
        TextView titleText;

        public DecorationHolder(View itemView) {
            super(itemView);
            decorationIcon = itemView.findViewById(R.id.iv_decoration);
            dayText = itemView.findViewById(R.id.tv_day);
            titleText = itemView.findViewById(R.id.tv_title);
            nameText = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            if (payload == null) {
                ImDecorationBean decorationBean = message.getImDecorationBean();
                if (decorationBean != null) {
                    ImageLoader.loadImage(context, decorationBean.getCaricon(), decorationIcon);
                    // Reuses the gift title format string with the decoration name in place of a
                    // gift name.
                    titleText.setText(String.format(sendGiftFormat, decorationBean.getName()));
                    // Days shown with the 天 (day) suffix. For example, 7 days shows "7天".
                    dayText.setText(decorationBean.getDays() + "天");
                    nameText.setText(decorationBean.getName());
                }
            }
        }
    }

    /**
     * Decoration card for the peer's side, with backpack and use buttons. Both buttons open the
     * backpack page; the use button is also tagged with its message.
     */
    class DecorationLeftHolder extends DecorationHolder {
        TextView backpackButton;
        TextView useButton;

        public DecorationLeftHolder(View itemView) {
            super(itemView);
            backpackButton = itemView.findViewById(R.id.btn_backpack);
            useButton = itemView.findViewById(R.id.btn_use);
            backpackButton.setOnClickListener(backpackClickListener);
            useButton.setOnClickListener(useClickListener);
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            if (payload == null) {
                useButton.setTag(message);
            }
        }
    }

    /**
     * Revoked row. It adds nothing to the base binding, so only the avatar and the time are bound
     * and the layout supplies the revoked text.
     */
    class RevokedHolder extends MessageHolder {
        public RevokedHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
        }
    }

    /**
     * System message row for room "1000". It shows the system bean's text first and falls back to
     * the text ImManager gives for the raw message.
     */
    class SystemMessageHolder extends MessageHolder {
        TextView messageText;

        public SystemMessageHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.message);
        }

        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            if (payload == null) {
                ImSystemMsgBean systemMsgBean = message.getImSystemMsgBean();
                if (systemMsgBean != null){
                    // Fallback chain: the bean's own text, then ImManager's text for the raw
                    // message, then the fixed placeholder "[暂无支持该消息]" when there is no raw
                    // message. A null bean leaves the row as it was.
                    if (!TextUtils.isEmpty(systemMsgBean.getText())){
                        messageText.setText(systemMsgBean.getText());
                    }else{
                        if (message.getTimRawMessage() != null){
                            messageText.setText(ImManager.getInstance().getMessageText(message));
                        }else{
                            messageText.setText("[暂无支持该消息]");
                        }
                    }
                }
            }
        }
    }

    /**
     * System reward row. A three-column grid shows the reward items, and the button claims them
     * once through rewardClickListener.
     */
    class SystemRewardHolder extends MessageHolder {
        private RecyclerView rewardRecycler;
        private ImSystemRewardAdapter rewardAdapter;
        private TextView rewardButton;

        public SystemRewardHolder(View itemView) {
            super(itemView);
            rewardRecycler = itemView.findViewById(R.id.recyclerView);
            // Each reward holder owns its nested adapter, created once here and reused across
            // binds.
            rewardRecycler.setLayoutManager(new GridLayoutManager(context,3,GridLayoutManager.VERTICAL,false));
            rewardAdapter = new ImSystemRewardAdapter(context);
            rewardRecycler.setAdapter(rewardAdapter);
            rewardButton = itemView.findViewById(R.id.btn);
            rewardButton.setOnClickListener(rewardClickListener);
        }

        /**
         * The button state is re-read on every bind, so the payload refresh after a claim turns it
         * into the claimed style at once.
         */
        @Override
        public void bindMessage(ImMessageBean message, int position, Object payload) {
            super.bindMessage(message, position, payload);
            ImSystemMsgBean systemMsgBean = message.getImSystemMsgBean();
            if (systemMsgBean != null){
                boolean isGet = false;
                ImSystemCustomBean imSystemCustomBean = message.getImSystemCustom();
                // A claim is recorded in the message's custom data as isGet. A message with no
                // custom bean counts as not claimed.
                if (imSystemCustomBean != null && imSystemCustomBean.getIsGet()){
                        isGet = true;
                }
                // A claimed button loses its message tag, and rewardClickListener ignores clicks
                // on views with no tag, so a reward cannot be claimed twice from this row.
                rewardButton.setTag(isGet ?null:message);
                rewardButton.setBackground(isGet ? rewardBg2Drawable : rewardBg1Drawable);
                // Button text is 已领取 (claimed) once taken and 点击领取 (tap to claim) before, and the
                // background and text color switch with it.
                rewardButton.setText(isGet ?"已领取" : "点击领取");
                rewardButton.setTextColor(isGet ? textColor : whiteColor);

                // A full bind replaces the reward items. A payload bind only switches the item
                // style (0 unclaimed, 1 claimed) and refreshes without resetting the list.
                if (payload == null){
                    rewardAdapter.setStyle(isGet ? 1 : 0);
                    rewardAdapter.resetItems(systemMsgBean.getRewardList());
                }else{
                    rewardAdapter.setStyleAndRefresh(isGet ? 1 : 0);
                }
            }
        }
    }

    /**
     * Appends one live message, decides whether it shows a time label, notifies the insert and
     * scrolls to it. It returns the new index, or -1 for a null message. layoutManager and
     * recyclerView must be set, so the adapter has to be attached first.
     */
    public int addMessage(ImMessageBean message) {
        if (messages == null || message == null) {
            return -1;
        }
        // The time is shown only when the message is not within half an hour of lastShowTime, and
        // only then does lastShowTime move forward. Hidden messages do not reset the window, so a
        // run of close messages shows one label.
        if (TimeFormatUtil.isWithinHalfHour(message.getTime() * 1000L, lastShowTime)) {
            message.setShowTime(false);
        } else {
            lastShowTime = message.getTime() * 1000L;
            message.setShowTime(true);
        }
        // The index is taken before the add, so it equals the new item's position. For example, 10
        // messages give position 10.
        int position = messages.size();
        messages.add(message);
        notifyItemInserted(position);
        // When the previous last item is not fully visible, the list smooth-scrolls to the new
        // row; when it is, the list jumps there directly.
        if (layoutManager.findLastCompletelyVisibleItemPosition() != position - 1) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            recyclerView.scrollToPosition(position);
        }

        return position;
    }

    /**
     * Adds an own message in the loading state and hands it to ImManager for sending. When the
     * send status comes back it clears loading, sets the failure flags and refreshes only that
     * row's status views.
     */
    public void sendMessage(ImMessageBean message) {
        // Loading is set before addMessage, so the row's first bind already shows the spinner.
        message.setLoading(true);
        int position = addMessage(message);
        if (position != -1) {
            ImManager.getInstance().sendMessage(roomId, message, new StatusCallback() {
                @Override
                public void onStatusChanged(boolean success, int code) {
                    message.setLoading(false);
                    if (!success) {
                        message.setSendFail(true);
                        LogUtils.log("IM---消息发送失败--->");
                        // Code 20006 also turns on the warning strip and stores 20006 in the raw
                        // message's local custom int, which lets the state be read back from the
                        // TIM message later.
                        if (code == 20006){
                            message.setShowWarnTip(true);
                            message.getTimRawMessage().setLocalCustomInt(20006);
                        }
                    }
                    // Refreshes by the index captured at insertion with a payload, so the
                    // right-side holders only update the spinner, the fail icon and the warning.
                    notifyItemChanged(position, "payload");
                }
            });
        }
    }

    /**
     * Jumps to the last message without animation. It does nothing when the list is empty or the
     * adapter is not attached yet.
     */
    public void scrollToBottom() {
        if (messages.size() > 0) {
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(messages.size() - 1, Integer.MIN_VALUE);
            }
        }
    }

    /**
     * Collects all image messages in list order and records where the given message falls among
     * them, for the image viewer. For example, [text, image A, voice, image B] with B gives images
     * [A, B] and index 1.
     */
    public ImChatImageBean buildChatImageBean(ImMessageBean message) {
        int currentIndex = 0;
        List<ImMessageBean> images = new ArrayList<>();
        int count = messages.size();
        for (int i = 0; i < count; i++) {
            ImMessageBean messageBean = messages.get(i);
            if (messageBean.getType() == ImMessageBean.TYPE_IMAGE) {
                images.add(messageBean);
                // Matches by reference. If the message is not among the images, the index stays 0.
                if (messageBean == message) {
                    currentIndex = images.size() - 1;
                }
            }
        }
        return new ImChatImageBean(images, currentIndex);
    }

    /**
     * Replaces the whole list and moves lastShowTime to the last message's time. Each message
     * keeps its own isShowTime flag as passed in. A null or empty list is ignored, so it cannot
     * clear the chat.
     */
    public void setMessages(List<ImMessageBean> messageList) {
        if (messages == null || messageList == null || messageList.size() <= 0) {
            return;
        }
        messages.clear();
        messages.addAll(messageList);
        notifyDataSetChanged();
        // Only the time is taken from the newest message, so the next addMessage compares against
        // it. For example, a last time of 1,700,000 s gives 1,700,000,000 ms.
        lastShowTime = messageList.get(messageList.size() - 1).getTime() * 1000L;
    }

    /**
     * Prepends older messages and notifies a range insert at index 0. lastShowTime is not touched,
     * because it tracks the newest message and not the oldest.
     */
    public void addHistoryMessages(List<ImMessageBean> messageList) {
        if (messages == null || messageList == null || messageList.size() <= 0) {
            return;
        }
        messages.addAll(0, messageList);
        notifyItemRangeInserted(0, messageList.size());
    }

    /**
     * Newest message, or null when the list is empty.
     */
    public ImMessageBean getLastMessage() {
        if (messages == null || messages.size() == 0) {
            return null;
        }
        return messages.get(messages.size() - 1);
    }

    /**
     * Oldest loaded message, or null when the list is empty; useful as the anchor for loading
     * earlier history.
     */
    public ImMessageBean getFirstMessage() {
        if (messages == null || messages.size() == 0) {
            return null;
        }
        return messages.get(0);
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks into the screen that hosts the list for actions the adapter cannot finish on its
     * own: opening an image viewer, using a ready voice file, noting a stop, and the skill-card
     * buttons.
     */
    public interface MessageActionListener {
        void onImageClicked(MyImageView imageView, int x, int y);

        void onFileReady(ImFileBean imFileBean);

        void onVoiceStopped();

        void onMoreClicked();

        void onLoseClicked();
    }

    /**
     * Finds every entry whose raw TIM message has this id and changes its type to TYPE_REVOKED,
     * which getItemViewType then maps to a revoked row. The list is fully refreshed once per
     * match. msgID must not be null, and entries without a raw message are skipped.
     */
    public void markMessageRevoked(String msgID){
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getTimRawMessage() != null && msgID.equals(messages.get(i).getTimRawMessage().getMsgID())){
                messages.get(i).setType(ImMessageBean.TYPE_REVOKED);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as markMessageRevoked: marks the matching message revoked in the list.
     */
    public void revokeMessage(String msgID){
        markMessageRevoked(msgID);
    }

    /**
     * Shared by all image rows. Throttled by ClickUtils, it reports the tapped view and its
     * top-left screen position to the listener.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickUtils.canClick()){
                return;
            }
            MyImageView imageView = (MyImageView) v;
            // Fills the shared location array, so the x and y passed on belong to this click only
            // if they are read before the next one.
            imageView.getLocationOnScreen(location);
            if (listener != null) {
                listener.onImageClicked(imageView, location[0], location[1]);
            }

        }
    };

    /**
     * Result of ImManager.playVoice. Only on success does it freeze the list, start the frame
     * animation and pass the file to the listener; errors show the message as a toast, and
     * playingVoiceLayout is then left as it was.
     */
    private FileTransferListener voiceCallback = new FileTransferListener() {
        @Override
        public void onSuccess(ImFileBean imFileBean) {
            if (recyclerView != null){
                // A frozen layout stops layout and scroll passes, which keeps the row held in
                // playingVoiceLayout on screen for the same message while its frames animate.
                recyclerView.setLayoutFrozen(true);
            }
            if (voiceAnimator != null) {
                voiceAnimator.start();
            }
            if (listener != null) {
                listener.onFileReady(imFileBean);
            }
        }

        @Override
        public void onError(int code, String msg) {
            ToastUtil.showToast(msg);
        }
    };

    /**
     * Toggles voice playback. Tapping the playing row stops it. Tapping another row resets the old
     * one, marks the new message read and plays it. With nothing playing, it marks the message
     * read and plays.
     */
    private View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickUtils.canClick()){
                return;
            }
            // The plain tag is the position set at bind time and acts only as a gate; the message
            // itself is found through tag_second below.
            Object object = v.getTag();
            if (object == null) {
                return;
            }
            // indexOf goes through the message's equals, and the range check drops views whose
            // message is no longer in the list.
            int position = messages.indexOf(v.getTag(R.id.tag_second));
            if (position >= 0 && position <= messages.size() - 1) {
                ImMessageBean message = messages.get(position);
                // A voice is already playing, so unfreeze the list and reset its frames first,
                // whatever is tapped next.
                if (playingVoiceLayout != null) {
                    if (recyclerView != null){
                        recyclerView.setLayoutFrozen(false);
                    }
                    playingVoiceLayout.showIdleFrame();
                    if (playingVoiceLayout.getImMessageBean() == message) {//点击正在播放的语音则停止播放
                        if (voiceAnimator != null) {
                            voiceAnimator.cancel();
                        }
                        playingVoiceLayout = null;
                        if (listener != null) {
                            listener.onVoiceStopped();
                        }
                    } else {
                        // markVoiceRead's callback refreshes the row with a payload, which on the
                        // left side only hides the unread dot.
                        ImManager.getInstance().markVoiceRead(message, new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(position,"payload");
                            }
                        });
                        // Switches the animated row to the tapped view before playback, so when
                        // voiceCallback.onSuccess starts the animator, the frames go to the new
                        // row.
                        playingVoiceLayout = (ChatVoiceLayout) v;
                        ImManager.getInstance().playVoice(message, voiceCallback);
                    }
                    return;
                } else {
                    ImManager.getInstance().markVoiceRead(message, new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(position,"payload");
                        }
                    });
                }
                // Reached only when nothing was playing, because the branch above returns.
                playingVoiceLayout = (ChatVoiceLayout) v;
                ImManager.getInstance().playVoice(message, voiceCallback);
            }
        }
    };

    /**
     * Given to text, voice and reply bubbles. It returns false, so the long-press is not consumed.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };


    /**
     * Backpack button on the peer's decoration card; opens the backpack page.
     */
    private View.OnClickListener backpackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RouteNavigator.navigateToBackPack();
        }
    };

    /**
     * Use button on the peer's decoration card. It also only opens the backpack page; the message
     * tag set at bind time is not read here.
     */
    private View.OnClickListener useClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RouteNavigator.navigateToBackPack();
        }
    };

    /**
     * Lose button on the peer's skill card; forwards to listener.onLoseClicked.
     */
    private View.OnClickListener skillLoseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onLoseClicked();
            }
        }
    };

    private View.OnClickListener skillMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onMoreClicked();
            }
        }
    };

    /**
     * Level-up button on the user's own skill card; opens the skill info page.
     */
    private View.OnClickListener skillUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RouteNavigator.navigateToSkillInfo();
        }
    };

    /**
     * Claims a system reward through ImApi, sending every reward field of the message. On code 0
     * it marks the raw message as claimed, saves that through ImManager and refreshes the row.
     */
    private View.OnClickListener rewardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the message, or null once claimed, so claimed buttons return here before
            // any request is made.
            Object tagObj = v.getTag();
            if (tagObj != null){
                int position = messages.indexOf(tagObj);
                if (position >= 0 && position < messages.size()){
                    ImMessageBean messageBean = messages.get(position);
                    ImSystemMsgBean systemMsgBean = messageBean.getImSystemMsgBean();
                    if (systemMsgBean != null){

                        // The throttle check runs after the lookups, so only clicks that would
                        // really send a request count against it.
                        if (!ClickUtils.canClick()){
                            return;
                        }

                        // Sends the stone, coin, score, coupon and two gift id/count pairs exactly
                        // as stored in the system bean; the server works out the grant from them.
                        ImApi.takeSystemReward(systemMsgBean.getLow_stone(),systemMsgBean.getHigh_stone(),systemMsgBean.getFangbao_stone(),
                                systemMsgBean.getCoin(),systemMsgBean.getScore(),systemMsgBean.getCoupons(),systemMsgBean.getGift_id_1(),
                                systemMsgBean.getGift_num_1(),systemMsgBean.getGift_id_2(),systemMsgBean.getGift_num_2(), new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String[] info) {
                                        // Only code 0 marks the reward claimed. Other codes leave
                                        // the message unchanged and only show the server message.
                                        if (code == 0){
                                            V2TIMMessage timMessage = messageBean.getTimRawMessage();
                                            if (timMessage != null){
                                                ImSystemCustomBean imSystemCustomBean = new ImSystemCustomBean(true);
                                                // Writes the claimed flag as JSON into the message's
                                                // cloud custom data; ImSystemCustomBean.getIsGet
                                                // reads it back in SystemRewardHolder to decide the
                                                // button state.
                                                timMessage.setCloudCustomData(JSON.toJSONString(imSystemCustomBean));
                                            }
                                            messageBean.setTimRawMessage(timMessage);
                                            // The row is refreshed only after ImManager confirms
                                            // the update, and with a payload, so the holder
                                            // restyles the button and items without reloading the
                                            // reward list.
                                            ImManager.getInstance().updateSystemReward(messageBean, new ValueCallback2<Boolean>() {
                                                @Override
                                                public void onValue(Boolean updated) {
                                                    if (updated){
                                                        notifyItemChanged(position,"payload");
                                                    }
                                                }
                                            });
                                        }
                                        // Shown for every response, success or not.
                                        ToastUtil.showToast(msg);

                                    }

                                    @Override
                                    public Dialog createLoadingDialog() {
                                        return DialogUtils.createDefaultLoadingDialog(context);
                                    }

                                    // Returning true makes HttpCallback show the dialog from
                                    // createLoadingDialog while the claim request runs.
                                    @Override
                                    public boolean showLoadingDialog() {
                                        return true;
                                    }
                        });

                    }
                }
            }
        }
    };

}
