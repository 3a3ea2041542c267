/*
 * Lists treasure entries as an icon plus an "x"-prefixed count, built on RefreshAdapter's item
 * list. All binding happens in the overload that takes payloads.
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
import com.melvotix.common.bean.CurBoxInfo;

import java.util.List;

public class TreasureAdapter extends RefreshAdapter<CurBoxInfo.TreasureBean> {
	public TreasureAdapter(Context context) {
		super(context);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new TreasureViewHolder(inflater.inflate(R.layout.item_treasure, parent, false));
	}

	/**
	 * Left empty because the overridden payload overload below handles every bind and does not
	 * call this one.
	 */
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
		// Only the first payload is read; an empty payload list means a full bind.
		Object payload = null;
		if (payloads.size() > 0)
			payload = payloads.get(0);
		((TreasureViewHolder)holder).bind(items.get(position), position, payload);
	}

	class TreasureViewHolder extends RecyclerView.ViewHolder
	{
		ImageView icon;
		TextView text;

		public TreasureViewHolder(@NonNull View itemView) {
			super(itemView);
			icon =itemView.findViewById(R.id.iv);
			text= itemView.findViewById(R.id.tv);
		}
		private void bind(CurBoxInfo.TreasureBean bean, final int pos, Object paylod)
		{
			// A non-null payload redraws nothing and leaves the row as it was; a full bind with
			// num 3 shows "x3".
			if(paylod==null)
			{
				icon.setImageResource(bean.getRes());
				text.setText("x" + bean.getNum());
			}
		}
	}
}
