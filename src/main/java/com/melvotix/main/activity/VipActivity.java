/*
 * Hosts two pages in a ViewPager: empty FrameLayouts that VipView and SvipView attach themselves
 * to, with two tabs kept in step with the current page. A PayManager is set up with the Alipay and
 * WeChat order actions and a success toast. The pages feed it the WeChat app id through
 * startPayment and open the pay sheet through showBuyVipDialog. The pay type chosen in the sheet
 * goes to buyVip. That method either buys with coins and reloads the matching page, or hands the
 * order to PayManager. onDestroy cancels requests and releases the PayManager.
 */
package com.melvotix.main.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.bean.CoinPayBean;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.pay.PayListener;
import com.melvotix.common.pay.PayManager;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.VipBuyBean;
import com.melvotix.main.dialog.BuyVipPayDialogFragment;
import com.melvotix.main.views.SvipView;
import com.melvotix.main.views.VipView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心: the VIP page (VipView) and the SVIP page (SvipView). The pages load their packages
 * and call showBuyVipDialog; the chosen pay method buys with coins (Vip.BuyVip) or pays through
 * PayManager.
 */
@Route(path = "/main/VipActivity")
public class VipActivity extends AbsActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView vipTab;
    private TextView svipTab;
    private VipView vipView;
    private SvipView svipView;
    /**
     * Null after onDestroy; startPayment and buyVip check for that, so callbacks arriving late do
     * nothing with it.
     */
    private PayManager payManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.vip_center));
        vipTab = (TextView) findViewById(R.id.tab_vip);
        svipTab = (TextView) findViewById(R.id.tab_svip);
        vipTab.setOnClickListener(this);
        svipTab.setOnClickListener(this);
        // The pages start empty; the VIP and SVIP views are added into them further down.
        List<FrameLayout> pages = new ArrayList<>();
        FrameLayout vipPage = new FrameLayout(context);
        FrameLayout svipPage = new FrameLayout(context);
        pages.add(vipPage);
        pages.add(svipPage);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPagerAdapter(pages));
        // The tabs follow the page on both a swipe and a tab tap, because setCurrentItem also
        // leads here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                vipTab.setSelected(position == 0);
                svipTab.setSelected(position == 1);
            }
        });
        // The listener is not called for the initial page 0, so the VIP tab is marked by hand.
        vipTab.setSelected(true);
        // Created before the page views, because those views reach it through startPayment and
        // buyVip.
        payManager = new PayManager(this);
        payManager.setAliOrderInfo("charge.getAliPayment");
        payManager.setWxOrderInfo("Charge.getWxOrder");
        payManager.setPayListener(new PayListener() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast(R.string.vip_buy_success);
            }

            @Override
            public void onFailure() {
            }
        });
        // Each view first attaches to its frame, then subscribes to the activity lifecycle.
        vipView = new VipView(context, vipPage);
        vipView.addToParent();
        vipView.subscribeActivityLifeCycle();
        svipView = new SvipView(context, svipPage);
        svipView.addToParent();
        svipView.subscribeActivityLifeCycle();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_vip) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tab_svip) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Called by the pages with each Vip.MyVip reply: the WeChat app id to pay with.
     */
    public void startPayment(String wxAppId) {
        if (payManager != null) {
            payManager.setWxAppId(wxAppId);
        }
    }

    /**
     * vipType 1 VIP, 2 SVIP; mode is the page's button state. Shows the pay sheet for the checked
     * package (the first one when none is checked).
     */
    public void showBuyVipDialog(List<VipBuyBean> vipBuyList, List<CoinPayBean> coinPayList, final int vipType, int mode) {
        // Without packages or a coin pay list there is nothing to offer, so no sheet is shown.
        if (vipBuyList == null || vipBuyList.size() == 0 || coinPayList == null) {
            return;
        }
        // Defaults to the first package; the loop keeps the last checked one. With three packages
        // and only the second checked, the second is used; with none checked, the first.
        VipBuyBean chosen = vipBuyList.get(0);
        for (VipBuyBean bean : vipBuyList) {
            if (bean.isChecked()) {
                chosen = bean;
            }
        }
        // A final copy, so the sheet's callback pays for exactly the package shown.
        final VipBuyBean vipBuy = chosen;
        BuyVipPayDialogFragment fragment = new BuyVipPayDialogFragment();
        fragment.setVipBuy(vipBuy);
        fragment.setCoinPayList(coinPayList);
        // The coin name shown in the sheet comes from the app config.
        fragment.setCoinName(AppState.getInstance().getConfig().getCoinName());
        fragment.setPayListener(new BuyVipPayDialogFragment.PayListener() {
            @Override
            public void onPay(String payType) {
                // vipType is passed through so a coin purchase reloads the page that opened the
                // sheet.
                buyVip(payType, vipBuy, vipType);
            }
        });
        fragment.show(getSupportFragmentManager(), "BuyVipPayDialogFragment");
    }

    /**
     * "coin" buys with the diamond balance and reloads the page (the SVIP page with its gift
     * notice); other types go through PayManager.
     */
    private void buyVip(String payType, VipBuyBean vipBuy, final int vipType) {
        // Only the exact string "coin" takes the balance path; every other pay type goes to
        // PayManager.
        if ("coin".equals(payType)) {
            ServerApi.buyVipWithCoin(vipBuy.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The server message is shown whether the purchase succeeds or fails.
                    ToastUtil.showToast(msg);
                    if (code == 0) {
                        // Type 2 reloads the SVIP page together with its dialog; any other type
                        // reloads the VIP page.
                        if (vipType == 2) {
                            svipView.reloadWithDialog();
                        } else {
                            vipView.loadVipInfo();
                        }
                    }
                }
            });
        } else if (payManager != null) {
            // Extra order parameters carry the uid, the package money and the package id, each as
            // a "&key=" pair.
            String extendParam = StringUtil.concat("&uid=", AppState.getInstance().getUid(), "&money=", vipBuy.getMoney(),
                    "&vipid=", vipBuy.getId());
            // The package's coin and money values are passed with the chosen pay type.
            payManager.pay(payType, vipBuy.getCoin(), vipBuy.getMoney(), extendParam);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels by the tags "getMyVip" and "buyVipWithCoin", so replies arriving after close are
        // dropped.
        ServerApi.cancelRequest("getMyVip");
        ServerApi.cancelRequest("buyVipWithCoin");
        if (payManager != null) {
            payManager.release();
        }
        // Cleared after release so the null checks elsewhere skip it.
        payManager = null;
        super.onDestroy();
    }
}
