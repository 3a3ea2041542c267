/*
 * Shows coin recharge packages below one fixed header row and tracks which package the user
 * picked. Adapter position 0 is the header, and positions 1..n map to mList indexes 0..n-1, so
 * every list index handed to a RecyclerView call is shifted by one. A tap moves the checked flag
 * from the old CoinBean to the new one and sends "payload" updates that only redraw backgrounds.
 * It then reports the bean to the item click listener. setList replaces the data and forces a full
 * bind, which is the only time texts and tags are written.
 */
package com.melvotix.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.melvotix.common.R;
import com.melvotix.common.bean.CoinBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChargeCoinAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private List<CoinBean> mList;
    private View mHeadView;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<CoinBean> mItemClickListener;
    private Drawable mCheckedBackground;
    private Drawable mUncheckedBackground;
    /**
     * Holds an mList index, not an adapter position. -1 means nothing is selected yet, so the
     * first tap has no previous item to clear.
     */
    private int mSelectedPosition=-1;
    private String mGiveText;
    private String mCoinUnit;
    private String mFirstChargeGift;


    public ChargeCoinAdapter(Context context, String coinUnit) {
        mFirstChargeGift=ResUtil.getString(R.string.first_charge_gift);
        mCoinUnit = coinUnit;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // Inflated once without a parent. The same instance is returned by getHeadView and reused
        // for every header holder.
        mHeadView = mInflater.inflate(R.layout.item_charge_coin_head, null);
        mHeadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mGiveText = ResUtil.getString(R.string.coin_give);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the list index written by a full bind. A view that has never been
                // fully bound has no tag, and the tap is ignored.
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                CoinBean bean = mList.get(position);
                // Tapping the package that is already selected skips the redraw but still notifies
                // the listener below.
                if (mSelectedPosition != position) {
                    if (mSelectedPosition >= 0 && mSelectedPosition < mList.size()) {
                        mList.get(mSelectedPosition).setChecked(false);
                        // Adding 1 turns the list index into the adapter position behind the
                        // header. For example, tapping the third package (tag 2) after the first
                        // one (tag 0) refreshes adapter positions 1 and 3.
                        notifyItemChanged(mSelectedPosition + 1, "payload");
                    }
                    bean.setChecked(true);
                    notifyItemChanged(position + 1, "payload");
                    mSelectedPosition = position;
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(bean, position);
                }
            }
        };
        mCheckedBackground = ContextCompat.getDrawable(context, R.drawable.ic_icon_mycoin_select);
        mUncheckedBackground = ContextCompat.getDrawable(context, R.drawable.bg_coin_item_uncheck);
    }

    public void setOnItemClickListener(OnItemClickListener<CoinBean> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setList(List<CoinBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type -1 is the header. The single header view may still be attached to an earlier
        // parent, and a view cannot be added to two parents, so it is detached first. Marking the
        // holder non-recyclable keeps the pool from reusing it for a package row.
        if (viewType == -1) {
            ViewParent viewParent = mHeadView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mHeadView);
            }
            HeaderHolder headerHolder = new HeaderHolder(mHeadView);
            headerHolder.setIsRecyclable(false);
            return headerHolder;
        } else {
            return new CoinItemHolder(mInflater.inflate(R.layout.item_charge_coin, parent, false));
        }
    }

    /**
     * Left empty because this adapter overrides the payload overload below, which RecyclerView
     * calls for every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is read. An empty list means a full bind, and anything else means
        // only the checked state changed.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        if (holder instanceof CoinItemHolder) {
            // item positions are shifted by one for the header
            ((CoinItemHolder) holder).bind(mList.get(position - 1), position-1, payload);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header alone.
        return mList.size() + 1;
    }

    public View getHeadView() {
        return mHeadView;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? -1 : 0;
    }

    class CoinItemHolder extends RecyclerView.ViewHolder {

        TextView coinView;
        TextView moneyView;
        TextView giveView;
        TextView newGiveView;
        View bgView;

        public CoinItemHolder(View itemView) {
            super(itemView);
            newGiveView=itemView.findViewById(R.id.newgive);
            coinView = itemView.findViewById(R.id.coin);
            moneyView = itemView.findViewById(R.id.money);
            giveView = itemView.findViewById(R.id.give);
            bgView = itemView.findViewById(R.id.bg);
            itemView.setOnClickListener(mOnClickListener);
        }

        /**
         * A null payload writes the tag, texts and labels. A payload bind skips to the background
         * line, which runs in both cases so the highlight always follows the bean.
         */
        void bind(CoinBean coinBean, int position, Object payload) {
            if (payload == null) {
                itemView.setTag(position);
                coinView.setText(StringUtil.concat(coinBean.getCoin(), mCoinUnit));
                moneyView.setText(StringUtil.concat(coinBean.getMoney(), ResUtil.getString(R.string.yuan)));
                // An isfirst value of 1 shows the first-charge gift label. Otherwise the label
                // becomes INVISIBLE rather than GONE, so its layout space is kept.
                if (coinBean.getIsfirst()==1){
                    if (giveView.getVisibility()!=View.VISIBLE){
                        giveView.setVisibility(View.VISIBLE);
                    }
                    giveView.setText(mFirstChargeGift);
                }else {
                    if (giveView.getVisibility()!=View.INVISIBLE){
                        giveView.setVisibility(View.INVISIBLE);
                    }
                }//首充优惠
                // A null, empty or single-space give value hides the extra text with GONE and
                // clears it. Any other value is shown as given.
                if (!TextUtils.isEmpty(coinBean.getGive())){
                    if (coinBean.getGive().equals(" ")){
                        newGiveView.setVisibility(View.GONE);
                        newGiveView.setText("");
                    }else {
                        newGiveView.setVisibility(View.VISIBLE);
                        newGiveView.setText(coinBean.getGive());
                    }
                }else {
                    newGiveView.setVisibility(View.GONE);
                    newGiveView.setText("");
                }
            }
            bgView.setBackground(coinBean.isChecked() ? mCheckedBackground : mUncheckedBackground);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
