/*
 * Shows campaign items in a RecyclerView, each row with an image and a title, and reports taps to
 * the item click listener inherited from RefreshAdapter. All binding happens in the payload-aware
 * onBindViewHolder, and the plain overload does nothing. The bound bean is kept as the row's tag,
 * so the shared click listener gets the bean back without looking up a position.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.main.bean.CampaignBean;

import java.util.List;

public class CampaignAdapter extends RefreshAdapter<CampaignBean> {

    public CampaignAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CampaignViewHolder(inflater.inflate(R.layout.item_campaign, parent, false));
    }

    /**
     * Left empty because the payload overload below does the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is passed on, and an empty list gives null. bind does not read
        // it, so every bind redraws the whole row.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((CampaignViewHolder) holder).bind(items.get(position), position, payload);
    }

    class CampaignViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView image;

        public CampaignViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv);
            image = itemView.findViewById(R.id.iv);
            itemView.setOnClickListener(onClickListener);
        }

        private void bind(CampaignBean bean, final int position, Object payload) {
            // The tag holds the bean itself, not its position, so the click handler can pass it
            // straight to the listener.
            itemView.setTag(bean);
            ImageLoader.loadImage(context, bean.getImage(), image);
            title.setText(bean.getTitle());
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            CampaignBean bean;
            if (tag != null) {
                if (itemClickListener != null) {
                    bean = (CampaignBean) tag;
                    // Listeners always get 0 as the position here, because the tag carries only
                    // the bean and not the row index.
                    itemClickListener.onItemClick(bean, 0);
                }
            }
        }
    };
}
