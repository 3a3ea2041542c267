/*
 * Guard popup whose layout and fields come from the arguments bundle, which must be set before
 * showing because getLayoutId and onActivityCreated read it without a null check. An int "guard"
 * picks the layout, with 0 giving dialog_guard and any other value dialog_guard_2, and string
 * entries fill the avatar, name, coin and text views. Tapping the guard area goes to the coin
 * page, while the leave text closes the popup.
 */
package com.melvotix.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.main.R;

/**
 * 守护
 */
public class GuardDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private boolean cancelable;

    TextView nameView, coinView, guardView, leaveView;
    String sexValue, coinValue, username;
    int guard;
    ImageView meImage, otherImage;
    String otherUrl;
    RelativeLayout guardLayout;

    @Override
    public void onClick(View v) {
        // Navigating to the coin page does not dismiss the dialog; only the leave view does.
        int i = v.getId();
        if (i == R.id.rl_guard) {
            RouteNavigator.navigateToMyCoin();
        } else if (i == R.id.tv_leave) {
            this.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bundle keys read here: "guard", "sex", "coin", "rivotherurl" and "username".
        guard = getArguments().getInt("guard");
        sexValue = getArguments().getString("sex");
        coinValue = getArguments().getString("coin");
        otherUrl = getArguments().getString("rivotherurl");
        username = getArguments().getString("username");
        meImage = (ImageView) findViewById(R.id.riv_me);
        nameView = (TextView) findViewById(R.id.tv_name);
        coinView = (TextView) findViewById(R.id.tv_coin);
        guardView = (TextView) findViewById(R.id.tv_guard);
        guardLayout = (RelativeLayout) findViewById(R.id.rl_guard);
        leaveView = (TextView) findViewById(R.id.tv_leave);
        // The image loaded from the "rivotherurl" argument goes into the riv_me view.
        ImageLoader.loadImageWithDefaultPlaceholder(getContext(), otherUrl, meImage);

        nameView.setText(username);
        // Coin and sex text are only set when present, so otherwise the layout's own text stays
        // visible.
        if (coinValue != null) {
            coinView.setText(coinValue);
        }
        if (sexValue != null) {
            guardView.setText(sexValue);
        }
        // riv_other is only looked up when guard is 1, so for other values otherImage stays null.
        if (guard == 1) otherImage = (ImageView) findViewById(R.id.riv_other);
        guardLayout.setOnClickListener(this);
        leaveView.setOnClickListener(this);

    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // Reads the same "guard" value as onActivityCreated, so both agree on which layout and
        // which view ids exist.
        if (getArguments().getInt("guard") == 0) {
            return R.layout.dialog_guard;
        }
        return R.layout.dialog_guard_2;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed 270 by 270 dp centred square.
        params.width = DisplayUtils.dpToPx(270);
        params.height = DisplayUtils.dpToPx(270);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

}
