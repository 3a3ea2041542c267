/*
 * Shows a centered, wrap-content dialog for an SVIP gift: a noble title and a car, each with an
 * image and a name, plus a tip line, all taken from the SvipGiftBean passed to setGift before
 * display. onActivityCreated wires the three buttons and fills the views from that bean; with no
 * bean the views keep their layout defaults. The chat button dismisses and routes to main page
 * index 1, while the backpack button opens BackPackActivity without dismissing.
 */
package com.melvotix.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.main.R;
import com.melvotix.main.activity.BackPackActivity;
import com.melvotix.main.bean.SvipGiftBean;

/**
 * 赠送svip弹窗
 */
public class BuySvipDialogment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Must be set through setGift before onActivityCreated runs; setting it later does not refresh
     * the views.
     */
    private SvipGiftBean gift;
    private ImageView carImage;
    private ImageView nobleImage;
    private TextView carNameView;
    private TextView nobleNameView;
    private TextView tipView;
    private View nobleLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_svip;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        // Listeners are attached before the null check below, so close and navigation still work
        // without gift data.
        findViewById(R.id.btn_backpack).setOnClickListener(this);

        carImage = (ImageView) findViewById(R.id.iv_car);
        nobleImage = (ImageView) findViewById(R.id.iv_noble);
        carNameView = (TextView) findViewById(R.id.tv_car_name);
        nobleNameView = (TextView) findViewById(R.id.tv_noble_name);
        tipView = (TextView) findViewById(R.id.tv_tip2);
        nobleLayout = findViewById(R.id.ll_noble);

        if (gift == null) {
            return;
        }
        // Made visible only when gift data exists; otherwise it keeps the visibility the layout
        // gives it.
        nobleLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(mContext, gift.getNoble_thumb(), nobleImage);
        nobleNameView.setText(gift.getNoble_name());
        ImageLoader.loadImage(mContext, gift.getCar_thumb(), carImage);
        carNameView.setText(gift.getCar_name());
        tipView.setText(gift.getTip());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.btn_chat) {
            dismiss();
            // Dismisses first, then navigates through RouteNavigator to main page index 1.
            RouteNavigator.navigateToMainPage(1);
        } else if (id == R.id.btn_backpack) {
            // Opens the backpack while this dialog stays open underneath.
            BackPackActivity.start(mContext);
        }
    }

    public void setGift(SvipGiftBean gift) {
        this.gift = gift;
    }

    @Override
    protected boolean canCancel() {
        // Always cancelable, unlike the agent dialog, whose flag defaults to false.
        return true;
    }
}
