/*
 * Base for list adapters that own a mutable item list, a LayoutInflater built from the given
 * Context and an optional item click listener. resetItems, appendItems and clearItems act only
 * after onAttachedToRecyclerView has stored the RecyclerView; before that they do nothing.
 */
package com.melvotix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshAdapter<T> extends RecyclerView.Adapter {

	protected List<T> items;
	protected LayoutInflater inflater;
	protected Context context;
	protected OnItemClickListener<T> itemClickListener;
	protected RecyclerView recyclerView;

	/**
	 * For a row whose tag is its position: hands that item to itemClickListener.
	 */
	protected final View.OnClickListener positionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj != null && itemClickListener != null) {
				// The tag must be an Integer position within items, or the cast or the lookup
				// throws.
				int position = (int) obj;
				itemClickListener.onItemClick(items.get(position), position);
			}
		}
	};

	public RefreshAdapter(Context context) {
		this(context, new ArrayList<>());
	}

	public RefreshAdapter(Context context, List<T> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		setHasStableIds(true);
	}

	@Override
	public int getItemCount() {
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	public void setOnItemClickListener(OnItemClickListener<T> listener) {
		this.itemClickListener = listener;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	public void replaceItems(List<T> items) {
		// Swaps the contents in place without any notify call, so the caller must refresh the view
		// itself.
		if (this.items != null) {
			this.items.clear();
			this.items.addAll(items);
		}
	}

	public void resetItems(List<T> items) {
		if (recyclerView != null && items != null) {
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	public void appendItems(List<T> items) {
		if (recyclerView != null && this.items != null && items != null && items.size() >0) {
			int start = this.items.size();
			this.items.addAll(items);
			// Only the new tail is announced: with 10 items and 5 appended, rows 10 to 14 are
			// inserted.
			notifyItemRangeInserted(start, items.size());
		}
	}

	public void clearItems() {
		if (recyclerView != null && items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	protected boolean isNetworkAvailable() {
		return ClickUtils.canClick();
	}

	public List<T> getItems() {
		return items;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so with stable ids on, an item's id changes whenever items shift.
		return position;
	}
}
