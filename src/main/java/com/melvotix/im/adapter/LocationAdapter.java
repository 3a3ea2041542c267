/*
 * Presents nearby places as a single-choice list in which one row carries the check mark. The
 * checked index is tracked in selectedPosition: resetItems sets it to the first row and the click
 * listener moves it. Clicks depend on each row's tag holding its position, which bind writes.
 * Selection changes are sent as payload notifications so only the check mark is redrawn, not the
 * text or divider.
 */
package com.melvotix.im.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.TxLocationPoiBean;
import com.melvotix.im.R;

import java.util.List;

public class LocationAdapter extends RefreshAdapter<TxLocationPoiBean> {

    /**
     * Index of the row currently checked; kept in step with the beans' checked flags by resetItems
     * and the click listener.
     */
    private int selectedPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * Can also be called directly; onCreateViewHolder just delegates to it.
     */
    public LocationViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return new LocationViewHolder(inflater.inflate(R.layout.item_location, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List list) {
        Object payload = list.size() > 0 ? list.get(0) : null;
        ((LocationViewHolder) viewHolder).bind(items.get(position), position, payload);
    }

    class LocationViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView addressView;
        ImageView radioView;
        View lineView;

        public LocationViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            addressView = view.findViewById(R.id.address);
            radioView = view.findViewById(R.id.radioButton);
            lineView = view.findViewById(R.id.line);
            // The listener is read when the holder is built, so it must already be set; the
            // constructor assigns it before any holder can exist.
            view.setOnClickListener(itemClickListener);
        }

        void bind(TxLocationPoiBean bean, int position, Object payload) {
            // The tag is refreshed on every bind, payload binds included, so a recycled row
            // reports its current index when tapped.
            itemView.setTag(position);
            if (payload == null) {
                titleView.setText(bean.getTitle());
                addressView.setText(bean.getAddress());
                // The last row hides its divider with INVISIBLE, which keeps its space, and every
                // other row shows it; visibility is only changed when it differs.
                if (position == items.size() - 1) {
                    if (lineView.getVisibility() == View.VISIBLE) {
                        lineView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (lineView.getVisibility() != View.VISIBLE) {
                        lineView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Runs for full and payload binds alike, so the check mark follows the bean's flag
            // after every selection change.
            if (bean.isChecked()) {
                radioView.setImageResource(R.mipmap.icon_checked);
            } else {
                radioView.setImageDrawable(null);
            }
        }
    }

    protected LocationAdapter() {
        super(null);
        // A tap moves the single check to the tapped row.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Tapping the row that is already checked does nothing. Otherwise, with row 0
                // checked and row 3 tapped, row 0 is cleared, row 3 is checked, both rows are
                // redrawn with a payload, and selectedPosition becomes 3.
                if (position != selectedPosition) {
                    items.get(selectedPosition).setChecked(false);
                    items.get(position).setChecked(true);
                    notifyItemChanged(selectedPosition, "payload");
                    notifyItemChanged(position, "payload");
                    selectedPosition = position;
                }
            }
        };
    }

    @Override
    public void resetItems(List<TxLocationPoiBean> mItems) {
        // On an empty list nothing is checked, yet selectedPosition still becomes 0.
        if (mItems.size() > 0) {
            mItems.get(0).setChecked(true);
        }
        selectedPosition = 0;
        super.resetItems(mItems);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Left empty because RecyclerView calls the payload overload above, which does not delegate
     * here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

    }

    private View.OnClickListener itemClickListener;

}
