/*
 * Shows the family shop as item cards with icon, name, weekly purchase limit, duration, price and
 * a lock overlay, and reports taps on the buy button to the adapter's itemClickListener. Whether a
 * card can be bought is decided in bind. An enabled item gets its data as the buy button's tag and
 * the enabled background. A locked one gets a null tag, the lock overlay with the required family
 * level, and the disabled background. The one shared click listener only forwards taps whose
 * button carries a tag.
 */
package com.melvotix.family.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.SlantedTextView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.family.R;
import com.melvotix.family.bean.FamilyMallBean;

import java.util.List;

public class FamilyMallAdapter extends RefreshAdapter<FamilyMallBean.ListDTO> {
    /**
     * Loaded once and swapped onto the buy button for each row according to isEnable.
     */
    private Drawable enabledBackground, disabledBackground;
    private View.OnClickListener buyClickListener;

    public FamilyMallAdapter(Context context) {
        super(context);
        this.enabledBackground = context.getResources().getDrawable(R.drawable.bg_btn_fb8bd5_bb59f7_r20);
        this.disabledBackground = context.getResources().getDrawable(R.drawable.bg_dddddd_r20);
        buyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                // A null tag marks a locked item, so taps on locked cards are dropped here. When
                // no itemClickListener is set, every tap is dropped.
                if (obj != null && itemClickListener != null) {
                    FamilyMallBean.ListDTO data = (FamilyMallBean.ListDTO) obj;
                    // The position argument is always 0 here, so only the item itself identifies
                    // the card that was tapped.
                    itemClickListener.onItemClick(data, 0);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MallHolder(inflater.inflate(R.layout.item_family_mall, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object payloadObj = payloads.size() > 0 ? payloads.get(0) : null;
        ((MallHolder) holder).bind(items.get(position), position, payloadObj);
    }

    /**
     * Empty since the payload overload does all binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class MallHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView nameView, limitView, lockText, coinView;
        View lockView, buyButton;
        SlantedTextView dayView;

        public MallHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.tv_name);
            limitView = itemView.findViewById(R.id.tv_limit);
            lockView = itemView.findViewById(R.id.view_lock);
            lockText = itemView.findViewById(R.id.tv_lock);
            buyButton = itemView.findViewById(R.id.btn_buy);
            coinView = itemView.findViewById(R.id.tv_coin);
            dayView = itemView.findViewById(R.id.tv_day);
            buyButton.setOnClickListener(buyClickListener);
        }

        void bind(FamilyMallBean.ListDTO data, int position, Object payload) {
            // Only unlocked items can be bought through the button
            if (data.getIsEnable() == 1) {
                buyButton.setTag(data);
            } else {
                buyButton.setTag(null);
            }
            // With a payload, only the button tag above is refreshed, and the lock overlay and
            // background keep their state from the last full bind.
            if (payload == null) {
                // A count other than "1" is appended to the name, so name "Rose" with nums "3"
                // shows "Rosex3". An empty, null or "1" count shows the bare name.
                if (!TextUtils.isEmpty(data.getNums()) && !data.getNums().equals("1")) {
                    nameView.setText(data.getName() + "x" + data.getNums());
                } else {
                    nameView.setText(data.getName());
                }
                ImageLoader.loadImage(context, data.getIcon(), thumbView);
                // A limit that is "0" or empty means no weekly cap. INVISIBLE rather than GONE
                // keeps the label's space in the layout. Example: buyNum 2 and limitNum 5 give a
                // counter of 2/5.
                if (!TextUtils.isEmpty(data.getLimitNum()) && !data.getLimitNum().equals("0")) {
                    limitView.setVisibility(View.VISIBLE);
                    limitView.setText("每周限购" + data.getBuyNum() + "/" + data.getLimitNum());
                } else {
                    limitView.setVisibility(View.INVISIBLE);
                }
                if (data.getIsEnable() == 1) {
                    lockView.setVisibility(View.GONE);
                    buyButton.setBackground(enabledBackground);
                } else {
                    lockView.setVisibility(View.VISIBLE);
                    lockText.setText(data.getNeedFamilyLevel() + "级解锁");
                    buyButton.setBackground(disabledBackground);
                }
                // Days of "0" or empty hide the duration label entirely.
                if (!TextUtils.isEmpty(data.getDays()) && !data.getDays().equals("0")) {
                    dayView.setVisibility(View.VISIBLE);
                    dayView.setText(data.getDays() + "天");
                } else {
                    dayView.setVisibility(View.GONE);
                }
                coinView.setText(data.getNeedDevotes());
            }
        }
    }
}
