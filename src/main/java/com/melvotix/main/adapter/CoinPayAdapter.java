/*
 * Lists payment methods for a coin purchase as single-select rows and exposes the chosen method's
 * id through getSelectedId. checkedPosition starts at 0, and setPays marks the bean at that index
 * as checked before copying, so the first method comes preselected on the first load. Taps move
 * the check with payload rebinds that redraw only the background. No listener is told, so callers
 * read the choice with getSelectedId.
 */
package com.melvotix.main.adapter;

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

import com.melvotix.common.bean.CoinPayBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;

import java.util.ArrayList;
import java.util.List;

public class CoinPayAdapter extends RecyclerView.Adapter<CoinPayAdapter.CoinPayViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<CoinPayBean> pays;
    private Drawable checkedBackground;
    private Drawable background;
    /**
     * Index of the checked method. It is 0 by default, so the first item counts as chosen before
     * any tap.
     */
    private int checkedPosition;

    public CoinPayAdapter(Context context) {
        this.context = context;
        checkedBackground = ContextCompat.getDrawable(context, R.drawable.bg_my_balance_change_3);
        background = ContextCompat.getDrawable(context, R.drawable.bg_my_balance_change);
        inflater = LayoutInflater.from(context);
        pays = new ArrayList<>();
    }

    /**
     * A null or empty list leaves the current rows untouched.
     */
    public void setPays(List<CoinPayBean> pays) {
        if (pays != null && pays.size() > 0) {
            this.pays.clear();
            // Marks the caller's bean at the current index before copying, e.g. with
            // checkedPosition 1 and three methods, the second arrives checked. If the new list is
            // too short, nothing is marked and getSelectedId returns null.
            if (checkedPosition >= 0 && checkedPosition < pays.size()) {
                pays.get(checkedPosition).setChecked(true);
            }
            this.pays.addAll(pays);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public CoinPayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoinPayViewHolder(inflater.inflate(R.layout.item_coin_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CoinPayViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull CoinPayViewHolder holder, int position, @NonNull List<Object> payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.bind(pays.get(position), position, payload);
    }

    @Override
    public int getItemCount() {
        return pays.size();
    }

    /**
     * Returns the checked bean's id. It returns null when the list is empty, the index is out of
     * range or the bean there is null.
     */
    public String getSelectedId() {
        if (pays != null && pays.size() > 0 && checkedPosition >= 0 && checkedPosition < pays.size()) {
            CoinPayBean bean = pays.get(checkedPosition);
            if (bean != null) {
                return bean.getId();
            }
        }
        return null;
    }

    class CoinPayViewHolder extends RecyclerView.ViewHolder {
        View background;
        TextView name;
        ImageView thumb;

        public CoinPayViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.bg);
            name = itemView.findViewById(R.id.name);
            thumb = itemView.findViewById(R.id.thumb);
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(CoinPayBean payBean, int position, Object payload) {
            if (payload == null) {
                itemView.setTag(position);
                name.setText(payBean.getName());
                // Only the id "wx" gets the wx round icon, and any other id gets the ali icon.
                // getId must not return null here.
                if (payBean.getId().equals("wx")) {
                    ImageLoader.loadImageRes(context, R.mipmap.icon_wx_round, thumb);
                } else {
                    ImageLoader.loadImageRes(context, R.mipmap.icon_ali_round, thumb);
                }
            }
            // CoinPayAdapter.this is needed because the holder's background view shadows the
            // adapter's drawable. This line also runs on payload rebinds.
            background.setBackground(payBean.isChecked() ? checkedBackground : CoinPayAdapter.this.background);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            // Tapping the row already checked does nothing. Otherwise the old row is unchecked
            // only if its index is valid, then the tapped row is checked and remembered.
            if (checkedPosition != position) {
                if (checkedPosition >= 0 && checkedPosition < pays.size()) {
                    pays.get(checkedPosition).setChecked(false);
                    notifyItemChanged(checkedPosition, "payload");
                }
                pays.get(position).setChecked(true);
                notifyItemChanged(position, "payload");
                checkedPosition = position;
            }
        }
    };


}
