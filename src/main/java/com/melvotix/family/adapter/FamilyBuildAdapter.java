/*
 * Binds family building options, each showing its icon, name, a count per time, the reward text
 * and an optional remaining-count line. A full bind happens only without a payload. The build
 * button always carries the bound bean in its tag, so a click passes that bean straight to the
 * shared item click listener.
 */
package com.melvotix.family.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.SpanUtils;
import com.melvotix.family.R;
import com.melvotix.family.bean.FamilyBuildBean;

import java.util.List;

/**
 * @description 建设
 */

public class FamilyBuildAdapter extends RefreshAdapter<FamilyBuildBean.ListDTO> {

    /**
     * Color used to highlight the remaining count inside the tip text.
     */
    private int highlightColor;

    public FamilyBuildAdapter(Context context) {
        super(context);
        highlightColor = Color.parseColor("#FF8EAE");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_family_build, parent, false);
        return new BuildViewHolder(view);
    }

    /**
     * Left empty because the payload overload below does all the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // The first payload, if present, suppresses the full redraw in bind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((BuildViewHolder) holder).bind(this.items.get(position), position, payload);
    }


    class BuildViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView numView;
        TextView leftView;
        TextView contentView;
        View buildButton;

        public BuildViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            numView = itemView.findViewById(R.id.num);
            contentView = itemView.findViewById(R.id.content);
            leftView = itemView.findViewById(R.id.left);
            buildButton = itemView.findViewById(R.id.btn_build);
            buildButton.setOnClickListener(buildClickListener);
        }

        void bind(FamilyBuildBean.ListDTO bean, int position, Object payload) {
            // The tag is set before the payload check, so even a partial bind keeps the button
            // pointing at the current bean.
            this.buildButton.setTag(bean);
            if (payload == null) {
                this.nameView.setText(bean.getName());
                ImageLoader.loadImage(context, bean.getIcon(), this.avatarView);
                this.numView.setText(bean.getNums() + "/次");
                // The two reward values are joined into one line, for example devote 10 and point
                // 5 give "获得：10贡献币+5家族经验".
                this.contentView.setText("获得：" + bean.getDevoteVal() + "贡献币+" + bean.getPointVal() + "家族经验");
                // An empty leftNum hides the remaining-count line entirely.
                if (TextUtils.isEmpty(bean.getLeftNum())) {
                    this.leftView.setVisibility(View.GONE);
                } else {
                    this.leftView.setVisibility(View.VISIBLE);
                    String tip = "剩余次数：" + bean.getLeftNum();
                    // The prefix "剩余次数：" is five characters long, so the span from 5 to 5 plus the
                    // length of leftNum colors just the number. For example, "3" is highlighted
                    // over range 5 to 6.
                    this.leftView.setText(SpanUtils.setColorSpan(tip, 5, 5 + bean.getLeftNum().length(), highlightColor));
                }
            }

        }
    }

    private View.OnClickListener buildClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object o = v.getTag();
            if (o != null && itemClickListener != null) {
                // The bean comes from the tag, and the position argument is always 0, so a
                // receiver should identify the option by the bean.
                itemClickListener.onItemClick((FamilyBuildBean.ListDTO) o, 0);
            }
        }
    };

}
