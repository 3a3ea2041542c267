/*
 * Shows a user's gifts as rows of icon, name and count, using the context, inflater and items that
 * RefreshAdapter supplies. Both constructors set the same "x" count prefix. The second one also
 * hands an initial list to the superclass.
 */
package com.melvotix.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.R;
import com.melvotix.common.bean.UserHomeBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.StringUtil;

import java.util.List;

public class GiftCabAdapter extends RefreshAdapter<UserHomeBean.GiftListDTO> {

    private String countPrefix;

    public GiftCabAdapter(Context context) {
        super(context);
        countPrefix="x";
    }

    public GiftCabAdapter(Context context, List<UserHomeBean.GiftListDTO> items) {
        super(context, items);
        countPrefix="x";
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is ignored.
        return new GiftHolder(inflater.inflate(R.layout.item_gift_cab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((GiftHolder) holder).bind(items.get(position));
    }


    class GiftHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        TextView countView;

        public GiftHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            countView = itemView.findViewById(R.id.count);
        }

        void bind(UserHomeBean.GiftListDTO gift) {
            // The icon comes from the gift's thumb through ImageLoader. The name and count are
            // plain texts set on every bind.
            ImageLoader.loadImage(context,gift.getThumb(),iconView);
            nameView.setText(gift.getName());
            // The count text is built by passing the "x" prefix and getTotalNums to
            // StringUtil.concat.
            countView.setText(StringUtil.concat(countPrefix,gift.getTotalNums()));
        }


    }

}
