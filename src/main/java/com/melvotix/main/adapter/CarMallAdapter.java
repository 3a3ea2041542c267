/*
 * Lists purchasable cars as rows, each with a name, a price line and a thumbnail, and reports taps
 * through the inherited item click listener. The style given at construction picks between two
 * thumbnail views. Style 1 hides the framed layout and loads into the bare car image, and any
 * other value shows the frame and loads into the inner thumbnail. Each bound row stores its
 * adapter position as the view tag, and the shared click listener reads it back to fetch the bean
 * from items.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.custom.RatioRoundImageView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.main.bean.CarMallBean;

public class CarMallAdapter extends RefreshAdapter<CarMallBean> {

    private int style;// 1: show the car thumbnail without frame, otherwise the framed thumbnail

    public CarMallAdapter(Context context, int style) {
        super(context);
        this.style = style;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CarMallViewHolder(inflater.inflate(R.layout.item_car_mall, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CarMallViewHolder) holder).bind(items.get(position), position);
    }

    class CarMallViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private DrawableTextView coin;


        private RatioRoundImageView thumb;
        private RatioRoundImageView thumbCar;


        private RelativeLayout frame;

        public CarMallViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            coin = itemView.findViewById(R.id.tv_coin);

            thumb = itemView.findViewById(R.id.thumb);
            thumbCar = itemView.findViewById(R.id.thumb_car);

            frame = itemView.findViewById(R.id.rl_frame);

            itemView.setOnClickListener(onClickListener);
        }

        /**
         * Does nothing for a null bean, so a recycled row keeps whatever it showed before.
         */
        void bind(CarMallBean bean, final int position) {
            if (bean != null) {
                itemView.setTag(position);
                name.setText(bean.getName());
                // Builds the price line from coin and days, e.g. coin 100 and days 30 gives
                // "100/30天".
                coin.setText(bean.getCoin() + "/" + bean.getDays() + "天");
                // Both branches set the visibility of both views, so the layout's defaults never
                // decide which thumbnail shows.
                if (style == 1) {
                    frame.setVisibility(View.GONE);
                    thumbCar.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, bean.getThumb(), thumbCar);
                } else {
                    frame.setVisibility(View.VISIBLE);
                    thumbCar.setVisibility(View.GONE);
                    ImageLoader.loadImage(context, bean.getThumb(), thumb);
                }
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj == null) {
                return;
            }
            // The tag is the boxed Integer set in bind, so this unboxing cast matches every bound
            // row.
            int position = (int) obj;
            // Drops positions past the end of the list, e.g. with 5 items, positions 0 to 4 pass
            // and 5 is ignored.
            if (position <= items.size() - 1) {
                CarMallBean bean = items.get(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean, position);
                }
            }
        }
    };
}
