/*
 * Shows a newest-first feed of group voice events, each row with the sender's avatar frame,
 * nickname, peerage icon, title label and message text, and the sender's room name appended and
 * coloured when present. prependMessage inserts at index 0 and scrolls there, so the latest event
 * stays at the top. Row binding runs only in the payload overload of onBindViewHolder, where a
 * null payload means a full bind. The position tag written on the avatar in bind is what the
 * shared click listener reads to open the sender's home page, and the attach and detach callbacks
 * start and pause each row's avatar svga.
 */
package com.melvotix.voice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.PeerageResources;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.SpanUtils;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.voice.R;

import java.util.List;

public class MsgWorldAdapter extends RefreshAdapter<ImGroupVoiceEventBean> {
    private UserBean currentUser;
    /**
     * Resolved once from R.color.color_main3 and used as the span colour for room names.
     */
    private int mainColor;

    public MsgWorldAdapter(Context context) {
        super(context);
        currentUser = AppState.getInstance().getUser();
        mainColor = context.getResources().getColor(R.color.color_main3);
    }

    /**
     * Does nothing when either the list or the event is null. Otherwise the event becomes row 0,
     * existing rows shift down by one, and the list scrolls to the top so the new row is shown.
     */
    public void prependMessage(ImGroupVoiceEventBean bean) {
        if (items == null || bean == null) {
            return;
        }
        items.add(0, bean);
        notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MsgWorldHolder(inflater.inflate(R.layout.item_msg_world, viewGroup, false));
    }

    /**
     * RecyclerView calls this overload for every bind. Only the first payload is passed on, and an
     * empty payload list becomes a null payload, which means a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((MsgWorldHolder) vh).bind(items.get(i), i, payload);
    }

    /**
     * Left empty because all binding happens in the payload overload above.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
    }

    /**
     * Paired with onViewAttachedToWindow: pauseSvga runs when a row leaves the window and
     * startSvga when it comes back.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof MsgWorldHolder) {
            ((MsgWorldHolder) holder).avatarView.pauseSvga();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof MsgWorldHolder) {
            ((MsgWorldHolder) holder).avatarView.startSvga();
        }
    }

    class MsgWorldHolder extends RecyclerView.ViewHolder {
        AvatarFrameView avatarView;
        TextView nameView;
        TextView contentView;
        ImageView peerageView;
        ImageView labelView;

        public MsgWorldHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            contentView = itemView.findViewById(R.id.content);
            peerageView = itemView.findViewById(R.id.iv_peerage);
            labelView = itemView.findViewById(R.id.iv_label);
            avatarView.setOnClickListener(avatarClickListener);
        }

        /**
         * With a non-null payload only the position tag is refreshed. With no sender, the name and
         * content are cleared and the peerage and label icons hidden, so a recycled row shows none
         * of its old data.
         */
        void bind(ImGroupVoiceEventBean bean, int i, Object payload) {
            avatarView.setTag(i);
            if (payload == null && bean != null) {
                ImGroupVoiceEventBean.SenderDTO user = bean.getSender();
                if (user != null) {
                    avatarView.setTag(i);
                    avatarView.stopSvga();
                    avatarView.setAvatar(user.getAvatar(), user.getHead_frame());
                    nameView.setText(user.getUser_nickname());
                    // An icon resource of 0 means the peerage level has no icon, so the view is
                    // hidden instead of loaded.
                    if (PeerageResources.getIconRes(user.getPeerage()) == 0) {
                        peerageView.setVisibility(View.GONE);
                    } else {
                        ImageLoader.loadImageRes(context, PeerageResources.getIconRes(user.getPeerage()), peerageView);
                        peerageView.setVisibility(View.VISIBLE);
                    }
                    String content = bean.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        String roomName = user.getRoom_name();
                        if (!TextUtils.isEmpty(roomName)) {
                            String fromStr = "来自" + user.getRoom_name() + "房间";
                            // Example: content "hi" and room "AB" give "hi(来自AB房间)", length 10.
                            // The span then runs from 10-2-3=5 to 10-3=7, which covers exactly
                            // "AB".
                            content = content + "(" + fromStr + ")";
                            // highlight the room name, which is followed by "房间)"
                            contentView.setText(SpanUtils.setColorSpan(content, content.length() - roomName.length() - 3, content.length() - 3, mainColor));
                        }else{
                            contentView.setText(content);
                        }
                       
                    }
                    // The title is looked up by the sender's labeld. When no TitleBean matches,
                    // the label image is hidden.
                    TitleBean titleBean = AppState.getInstance().getTitle(user.getLabeld());
                    if (titleBean != null) {
                        labelView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(context, titleBean.getImgLight(), labelView);
                    } else {
                        labelView.setVisibility(View.GONE);
                    }
                } else {
                    labelView.setVisibility(View.GONE);
                    nameView.setText("");
                    contentView.setText("");
                    peerageView.setVisibility(View.GONE);
                }

            }
        }
    }

    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            // The tag is the Integer position stored in bind, unboxed here. A view that has not
            // been bound yet has no tag and is ignored above.
            int position = (int) tag;
            // The position comes from the tag set at bind time. The bound check covers a list that
            // shrank since then; an event without a sender opens no home page.
            if (position < items.size() && items.get(position).getSender() != null) {
                RouteNavigator.navigateToUserHome(items.get(position).getSender().getId());
            }
        }
    };
}
