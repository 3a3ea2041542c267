/*
 * Renders voice-room users either as a ranked list or as an online list. listType is chosen once
 * at construction and decides the row layout and whether rank markers are drawn. Each row shows
 * the avatar frame, nickname, an age badge styled by sex, the level, the peerage, and two markers
 * driven by string fields equal to "1". The row view's tag is the user bean, which the shared
 * click listener forwards to the item click listener. Avatar svga is started on attach and paused
 * on detach.
 */
package com.melvotix.voice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.VoiceUserBean;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.custom.PeerageIconView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.voice.R;

import java.util.List;

public class UserListAdapter extends RefreshAdapter<VoiceUserBean> {
    /**
     * Badge text colours: the male one for sex 1, the female one for any other sex value.
     */
    private int maleTextColor = Color.parseColor("#80C4F8");
    private int femaleTextColor = Color.parseColor("#FF8DDE");
    /**
     * Loaded once in the constructor and shared by every row, so each bind only swaps references.
     */
    private Drawable maleBackground;
    private Drawable femaleBackground;
    private Drawable maleIcon;
    private Drawable femaleIcon;
    // 0: rank list, otherwise: online list
    private int listType;

    public UserListAdapter(Context context, int listType) {
        super(context);
        maleBackground = context.getResources().getDrawable(R.drawable.bg_userhome_man);
        femaleBackground = context.getResources().getDrawable(R.drawable.bg_userhome_women);
        maleIcon = context.getResources().getDrawable(R.mipmap.icon_userhome_man);
        femaleIcon = context.getResources().getDrawable(R.mipmap.icon_userhome_women);
        this.listType = listType;
        // Created before any holder exists, because holders read clickListener in their
        // constructor.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) return;
                if (itemClickListener != null) {
                    VoiceUserBean bean = (VoiceUserBean) tag;
                    itemClickListener.onItemClick(bean, 0);
                }
            }
        };
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // listType 0 inflates the rank layout, and any other value inflates the online layout.
        // Every row of one adapter therefore uses the same layout.
        if (listType == 0) {
            return new UserListHolder(inflater.inflate(R.layout.item_user_list_rank, viewGroup, false));
        } else {
            return new UserListHolder(inflater.inflate(R.layout.item_user_list_online, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((UserListHolder) vh).bind(items.get(i), i, payload);
    }

    /**
     * Paired with onViewAttachedToWindow: pauseSvga runs when a row leaves the window and
     * startSvga when it returns.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof UserListHolder) {
            ((UserListHolder) holder).avatarView.pauseSvga();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof UserListHolder) {
            ((UserListHolder) holder).avatarView.startSvga();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
    }

    class UserListHolder extends RecyclerView.ViewHolder {
        AvatarFrameView avatarView;
        TextView nameView;
        DrawableTextView ageView;
        TextView levelView;
        TextView rankTextView;
        ImageView rankIconView;
        View anchorView;
        View toTopView;
        PeerageIconView peerageView;


        public UserListHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            ageView = itemView.findViewById(R.id.tv_age);
            levelView = itemView.findViewById(R.id.tv_level);
            rankTextView = itemView.findViewById(R.id.tv_rank);
            rankIconView = itemView.findViewById(R.id.iv_rank);
            peerageView = itemView.findViewById(R.id.peerageView);
            anchorView = itemView.findViewById(R.id.iv_anchor);
            toTopView = itemView.findViewById(R.id.iv_to_top);
            itemView.setOnClickListener(clickListener);
        }

        void bind(VoiceUserBean bean, int i, Object payload) {
            // The tag is set before the payload check, so the click listener sees the current bean
            // even after a partial update.
            itemView.setTag(bean);
            if (payload == null) {
                nameView.setText(bean.getUser_nickname());
                avatarView.setAvatar(bean.getAvatar(), bean.getHead_frame());
                ageView.setText(bean.getAge());
                // Only sex 1 picks the male colour, background and icon. A value of 0, 2 or
                // anything else falls to the female set.
                ageView.setTextColor(bean.getSex() == 1 ? maleTextColor : femaleTextColor);
                ageView.setBackground(bean.getSex() == 1 ? maleBackground : femaleBackground);
                ageView.setLeftDrawable(bean.getSex() == 1 ? maleIcon : femaleIcon);
                // Example: level 12 shows as "Lv.12".
                levelView.setText("Lv." + bean.getLevel());
                // Rank markers are set only in the rank list. Positions 0 to 2 get the first,
                // second and third rank images with the number hidden. From position 3 on, the
                // number i+1 is shown instead, so position 3 reads "4".
                if (listType == 0) {
                    if (i == 0) {
                        rankIconView.setVisibility(View.VISIBLE);
                        rankTextView.setVisibility(View.GONE);
                        ImageLoader.loadImageRes(context, R.mipmap.icon_rank1, rankIconView);
                    } else if (i == 1) {
                        rankIconView.setVisibility(View.VISIBLE);
                        rankTextView.setVisibility(View.GONE);
                        ImageLoader.loadImageRes(context, R.mipmap.icon_rank2, rankIconView);
                    } else if (i == 2) {
                        rankIconView.setVisibility(View.VISIBLE);
                        rankTextView.setVisibility(View.GONE);
                        ImageLoader.loadImageRes(context, R.mipmap.icon_rank3, rankIconView);
                    } else {
                        rankTextView.setVisibility(View.VISIBLE);
                        rankIconView.setVisibility(View.GONE);
                        rankTextView.setText(String.valueOf(i + 1));
                    }
                }
                peerageView.setLevel(bean.getPeerage());
                // Each marker is shown only when its field equals "1", and null, empty or any
                // other value hides it. The isEmpty check keeps the equals call from running on
                // null.
                if (!TextUtils.isEmpty(bean.getIsanchor()) && bean.getIsanchor().equals("1")) {
                    anchorView.setVisibility(View.VISIBLE);
                } else {
                    anchorView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.getIsagent()) && bean.getIsagent().equals("1")) {
                    toTopView.setVisibility(View.VISIBLE);
                } else {
                    toTopView.setVisibility(View.GONE);
                }

            }
        }
    }

    private View.OnClickListener clickListener;
}
