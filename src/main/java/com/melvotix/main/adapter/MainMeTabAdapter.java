/*
 * Binds the user page's tab buttons, each with a title, an icon, a GIF view and a bonus badge.
 * RecyclerView's payload overload goes through bindPayload to TabItemHolder.bind. There a null
 * payload means a full bind and the string payload2 only hides the bonus badge. The
 * firstChargeShown flag decides whether the tab with id 33 gets its first-charge badge.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.bean.MainMeTabBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class MainMeTabAdapter extends RecyclerView.Adapter {
    private List<MainMeTabBean> items;
    private Context context;
    private View.OnClickListener itemClickListener;
    private boolean firstChargeShown;

    /**
     * This plain overload goes to bindItem, which does nothing; RecyclerView binds through the
     * payload overload below.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindItem((TabItemHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        this.bindPayload((TabItemHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    /**
     * Every view type gets the same button layout, so all holders are TabItemHolder and the casts
     * in both bind overloads hold.
     */
    public TabItemHolder createItemHolder(ViewGroup parent, int viewType) {
        return new TabItemHolder(LayoutInflater.from(this.context).inflate(R.layout.item_man_me_button, parent, false));
    }

    public void bindPayload(@NonNull TabItemHolder holder, int position, @NonNull List payloads) {
        // Only the first payload counts; an empty list gives null, which triggers a full bind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        if (holder instanceof TabItemHolder) {
            holder.bind(this.items.get(position), position, payload);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void bindItem(@NonNull TabItemHolder holder, int position) {
    }

    class TabItemHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        GifImageView gifView;
        ImageView bonusIcon;

        public TabItemHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv);
            this.gifView = (GifImageView) itemView.findViewById(R.id.gif);
            this.bonusIcon = (ImageView) itemView.findViewById(R.id.iv_bonus);
            // The click listener field is read at construction, so itemClickListener must be set
            // before holders are created.
            itemView.setOnClickListener(MainMeTabAdapter.this.itemClickListener);
        }

        void bind(MainMeTabBean bean, int position, Object payload) {
            if (payload == null) {
                this.itemView.setTag(position);
                ImageLoader.loadImage(MainMeTabAdapter.this.context, bean.getThumb(), this.iconView);
                this.titleView.setText(bean.getName());
                // After the common fields, id 31 stops here. Id 33 loads the first-charge badge
                // only when firstChargeShown is true. Any other id clears the GIF view with
                // resource id 0.
                if (bean.getId() != 31) {
                    if (bean.getId() == 33) {
                        if (MainMeTabAdapter.this.firstChargeShown) {
                            ImageLoader.loadImageRes(MainMeTabAdapter.this.context, R.mipmap.icon_first_charge, this.bonusIcon);
                            return;
                        }
                        return;
                    }
                    this.gifView.setImageResource(0);
                }
            } else if (payload == "payload2") {
                this.bonusIcon.setVisibility(View.GONE);
            }

        }
    }
}
