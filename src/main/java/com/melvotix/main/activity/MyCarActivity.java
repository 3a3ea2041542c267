/*
 * Hosts four tabbed pages (two car categories, chat bubbles and avatar frames) in a ViewPager with
 * a MagicIndicator title bar, and lets the user buy the item picked on a page. selectPage creates
 * each page's MyCarPageView the first time its tab is shown and refreshes it on every selection.
 * Pages report picks through onCarSelected into selectedCar, which the buy button reads before
 * confirming and calling buyCar. The response updates the coin label or, for the listed balance
 * codes, opens a PopupHelper that is reused and then released in onDestroy.
 */
package com.melvotix.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.ScaleTransitionPagerTitleView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.PopupHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.CarMallBean;
import com.melvotix.main.views.MyCarPageView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Registered with ARouter under this path, so the screen can be opened by route string.
 */
@Route(path = "/main/MyCarActivity")
public class MyCarActivity extends AbsActivity implements MyCarPageView.OnCarSelectedListener {

    private TextView coinText;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    /**
     * One slot per tab, filled lazily by selectPage; a null slot means that page has not been
     * shown yet.
     */
    private MyCarPageView[] pageViews;
    /**
     * Four empty containers handed to the ViewPager up front. Each MyCarPageView is built on the
     * container at its own index.
     */
    private List<FrameLayout> pageLayouts;
    /**
     * Last item reported by any page, shared across tabs. Buying acts on the most recent pick even
     * if another tab is now visible.
     */
    private CarMallBean selectedCar;
    /**
     * Created on the first listed balance failure and reused afterwards; released and cleared in
     * onDestroy.
     */
    private PopupHelper pendingRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_car;
    }

    @Override
    protected void initViews() {
        super.initViews();
        coinText = (TextView) findViewById(R.id.tv_coin);
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageLayouts = new ArrayList<>();
        // 四个界面
        for (int i = 0; i < 4; i++) {
            FrameLayout pageLayout = new FrameLayout(this);
            pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(pageLayout);
        }
        pageViews = new MyCarPageView[4];
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 3 with four pages keeps every page within range of any current page, so the
        // pager does not drop a lazily built page view.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tapping the title of another tab also lands here, because the title click calls
                // setCurrentItem.
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        final String[] titles = new String[]{
                "普通座驾",
                "贵族座驾",
                "聊天气泡",
                "头像框"
        };
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(MyCarActivity.this.context, R.color.textColor));
                titleView.setSelectedColor(0xff1e1e1e);
                titleView.setText(titles[position]);
                titleView.setTextSize(18);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DisplayUtils.dpToPx(16));
                indicator.setLineHeight(DisplayUtils.dpToPx(4));
                indicator.setRoundRadius(DisplayUtils.dpToPx(10));
                indicator.setColors(ContextCompat.getColor(MyCarActivity.this.context, R.color.color_main));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator, so the underline follows
        // swipes.
        ViewPagerHelper.bind(indicator, viewPager);
        // The page listener does not fire for the initial page, so page 0 is built and loaded
        // here.
        selectPage(0);
    }

    /**
     * 选中page
     */
    private void selectPage(int position) {
        if (pageViews == null) {
            return;
        }
        // position comes from the pager or the initial call and stays within 0 to 3, matching the
        // array length.
        MyCarPageView carPageView = pageViews[position];
        if (carPageView == null) {
            if (pageLayouts != null && position < pageLayouts.size()) {
                FrameLayout layout = pageLayouts.get(position);
                if (layout == null) {
                    return;
                }
                // The new page view is given this activity as its pick listener and stored before
                // it is attached and hooked to the activity lifecycle.
                carPageView = new MyCarPageView(context, layout, position);
                carPageView.setOnCarSelectedListener(this);
                pageViews[position] = carPageView;
                carPageView.addToParent();
                carPageView.subscribeActivityLifeCycle();
            }
        }
        if (carPageView != null) {
            // Runs on every selection, including the first, so returning to a tab reloads its
            // data.
            carPageView.refresh();
        }
    }

    /**
     * Dispatches on the clicked view's id. Back closes the screen; buy shows a tip when nothing is
     * picked and otherwise asks for confirmation first.
     */
    public void onMyCarActivityClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            super.onBackPressed();
        } else if (id == R.id.tv_buy) {
            if (selectedCar == null) {
                ToastUtil.showToast(ResUtil.getString(R.string.ride_car_tip));
            } else {
                // 购买座驾提示
                DialogUtils.showSingleConfirmDialog(context, String.format(ResUtil.getString(R.string.buy_car_tip1), selectedCar.getName()), new DialogUtils.ActionListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        // Sends the picked item's id and category with a fixed third argument of
                        // 0.
                        ServerApi.buyCar(selectedCar.getId(), selectedCar.getCategory(), 0, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0 && info.length > 0) {
                                    // The new coin balance comes from the first info element;
                                    // setCoin ignores an empty value.
                                    setCoin(JSON.parseObject(info[0]).getString("coin"));
                                } else if (code == 1003 || code == 1005 || code == 1006) {
                                    // 余额不足：充值提示
                                    if (pendingRequest == null) {
                                        pendingRequest = new PopupHelper(MyCarActivity.this);
                                    }
                                    pendingRequest.show(null);
                                }
                                // The server message is shown for every response, success and
                                // failure alike.
                                ToastUtil.showToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the switch, buy and load requests by tag, so late callbacks do not reach the
        // destroyed screen.
        ServerApi.cancelRequest("setCarSwitch");
        ServerApi.cancelRequest("buyCar");
        ServerApi.cancelRequest("getMyCar");
        if (pendingRequest != null) {
            pendingRequest.release();
            pendingRequest = null;
        }
    }

    public void setCoin(String coin) {
        if (!TextUtils.isEmpty(coin)) {
            coinText.setText(coin);
        }
    }

    @Override
    public void onCarSelected(CarMallBean carMallBean) {
        selectedCar = carMallBean;
    }
}
