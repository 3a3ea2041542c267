/*
 * Single-choice list of VIP purchase options shown as text labels. A checked option gets its own
 * background and colour. Each label is tagged with its position in bind. One shared click listener
 * reads that tag, moves the checked flag from the previous row to the tapped one, refreshes both
 * rows and reports the new choice. selectedPosition tracks the checked row between clicks.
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
import android.widget.TextView;

import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.main.R;
import com.melvotix.main.bean.VipBuyBean;

import java.util.List;

public class VipBuyAdapter extends RecyclerView.Adapter<VipBuyAdapter.ViewHolder> {

    private List<VipBuyBean> beans;
    private LayoutInflater inflater;
    private Drawable checkedBackground;
    private Drawable uncheckedBackground;
    private int checkedTextColor;
    private int uncheckedTextColor;
    private OnItemClickListener<VipBuyBean> onItemClickListener;

    /**
     * Starts at 0, so the caller's list should have its first bean checked. Otherwise the first
     * click unchecks index 0 while the bean that really was checked stays checked.
     */
    private int selectedPosition;

    public VipBuyAdapter(Context context,List<VipBuyBean> list){
        this.beans = list;
        this.inflater = LayoutInflater.from(context);
        // The drawables and colours are loaded once and shared by every row.
        checkedBackground = ContextCompat.getDrawable(context, R.drawable.bg_vip_item_1);
        uncheckedBackground = ContextCompat.getDrawable(context,R.drawable.bg_vip_item_0);
        checkedTextColor = ContextCompat.getColor(context,R.color.global);
        uncheckedTextColor = ContextCompat.getColor(context,R.color.gray1);
    }

    public void setOnItemClickListener(OnItemClickListener<VipBuyBean> listener){
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_vip_buy,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.bind(beans.get(position),position);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // The tag is set in bind, so a view that has never been bound is ignored.
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            // Tapping the row that is already selected does nothing and does not notify the
            // listener.
            if(position!=selectedPosition){
                // Order of steps: uncheck and refresh the old row, check and refresh the new row,
                // record the new index, then report. For example, with row 0 selected, a tap on
                // row 2 refreshes rows 0 and 2 and leaves selectedPosition at 2.
                beans.get(selectedPosition).setChecked(false);
                notifyItemChanged(selectedPosition);
                VipBuyBean currentBean = beans.get(position);
                currentBean.setChecked(true);
                notifyItemChanged(position);
                selectedPosition = position;
                if(onItemClickListener!=null) {
                    onItemClickListener.onItemClick(currentBean, position);
                }
            }
        }
    };

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView label;

        public ViewHolder(View view){
            super(view);
            // The root view of item_vip_buy must itself be a TextView, or this cast throws.
            label = (TextView)view;
            view.setOnClickListener(itemClickListener);
        }

        void bind(VipBuyBean bean,int position){
            itemView.setTag(position);
            label.setText(bean.getName());
            // Both branches set the background and the text colour, so a recycled label always
            // matches its bean's checked flag.
            if(bean.isChecked()){
                label.setBackground(checkedBackground);
                label.setTextColor(checkedTextColor);
            }else{
                label.setBackground(uncheckedBackground);
                label.setTextColor(uncheckedTextColor);
            }
        }
    }
}
