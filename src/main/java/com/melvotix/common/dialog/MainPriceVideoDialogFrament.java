/*
 * Bottom-anchored list of preset prices, one centered 50 dp row per ChatPriceBean, with the
 * current price in the main color and the rest in the normal text color. Tapping a row closes the
 * dialog and hands the stored type and that row's bean to the same PriceSelectListener that
 * MainPriceDialogFragment uses; cancel only closes. Type, current price, list and listener must
 * all be set before showing, because onActivityCreated reads them once.
 */
package com.melvotix.common.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.R;
import com.melvotix.common.bean.ChatPriceBean;
import com.melvotix.common.util.DisplayUtils;

import java.util.List;

/**
 * 从给定的价格列表里选一个，当前价格用主题色显示。
 */
public class MainPriceVideoDialogFrament extends AbsDialogFragment {

    private int type;
    private String currentPrice;
    private List<ChatPriceBean> priceList;
    private MainPriceDialogFragment.PriceSelectListener priceSelectListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_main_price_video;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.BOTTOM;
        window.setAttributes(attrs);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        // Appended to every row, so coin "20" shows as "20" followed by the app's coin name.
        String coinName = AppState.getInstance().getCoinName();
        int itemHeight = DisplayUtils.dpToPx(50);
        // With no list, only the cancel button works.
        if (priceList != null) {
            // The bean is final so each row's click listener reports that row's own bean from the
            // list.
            for (final ChatPriceBean bean : priceList) {
                TextView item = new TextView(mContext);
                item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                item.setGravity(Gravity.CENTER);
                item.setText(bean.getCoin() + coinName);
                // Plain string equality, so "20" matches "20" but not "20.0", and a null coin is
                // never current.
                boolean current = bean.getCoin() != null && bean.getCoin().equals(currentPrice);
                item.setTextColor(mContext.getResources().getColor(current ? R.color.color_main : R.color.textColor1));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (priceSelectListener != null) {
                            priceSelectListener.onPriceSelected(type, bean);
                        }
                    }
                });
                container.addView(item);
            }
        }
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setPriceList(List<ChatPriceBean> priceList) {
        this.priceList = priceList;
    }

    public void setPriceSelectListener(MainPriceDialogFragment.PriceSelectListener priceSelectListener) {
        this.priceSelectListener = priceSelectListener;
    }
}
