/*
 * Lists chat room car decorations with single selection; items, inflater, context and
 * itemClickListener come from RefreshAdapter. A row tap unchecks the previous row, checks the new
 * one, refreshes both with a "payload" notification so only their backgrounds redraw, records
 * selectedPosition, and reports the bean and position to itemClickListener. The selected row gets
 * the highlight drawable as its background; other rows have none.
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
import com.melvotix.common.image.ImageLoader;
import com.melvotix.im.R;
import com.melvotix.im.bean.DecorationCarBean;

import java.util.List;

/**
 * 聊天室中装饰中座驾列表的适配器
 */

public class ChatRoomCarAdapter extends RefreshAdapter<DecorationCarBean> {

    private View.OnClickListener rowClickListener;
    private Drawable selectedBackground;
    private int selectedPosition = -1;

    public ChatRoomCarAdapter(Context context) {
        super(context);
        selectedBackground = context.getResources().getDrawable(R.drawable.bg_item_decoration_select);
        rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    // The tag is the position written during a full bind.
                    int position = (int) tag;
                    DecorationCarBean bean = items.get(position);
                    // Tapping the row that is already selected does nothing and is not reported
                    // again.
                    if (selectedPosition != position) {
                        // The range check covers the initial -1 and a list that has since shrunk.
                        if (selectedPosition >= 0 && selectedPosition < items.size()) {
                            DecorationCarBean temp = items.get(selectedPosition);
                            temp.setChecked(false);
                            notifyItemChanged(selectedPosition, "payload");
                        }
                        bean.setChecked(true);
                        notifyItemChanged(position, "payload");
                        selectedPosition = position;
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(bean, position);
                        }
                    }
                }
            }
        };
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CarViewHolder(inflater.inflate(R.layout.item_chat_room_decoration, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        ((CarViewHolder) holder).bind(items.get(position), position, payload);
    }

    class CarViewHolder extends RecyclerView.ViewHolder {
        ImageView carImage;
        TextView nameText;
        TextView coinText;

        public CarViewHolder(View itemView) {
            super(itemView);
            carImage = itemView.findViewById(R.id.car);
            nameText = itemView.findViewById(R.id.name);
            coinText = itemView.findViewById(R.id.coin);
            itemView.setOnClickListener(rowClickListener);
        }

        void bind(DecorationCarBean bean, int position, Object payload) {
            // Text, image and tag are set only on a full bind; a payload bind only redraws the
            // background. The coin line joins coin and days, so coin 100 and days 30 give
            // "100/30天".
            if (payload == null) {
                itemView.setTag(position);
                ImageLoader.loadImage(context, bean.getThumb(), carImage);
                nameText.setText(bean.getName());
                coinText.setText(bean.getCoin() + "/" + bean.getDays() + "天");
            }
            // The background follows the bean's checked flag on every bind, so recycled rows lose
            // a stale highlight.
            itemView.setBackground(bean.isChecked() ? selectedBackground : null);
        }
    }


}
