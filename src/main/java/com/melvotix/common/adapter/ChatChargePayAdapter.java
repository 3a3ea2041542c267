/*
 * Shows payment methods with a check mark beside the chosen one, working directly on the list
 * given to the constructor. Taps move the checked flag and the selected index the same way as the
 * other charge adapters. Payload binds only swap the check mark image. getSelectedId returns the
 * id at the selected index.
 */
package com.melvotix.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.R;
import com.melvotix.common.bean.CoinPayBean;
import com.melvotix.common.image.ImageLoader;

import java.util.List;

public class ChatChargePayAdapter extends RecyclerView.Adapter {

    private List<CoinPayBean> payList;
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private int selectedPosition;
    private Drawable checkedIcon;

    public ChatChargePayAdapter(Context context, List<CoinPayBean> payList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Kept by reference, not copied. Taps change the checked flags on the caller's own beans,
        // and any outside change to this list needs a notify call before it shows.
        this.payList = payList;
        // Starts at 0, so getSelectedId returns the first method's id before any tap. Which row
        // shows the mark depends on the checked flags the beans already carry.
        selectedPosition = 0;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The index comes from the tag set in a full bind. A view that has not been bound
                // yet has no tag and is ignored above.
                int position = (int) tag;
                CoinPayBean bean = payList.get(position);
                if (selectedPosition != position) {
                    if (selectedPosition >= 0 && selectedPosition < payList.size()) {
                        payList.get(selectedPosition).setChecked(false);
                        notifyItemChanged(selectedPosition, "payload");
                    }
                    bean.setChecked(true);
                    notifyItemChanged(position, "payload");
                    selectedPosition = position;
                }
            }
        };
        checkedIcon = ContextCompat.getDrawable(context, R.mipmap.icon_chat_charge_pay_1);
    }

    public String getSelectedId() {
        // Returns null when the list is missing or the stored index is out of range.
        if (payList != null && selectedPosition >= 0 && selectedPosition < payList.size()) {
            return payList.get(selectedPosition).getId();
        }
        return null;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatPayHolder(inflater.inflate(R.layout.item_chat_charge_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is checked. Null means a full bind, which also sets the tag, icon
        // and name.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((ChatPayHolder) holder).bind(payList.get(position), position, payload);
    }

    @Override
    public int getItemCount() {
        return payList.size();
    }

    class ChatPayHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        TextView nameView;
        ImageView checkView;

        public ChatPayHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.name);
            checkView = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(clickListener);
        }

        void bind(CoinPayBean coinPayBean, int position, Object payload) {
            if (payload == null) {
                itemView.setTag(position);
                ImageLoader.loadImage(context, coinPayBean.getThumb(), thumbView);
                nameView.setText(coinPayBean.getName());
            }
            // Runs on every bind. Passing null clears the image, so unselected rows show no mark.
            checkView.setImageDrawable(coinPayBean.isChecked() ? checkedIcon : null);
        }
    }

}
