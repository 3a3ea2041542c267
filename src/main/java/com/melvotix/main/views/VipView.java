/*
 * Shows the user's membership page. initViews loads the button backgrounds and item tips, and each
 * onResume calls loadVipInfo. That request stores the purchase and payment lists, then passes its
 * results to updateVipState and the five privilege icons. onClick uses vipBuyList, coinPayList and
 * selectedPayType, which that request fills, so the charge button hands null lists to the dialog
 * until a request has succeeded. mContext is cast to VipActivity in both loadVipInfo and onClick,
 * so the view must be hosted by that activity.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.CoinPayBean;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.TimeUtil;
import com.melvotix.main.R;
import com.melvotix.main.activity.VipActivity;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.VipBuyBean;
import com.melvotix.main.dialog.GuardDialogFragment;

import java.util.List;

public class VipView extends MainBaseView implements View.OnClickListener {

    private TextView chargeButton;
    private Drawable openBackground;
    private Drawable chargeBackground;
    /**
     * Stays at its default 0 until updateVipState runs. It is set to 0 for an ordinary member and
     * 1 for a non-member, and left unchanged for the super tier.
     */
    private int selectedPayType;
    private List<VipBuyBean> vipBuyList;
    private List<CoinPayBean> coinPayList;

    public VipView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_vip;
    }

    @Override
    public void initViews() {
        super.initViews();
        chargeButton = findViewById(R.id.btn_charge_vip);
        // Both drawables are loaded once here and swapped onto chargeButton by updateVipState.
        openBackground = mContext.getDrawable(R.drawable.bg_svip_al_open); 
        chargeBackground = mContext.getDrawable(R.drawable.bg_btn_vip_center_charge);
        findViewById(R.id.btn_charge_vip).setOnClickListener(this);
        findViewById(R.id.btn_guard).setOnClickListener(this);
        showVipItems(R.array.vip_item_tip1, R.array.vip_item_tip2);
    }

    @Override
    public void onResume() {
        loadVipInfo();
    }

    /**
     * Picks one of three looks, checking isSvip first. The super tier makes the button
     * unclickable, an ordinary member gets the countdown built from endTimeStamp, and a non-member
     * gets the plain purchase text; the last two make the button clickable again.
     */
    public void updateVipState(boolean isVip,boolean isSvip, long endTimeStamp) {
        if (isSvip) {
            chargeButton.setBackground(openBackground);
            chargeButton.setClickable(false);
            chargeButton.setTextColor(Color.WHITE);
            chargeButton.setText(ResUtil.getString(R.string.vip_btn4));
            openLayout.setVisibility(View.VISIBLE);
            statusText.setText(ResUtil.getString(R.string.vip_open1));
            countdownText.setVisibility(View.INVISIBLE);
        } else {
            chargeButton.setBackground(chargeBackground);
            chargeButton.setClickable(true);
            if (isVip) {
                openLayout.setVisibility(View.GONE);
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText(String.format(ResUtil.getString(R.string.vip_tip_7), TimeUtil.formatTime(endTimeStamp)));
                statusText.setText(ResUtil.getString(R.string.vip_open2));
                chargeButton.setText(ResUtil.getString(R.string.vip_btn2));
                this.selectedPayType = 0;
            } else {
                openLayout.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.INVISIBLE);
                statusText.setText(ResUtil.getString(R.string.vip_open1));
                chargeButton.setText(ResUtil.getString(R.string.vip_btn1));
                this.selectedPayType = 1;
            }
        }
    }

    /**
     * Requests with argument 1. The response's list, paylist and wx_appid feed the buy dialog and
     * VipActivity.startPayment.
     */
    public void loadVipInfo() {
        ServerApi.getMyVip(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Runs only for code 0 with at least one info entry; otherwise nothing on the page
                // changes.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    vipBuyList = JSON.parseArray(obj.getString("list"), VipBuyBean.class);
                    showVipBuyList(vipBuyList);
                    coinPayList = JSON.parseArray(obj.getString("paylist"), CoinPayBean.class);
                    ((VipActivity) mContext).startPayment(obj.getString("wx_appid"));
                    // isVip is true only for value 1, so a super-tier user (2) takes the else
                    // branch below, which clears and disables the five icons.
                    isVip = (obj.getIntValue("isvip") == 1);
                    // Example: isvip 2 gives updateVipState(false, true, ...), so the super-tier
                    // look is used; isvip 0 gives (false, false, ...), the non-member look with
                    // selectedPayType 1.
                    updateVipState(obj.getIntValue("isvip") == 1,obj.getIntValue("isvip") == 2, obj.getLongValue("endtimestamp"));
                    //类型：0非会员，1普通会员，2超级会员
                    AppState.getInstance().getUser().setIsvip(obj.getIntValue("isvip"));
                    vipState = obj.getIntValue("isvip");
                    positionFlag = obj.getIntValue("isposition");
                    evaluateFlag = obj.getIntValue("isevaluate");
                    contributeFlag = obj.getIntValue("iscontribute");
                    zujiFlag = obj.getIntValue("iszuji");
                    guardFlag = obj.getIntValue("isguard");
                    if (isVip) {
                        positionIcon.setImageDrawable(positionFlag == 1 ? selectedIcon : unselectedIcon);
                        evaluateIcon.setImageDrawable(evaluateFlag == 1 ? selectedIcon : unselectedIcon);
                        contributeIcon.setImageDrawable(contributeFlag == 1 ? selectedIcon : unselectedIcon);
                        zujiIcon.setImageDrawable(zujiFlag == 1 ? selectedIcon : unselectedIcon);
                        guardIcon.setImageDrawable(guardFlag == 1 ? selectedIcon : unselectedIcon);
                    } else {
                        positionIcon.setImageDrawable(null);
                        evaluateIcon.setImageDrawable(null);
                        contributeIcon.setImageDrawable(null);
                        zujiIcon.setImageDrawable(null);
                        guardIcon.setImageDrawable(null);
                    }
                    positionIcon.setClickable(isVip);
                    evaluateIcon.setClickable(isVip);
                    contributeIcon.setClickable(isVip);
                    zujiIcon.setClickable(isVip);
                    guardIcon.setClickable(isVip);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every click. The charge button then opens the buy dialog
        // with the lists from the last successful loadVipInfo and the pay type chosen by
        // updateVipState.
        if (v.getId() == R.id.btn_charge_vip) {
            ((VipActivity) mContext).showBuyVipDialog(vipBuyList, coinPayList, 1, selectedPayType);
        } else if (v.getId() == R.id.btn_guard) {
            // 守护弹窗：自己的头像和昵称，开通守护去充值
            Bundle bundle = new Bundle();
            // The dialog receives the current user's nickname and avatar under these keys, with
            // guard set to 0.
            bundle.putInt("guard", 0);
            bundle.putString("username", AppState.getInstance().getUser().getUserNiceName());
            bundle.putString("rivotherurl", AppState.getInstance().getUser().getAvatar());
            GuardDialogFragment fragment = new GuardDialogFragment();
            fragment.setArguments(bundle);
            fragment.show(((VipActivity) mContext).getSupportFragmentManager(), "GuardDialogFragment");
        }
    }
}
