/*
 * Renders the gifts granted after a successful charge, each as an image, a name and a car tag that
 * shows only when the gift's iscar value is 1. The adapter keeps the list passed to its
 * constructor as it is, so its count and contents follow that list. Rows are filled only by the
 * payload-aware bind, and only when no payload is given. No clicks are handled.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.main.bean.ChargeSuccessGiftBean;

import java.util.List;

public class ChargeSuccessGiftAdapter extends RecyclerView.Adapter<ChargeSuccessGiftAdapter.ChargeSuccessGiftViewHolder> {

    private final Context context;
    private LayoutInflater inflater;
    /**
     * Kept as given, not copied; when it changes, rows update only after the adapter is notified.
     */
    private List<ChargeSuccessGiftBean> gifts;

    public ChargeSuccessGiftAdapter(Context context, List<ChargeSuccessGiftBean> gifts) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.gifts = gifts;
    }

    @NonNull
    @Override
    public ChargeSuccessGiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChargeSuccessGiftViewHolder(inflater.inflate(R.layout.item_charge_success_gift, parent, false));
    }

    /**
     * Left empty because the payload overload below does the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull ChargeSuccessGiftViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull ChargeSuccessGiftViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is forwarded, and a bind with any payload leaves the row as it
        // was.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.bind(gifts.get(position), position, payload);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    class ChargeSuccessGiftViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView carTag;
        TextView name;

        public ChargeSuccessGiftViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            carTag = itemView.findViewById(R.id.tv_car_tag);
            name = itemView.findViewById(R.id.tv_name);
        }

        public void bind(ChargeSuccessGiftBean bean, int position, Object payload) {
            if (payload == null) {
                ImageLoader.loadImage(context, bean.getThumb(), image);
                // Any iscar value other than 1 hides the tag, e.g. 0 or 2.
                carTag.setVisibility(bean.getIscar() == 1 ? View.VISIBLE : View.GONE);
                name.setText(bean.getName());
            }
        }
    }
}
