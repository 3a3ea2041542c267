/*
 * Renders a voice room's chat stream, choosing a row layout and view holder from each message's
 * type, and can narrow the shown messages to a few types. Every message passed to addMessage goes
 * into allMessages, while items holds only what is displayed; setFilterEnabled and the Filter from
 * getFilter decide which messages reach items. The adapter must be attached to a RecyclerView with
 * a LinearLayoutManager before messages are added. Both addMessage and the filter scroll through
 * the view and layout manager captured in onAttachedToRecyclerView. Row and avatar taps are
 * reported by position tag to an OnMessageActionListener.
 */
package com.melvotix.voice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.PeerageResources;
import com.melvotix.common.util.SpanUtils;
import com.melvotix.im.bean.ImGroupMessageBean;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.voice.R;
import com.melvotix.voice.utils.GiftMessageFormatter;

import java.util.ArrayList;
import java.util.List;

public class LiveChatAdapter extends RefreshAdapter<ImGroupMessageBean> implements Filterable {
    /**
     * Full history in arrival order, including messages that filtering hides. The filter rebuilds
     * items from this list, so entries removed here also vanish from what a cleared filter
     * restores.
     */
    public List<ImGroupMessageBean> allMessages = new ArrayList<>();
    /**
     * Read once when the adapter is built. Rows for the user's own messages take their name and
     * peerage from this object rather than from the message.
     */
    private UserBean currentUser = AppState.getInstance().getUser();
    /**
     * When true, addMessage keeps every type but 0, 2, 5 and 6 out of items, as the "1" filter
     * does. They are still stored in allMessages.
     */
    private boolean filterEnabled;
    /**
     * Set in onAttachedToRecyclerView. addMessage reads it to choose between a jump and a smooth
     * scroll.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Receives row and avatar taps. While it is null, the click listeners ignore taps.
     */
    private OnMessageActionListener actionListener;

    public LiveChatAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The message type doubles as the view type, so the switch in onCreateViewHolder must
        // cover every type that can reach items.
        return items.get(position).getType();
    }

    /**
     * Affects only later addMessage calls. Messages already in items stay until the filter is run
     * again.
     */
    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * RecyclerView calls this overload, so the two-argument one stays empty. A non-null first
     * payload means a partial update, in which holders only refresh their position tags. The order
     * of the instanceof checks matters: the text holders all extend ChatBaseViewHolder, so the
     * first branch catches them. Anything unmatched is bound as a system message.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        if (holder instanceof ChatBaseViewHolder) {
            ((ChatBaseViewHolder) holder).bind(items.get(position), position, payload);
        } else if (holder instanceof SenderViewHolder) {
            ((SenderViewHolder) holder).bind(items.get(position), position, payload);
        } else if (holder instanceof GiftViewHolder) {
            ((GiftViewHolder) holder).bind(items.get(position), position, payload);
        } else if (holder instanceof CarEnterViewHolder) {
            ((CarEnterViewHolder) holder).bind(items.get(position), position, payload);
        } else {
            ((SystemMessageViewHolder) holder).bind(items.get(position), position, payload);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The cast requires a LinearLayoutManager to be set before the adapter is attached.
        // Stacking from the end lays rows out from the bottom, so a short chat sits against the
        // lower edge.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setStackFromEnd(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Text, at-me and owner-welcome rows share one layout but use different holders. Warnings,
        // system text and notices each have their own layout but share the plain system holder.
        switch (viewType) {
            case ImGroupMessageBean.TYPE_SYSTEM_WARN:
                return new SystemMessageViewHolder(inflater.inflate(R.layout.item_live_chat_sysytem_warn, parent, false));
            case ImGroupMessageBean.TYPE_SYSTEM_TEXT:
                return new SystemMessageViewHolder(inflater.inflate(R.layout.item_live_chat_system_enter, parent, false));
            case ImGroupMessageBean.TYPE_NOTICE:
                return new SystemMessageViewHolder(inflater.inflate(R.layout.item_live_chat_notice, parent, false));
            case ImGroupMessageBean.TYPE_TEXT:
                return new ChatPlainTextViewHolder(inflater.inflate(R.layout.item_live_chat_text, parent, false));
            case ImGroupMessageBean.TYPE_AT_ME:
                return new ChatTextViewHolder(inflater.inflate(R.layout.item_live_chat_text, parent, false));
            case ImGroupMessageBean.TYPE_AT_ME_SELF:
                return new ChatTextViewHolder(inflater.inflate(R.layout.item_live_chat_text, parent, false));
            case ImGroupMessageBean.TYPE_OWER_WELCOME: {
                return new SenderViewHolder(inflater.inflate(R.layout.item_live_chat_text, parent, false));
            }
            case ImGroupMessageBean.TYPE_GIFT:
                return new GiftViewHolder(inflater.inflate(R.layout.item_live_chat_gift, parent, false));
            case ImGroupMessageBean.TYPE_CAR:
                return new CarEnterViewHolder(inflater.inflate(R.layout.item_live_chat_system_text, parent, false));
        }
        return null;
    }

    /**
     * Returns the index the message was inserted at in items. It returns -1 when the message is
     * null, when items is null, or when the filter keeps the message out of view.
     */
    public int addMessage(ImGroupMessageBean messageBean) {
        if (items != null && messageBean != null) {
            // Stored before the filter check, so the message appears once the filter is cleared.
            allMessages.add(messageBean);
            if (filterEnabled) {
                if (messageBean.getType() != ImGroupMessageBean.TYPE_SYSTEM_WARN && messageBean.getType() != ImGroupMessageBean.TYPE_NOTICE && messageBean.getType() != ImGroupMessageBean.TYPE_AT_ME_SELF && messageBean.getType() != ImGroupMessageBean.TYPE_OWER_WELCOME) {
                    return -1;
                }
            }
            // Example: with 10 shown messages the new one goes in at 10, and the previous last row
            // is 9.
            int insertPos = items.size();
            items.add(messageBean);
            notifyItemInserted(insertPos);
            // If row 9 is the last fully visible row, the list jumps straight to 10. If the user
            // has scrolled up so that, say, row 5 is last visible, it smooth-scrolls down to the
            // new message.
            if (layoutManager.findLastCompletelyVisibleItemPosition() != insertPos - 1) {
                recyclerView.smoothScrollToPosition(insertPos);
            } else {
                recyclerView.scrollToPosition(insertPos);
            }
            return insertPos;
        }
        return -1;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. The results object stays empty because all list work
        // happens in publishResults.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The list is rebuilt in publishResults on the UI thread, where addMessage also
                // runs, so no list is read or replaced from the worker thread.
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. Only "1" narrows the list. An empty string, or any other
                // value, restores every message from allMessages.
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    items = new ArrayList<>(allMessages);
                } else if (charString.equals("1")) {// "1" keeps only message types 0, 2, 5 and 6
                    List<ImGroupMessageBean> filteredList = new ArrayList<>();
                    // Narrows the currently shown items rather than allMessages, so messages
                    // already held back by setFilterEnabled are not considered here.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getType() == ImGroupMessageBean.TYPE_NOTICE || items.get(i).getType() == ImGroupMessageBean.TYPE_SYSTEM_WARN || items.get(i).getType() == ImGroupMessageBean.TYPE_AT_ME_SELF || items.get(i).getType() == ImGroupMessageBean.TYPE_OWER_WELCOME) {
                            filteredList.add(items.get(i));
                        }
                    }
                    items = filteredList;
                } else {
                    items = new ArrayList<>(allMessages);
                }
                // The whole list is replaced, so a full refresh is issued and the view scrolls to
                // the end.
                notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(items.size());
            }
        };
    }

    /**
     * Shared by every holder that sets a position tag. The index is checked against items, which
     * the filter may have replaced with a shorter list since the row was bound.
     */
    private View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj != null) {
                if (actionListener != null) {
                    int position = (int) obj;
                    if (position < items.size()) {
                        actionListener.onItemClick(items.get(position));
                    }
                }
            }
        }
    };

    /**
     * Same lookup as messageClickListener, but it is attached only to the avatar frame and
     * reported as an avatar tap.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj != null) {
                if (actionListener != null) {
                    int position = (int) obj;
                    if (position < items.size()) {
                        actionListener.onAvatarClick(items.get(position));
                    }
                }
            }
        }
    };

    /**
     * Base for chat text rows: binds the sender's avatar and title label, and wires row and avatar
     * taps. Subclasses call super.bind first and then fill in name, peerage and content.
     */
    class ChatBaseViewHolder extends RecyclerView.ViewHolder {
        View avatarFrame;
        ImageView avatarView;
        ImageView labelView;

        public ChatBaseViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            labelView = itemView.findViewById(R.id.iv_label);
            avatarFrame = itemView.findViewById(R.id.view_avatar);
            avatarFrame.setOnClickListener(avatarClickListener);
            itemView.setOnClickListener(messageClickListener);
        }

        void bind(ImGroupMessageBean bean, int position, Object payload) {
            // Tags are set even on partial updates, so taps read the position now bound.
            itemView.setTag(position);
            avatarFrame.setTag(position);
            if (payload == null) {
                ImGroupVoiceEventBean sBean = bean.getImGroupVoiceEventBean();
                if (sBean != null) {
                    ImGroupVoiceEventBean.SenderDTO senderDTO = sBean.getSender();
                    if (senderDTO != null) {
                        // The sender's label id is looked up in app state. When no title matches,
                        // the label view is hidden, which also clears a label left over from a
                        // recycled row.
                        TitleBean titleBean = AppState.getInstance().getTitle(senderDTO.getLabeld());
                        if (titleBean != null) {
                            labelView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context, titleBean.getImgLight(), labelView);
                        } else {
                            labelView.setVisibility(View.GONE);
                        }
                        ImageLoader.loadImage(context, senderDTO.getAvatar(), avatarView);
                    }
                }
            }
        }
    }

    /**
     * Used for the at-me types: the content is shown with the at-nick part coloured through a
     * span.
     */
    class ChatTextViewHolder extends ChatBaseViewHolder {
        TextView nameView;
        TextView contentView;
        ImageView peerageView;

        public ChatTextViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            contentView = itemView.findViewById(R.id.content);
            peerageView = itemView.findViewById(R.id.iv_peerage);
        }

        @Override
        public void bind(ImGroupMessageBean bean, int position, Object payload) {
            super.bind(bean, position, payload);
            if (payload == null) {
                ImGroupVoiceEventBean sBean = bean.getImGroupVoiceEventBean();
                // For the user's own messages, the name and peerage come from currentUser and the
                // text from the message itself. Other messages take all three from the sender data
                // in the event.
                if (bean.IsFromSelf()) {//自己的消息
                    nameView.setText(currentUser.getUserNiceName());
                    // An icon resource of 0 means the peerage has no badge, so the view is hidden.
                    // Otherwise the resource is loaded into it.
                    if (PeerageResources.getIconRes(currentUser.getPeerage()) == 0) {
                        peerageView.setVisibility(View.GONE);
                    } else {
                        peerageView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageRes(context, PeerageResources.getIconRes(currentUser.getPeerage()), peerageView);
                    }
                    if (!TextUtils.isEmpty(bean.getContent()) && sBean != null) {
                        // SpanUtils receives the full text, the at-nick to mark within it, and the
                        // colour to apply.
                        CharSequence ss = SpanUtils.setClickableSpan(
                                bean.getContent(), sBean.getAtNick(),
                                Color.parseColor("#FF8EAE"), false, null);
                        contentView.setText(ss);
                    }
                } else {
                    if (sBean != null) {
                        ImGroupVoiceEventBean.SenderDTO senderDTO = sBean.getSender();
                        if (senderDTO != null) {
                            nameView.setText(senderDTO.getUser_nickname());
                            if (PeerageResources.getIconRes(senderDTO.getPeerage()) == 0) {
                                peerageView.setVisibility(View.GONE);
                            } else {
                                peerageView.setVisibility(View.VISIBLE);
                                ImageLoader.loadImageRes(context, PeerageResources.getIconRes(senderDTO.getPeerage()), peerageView);
                            }
                        }
                        String content = sBean.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            CharSequence ss = SpanUtils.setClickableSpan(
                                    content, sBean.getAtNick(),
                                    Color.parseColor("#FF8EAE"), false, null);
                            contentView.setText(ss);
                        }
                    }
                }
            }
        }
    }

    /**
     * Used for plain text messages: sender handling matches ChatTextViewHolder, but the content is
     * set without spans.
     */
    class ChatPlainTextViewHolder extends ChatBaseViewHolder {
        TextView nameView;
        TextView contentView;
        ImageView peerageView;

        public ChatPlainTextViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            contentView = itemView.findViewById(R.id.content);
            peerageView = itemView.findViewById(R.id.iv_peerage);
        }

        @Override
        public void bind(ImGroupMessageBean bean, int position, Object payload) {
            super.bind(bean, position, payload);
            if (payload == null) {
                if (bean.IsFromSelf()) {//自己的消息
                    nameView.setText(currentUser.getUserNiceName());
                    contentView.setText(bean.getContent());
                    if (PeerageResources.getIconRes(currentUser.getPeerage()) == 0) {
                        peerageView.setVisibility(View.GONE);
                    } else {
                        peerageView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageRes(context, PeerageResources.getIconRes(currentUser.getPeerage()), peerageView);
                    }
                } else {
                    ImGroupVoiceEventBean sBean = bean.getImGroupVoiceEventBean();
                    if (sBean != null) {
                        ImGroupVoiceEventBean.SenderDTO senderDTO = sBean.getSender();
                        if (senderDTO != null) {
                            nameView.setText(senderDTO.getUser_nickname());
                            if (PeerageResources.getIconRes(senderDTO.getPeerage()) == 0) {
                                peerageView.setVisibility(View.GONE);
                            } else {
                                peerageView.setVisibility(View.VISIBLE);
                                ImageLoader.loadImageRes(context, PeerageResources.getIconRes(senderDTO.getPeerage()), peerageView);
                            }
                        }
                        String content = sBean.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            contentView.setText(content);
                        }
                    }
                }
            }
        }
    }

    /**
     * Owner welcome rows. This holder does not extend ChatBaseViewHolder, so it repeats the
     * avatar, label and tap wiring itself. Its content is read from the event data even when the
     * sender is absent.
     */
    class SenderViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView contentView;
        ImageView peerageView;
        View avatarFrame;
        ImageView labelView;

        public SenderViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            contentView = itemView.findViewById(R.id.content);
            peerageView = itemView.findViewById(R.id.iv_peerage);
            labelView = itemView.findViewById(R.id.iv_label);
            avatarFrame = itemView.findViewById(R.id.view_avatar);
            avatarFrame.setOnClickListener(avatarClickListener);
            itemView.setOnClickListener(messageClickListener);
        }

        public void bind(ImGroupMessageBean bean, int position, Object payload) {
            itemView.setTag(position);
            avatarFrame.setTag(position);
            if (payload == null) {
                ImGroupVoiceEventBean sBean = bean.getImGroupVoiceEventBean();
                if (sBean != null) {
                    ImGroupVoiceEventBean.SenderDTO senderDTO = sBean.getSender();
                    if (senderDTO != null) {
                        ImageLoader.loadImage(context, senderDTO.getAvatar(), avatarView);
                        nameView.setText(senderDTO.getUser_nickname());

                        if (PeerageResources.getIconRes(senderDTO.getPeerage()) == 0) {
                            peerageView.setVisibility(View.GONE);
                        } else {
                            peerageView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageRes(context, PeerageResources.getIconRes(senderDTO.getPeerage()), peerageView);
                        }
                        TitleBean titleBean = AppState.getInstance().getTitle(senderDTO.getLabeld());
                        if (titleBean != null) {
                            labelView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImageAuto(context, titleBean.getImgLight(), labelView);
                        } else {
                            labelView.setVisibility(View.GONE);
                        }
                    }
                    String content = sBean.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        CharSequence ss = SpanUtils.setClickableSpan(
                                content, sBean.getAtNick(),
                                Color.parseColor("#FF8EAE"), false, null);
                        contentView.setText(ss);
                    }
                }
            }
        }
    }

    /**
     * Used for warnings, system text and notices. It shows only the message content and sets no
     * tag or click listener, so these rows report no taps.
     */
    class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
        }

        void bind(ImGroupMessageBean bean, int position, Object payload) {
            if (payload == null) {
                contentView.setText(bean.getContent());
            }
        }
    }


    /**
     * Both callbacks receive the message under the tapped row, looked up in items at tap time.
     */
    public interface OnMessageActionListener {
        void onItemClick(ImGroupMessageBean messageBean);

        void onAvatarClick(ImGroupMessageBean messageBean);
    }

    public void setActionListener(OnMessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Sets a position tag but no click listener, so gift rows report no taps. The text is built by
     * GiftMessageFormatter from the gift data.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
        }

        public void bind(ImGroupMessageBean bean, int position, Object payload) {
            itemView.setTag(position);
            if (payload == null) {
                ImGroupVoiceEventBean sBean = bean.getImGroupVoiceEventBean();
                if (sBean != null) {
                    ImGroupVoiceEventBean.GiftDTO giftDTO = sBean.getGift();
                    if (giftDTO != null) {
                        GiftMessageFormatter.bindGiftText(context, contentView, giftDTO);
                    }
                }
            }
        }
    }

    /**
     * Rows announcing a user who arrives with a vehicle. They are built from the sender's nickname
     * and the vehicle's words.
     */
    class CarEnterViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public CarEnterViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
        }

        public void bind(ImGroupMessageBean bean, int position, Object payload) {
            itemView.setTag(position);
            if (payload == null) {
                ImGroupVoiceEventBean sBean = bean.getImGroupVoiceEventBean();
                if (sBean != null) {
                    if (sBean.getSender() != null) {
                        String name = sBean.getSender().getUser_nickname();
                        LiveEnterBean.CarDTO carDTO = sBean.getCar();
                        if (carDTO != null) {
                            // A missing id or "0" means no vehicle, and then the row text is left
                            // unchanged.
                            if (!TextUtils.isEmpty(carDTO.getId()) && !carDTO.getId().equals("0")) {
                                String carName = carDTO.getWords();
                                String content = name + " 骑着" + carDTO.getWords() + "进入本房";
                                // The fixed text after the name is three characters long, so the
                                // colour starts at name.length()+3 and covers the vehicle words.
                                // Example: a 4-character name and 5-character words colour
                                // characters 7 up to 12.
                                CharSequence ss = SpanUtils.setColorSpan(content, name.length() + 3, name.length() + 3 + carName.length(), Color.parseColor("#FFCD7A"));
                                contentView.setText(ss);
                            }

                        }
                    }
                }
            }
        }
    }
}
