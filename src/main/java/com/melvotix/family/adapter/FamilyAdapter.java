/*
 * Binds family rows for a RefreshAdapter list and switches each row's action button by the user's
 * membership. Full binding happens only when no payload is given. markApplied changes one bean and
 * notifies with a payload, so only the button state is redrawn. A row click opens the family's
 * info page, using the bean stored in the row's tag. A button click looks up the bean by the
 * position stored in the button's tag and passes it to the shared item click listener.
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
import com.melvotix.family.bean.FamilyBean;

import java.util.List;

public class FamilyAdapter extends RefreshAdapter<FamilyBean> {

    /**
     * Read once from the cached user when the adapter is built; it changes later only through
     * setFamilyUser.
     */
    private boolean isFamilyUser = AppState.getInstance().getUser().getIs_family_user() == 1;
    private Drawable maleBg;
    private Drawable femaleBg;
    private Drawable appliedBg;
    private Drawable joinBg;
    private int maleColor;
    private int femaleColor;

    /**
     * Callers use this to switch every row's button between the member and non-member states; rows
     * already on screen keep their old state until they are rebound.
     */
    public void setFamilyUser(boolean familyUser) {
        isFamilyUser = familyUser;
    }

    public FamilyAdapter(Context context) {
        super(context);
        // Drawables and colors are loaded once here and shared by all rows instead of being looked
        // up per bind.
        maleBg = context.getResources().getDrawable(R.drawable.bg_item_man_rate);
        femaleBg = context.getResources().getDrawable(R.drawable.bg_item_women_rate);
        maleColor = Color.parseColor("#8489FF");
        femaleColor = Color.parseColor("#FF8BE1");
        appliedBg = context.getResources().getDrawable(R.drawable.bg_dddddd_r20);
        joinBg = context.getResources().getDrawable(R.drawable.bg_a770ef_20r);
    }


    /**
     * Marks the bean as applied and notifies with a non-null payload, so bind skips the text and
     * image work and redraws only the button.
     */
    public void markApplied(int pos) {
        items.get(pos).setIsApply("1");
        notifyItemChanged(pos, "payload");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_family, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Left empty because the payload overload below does all the binding, and RecyclerView calls
     * that overload.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is used; with none, payload is null and the row is bound in full.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((ItemViewHolder) holder).bind(items.get(position), position, payload);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        DrawableTextView numView;
        TextView contentView;
        RoundedImageView avatarView;
        TextView rateView;
        ImageView levelView;
        TextView chatButton;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            numView = itemView.findViewById(R.id.tv_num);
            contentView = itemView.findViewById(R.id.tv_content);
            avatarView = itemView.findViewById(R.id.avatar);
            rateView = itemView.findViewById(R.id.tv_rate);
            levelView = itemView.findViewById(R.id.iv_level);
            chatButton = itemView.findViewById(R.id.btn_chat);
            // The listeners are shared by all holders, and each click finds its row through the
            // tag that bind sets.
            chatButton.setOnClickListener(chatClickListener);
            itemView.setOnClickListener(rowClickListener);
        }

        private void bind(FamilyBean bean, int position, Object payload) {
            // Tags are refreshed on every bind, including payload binds, so recycled views never
            // point at an earlier row.
            itemView.setTag(bean);
            chatButton.setTag(position);
            if (null == payload) {
                nameView.setText(bean.getName());
                ImageLoader.loadImage(context, bean.getAvatar(), avatarView);
                numView.setText(bean.getMemberNum() + "/" + bean.getMemberLimit());
                // An isMaleLabel of 1 picks the male text, color and background; any other value
                // picks the female ones.
                rateView.setText(bean.getIsMaleLabel() == 1 ? "男生多" : "女生多");
                rateView.setTextColor(bean.getIsMaleLabel() == 1 ? maleColor : femaleColor);
                rateView.setBackground(bean.getIsMaleLabel() == 1 ? maleBg : femaleBg);
                contentView.setText(bean.getNotice());
                ImageLoader.loadImageRes(context, FamilyLevelResources.getLevelIcon(bean.getLevel()), levelView);
            }
            // Members always see the enter-chat label. Non-members see "已申请" on a grey background
            // once isApply is "1", and the join label otherwise.
            if (isFamilyUser) {
                this.chatButton.setBackground(joinBg);
                this.chatButton.setText("进入聊天");
            } else {
                if (!TextUtils.isEmpty(bean.getIsApply()) && bean.getIsApply().equals("1")) {
                    this.chatButton.setBackground(appliedBg);
                    this.chatButton.setText("已申请");
                } else {
                    this.chatButton.setBackground(joinBg);
                    this.chatButton.setText("申请加入");
                }
            }
        }

    }

    /**
     * The row tag holds the bound FamilyBean, so the info page opens with that family's id.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object o = v.getTag();
            if (o != null) {
                FamilyInfoActivity.start(context, ((FamilyBean) o).getId());
            }
        }
    };
    private View.OnClickListener chatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object o = v.getTag();
            if (null == o || itemClickListener == null) {
                return;
            }
            int position = (int) o;
            // The position check skips taps on a tag that is stale because the list has shrunk
            // since the last bind.
            if (position < items.size()) {
                itemClickListener.onItemClick(items.get(position), position);
            }

        }
    };

}
