/*
 * Lists balance packages on top of a RefreshAdapter, choosing between two row styles by the type
 * given at construction. With type 2, a row shows a coin amount, a yuan price, a discount label
 * and the original price struck through. Any other type shows a money amount against a coin
 * amount, each with its own icon. A tap on the change button reads the position stored as the
 * button's tag during bind. It then passes that row's bean and position to the inherited item
 * click listener.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.main.R;
import com.melvotix.main.bean.MyBalanceBean;

import java.util.List;

public class MyBalanceAdapter extends RefreshAdapter<MyBalanceBean> {

    private int type;
    private View.OnClickListener changeClickListener;

    public MyBalanceAdapter(Context context, int type) {
        super(context);
        this.type = type;
        // One listener instance is shared by all rows. It is built here so that holders created
        // later can attach it.
        this.changeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Object temp = v.getTag();
            	if(temp == null){
            		return;
				}
                int position = (int) temp;
                // Only the upper bound is checked, so a tag beyond the current list size is
                // ignored instead of throwing.
                if (position < MyBalanceAdapter.this.items.size()) {
                    MyBalanceBean bean = MyBalanceAdapter.this.items.get(position);
                    if (MyBalanceAdapter.this.itemClickListener != null) {
                        MyBalanceAdapter.this.itemClickListener.onItemClick(bean, position);
                    }
                }
            }
        };
    }

    @Override
    public void resetItems(List<MyBalanceBean> items) {
        // After the base class resets, the same list is also stored in the items field that
        // binding and the click listener read.
        super.resetItems(items);
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BalanceChangeHolder(this.inflater.inflate(R.layout.item_my_balance_change, parent, false));
    }

    /**
     * Every holder is a BalanceChangeHolder, since that is the only type created here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BalanceChangeHolder) holder).bind(this.items.get(position), position);
    }

    class BalanceChangeHolder extends RecyclerView.ViewHolder {

        DrawableTextView coinView;
        DrawableTextView cashView;
        TextView beforeView;
        TextView changeView;
        LinearLayout cashLayout;
        TextView discountView;

        public BalanceChangeHolder(@NonNull View itemView) {
            super(itemView);
            this.coinView = (DrawableTextView) itemView.findViewById(R.id.tv_coin);
            this.cashView = (DrawableTextView) itemView.findViewById(R.id.tv_cash);
            this.beforeView = (TextView) itemView.findViewById(R.id.tv_money_before);
            this.changeView = (TextView) itemView.findViewById(R.id.tv_change);
            this.cashLayout = (LinearLayout) itemView.findViewById(R.id.ll_cash);
            this.discountView = (TextView) itemView.findViewById(R.id.tv_discounts);
            this.changeView.setOnClickListener(MyBalanceAdapter.this.changeClickListener);
        }

        private void bind(MyBalanceBean bean, int position) {

            // The tag is set before the null check. A row with a null bean still forwards its
            // position on tap, and the listener passes that null bean on.
            this.changeView.setTag(position);

            if (bean != null) {
            
				// Both names refer to the layout's current params object. Each branch changes its
				// height and calls setLayoutParams so the new height is laid out.
				ViewGroup.LayoutParams layoutParams = this.cashLayout.getLayoutParams();
				ViewGroup.LayoutParams layoutParams2 = this.cashLayout.getLayoutParams();
                if (MyBalanceAdapter.this.type == 2) {

                    this.coinView.setText(bean.getCoin());
                    this.coinView.setLeftDrawable(ContextCompat.getDrawable(MyBalanceAdapter.this.context, R.mipmap.icon_diamond_new));

                    this.cashView.setText("¥" + bean.getMoney());
                    this.cashView.setLeftDrawable(null);

                    this.discountView.setVisibility(View.VISIBLE);
                    // The discount value gets the Chinese discount suffix, so a value of 8 reads
                    // as 8折, meaning 80 percent of the original price.
                    this.discountView.setText(bean.getDiscount() + "折");
                    // The price box is 21 dp tall in this style, converted to pixels for the
                    // screen density.
                    layoutParams.height = DisplayUtils.dpToPx(21);
                    this.cashLayout.setLayoutParams(layoutParams);

                    this.beforeView.setVisibility(View.VISIBLE);
                    this.beforeView.setText("¥" + bean.getSourceMoney());
                    // strike-through the original price
                    this.beforeView.getPaint().setFlags(16);

                } else {
                    // Here the two views swap roles: coinView shows the money amount with a cash
                    // icon, and cashView shows the coin amount with a purple diamond.
                    this.coinView.setText(bean.getMoney());
                    this.coinView.setLeftDrawable(ContextCompat.getDrawable(MyBalanceAdapter.this.context, R.mipmap.icon_cash));

                    this.cashView.setText(bean.getCoin());
                    this.cashView.setLeftDrawable(ContextCompat.getDrawable(MyBalanceAdapter.this.context, R.mipmap.icon_purple_diamond));

                    // The box becomes 32 dp tall and the original price is hidden, since this
                    // style has no price comparison.
                    layoutParams2.height = DisplayUtils.dpToPx(32);
                    this.cashLayout.setLayoutParams(layoutParams2);
                    this.beforeView.setVisibility(View.GONE);
                }
            }
        }
    }
}
