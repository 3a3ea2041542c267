/*
 * Shows background images from a list of image address strings and reports which one the user
 * tapped. Each row's root view carries its own string as a tag, so one shared click listener can
 * pass that string to the item click listener without looking up a position.
 */
package com.melvotix.voice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.voice.R;

import java.util.List;

public class ChooseBgAdapter extends RefreshAdapter<String> {
    private View.OnClickListener clickListener;

    public ChooseBgAdapter(Context context, List<String> list) {
        super(context);
        this.items = list;
        // Created once and shared by every row. It passes the bound string and always 0 as the
        // position, so receivers should not rely on the position argument.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick((String) obj, 0);
                    }
                }
            }
        };

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * RecyclerView calls this overload, which is why the two-argument one is empty. A non-null
     * first payload marks a partial update.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((BgViewHolder) holder).bind(items.get(position), position, payload);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BgViewHolder(inflater.inflate(R.layout.item_choose_voice_bg, parent, false));
    }

    class BgViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;

        public BgViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.bg);
            itemView.setOnClickListener(clickListener);
        }

        void bind(String bean, int position, Object payload) {
            // The tag is refreshed even on partial updates, so a tap always reports the string now
            // bound. The image is reloaded only on a full bind with no payload.
            itemView.setTag(bean);
            if (payload == null) {
                ImageLoader.loadImage(context, bean, cover);
            }
        }
    }
}
