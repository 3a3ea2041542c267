/*
 * Shows the SVIP purchase page: on each resume, and through reloadWithDialog with a gift popup, it
 * fetches membership data with ServerApi.getMyVip(2), stores the purchase and payment lists, and
 * starts payment setup on the hosting VipActivity with the returned app id. The isvip value drives
 * the rest: 2 means SVIP is active and 1 a regular VIP; updateSvipState switches between an active
 * layout with static gift images and an inactive one with animations, and sets btnMode. The charge
 * button hands vipBuyList, coinPayList and btnMode to VipActivity.showBuyVipDialog, so both lists
 * are null until a load succeeds. mContext is cast to VipActivity, so the view must live in one.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.CoinPayBean;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.TimeUtil;
import com.melvotix.main.R;
import com.melvotix.main.activity.VipActivity;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.SvipGiftBean;
import com.melvotix.main.bean.VipBuyBean;
import com.melvotix.main.dialog.BuySvipDialogment;

import java.util.List;

/**
 * 购买SVIP
 */
public class SvipView extends MainBaseView implements View.OnClickListener {

    private TextView tvCarName;
    private TextView btnCharge;
    private TextView tvCarTime;
    private LottieAnimationView gifCar;
    private TextView tvNobleName;
    private TextView tvNobleTime;
    private LottieAnimationView gifNoble;
    private ImageView ivCar, ivNoble;
    private View rlNoble;
    /**
     * Set from isvip == 2 on each load; it gates the permission icons, their clickability, the
     * gift details and the free badge.
     */
    private boolean isSvipActive;//svip是否激活
    /**
     * Purchase options parsed from the "list" field; null before the first successful load.
     */
    private List<VipBuyBean> vipBuyList;
    /**
     * Payment methods parsed from the "paylist" field; passed with vipBuyList to the buy dialog.
     */
    private List<CoinPayBean> coinPayList;
    private int btnMode;//0 已是SVIP、1 非VIP、2 普通VIP
    private View ivFree;

    public SvipView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_svip;
    }

    @Override
    public void initViews() {
        super.initViews();

        ivFree = findViewById(R.id.iv_free);
        rlNoble = findViewById(R.id.rl_noble);
        tvCarName = findViewById(R.id.tv_car_name);
        tvCarTime = findViewById(R.id.tv_car_time);
        tvNobleName = findViewById(R.id.tv_noble_name);
        tvNobleTime = findViewById(R.id.tv_noble_time);
        ivCar = findViewById(R.id.iv_car);
        ivNoble = findViewById(R.id.iv_noble);
        gifCar = findViewById(R.id.gif_car);
        gifNoble = findViewById(R.id.gif_noble);
        btnCharge = findViewById(R.id.btn_charge_svip);
        findViewById(R.id.btn_charge_svip).setOnClickListener(this);
        showVipItems(R.array.svip_item_tip1, R.array.svip_item_tip2);
    }

    @Override
    public void onResume() {
        // Reloads membership state each time the view resumes, without the gift popup.
        loadSvipInfo(false);
    }

    /**
     * Runs the same load, but a BuySvipDialogment with the gift details appears if the response
     * shows SVIP active.
     */
    public void reloadWithDialog() {
        loadSvipInfo(true);
    }

    /**
     * Active SVIP hides the purchase layout and animations and shows the static gift images plus
     * the end time from timestamp; otherwise the animations play over placeholder texts and the
     * button label depends on isVip.
     */
    public void updateSvipState(boolean isSvip, long timestamp) {
        if (isSvip) {//已开通
            openLayout.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(String.format(ResUtil.getString(R.string.vip_tip_7), TimeUtil.formatTime(timestamp)));
            statusText.setText(ResUtil.getString(R.string.vip_open2));
            if (gifCar != null) {
                gifCar.setVisibility(View.GONE);
                gifCar.cancelAnimation();
            }
            if (gifNoble != null) {
                gifNoble.setVisibility(View.GONE);
                gifNoble.cancelAnimation();
            }
            if (ivCar != null) {
                ivCar.setVisibility(View.VISIBLE);
            }
            if (ivNoble != null) {
                ivNoble.setVisibility(View.VISIBLE);
            }
            btnCharge.setText(ResUtil.getString(R.string.vip_btn2));
            btnMode = 0;
        } else {
            openLayout.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
            statusText.setText(ResUtil.getString(R.string.vip_open1));
            // Placeholder gift texts; showGiftInfo overwrites them only when SVIP is active.
            tvCarName.setText(ResUtil.getString(R.string.car_box));
            tvNobleName.setText(ResUtil.getString(R.string.noble_box));
            tvCarTime.setText(ResUtil.getString(R.string.percent_win));
            tvNobleTime.setText(ResUtil.getString(R.string.percent_win));

            if (ivCar != null) {
                ivCar.setVisibility(View.INVISIBLE);
            }
            if (ivNoble != null) {
                ivNoble.setVisibility(View.INVISIBLE);
            }
            if (gifCar != null) {
                gifCar.setVisibility(View.VISIBLE);
                gifCar.playAnimation();
            }
            if (gifNoble != null) {
                gifNoble.setVisibility(View.VISIBLE);
                gifNoble.playAnimation();
            }

            // isVip must already reflect the current response; loadSvipInfo assigns it two lines
            // before calling this method.
            if (isVip) {
                btnCharge.setText(ResUtil.getString(R.string.vip_btn3));
                btnMode = 2;
            } else {
                btnCharge.setText(ResUtil.getString(R.string.vip_btn1));
                btnMode = 1;
            }
        }
    }

    /**
     * Loads the car and noble icons into the image views that updateSvipState makes visible, and
     * labels each with its name through the al_get format string.
     */
    public void showGiftInfo(String carIcon, String carType, String nobleIcon, String nobleName, long timestamp) {
        ImageLoader.loadImage(mContext, carIcon, ivCar);
        tvCarName.setText(String.format(ResUtil.getString(R.string.al_get), carType));
        tvCarTime.setText(ResUtil.getString(R.string.svip_gift_tip));

        ImageLoader.loadImage(mContext, nobleIcon, ivNoble);
        tvNobleName.setText(String.format(ResUtil.getString(R.string.al_get), nobleName));
        tvNobleTime.setText(ResUtil.getString(R.string.svip_gift_tip));
    }

    private void loadSvipInfo(final boolean hasDialog) {
        // Type 2 requests SVIP data; all UI updates happen in this callback, so nothing changes
        // when the code is non-zero or info is empty.
        ServerApi.getMyVip(2, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    vipBuyList = JSON.parseArray(jsonObject.getString("list"), VipBuyBean.class);
                    showVipBuyList(vipBuyList);
                    coinPayList = JSON.parseArray(jsonObject.getString("paylist"), CoinPayBean.class);
                    ((VipActivity) mContext).startPayment(jsonObject.getString("wx_appid"));

                    // The same isvip value is read four times: stored raw in vipState and the user
                    // profile, and compared with 1 and 2 for isVip and isSvipActive.
                    vipState = jsonObject.getIntValue("isvip");
                    isVip = jsonObject.getIntValue("isvip") == 1;
                    isSvipActive = jsonObject.getIntValue("isvip") == 2;
                    // endtimestamp is shown as a countdown only on the SVIP branch.
                    updateSvipState(jsonObject.getIntValue("isvip") == 2, jsonObject.getLongValue("endtimestamp"));
                    AppState.getInstance().getUser().setIsvip(jsonObject.getIntValue("isvip"));

                    //权限和操作
                    positionFlag = jsonObject.getIntValue("isposition");
                    // Each permission flag counts as granted only when it equals 1.
                    evaluateFlag = jsonObject.getIntValue("isevaluate");
                    contributeFlag = jsonObject.getIntValue("iscontribute");
                    zujiFlag = jsonObject.getIntValue("iszuji");
                    guardFlag = jsonObject.getIntValue("isguard");
                    //根据vip等级显示权限icon
                    if (isSvipActive) {
                        positionIcon.setImageDrawable(positionFlag == 1 ? selectedIcon : unselectedIcon);
                        evaluateIcon.setImageDrawable(evaluateFlag == 1 ? selectedIcon : unselectedIcon);
                        contributeIcon.setImageDrawable(contributeFlag == 1 ? selectedIcon : unselectedIcon);
                        zujiIcon.setImageDrawable(zujiFlag == 1 ? selectedIcon : unselectedIcon);
                        guardIcon.setImageDrawable(guardFlag == 1 ? selectedIcon : unselectedIcon);
                    } else {
                        // Without SVIP the icons are cleared and, below, made unclickable, so the
                        // flags are stored but not shown.
                        positionIcon.setImageDrawable(null);
                        evaluateIcon.setImageDrawable(null);
                        contributeIcon.setImageDrawable(null);
                        zujiIcon.setImageDrawable(null);
                        guardIcon.setImageDrawable(null);
                    }

                    positionIcon.setClickable(isSvipActive);
                    evaluateIcon.setClickable(isSvipActive);
                    contributeIcon.setClickable(isSvipActive);
                    zujiIcon.setClickable(isSvipActive);
                    guardIcon.setClickable(isSvipActive);
                    // The gift details come from car_thumb, car_name, noble_thumb and noble_name
                    // in this same response.
                    if (isSvipActive) {
                        showGiftInfo(jsonObject.getString("car_thumb"), jsonObject.getString("car_name"),
                                jsonObject.getString("noble_thumb"), jsonObject.getString("noble_name"), jsonObject.getLongValue("endtimestamp"));
                        // hasDialog is true only through reloadWithDialog, so a plain resume never
                        // shows the gift popup.
                        if (hasDialog) {
                            BuySvipDialogment dialog = new BuySvipDialogment();
                            dialog.setGift(new SvipGiftBean(jsonObject.getString("car_thumb"), jsonObject.getString("car_name"),
                                    jsonObject.getString("noble_thumb"), jsonObject.getString("noble_name"), ResUtil.getString(R.string.svip_gift_tip)));
                            dialog.show(((VipActivity) mContext).getSupportFragmentManager(), "BuySvipDialogment");
                        }
                    }

                    // The free badge appears only while SVIP is inactive.
                    ivFree.setVisibility(isSvipActive ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the charge button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.btn_charge_svip) {
            ((VipActivity) mContext).showBuyVipDialog(vipBuyList, coinPayList, 2, btnMode);
        }
    }

}
