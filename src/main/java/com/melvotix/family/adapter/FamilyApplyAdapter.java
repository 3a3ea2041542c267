/*
 * Binds join applications for a family and turns each row's agree and reject buttons into state
 * labels according to the application status. Rows are bound in full only without a payload, and
 * updateStatus changes one status and redraws just the buttons. Pending rows, with status "0",
 * carry their position in both button tags. The click listeners read that tag and pass the bean
 * and position to an OnBtnClickListener set by the screen. For every other status the tags are
 * cleared, so clicks on finished rows are ignored.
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

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.family.R;
import com.melvotix.family.bean.FamilyApplyBean;

import java.util.List;

/**
 * @description 申请
 */

public class FamilyApplyAdapter extends RefreshAdapter<FamilyApplyBean.ListDTO> {
    /**
     * Colors and drawables are built once in the constructor and shared by all rows.
     */
    private Drawable greyBg;
    private Drawable blueBg;
    private int maleColor;
    private int femaleColor;
    private Drawable maleBg, femaleBg;
    private Drawable maleIcon, femaleIcon;

    /**
     * The caller sets the new status after the server accepts an agree or reject. The payload
     * keeps the avatar and text as they are and only switches the buttons.
     */
    public void updateStatus(String status, int pos) {
        this.items.get(pos).setStatus(status);
        notifyItemChanged(pos, "payload");

    }

    public FamilyApplyAdapter(Context context) {
        super(context);
        greyBg = context.getResources().getDrawable(R.drawable.bg_dddddd_r20);
        blueBg = context.getResources().getDrawable(R.drawable.bg_a770ef_20r);
        maleColor = Color.parseColor("#80C4F8");
        femaleColor = Color.parseColor("#FF8DDE");
        maleBg = context.getResources().getDrawable(R.drawable.bg_userhome_man);
        femaleBg = context.getResources().getDrawable(R.drawable.bg_userhome_women);
        maleIcon = context.getResources().getDrawable(R.mipmap.icon_userhome_man);
        femaleIcon = context.getResources().getDrawable(R.mipmap.icon_userhome_women);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_family_apply, parent, false);
        return new ApplyViewHolder(view);
    }

    /**
     * Left empty because the payload overload below does all the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // The first payload, if any, selects a partial bind; with none, the whole row is redrawn.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((ApplyViewHolder) holder).bind(this.items.get(position), position, payload);
    }


    class ApplyViewHolder extends RecyclerView.ViewHolder {

        TextView rejectButton;
        TextView agreeButton;
        ImageView avatarView;
        TextView nameView;
        DrawableTextView ageView;
        TextView timeView;

        public ApplyViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            ageView = itemView.findViewById(R.id.tv_age);
            rejectButton = itemView.findViewById(R.id.btn_reject);
            agreeButton = itemView.findViewById(R.id.btn_agree);
            timeView = itemView.findViewById(R.id.tv_time);
            // Both listeners are shared across holders and rely on the position tags set in bind.
            agreeButton.setOnClickListener(agreeListener);
            rejectButton.setOnClickListener(rejectListener);
        }

        void bind(FamilyApplyBean.ListDTO bean, int position, Object payload) {

            // Avatar, name, time and age are drawn only on a full bind; a status update skips
            // them.
            if (payload == null) {
                ImageLoader.loadImage(context, bean.getAvatar(), avatarView);
                nameView.setText(bean.getUserNickname());
                timeView.setText(bean.getTime());
                ageView.setText(bean.getAge());
                // A sex value of 1 picks the male color, background and icon; every other value
                // gets the female set.
                ageView.setTextColor(bean.getSex() == 1 ? maleColor : femaleColor);
                ageView.setBackground(bean.getSex() == 1 ? maleBg : femaleBg);
                ageView.setLeftDrawable(bean.getSex() == 1 ? maleIcon : femaleIcon);

            }

            // A null or empty status leaves the buttons as they were last bound.
            if (!TextUtils.isEmpty(bean.getStatus())) {
                switch ((bean.getStatus())) {
                    // Only a pending application keeps both buttons clickable, by storing the row
                    // position in their tags.
                    case "0":
                        this.rejectButton.setTag(position);
                        this.agreeButton.setTag(position);
                        this.rejectButton.setText("拒绝");
                        this.agreeButton.setText("同意");
                        this.agreeButton.setVisibility(View.VISIBLE);
                        this.rejectButton.setVisibility(View.VISIBLE);
                        break;
                    // Status "1" shows only the agree button as a finished label; its null tag
                    // makes later taps do nothing.
                    case "1":
                        this.rejectButton.setTag(null);
                        this.agreeButton.setTag(null);
                        this.agreeButton.setText("已同意");
                        this.agreeButton.setVisibility(View.VISIBLE);
                        this.rejectButton.setVisibility(View.GONE);
                        break;
                    // Statuses "2", "3" and "4" show only the reject button, reused as a label for
                    // refused, accepted by someone else and refused by someone else.
                    case "2":
                        this.rejectButton.setTag(null);
                        this.agreeButton.setTag(null);
                        this.rejectButton.setText("已拒绝");
                        this.agreeButton.setVisibility(View.GONE);
                        this.rejectButton.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        this.rejectButton.setTag(null);
                        this.agreeButton.setTag(null);
                        this.rejectButton.setText("已被Ta人同意");
                        this.agreeButton.setVisibility(View.GONE);
                        this.rejectButton.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        this.rejectButton.setTag(null);
                        this.agreeButton.setTag(null);
                        this.rejectButton.setText("已被Ta人拒绝");
                        this.agreeButton.setVisibility(View.GONE);
                        this.rejectButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Null until the screen calls setOnBtnClickListener; until then button clicks are ignored.
     */
    private OnBtnClickListener listener;

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener rejectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (null == tag || listener == null) {
                return;
            }
            // The tag is the position boxed by bind, for example 2 for the third row. The size
            // check drops taps whose tag is stale because the list has shrunk.
            int position = (int) tag;
            if (position < items.size()) {
                FamilyApplyBean.ListDTO bean = items.get(position);
                listener.onReject(bean, position);
            }
        }
    };
    private View.OnClickListener agreeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (null == tag || listener == null) {
                return;
            }
            int position = (int) tag;
            if (position < items.size()) {
                FamilyApplyBean.ListDTO bean = items.get(position);
                listener.onAgree(bean, position);
            }

        }
    };


    /**
     * Receives the bean and its position so the caller can send the request and then call
     * updateStatus with that position.
     */
    public interface OnBtnClickListener {
        void onReject(FamilyApplyBean.ListDTO bean, int pos);

        void onAgree(FamilyApplyBean.ListDTO bean, int pos);
    }

}
