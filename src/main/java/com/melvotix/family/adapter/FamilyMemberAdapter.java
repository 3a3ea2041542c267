/*
 * Lists family members with an avatar frame, an age badge styled by sex, level, tag, and either
 * experience totals or last activity, and opens a member's home page on tap. bind splits into a
 * part done only on full binds and a part run on every bind, so the display mode text and tag also
 * refresh on payload updates. The avatar frame's SVGA animation is started when a row is attached
 * to the window and paused when it is detached.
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
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.family.R;
import com.melvotix.family.bean.FamilyMemberBean;

import java.util.List;

public class FamilyMemberAdapter extends RefreshAdapter<FamilyMemberBean> {
    /**
     * Man styling is used when sex is 1, and woman styling for any other value, including 0.
     */
    private Drawable manBackground, womanBackground, manIcon, womanIcon;
    private int manColor, womanColor;
    private View.OnClickListener tagClickListener;
    /**
     * Defaults to 0, which selects the last-activity display; only 1 switches to experience
     * values.
     */
    private int displayMode;

    public FamilyMemberAdapter(Context context) {
        super(context);
        this.manBackground = context.getResources().getDrawable(R.drawable.bg_item_man_rate);
        this.womanBackground = context.getResources().getDrawable(R.drawable.bg_item_women_rate);
        this.manColor = Color.parseColor("#8489FF");
        this.womanColor = Color.parseColor("#FF8BE1");
        this.manIcon = context.getResources().getDrawable(R.mipmap.icon_userhome_man);
        this.womanIcon = context.getResources().getDrawable(R.mipmap.icon_userhome_women);
        // One listener for all rows. It navigates using the uid of the FamilyMemberBean stored as
        // the tag in bind, and ignores views with no tag.
        this.tagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    RouteNavigator.navigateToUserHome(((FamilyMemberBean) obj).getUid());
                }
            }
        };
    }

    /**
     * Only stores the mode. Rows already bound keep their text until their next bind, so the list
     * must be refreshed to show the change.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberHolder(inflater.inflate(R.layout.item_family_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is examined. Any non-null one skips the full-bind block but still
        // updates the mode text and tag.
        Object payloadObj = payloads.size() > 0 ? payloads.get(0) : null;
        ((MemberHolder) holder).bind(items.get(position), position, payloadObj);
    }

    /**
     * Empty because RecyclerView calls the payload overload, which does all the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Pausing here and restarting in onViewAttachedToWindow ties the frame's animation to whether
     * the row is attached while views are recycled.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof MemberHolder) {
            ((MemberHolder) holder).avatarFrame.pauseSvga();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof MemberHolder) {
            ((MemberHolder) holder).avatarFrame.startSvga();
        }
    }

    class MemberHolder extends RecyclerView.ViewHolder {
        AvatarFrameView avatarFrame;
        TextView nameView, levelView, endView1, endView2, tagView;
        DrawableTextView ageView;

        public MemberHolder(View itemView) {
            super(itemView);
            avatarFrame = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            ageView = itemView.findViewById(R.id.tv_age);
            levelView = itemView.findViewById(R.id.tv_level);
            endView1 = itemView.findViewById(R.id.tv_end1);
            endView2 = itemView.findViewById(R.id.tv_end2);
            tagView = itemView.findViewById(R.id.tv_tag);
            itemView.setOnClickListener(tagClickListener);
        }

        void bind(FamilyMemberBean data, int position, Object payload) {
            // Set first, so taps always resolve to the item currently shown, even after a payload
            // update.
            itemView.setTag(data);
            if (payload == null) {
                nameView.setText(data.getUserNickname());
                avatarFrame.setAvatar(data.getAvatar(), data.getHead_frame());
                ageView.setText(data.getAge());
                ageView.setTextColor(data.getSex() == 1 ? manColor : womanColor);
                ageView.setBackground(data.getSex() == 1 ? manBackground : womanBackground);
                ageView.setLeftDrawable(data.getSex() == 1 ? manIcon : womanIcon);
                levelView.setText("Lv" + data.getLevel());
            }
            // Mode 1 shows experience values, any other mode the last activity
            if (displayMode == 1) {
                endView1.setText("总经验值：" + data.getRespectPoint());
                endView2.setText("最近7天经验值：" + data.getRec_7_point());
                endView2.setVisibility(View.VISIBLE);
            } else {
                endView1.setText("最近活跃：" + data.getLastLoginTime());
                endView2.setVisibility(View.GONE);
            }
            // An empty or null tag hides the label, so a recycled row does not keep the previous
            // member's tag.
            if (TextUtils.isEmpty(data.getTag())) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(data.getTag());
            }
        }
    }
}
