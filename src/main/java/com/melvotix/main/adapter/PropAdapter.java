/*
 * Shows items that can be bought as rows with a thumbnail, the name with a count, and a price, and
 * reports taps to the base class's item listener. One shared click listener is attached to every
 * row. Each bind stores the row's position as the view tag, and the listener reads it back to look
 * up the bean in items. The currency flag given at construction decides which icon sits left of
 * the price on every row.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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

import java.util.List;

public class PropAdapter extends RefreshAdapter<CarMallBean> {
    /**
     * 0 selects the diamond icon; any other value selects the other icon.
     */
    private int currencyType;
    public PropAdapter(Context context, int currencyType) {
        super(context);
        this.currencyType=currencyType;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                // Skips taps whose stored position is past the end of the list, e.g. a tag of 4
                // once items has shrunk to 4 entries.
                if (position <= items.size()-1) {
                    CarMallBean car = items.get(position);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(car, position);
                    }
                }
            }
        };
    }
    private View.OnClickListener clickListener;

    @Override
    public void resetItems(List<CarMallBean> list) {
        super.resetItems(list);
        // Runs after the base reset, so items ends up referring to the caller's list itself, and
        // the caller's later edits to that list change what this adapter reads.
        items=list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PropViewHolder(inflater.inflate(R.layout.item_prop_mall, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PropViewHolder)holder).bind(items.get(position),position);
    }

    class PropViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout frameLayout;
        private RatioRoundImageView thumbView;
        private TextView nameView;
        private DrawableTextView coinView;
        public PropViewHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_name);
            thumbView=itemView.findViewById(R.id.thumb);
            frameLayout=itemView.findViewById(R.id.rl_frame);
            coinView=itemView.findViewById(R.id.tv_coin);
            itemView.setOnClickListener(clickListener);
        }
        void bind(CarMallBean car, int position){
            // The tag is set before the null check, so a row whose bean is null still reports its
            // position when tapped.
            itemView.setTag(position);
            // A null bean leaves the row's views showing whatever the recycled holder held before.
            if(car!=null){
                frameLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context,car.getThumb(),thumbView);
                // Joins the name, a literal x and the count, e.g. name Rose and count 3 give
                // "Rosex3".
                nameView.setText(car.getName()+"x"+car.getNums());
                coinView.setText(car.getNeedcoin());
                if (currencyType==0){
                    coinView.setLeftDrawable(ContextCompat.getDrawable(context,R.mipmap.icon_diamond_new));
                }else {
                    coinView.setLeftDrawable(ContextCompat.getDrawable(context,R.mipmap.icon_yuanbao));
                }
            }
        }
    }
}
