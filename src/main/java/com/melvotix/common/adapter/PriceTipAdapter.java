/*
 * Shows price tips in a RecyclerView; each row loads the tip's thumb image into the level view and
 * shows its coin value after a "≤ " prefix. The tips list is held by reference, so its current
 * size sets the row count.
 */
package com.melvotix.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.R;
import com.melvotix.common.bean.ChatPriceTipBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.StringUtil;

import java.util.List;

public class PriceTipAdapter extends RecyclerView.Adapter<PriceTipAdapter.PriceTipViewHolder> {
	private List<ChatPriceTipBean> tips;
	private LayoutInflater inflater;
	private Context context;
	private String pricePrefix;

	public PriceTipAdapter(Context context, List<ChatPriceTipBean> tips){
		this.context =context;
		this.inflater = LayoutInflater.from(context);
		this.tips = tips;
		pricePrefix = "≤ ";
	}

	@NonNull
	@Override
	public PriceTipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new PriceTipViewHolder(inflater.inflate(R.layout.item_price_tip, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull PriceTipViewHolder holder, int position) {
		holder.bind(tips.get(position));
	}

	@Override
	public int getItemCount() {
		return tips.size();
	}

	class PriceTipViewHolder extends RecyclerView.ViewHolder{
		private ImageView level;
		private TextView price;

		PriceTipViewHolder(View itemView) {
			super(itemView);
			level = itemView.findViewById(R.id.level);
			price = itemView.findViewById(R.id.price);
		}

		void bind(ChatPriceTipBean tip){
			// Images load through ImageLoader with the adapter's Context, which the inner holder
			// reaches through its outer instance.
			ImageLoader.loadImage(context, tip.getThumb(), level);
			// A coin value of 100 is shown as "≤ 100"; every row uses the same prefix.
			price.setText(StringUtil.concat(pricePrefix, tip.getCoin()));
		}
	}
}
