/*
 * Shows a fixed list of extra functions, each row an icon and a label, in a RecyclerView. A click
 * reports the row's bean through the inherited item listener, always with position 0. Only a bind
 * without a payload draws the row.
 */
package com.melvotix.voice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.voice.R;
import com.melvotix.voice.bean.MoreFunctionBean;

import java.util.List;

public class MoreFunctionAdapter extends RefreshAdapter<MoreFunctionBean> {

    /**
     * The list is kept as the adapter's items. The click listener is created here, before any view
     * holder exists, because each holder attaches it in its constructor.
     */
    public MoreFunctionAdapter(Context context, List<MoreFunctionBean> data) {
        super(context);
        items = data;
        itemClickListener50 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object object = view.getTag();
                if (object != null && itemClickListener != null) {
                    MoreFunctionBean data = (MoreFunctionBean) object;
                    // The position argument is always 0, so callers must tell entries apart by the
                    // bean.
                    itemClickListener.onItemClick(data, 0);
                }
            }
        };
    }

    private View.OnClickListener itemClickListener50;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MoreFunctionViewHolder(inflater.inflate(R.layout.item_more_function, parent, false));
    }

    /**
     * Left empty because the payload overload below handles every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is used, and an empty list becomes null, which means a full bind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((MoreFunctionViewHolder) holder).bind(items.get(position), position, payload);
    }

    class MoreFunctionViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameView;

        public MoreFunctionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv);
            nameView = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(itemClickListener50);
        }

        void bind(MoreFunctionBean data, int position, Object payload) {
            // The tag is set on every bind, so a reused row reports the bean it now shows.
            itemView.setTag(data);
            // A non-null payload redraws nothing; only the tag is updated.
            if (payload == null) {
                ImageLoader.loadImageRes(context, data.getResId(), icon);
                nameView.setText(data.getText());
            }
        }

    }

}
