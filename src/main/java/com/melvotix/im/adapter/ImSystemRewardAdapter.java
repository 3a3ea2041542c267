/*
 * Shows system reward entries as icon-and-title tiles in a RecyclerView, drawing each tile in one
 * of two looks chosen by one adapter-wide style value. Because the style is shared, every row uses
 * the same colors, and a change only shows once rows are rebound. setStyleAndRefresh triggers that
 * rebind and setStyle does not. Binding goes through the payload-aware onBindViewHolder, and a row
 * is only redrawn when no payload is passed.
 */
package com.melvotix.im.adapter;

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
import com.melvotix.common.image.ImageLoader;
import com.melvotix.im.R;
import com.melvotix.im.bean.ImSystemRewardBean;

import java.util.List;

public class ImSystemRewardAdapter extends RefreshAdapter<ImSystemRewardBean> {

    /**
     * Style 0 selects the purple text and the first background; any other value selects grey,
     * applied to every row at bind time.
     */
    private int style;
    private int primaryColor = Color.parseColor("#BB5AF7");
    private int greyColor = Color.parseColor("#AAAAAA");
    /**
     * Both drawables are loaded once per adapter and shared by every row rather than fetched on
     * each bind.
     */
    private Drawable primaryBackground = context.getResources().getDrawable(R.drawable.bg_item_system_reward_1);
    private Drawable greyBackground = context.getResources().getDrawable(R.drawable.bg_item_system_reward_2);

    public ImSystemRewardAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the value; rows already on screen keep their old look until something else
     * rebinds them.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Stores the style and rebinds every row so the new colors show at once.
     */
    public void setStyleAndRefresh(int style) {
        this.style = style;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new RewardViewHolder(inflater.inflate(R.layout.item_system_reward, viewGroup, false));
    }

    /**
     * Left empty because RecyclerView calls the three-argument overload below, which this class
     * overrides without delegating here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List list) {
        // Only the first payload is looked at; an empty payload list means a full bind.
        Object payload = list.size() > 0 ? list.get(0) : null;
        ((RewardViewHolder) viewHolder).bind(items.get(position), position, payload);
    }

    class RewardViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;
        View bgView;

        public RewardViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv);
            titleView = itemView.findViewById(R.id.tv);
            bgView = itemView.findViewById(R.id.view);
        }

        private void bind(ImSystemRewardBean bean, int position, Object payload) {
            // A non-null payload leaves the row untouched, so partial change notifications have no
            // visible effect here.
            if (payload == null) {
                String url = bean.getUrl();
                // A null or empty URL falls back to the bundled image resource; otherwise the
                // remote image is loaded.
                if (TextUtils.isEmpty(url)) {
                    ImageLoader.loadImageRes(context, bean.getRes(), iconView);
                } else {
                    ImageLoader.loadImage(context, bean.getUrl(), iconView);
                }
                titleView.setText(bean.getName());
                titleView.setTextColor(style == 0 ? primaryColor : greyColor);
                bgView.setBackground(style == 0 ? primaryBackground : greyBackground);
            }
        }
    }
}
