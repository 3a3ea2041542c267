/*
 * Lays out microphone seat slots from a list of strings, shading each slot by its value and
 * reporting taps with the slot's string and index. Each row stores its adapter position as a tag.
 * The shared click listener reads that tag back, checks it against the current list size, and
 * passes the entry and its index on.
 */
package com.melvotix.voice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.voice.R;

import java.util.List;

public class ChooseMicPosAdapter extends RefreshAdapter<String> {
    private View.OnClickListener clickListener;

    public ChooseMicPosAdapter(Context context, List<String> list) {
        super(context);
        this.items = list;
        // Shared by all rows. The tag is the Integer set in bind, so the cast unboxes it. The size
        // check drops a tap whose stored index is past the end of a list that has since shrunk.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    if (itemClickListener != null) {
                        int position = (int) obj;
                        if (position < items.size()) {
                            itemClickListener.onItemClick(items.get(position), position);
                        }
                    }
                }
            }
        };

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * A non-null first payload means a partial update, in which bind refreshes only the position
     * tag and leaves the background as it is.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((MicPosViewHolder) holder).bind(items.get(position), position, payload);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MicPosViewHolder(inflater.inflate(R.layout.item_choose_mic_pos, parent, false));
    }

    class MicPosViewHolder extends RecyclerView.ViewHolder {
        View posView;

        public MicPosViewHolder(View itemView) {
            super(itemView);
            posView = itemView.findViewById(R.id.fl);
            itemView.setOnClickListener(clickListener);
        }

        void bind(String bean, int position, Object payload) {
            itemView.setTag(position);
            if (payload == null) {
                // An empty string or "0" gets the light slot icon. Any other value, such as "12",
                // gets the dark one.
                if (TextUtils.isEmpty(bean) || bean.equals("0")) {
                    posView.setBackground(context.getResources().getDrawable(R.mipmap.icon_mic_pos));
                } else {
                    posView.setBackground(context.getResources().getDrawable(R.mipmap.icon_mic_pos_dark));
                }
            }
        }
    }
}
