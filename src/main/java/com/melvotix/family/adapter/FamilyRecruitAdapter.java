/*
 * Shows family recruitment posts in a RecyclerView list, with one button per row whose text and
 * look depend on whether the current user is already in a family and whether they have already
 * applied. Tapping a row opens that family's info screen through the bean stored as the row tag.
 * The button instead passes its bound position to the shared item-click listener. markApplied
 * updates the bean and sends a payload change, so bind redraws only the button state.
 */
package com.melvotix.family.adapter;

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

import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.family.R;
import com.melvotix.family.action.FamilyLevelResources;
import com.melvotix.family.activity.FamilyInfoActivity;
import com.melvotix.family.bean.FamilyRecruitBean;

import java.util.List;

public class FamilyRecruitAdapter extends RefreshAdapter<FamilyRecruitBean> {
    /**
     * This is read from the AppState user only once, in the constructor, so a later change in
     * membership shows only in a newly built adapter.
     */
    private boolean isFamilyMember;
    private Drawable maleBackground;
    private Drawable femaleBackground;
    private int femaleColor;
    private int maleColor;
    /**
     * appliedBackground marks a sent application; joinBackground is used both for joining and for
     * entering chat.
     */
    private Drawable appliedBackground;
    private Drawable joinBackground;

    /**
     * 族群点击
     */
    private View.OnClickListener familyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                FamilyInfoActivity.start(context, ((FamilyRecruitBean) tag).getFamilyId());
            }
        }
    };
    /**
     * 聊天/申请按钮点击
     */
    private View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position stored by bind; the size check skips a position left stale
            // after the list shrank.
            Object tag = v.getTag();
            if (tag != null && itemClickListener != null) {
                int pos = ((int) tag);
                if (pos < items.size()) {
                    itemClickListener.onItemClick(items.get(pos), pos);
                }
            }
        }
    };

    public FamilyRecruitAdapter(Context context) {
        super(context);
        isFamilyMember = AppState.getInstance().getUser().getIs_family_user() == 1;
        maleBackground = context.getResources().getDrawable(R.drawable.bg_item_man_rate);
        femaleBackground = context.getResources().getDrawable(R.drawable.bg_item_women_rate);
        maleColor = Color.parseColor("#8489FF");
        femaleColor = Color.parseColor("#FF8BE1");
        appliedBackground = context.getResources().getDrawable(R.drawable.bg_dddddd_r20);
        joinBackground = context.getResources().getDrawable(R.drawable.bg_a770ef_20r);
    }

    /**
     * pos must be a valid index into items. The payload makes bind skip the full redraw, so the
     * avatar is not reloaded and only the button changes: non-members then see 已申请, and members
     * keep 进入聊天.
     */
    public void markApplied(int pos) {
        items.get(pos).setIsApply("1");
        notifyItemChanged(pos, "payload");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecruitViewHolder(inflater.inflate(R.layout.item_family_recruit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((RecruitViewHolder) vh).bind(items.get(position), position, payload);
    }

    /**
     * All binding happens in the payload overload above.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    class RecruitViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        DrawableTextView numText;
        TextView contentText;
        RoundedImageView avatar;
        TextView rateText;
        TextView timeText;
        ImageView levelIcon;
        TextView chatButton;

        public RecruitViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            numText = itemView.findViewById(R.id.tv_num);
            contentText = itemView.findViewById(R.id.tv_content);
            avatar = itemView.findViewById(R.id.avatar);
            rateText = itemView.findViewById(R.id.tv_rate);
            timeText = itemView.findViewById(R.id.tv_time);
            levelIcon = itemView.findViewById(R.id.iv_level);
            chatButton = itemView.findViewById(R.id.btn_chat);

            chatButton.setOnClickListener(applyClickListener);
            itemView.setOnClickListener(familyClickListener);
        }

        void bind(FamilyRecruitBean bean, int position, Object payload) {
            itemView.setTag(bean);
            // The position tag is reset on every bind, including payload updates, so a click
            // reports the row's current index.
            chatButton.setTag(position);
            if (payload == null) {
                nameText.setText(bean.getName());
                ImageLoader.loadImageWithDefaultPlaceholder(context, bean.getAvatar(), avatar);
                // For example, 12 members with a limit of 50 shows "12/50".
                numText.setText(bean.getMemberNum() + "/" + bean.getMemberLimit());
                // isMaleLabel 1 picks the male text, colour and background; any other value picks
                // the female set.
                rateText.setText(bean.getIsMaleLabel() == 1 ? "男生多" : "女生多");
                rateText.setTextColor(bean.getIsMaleLabel() == 1 ? maleColor : femaleColor);
                rateText.setBackground(bean.getIsMaleLabel() == 1 ? maleBackground : femaleBackground);
                contentText.setText("招募宣言：" + bean.getNotice());
                timeText.setText(bean.getAddTime());
                ImageLoader.loadImageRes(context, FamilyLevelResources.getLevelIcon(bean.getLevel()), levelIcon);
            }
            // The button state is recomputed on every bind, so markApplied's payload update is
            // enough to change it.
            if (isFamilyMember) {
                chatButton.setBackground(joinBackground);
                chatButton.setText("进入聊天");
            } else {
                // Only the exact string "1" counts as applied; a null, empty or other value shows
                // 申请加入.
                if (!TextUtils.isEmpty(bean.getIsApply()) && bean.getIsApply().equals("1")) {
                    chatButton.setBackground(appliedBackground);
                    chatButton.setText("已申请");
                } else {
                    chatButton.setBackground(joinBackground);
                    chatButton.setText("申请加入");
                }
            }
        }
    }
}
