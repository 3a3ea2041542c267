/*
 * Shows a fixed set of preset gift quantities and reports the tapped one as a string. Each holder
 * stores its count string as the item view's tag while binding, and the shared click listener
 * forwards that tag to the OnItemClickListener.
 */
package com.melvotix.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.im.R;

public class ChatGiftCountAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Preset quantities in display order; getItemCount follows the length of this array.
     */
    private String[] counts = new String[]{"1", "3", "5", "18", "66", "100", "520", "1314"};
    private OnItemClickListener<String> itemClickListener;
    private View.OnClickListener clickListener;

    public ChatGiftCountAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    if (itemClickListener != null) {
                        // The position argument is always 0, so the listener must use the string,
                        // for example "66", not an index.
                        itemClickListener.onItemClick((String) tag, 0);
                    }
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<String> listener) {
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountViewHolder(inflater.inflate(R.layout.item_chat_gift_count, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CountViewHolder) holder).setCount(counts[position]);
    }

    @Override
    public int getItemCount() {
        return counts.length;
    }

    class CountViewHolder extends RecyclerView.ViewHolder {
        public CountViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }

        void setCount(String count) {
            itemView.setTag(count);
            ((TextView) itemView).setText(count);
        }
    }
}
