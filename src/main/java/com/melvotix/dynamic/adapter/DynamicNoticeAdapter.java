/*
 * Lists notifications about the user's posts. Each row shows the sender, an action label chosen by
 * notice type, a text preview, and a thumbnail or icon chosen by the post type. Read notices use
 * muted colors. All binding happens in the payload overload; a full bind fills the content, and a
 * payload bind only refreshes the tags and colors. A row click marks an unread notice as read
 * before it reports the notice, and an avatar click opens the sender's home page.
 */
package com.melvotix.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynamic.R;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.dynamic.bean.DynamicNoticeBean;

import java.util.List;

public class DynamicNoticeAdapter extends RefreshAdapter<DynamicNoticeBean> {
    /**
     * titleColor and subTextColor style unread rows; the two read colors style rows whose is_read
     * is 1.
     */
    private int titleColor;
    private int subTextColor;
    private int readTitleColor;
    private int readSubTextColor;
    private Drawable voiceBackground;

    public DynamicNoticeAdapter(Context context) {
        super(context);
        // Resolved once here, so binds do not look the colors up again.
        titleColor = context.getResources().getColor(R.color.textColor1);
        subTextColor = context.getResources().getColor(R.color.gray);

        readTitleColor = context.getResources().getColor(R.color.textColor4);
        readSubTextColor = context.getResources().getColor(R.color.color_BDBDBD);
        voiceBackground = context.getDrawable(R.drawable.bg_item_dynamic_notice_voice);


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticeViewHolder(inflater.inflate(R.layout.item_dynamic_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        viewHolder.bind(items.get(position), position, payload);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {//keep empty
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        ImageView thumbView;
        TextView nameView;
        TextView actionView;
        TextView infoView;
        ImageView iconView;
        TextView timeView;
        View avatarContainer;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            thumbView = itemView.findViewById(R.id.iv);
            nameView = itemView.findViewById(R.id.tv_name);
            actionView = itemView.findViewById(R.id.tv_action);
            infoView = itemView.findViewById(R.id.tv_info);
            iconView = itemView.findViewById(R.id.iv_icon);

            timeView = itemView.findViewById(R.id.tv_addtime);
            avatarContainer = itemView.findViewById(R.id.view_avatar);
            itemView.setOnClickListener(rowClickListener);
            avatarContainer.setOnClickListener(avatarClickListener);
        }

        void bind(DynamicNoticeBean noticeBean, int position, Object payload) {
            // Both tags are rewritten on every bind, payload binds included, so the click handlers
            // always see the holder's current position.
            itemView.setTag(position);
            avatarContainer.setTag(position);

            if (payload == null) {
                nameView.setText(noticeBean.getUser_nickname());
                ImageLoader.loadImage(context, noticeBean.getAvatar_thumb(), avatarView);
                timeView.setText(noticeBean.getAddtime());
                switch (noticeBean.getNotice_type()) {
                    case "0":
                        actionView.setText("点赞");
                        // Only type-0 posts put the post title after the like label; other post
                        // types show the label alone.
                        if (noticeBean.getDynamics_info().getType() == 0) {
                            infoView.setText("了我的动态: " + noticeBean.getDynamics_info().getTitle());
                        } else {
                            infoView.setText("了我的动态");

                        }
                        break;
                    case "1":
                        actionView.setText("评论");
                        infoView.setText("了我的动态: " + noticeBean.getComments());
                        break;
                    case "2":
                        actionView.setText("回复");
                        infoView.setText("了我的动态: " + noticeBean.getComments());
                        break;
                }
                //0文字，1图文，2视频图文，3声音
                if (noticeBean.getDynamics_info().getType() == 1) {
                    // Clearing the icon and background matters because a recycled holder may still
                    // show a video or voice row's icon or background.
                    iconView.setImageDrawable(null);
                    thumbView.setBackground(null);
                    // Shows the first entry of the post's thumbs list as the preview.
                    ImageLoader.loadImage(context, noticeBean.getDynamics_info().getThumbs().get(0), thumbView);
                } else if (noticeBean.getDynamics_info().getType() == 2) {
                    thumbView.setBackground(null);
                    ImageLoader.loadImage(context, noticeBean.getDynamics_info().getVideo_thumb(), thumbView);
                    ImageLoader.loadImageRes(context, R.drawable.ic_dynamic_notice_video, iconView);

                } else if (noticeBean.getDynamics_info().getType() == 3) {
                    // Voice posts have no image, so the thumbnail shows only the background
                    // drawable, with the voice icon on top.
                    thumbView.setBackground(voiceBackground);
                    thumbView.setImageDrawable(null);
                    ImageLoader.loadImageRes(context, R.drawable.ic_dynamic_notice_voice, iconView);

                } else {
                    thumbView.setImageDrawable(null);
                    thumbView.setBackground(null);
                    iconView.setImageDrawable(null);
                }
            }
            // Any is_read value other than 1 counts as unread; unread rows show the action label
            // in the title color, not in the gray sub-text color.
            nameView.setTextColor(noticeBean.getIs_read() == 1 ? readTitleColor : titleColor);
            actionView.setTextColor(noticeBean.getIs_read() == 1 ? readSubTextColor : titleColor);
            infoView.setTextColor(noticeBean.getIs_read() == 1 ? readSubTextColor : subTextColor);
            timeView.setTextColor(noticeBean.getIs_read() == 1 ? readSubTextColor : subTextColor);
        }
    }

    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            if (itemClickListener != null) {
                int position = (int) tag;
                // Drops clicks whose tag points past the end of the list, for example after items
                // were removed without a rebind.
                if (position > items.size() - 1) {
                    return;
                }
                // An unread notice is marked read, rebound without a payload (a full bind that
                // also applies the read colors) and reported with position -1. A notice that was
                // already read reports its real position, for example 4.
                if (items.get(position).getIs_read() == 0) {
                    items.get(position).setIs_read(1);
                    notifyItemChanged(position);
                    itemClickListener.onItemClick(items.get(position), -1);
                } else {
                    itemClickListener.onItemClick(items.get(position), position);

                }
            }
        }
    };


    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            if (position > items.size() - 1) {
                return;
            }
            // Notices without a sender uid do not navigate.
            if (TextUtils.isEmpty(items.get(position).getUid())) {
                return;
            }
            RouteNavigator.navigateToUserHome(items.get(position).getUid());
        }
    };
}
