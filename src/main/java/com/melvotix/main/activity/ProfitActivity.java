/*
 * Shows the user's votes balance, its cash value and an invite tip above two swipeable pages,
 * built from ProfitCashView and ProfitChangeView. initViews creates two empty FrameLayout
 * containers for a ViewPager and a tab strip bound to it, then calls loadProfit. loadProfit
 * fetches the profit data, fills the header and shows the requested page. showPage creates each
 * page view the first time its position is shown, loads it once, and resets it on every display.
 * The activity also keeps the cash account id that CashActivity hands back, and passes it to the
 * next CashActivity it opens.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.activity.WebViewActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.custom.HLinePagerIndicator;
import com.melvotix.common.custom.ScaleTransitionPagerTitleView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.bean.ProfitBean;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.views.ProfitCashView;
import com.melvotix.main.views.ProfitChangeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@Route(path = "/main/ProfitActivity")
public class ProfitActivity extends AbsActivity {

    private TextView inviteTipView;
    private TextView coinNameView;
    private TextView coinView;
    private TextView moneyView;
    private ViewPager viewPager;
    private ProfitCashView balancePage;
    private ProfitChangeView exchangePage;
    private List<FrameLayout> pageContainers;
    /**
     * Null until the first successful loadProfit, so profitClick and any getProfit caller must
     * allow for null.
     */
    private ProfitBean profit;
    private MagicIndicator indicator;
    /**
     * Indexed by pager position: 0 holds balancePage and 1 holds exchangePage. Each entry stays
     * null until that page is first shown.
     */
    private ToggleView[] pageFragments;
    /**
     * Set only in onActivityResult, so it is null until CashActivity returns one.
     */
    private String cashAccountId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_profit;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(true);
        setTitleText(ResUtil.getString(R.string.profit));
        ConfigBean bean = AppState.getInstance().getConfig();
        coinNameView = (TextView) findViewById(R.id.tv_coin_name);
        coinView = (TextView) findViewById(R.id.tv_coin);
        moneyView = (TextView) findViewById(R.id.tv_money);
        inviteTipView = (TextView) findViewById(R.id.tv_invite_tip);
        // The label is the config's votes name followed by the coin_left text.
        coinNameView.setText(StringUtil.concat(bean.getVotesName(),ResUtil.getString(R.string.coin_left)));
        pageContainers = new ArrayList<>();
        // Makes one container per tab. Their count must match titles and pageFragments, because
        // the adapter and showPage all index by the same position.
        for (int i = 0; i < 2; i++) {
            FrameLayout pageContainer = new FrameLayout(context);
            pageContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageContainers.add(pageContainer);
        }
        pageFragments = new ToggleView[2];
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With only two pages, a limit of 1 keeps both containers attached whichever one is in
        // front.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ViewPagerAdapter(pageContainers));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
                int len = pageFragments.length;
                for (int i = 0; i < len; i++) {
                    ToggleView fragment = pageFragments[i];
                    if (fragment != null) {
                        fragment.setEnabled(position == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tab labels join the config's votes and coin names with fixed texts. Their order must
        // match container positions 0 and 1.
        final String[] titles = new String[]{
                StringUtil.concat(bean.getVotesName(),ResUtil.getString(R.string.my_cash)),
                StringUtil.concat(bean.getCoinName(),ResUtil.getString(R.string.change))
        };
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the two titles across the full width of the strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(ProfitActivity.this.context, R.color.color_AB9A9E));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(ProfitActivity.this.context, R.color.textColor1));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(16);
                // Tapping a title moves the pager, which then reaches showPage through
                // onPageSelected.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator line is 49dp wide and 7dp tall, shifted 9dp left, and drawn with
                // the two colours given.
                HLinePagerIndicator indicator = new HLinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(DisplayUtils.dpToPx(49));
                indicator.setLineHeight(DisplayUtils.dpToPx(7));
                indicator.setX(DisplayUtils.dpToPx(-9));
                indicator.setColors(ContextCompat.getColor(ProfitActivity.this.context, R.color.color_FFE7EC), ContextCompat.getColor(ProfitActivity.this.context, R.color.color_FF5980));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with the pager's scrolling and selection.
        ViewPagerHelper.bind(indicator, viewPager);
        // Page 0 is built only after the profit request succeeds, not directly here.
        loadProfit(0);
    }

    /**
     * Fetches the profit data, parses the first info element into a ProfitBean, fills the header,
     * and then shows the given page. A non-zero code or an empty info array leaves everything as
     * it was.
     */
    public void loadProfit(final int page) {
        ServerApi.getNewProfit(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    try {
                        profit = new Gson().fromJson(info[0], ProfitBean.class);
                        inviteTipView.setText(profit.getInvite_tip());
                        coinView.setText(profit.getVotes());
                        // Example: votes "250" with cash_rate "10" give 25.0, shown as "25.0", and
                        // "100" over "3" gives about 33.33, shown as "33.3". Float division by a
                        // rate of 0 yields Infinity rather than throwing.
                        float coin = Float.parseFloat(profit.getVotes());
                        float rate = Float.parseFloat(profit.getCash_rate());
                        double money = coin / rate;
                        DecimalFormat df = new DecimalFormat("0.0");
                        String moneyText = df.format(money);


                        // Any exception here, such as bad JSON or a null or non-numeric votes or
                        // rate, lands in the empty catch. That skips the rest of the block,
                        // including showPage, so this call does not bring up the page.
                        moneyView.setText(String.format(ResUtil.getString(R.string.my_cash3), moneyText));
                        //  页卡
                        showPage(page);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Valid positions are 0 and 1. On the first call for a position, this builds the page in its
     * container, attaches it and loads its data once. Every call, first or not, then calls onReset
     * on the page.
     */
    private void showPage(int position) {
        if (pageFragments == null) {
            return;
        }
        ToggleView fragment = pageFragments[position];
        if (fragment == null) {
            if (pageContainers == null) {
                return;
            }
            if (position >= pageContainers.size()) {
                return;
            }
            FrameLayout container = pageContainers.get(position);
            if (container == null) {
                return;
            }
            if (position == 0) {
                // The page is also stored in balancePage or exchangePage, and this is the only
                // place those fields are written.
                fragment = balancePage = new ProfitCashView(context, container);
            } else if (position == 1) {
                fragment = exchangePage = new ProfitChangeView(context, container);
            }
            if (fragment == null) {
                return;
            }
            pageFragments[position] = fragment;
            fragment.addToParent();
            fragment.loadData();
        }
        if (fragment != null) {
            fragment.onReset();
        }
    }

    /**
     * Dispatches on the clicked view's id. The invite button does nothing until profit has loaded,
     * because the link comes from it.
     */
    public void profitClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {// 退出 返回
            super.onBackPressed();
        } else if (id == R.id.btn_cash_record) {
            openCashRecord();
        } else if (id == R.id.btn_invite) {
            if (profit == null) return;
            WebViewActivity.openUrlWithUserInfo(context, profit.getInvite_link());
        } else if (id == R.id.btn_detail) {
            NewWalletDetailActivity.start(context, true);
        }
    }

    public ProfitBean getProfit() {
        return profit;
    }

    private void openCashRecord() {
        ProfitDetailRecordActivity.start(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServerApi.cancelRequest("getNewProfit");
        ServerApi.cancelRequest("doCash");
        ServerApi.cancelRequest("duihuan.setExchage");
    }

    public String getCashAccountId() {
        return cashAccountId;
    }

    /**
     * Passes the last returned account id, which is null on first use, and waits for a result
     * under request code 100.
     */
    public void openCash(){
        Intent intent = new Intent(context, CashActivity.class);
        intent.putExtra("cashAccountID",cashAccountId);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 with data replaces the stored id. A cancel or any other code keeps
        // the previous value.
        if (requestCode == 100 && resultCode == 101 && data != null) {
            cashAccountId = data.getStringExtra("cashAccountID");
        }
    }

}
