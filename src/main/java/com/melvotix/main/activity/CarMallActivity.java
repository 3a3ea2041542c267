/*
 * Shop screen with three swipeable tabs, each built lazily into its own FrameLayout page the first
 * time it is shown, then kept in the pages array. Picking an item on any tab comes back through
 * the two selection callbacks. These may start an SVGA preview and then open a purchase dialog.
 * Confirming the dialog sends ServerApi.buyCar, updates the matching balance text from the reply,
 * and opens a recharge popup for certain error codes. Switching tabs stops any running preview,
 * and onDestroy releases the preview presenter and popup and cancels the shop's request tags.
 */
package com.melvotix.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.custom.SimplePagerTitleView2;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.PopupHelper;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.CarMallBean;
import com.melvotix.main.carmall.CarMallSvgaPresenter;
import com.melvotix.main.views.CarMallView;
import com.melvotix.main.views.MallPropView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

// 座驾/头饰商城界面
@Route(path = "/main/CarMallActivity")
public class CarMallActivity extends AbsActivity implements MallPropView.OnPropSelectedListener, CarMallView.OnCarSelectListener {

    /**
     * Starts the screen with a plain explicit Intent and no extras, so initViews reads nothing
     * from the Intent.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, CarMallActivity.class));
    }

    /**
     * diamondText and scoreText show the two balances; after a purchase, buyItem rewrites
     * diamondText when payType is 0 and scoreText when payType is 1.
     */
    private DrawableTextView diamondText;
    private DrawableTextView scoreText;
    private SVGAImageView carSvgaView;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    /**
     * pageLayouts holds one empty FrameLayout per tab, handed to the pager adapter at once; pages
     * holds the view built into the same index and stays null at that index until showTab first
     * reaches it.
     */
    private List<FrameLayout> pageLayouts;
    private ToggleView[] pages;

    /**
     * Created on the first car selection, bound to carSvgaView, and destroyed in onDestroy.
     */
    private CarMallSvgaPresenter carPreviewHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_mall;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);
        diamondText = (DrawableTextView) findViewById(R.id.iv_diamond);
        scoreText = (DrawableTextView) findViewById(R.id.iv_yuanbao);
        carSvgaView = (SVGAImageView) findViewById(R.id.car_svga);
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Three containers for three titles; tab index i shows pageLayouts.get(i), and showTab
        // relies on the same index into pages.
        pageLayouts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            FrameLayout fl = new FrameLayout(this);
            fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(fl);
        }
        pages = new ToggleView[3];
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With three pages, a limit of two keeps every page within reach of whichever one is
        // selected, so the pager keeps all three attached instead of tearing one down.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Stops a preview started from the previous tab so it does not keep playing over
                // another tab's list.
                if (carSvgaView!=null){
                    carSvgaView.stopAnimation();
                }
                showTab(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //magic indicator绑定viewPager
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        // The order of the titles must match showTab: index 0 gets MallPropView, and indexes 1 and
        // 2 get CarMallView.
        final String[] titles = {"道具", "座驾", "头饰"};
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView2 simplePagerTitleView2 = new SimplePagerTitleView2(context);
                simplePagerTitleView2.setNormalColor(ContextCompat.getColor(context, R.color.gray));
                simplePagerTitleView2.setSelectedColor(ContextCompat.getColor(context, R.color.textColor1));
                simplePagerTitleView2.setText(titles[position]);
                simplePagerTitleView2.setNormalTextsize(16);
                simplePagerTitleView2.setSelectedTextsize(18);
                // Tapping a title only moves the pager; onPageSelected then does the tab work, so
                // both paths end in showTab.
                simplePagerTitleView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                return simplePagerTitleView2;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator linePagerIndicator = new CommonPagerIndicator(context);
                linePagerIndicator.setDrawableHeight(UIUtil.dip2px(context, 10.0));
                linePagerIndicator.setDrawableWidth(UIUtil.dip2px(context, 28.0));
                linePagerIndicator.setIndicatorDrawable(context.getResources().getDrawable(com.dynamic.R.mipmap.icon_indicator));
                linePagerIndicator.setMode(2);
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // Builds the first tab now, since the listener above only fires when the page changes away
        // from the initial one.
        showTab(0);
    }

    /**
     * Builds the tab view for a position on first use and calls onReset on it every time the tab
     * is shown. Position comes from the pager or the initial call, so it is 0 to 2. The guards
     * return early if the arrays are not set up or a container is missing. Example: the first
     * swipe to position 1 finds pages[1] null, builds a CarMallView in pageLayouts.get(1),
     * registers this activity as its listener, attaches it and subscribes it to the lifecycle,
     * then resets it.
     */
    private void showTab(int position) {
        if (pages == null) {
            return;
        }
        ToggleView toggleView = pages[position];
        if (toggleView == null) {
            if (pageLayouts == null || position >= pageLayouts.size()) {
                return;
            }
            FrameLayout frameLayout = pageLayouts.get(position);
            if (frameLayout == null) {
                return;
            }
            // Position 0 is the props list; positions 1 and 2 are both CarMallView and differ only
            // in the number passed as the third constructor argument.
            if (position == 0) {
                MallPropView mallPropView = new MallPropView(context, frameLayout, 5, 0);
                mallPropView.setOnPropSelectedListener(this);
                toggleView = mallPropView;
            } else if (position == 1) {
                CarMallView carMallView = new CarMallView(context, frameLayout, 1, 0);
                carMallView.setOnCarSelectListener(this);
                toggleView = carMallView;
            } else {
                CarMallView carMallView = new CarMallView(context, frameLayout, 4, 0);
                carMallView.setOnCarSelectListener(this);
                toggleView = carMallView;
            }
            // Cached before addToParent and subscribeActivityLifeCycle, so any later selection
            // reuses this instance instead of building a second one.
            pages[position] = toggleView;
            toggleView.addToParent();
            toggleView.subscribeActivityLifeCycle();
        }
        // Runs for new and cached views alike, so every visit to a tab resets it.
        if (toggleView != null) {
            toggleView.onReset();
        }
    }

    /**
     * Routes a click by view id: back goes through the normal back path, and the other two open
     * the backpack and the coin screen; any other id does nothing.
     */
    public void onCarMallClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            super.onBackPressed();
        } else if (id == R.id.btn_to_knapsack) {
            BackPackActivity.start(context);
        } else if (id == R.id.btn_to_recharge) {
           RouteNavigator.navigateToMyCoin();
        }
    }

    /**
     * The null checks make a call before initViews has found the views a no-op.
     */
    public void setBalanceText(String diamond, String yuanBao) {
        if (diamondText != null) {
            diamondText.setText(diamond);
        }
        if (scoreText != null) {
            scoreText.setText(yuanBao);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter and the popup are both built lazily, so each is released only if it was
        // ever created.
        if (carPreviewHelper != null) {
            carPreviewHelper.destroy();
            carPreviewHelper = null;
        }
        if (rechargeDialog != null) {
            rechargeDialog.release();
            rechargeDialog = null;
        }

        // Cancels the list and purchase requests by tag name when the screen goes away.
        ServerApi.cancelRequest("getCarList");
        ServerApi.cancelRequest("buyCar");

    }

    /**
     * Recharge popup, built the first time showRechargePopup runs and reused after that.
     */
    private PopupHelper rechargeDialog;

    /**
     * Called back from both CarMallView tabs. Ignores a null bean. Otherwise it creates the
     * preview presenter on first use, plays the preview only when liveType is 1, and always
     * continues to the purchase dialog.
     */
    @Override
    public void onCarSelected(final CarMallBean bean, int tabPosition, final int liveType, final int payType) {
        if (bean == null) {
            return;
        }
        if (carPreviewHelper == null)
            carPreviewHelper = new CarMallSvgaPresenter(context, carSvgaView);
       if (liveType == 1){
           carPreviewHelper.show(bean);
       }

        buyItem(bean, liveType, payType);
    }

    /**
     * Same purchase flow as onCarSelected, but with no preview.
     */
    @Override
    public void onPropSelected(CarMallBean bean, int type, int liveType, int payType) {
        if (bean == null) {
            return;
        }
        buyItem(bean, liveType, payType);
    }

    /**
     * Shows the purchase dialog with the bean's name, thumb and two coin fields, passing liveType
     * and payType through. Only onConfirm acts: it sends ServerApi.buyCar with the bean id and
     * both values, while cancel leaves everything as it was.
     */
    private void buyItem(final CarMallBean bean, final int liveType, final int payType) {
        String msg = bean.getName();
        DialogUtils.showMallBuyDialog(context, msg, bean.getThumb(), bean.getNeedcoin(), bean.getCoin(), liveType, payType, new DialogUtils.ActionListener() {
            @Override
            public void onConfirm(Dialog dialog, String inputVal) {
                ServerApi.buyCar(bean.getId(), liveType, payType, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // On code 0 the first info entry is parsed, and the new balance is taken
                        // from the field matching payType. Example: payType 1 with info[0] =
                        // {"score":"120"} sets scoreText to "120"; a payType other than 0 or 1
                        // updates neither view.
                        if (code == 0 && info.length > 0) {
                            JSONObject jsonObject = JSON.parseObject(info[0]);
                            if (payType == 0) {
                                //钻石
                                if (diamondText != null)
                                    diamondText.setText(jsonObject.getString("coin"));
                            } else if (payType == 1) {
                                if (scoreText != null)
                                    scoreText.setText(jsonObject.getString("score"));
                            }
                        } if (code == 1003 || code == 1005 || code == 1006) {

                            // Codes 1003, 1005 and 1006 open the recharge popup; the toast below
                            // still shows the server message in that case.
                            showRechargePopup();
                        }
                        // This msg is the callback parameter, which hides the outer msg holding
                        // the item name, so the toast shows the server's text for success and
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


    /**
     * Builds the popup once and calls show(null) on every request.
     */
    private void showRechargePopup() {
        if (rechargeDialog == null) {
            rechargeDialog = new PopupHelper(CarMallActivity.this);
        }
       rechargeDialog.show(null);
    }
}
