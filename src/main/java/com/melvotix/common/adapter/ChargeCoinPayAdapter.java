/*
 * Lists payment methods and keeps one highlighted as the chosen method. A tap moves the checked
 * flag between CoinPayBeans and sends "payload" updates, which redraw only colours and
 * backgrounds. A full bind from setList also writes the tag, the name and the icon. The highlight
 * style depends on the bean id: "ali" uses the mAlipay colours and drawables, and every other id
 * uses the mWx set. getSelectedId reads the chosen id back out.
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

import java.util.ArrayList;
import java.util.List;

public class ChargeCoinPayAdapter extends RecyclerView.Adapter {

    private List<CoinPayBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    /**
     * Starts at 0. Before any tap, getSelectedId therefore returns the first method's id when the
     * list is non-empty, and tapping item 0 changes nothing.
     */
    private int mSelectedPosition;
    private Drawable mWxCheckedBackground;
    private Drawable mWxUncheckedBackground;
    private Drawable mAlipayCheckedBackground;
    private Drawable mAlipayUncheckedBackground;
    private int mWxColor;
    private int mAlipayColor;

    public ChargeCoinPayAdapter(Context context) {
        mContext = context;
        mWxColor=context.getResources().getColor(R.color.color_wx);
        mAlipayColor=context.getResources().getColor(R.color.color_alip);
        mWxCheckedBackground = ContextCompat.getDrawable(context, R.drawable.bg_coin_item_wx_1);
        mWxUncheckedBackground = ContextCompat.getDrawable(context, R.drawable.bg_coin_item_wx_0);
        mAlipayCheckedBackground = ContextCompat.getDrawable(context, R.drawable.bg_coin_item_alip_1);
        mAlipayUncheckedBackground = ContextCompat.getDrawable(context, R.drawable.bg_coin_item_alip_0);
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the list index set by a full bind. There is no header here, so it
                // equals the adapter position.
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                if (mSelectedPosition != position) {
                    if (mSelectedPosition >= 0 && mSelectedPosition < mList.size()) {
                        mList.get(mSelectedPosition).setChecked(false);
                        // Clears the old highlight before setting the new one. This keeps at most
                        // one bean checked through taps.
                        notifyItemChanged(mSelectedPosition, "payload");
                    }
                    mList.get(position).setChecked(true);
                    notifyItemChanged(position, "payload");
                    mSelectedPosition = position;
                }
            }
        };
    }

    public void setList(List<CoinPayBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoinPayHolder(mInflater.inflate(R.layout.item_charge_coin_pay, parent, false));
    }

    /**
     * Empty because RecyclerView calls the payload overload below for every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list means a full bind. The "payload" marker sent by the click handler
        // means only the checked styling is refreshed.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((CoinPayHolder) holder).bind(mList.get(position), position, payload);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class CoinPayHolder extends RecyclerView.ViewHolder {

        View bgView;
        ImageView thumbView;
        TextView nameView;

        public CoinPayHolder(View itemView) {
            super(itemView);
            bgView=itemView.findViewById(R.id.bg);
            nameView=itemView.findViewById(R.id.name);
            thumbView=itemView.findViewById(R.id.thumb);
            itemView.setOnClickListener(mOnClickListener);
        }

        void bind(CoinPayBean coinPayBean, int position, Object payload) {
            // The tag, name and image load happen only on a full bind. Payload updates keep the
            // existing icon and avoid reloading it.
            if (payload==null){
                itemView.setTag(position);
                nameView.setText(coinPayBean.getName());
                ImageLoader.loadImage(mContext,coinPayBean.getThumb(),thumbView);
            }
            // A checked method gets opaque white (0xffffffff) text and icon tint on its checked
            // drawable. An unchecked one uses its method colour on the unchecked drawable.
            if (coinPayBean.getId().equals("ali")){
                nameView.setTextColor(coinPayBean.isChecked()?0xffffffff:mAlipayColor);
                thumbView.setColorFilter(coinPayBean.isChecked()?0xffffffff:mAlipayColor);
                bgView.setBackground(coinPayBean.isChecked()?mAlipayCheckedBackground:mAlipayUncheckedBackground);
            }else {
                nameView.setTextColor(coinPayBean.isChecked()?0xffffffff:mWxColor);
                thumbView.setColorFilter(coinPayBean.isChecked()?0xffffffff:mWxColor);
                bgView.setBackground(coinPayBean.isChecked()?mWxCheckedBackground:mWxUncheckedBackground);
            }
        }
    }

    public String getSelectedId() {
        // Returns null for an empty list or an out-of-range index, for example after setList
        // shrinks the list below the stored index.
        if (mList != null && mList.size() > 0 && mSelectedPosition >= 0 && mSelectedPosition < mList.size()) {
            CoinPayBean bean = mList.get(mSelectedPosition);
            if (bean != null) {
                return bean.getId();
            }
        }
        return null;
    }
}
