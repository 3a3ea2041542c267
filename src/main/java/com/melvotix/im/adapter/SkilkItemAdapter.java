/*
 * Renders skill entries in a RecyclerView where tapping a row moves a checked highlight to it and
 * reports the new selection. All binding goes through the payload overload. A null payload does a
 * full bind that sets the tag, icon and name. The "payload" marker, used by updateItem and the
 * click handler, refreshes only the count line and the highlight. setMode rebinds every row so the
 * count line switches between owned counts, score and coin. The click listener reads the position
 * that a full bind stores as the row tag, and compares it with selectedPosition.
 */
package com.melvotix.im.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.SkillIcons;
import com.melvotix.im.R;
import com.melvotix.im.bean.SkillBean;

import java.util.List;

public class SkilkItemAdapter extends RefreshAdapter<SkillBean> {

    private Drawable checkedBackground;
    private Drawable diamondIcon;
    private Drawable yuanbaoIcon;
    private Drawable skillIcon1;
    private Drawable skillIcon2;
    private Drawable skillIcon3;
    private Drawable skillIcon4;
    private Drawable skillIcon5;
    private int mode = 0;//0:技能道具；1：元宝；2：钻石
    /**
     * Index of the row last checked by a click; it starts at 0, so tapping row 0 before any other
     * row is ignored by the click handler.
     */
    private int selectedPosition = 0;

    public SkilkItemAdapter(Context context) {
        super(context);
        // Drawables are resolved once here, so each bind reuses the same instances instead of
        // loading resources for every row.
        checkedBackground = context.getResources().getDrawable(R.drawable.bg_skill_item_choose);
        diamondIcon = context.getResources().getDrawable(R.mipmap.icon_diamond_new);
        yuanbaoIcon = context.getResources().getDrawable(R.mipmap.icon_yuanbao);
        skillIcon1 = context.getResources().getDrawable(R.mipmap.icon_skill_1_data);
        skillIcon2 = context.getResources().getDrawable(R.mipmap.icon_skill_2_data);
        skillIcon3 = context.getResources().getDrawable(R.mipmap.icon_skill_3_data);
        skillIcon4 = context.getResources().getDrawable(R.mipmap.icon_skill_4_data);
        skillIcon5 = context.getResources().getDrawable(R.mipmap.icon_skill_5_data);
    }

    /**
     * Replaces the bean and rebinds with the payload marker, so only the count text and highlight
     * change; position must lie inside items or List.set throws.
     */
    public void updateItem(int position,SkillBean bean){
        items.set(position,bean);
        notifyItemChanged(position,"payload");
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkillViewHolder(inflater.inflate(R.layout.item_skill, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is read; an empty list, as on a first bind or after
        // notifyDataSetChanged, means a full bind.
        Object payload = (payloads.size() > 0) ? payloads.get(0) : null;
        ((SkillViewHolder) holder).bind(items.get(position), position, payload);
    }

    /**
     * Left empty because RecyclerView calls the three-argument overload, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //always use payload
    }

    class SkillViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameView;
        DrawableTextView countView;
        View container;

        public SkillViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_skill);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_num);
            container = itemView.findViewById(R.id.ll);
            itemView.setOnClickListener(rowClickListener);
        }

        void bind(SkillBean bean, int position, Object payload) {
            if (payload == null) {
                itemView.setTag(position);
                ImageLoader.loadImageRes(context, SkillIcons.getSkillIcon(bean.getSkillId()), icon);
                nameView.setText(bean.getName());
            }
            // Any mode other than 0, 1 or 2 leaves the count line as it was last bound.
            if (SkilkItemAdapter.this.mode == 0){
                countView.setLeftDrawable(null);
                // Shows nums/haveNum, e.g. 3 and 10 give "3/10"; the left drawable is cleared
                // first and then set to the per-skill data icon.
                countView.setText(bean.getNums()+"/"+bean.getHaveNum());
                countView.setLeftDrawable(context.getResources().getDrawable(SkillIcons.getSkillDataIcon(bean.getSkillId())));
            }else if (SkilkItemAdapter.this.mode == 1){
                countView.setLeftDrawable(yuanbaoIcon);
                countView.setText(bean.getScore());
            }else if (SkilkItemAdapter.this.mode == 2){
                countView.setLeftDrawable(diamondIcon);
                countView.setText(bean.getCoin());
            }
            container.setBackground(bean.isChecked()?checkedBackground:null);
        }
    }

    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                // The tag is the Integer written by a full bind; rows that never had one are
                // skipped by the null check above.
                int position = (int) tag;
                SkillBean skillBean = items.get(position);
                if (selectedPosition != position) {
                    // Guards against a stored selection that no longer fits the list, e.g. after
                    // items shrank.
                    if (selectedPosition >= 0 && selectedPosition < items.size()) {
                        items.get(selectedPosition).setChecked(false);
                        notifyItemChanged(selectedPosition, "payload");
                    }
                    // Example: with row 2 selected, tapping row 5 unchecks and refreshes row 2,
                    // checks and refreshes row 5, stores 5 and reports (bean 5, 5); tapping row 5
                    // again does nothing.
                    skillBean.setChecked(true);
                    notifyItemChanged(position, "payload");
                    selectedPosition = position;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(skillBean, position);
                    }
                }
            }
        }
    };
}
