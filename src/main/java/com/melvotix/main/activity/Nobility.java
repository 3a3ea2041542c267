/*
 * Presents six nobility tiers as ViewPager pages with a MagicIndicator tab strip. Each page starts
 * as an empty FrameLayout, and selectPage builds its NobilityView only on first selection, caching
 * it in pageViews. Tier data comes from ServerApi.getNobleList into nobilityList and is returned
 * by index through getNobility. Clicking a privilege can open a NobleShowDialogFragment whose show
 * and dismiss callbacks keep dialogFragments current. onDestroy cancels the list request and
 * releases the popup helper.
 */
package com.melvotix.main.activity;

import android.content.Intent;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.ScaleTransitionPagerTitleView;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.PopupHelper;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.NobilityResources;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.bean.NobilityBean;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.dialog.NobleShowDialogFragment;
import com.melvotix.main.views.NobilityView;

import java.util.ArrayList;
import java.util.HashSet;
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
 * 贵族特权主界面
 */
@Route(path = "/main/Nobility")
public class Nobility extends AbsActivity  implements AbsDialogFragment.DialogListener, NobilityView.PrivilegeClickListener {

    /**
     * One placeholder per title, given to ViewPagerAdapter; each page's NobilityView is later
     * attached inside its placeholder.
     */
    private List<FrameLayout> pageLayouts;
    /**
     * Same length as titles; a slot stays null until its page is first selected.
     */
    private ToggleView[] pageViews;
    private ViewPager viewPager;
    private MagicIndicator indicator;
/**
 * Null until a load succeeds, and replaced on each successful load.
 */
private List<NobilityBean> nobilityList;
    /**
     * Dialogs currently showing with this activity as their listener, added in onDialogShow and
     * removed in onDialogDismiss.
     */
    private HashSet<DialogFragment> dialogFragments;
    /**
     * Created only in showRechargeTip and released in onDestroy.
     */
    private PopupHelper dataLoader;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_nobility;
    }

    @Override
    protected void initViews() {
         setLightStatusBar(true); ;//浅色状态图标
        initPages();
    }
    public void onNobilityClick(View view) {
        int viewId = view.getId();
        // The only handled id opens MyNobilityActivity.
        if (viewId == R.id.btn_my_nobility) {
            startActivity(new Intent(this, MyNobilityActivity.class));
        }

    }
    private void initPages() {
        dialogFragments=new HashSet<>();
        // The six titles set the count of placeholders, view slots, tabs and the offscreen limit,
        // so adding a tier means adding a title.
        String[] titles = {ResUtil.getString(R.string.nobility_type_1),
                ResUtil.getString(R.string.nobility_type_2),
                ResUtil.getString(R.string.nobility_type_3),
                ResUtil.getString(R.string.nobility_type_4),
                ResUtil.getString(R.string.nobility_type_5),
                ResUtil.getString(R.string.nobility_type_6)};

        //View的缓存对象
        pageLayouts = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(frameLayout);
        }
        pageViews = new ToggleView[titles.length];
        //ViewPager 正常应用部分
        viewPager = findViewById(R.id.viewPager);
        // A limit of titles.length - 1, which is 5 for six pages, keeps every page alive once it
        // has been created.
        viewPager.setOffscreenPageLimit(titles.length - 1);//预显示的数量
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each settled selection builds the page if needed and resets it.
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
        //指示器部分
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Tab titles use textColor4 when idle and white when selected; clicking a title
                // moves the pager to that index.
                SimplePagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(ContextCompat.getColor(Nobility.this.context, R.color.textColor4));
                pagerTitleView.setSelectedColor(Color.WHITE);
                pagerTitleView.setText(titles[index]);
                pagerTitleView.setTextSize(15);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the set width of 5dp, 2dp high with 1dp rounded
                // corners.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DisplayUtils.dpToPx(5));
                indicator.setLineHeight(DisplayUtils.dpToPx(2));
                indicator.setRoundRadius(DisplayUtils.dpToPx(1));
                indicator.setColors(ContextCompat.getColor(Nobility.this.context, R.color.white));
                return indicator;
            }
        };
        navigator.setAdapter(adapter);
        indicator.setNavigator(navigator);
        // Binding keeps the tab strip in step with pager swipes.
        ViewPagerHelper.bind(indicator, viewPager);

        //加载贵族数据列表
        loadNobilityList(0);
    }
/**
 * 加载贵族数据列表
 */
    public void loadNobilityList(final int initPage) {
        // On code 0 with data, info[0] is parsed by Gson into the tier list, and then initPage is
        // built and reset. A parse exception is swallowed, leaving nobilityList and the pages
        // unchanged. Any other code toasts the server message.
        ServerApi.getNobleList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    //json解析 列表
                    try {
                        Gson gson = new Gson();
                        nobilityList = gson.fromJson(info[0],
                                new TypeToken<List<NobilityBean>>() {
                                }.getType());
                        selectPage(initPage);
                    } catch (Exception ignored) {
                    }
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });



    }
    /**
     * Returns null for a missing or empty list or for an index past the end; with six tiers, index
     * 5 returns the last tier and index 6 returns null.
     */
    public NobilityBean getNobility(int index) {
        if (nobilityList != null && nobilityList.size() > 0) {
            if (index <= nobilityList.size() - 1) {
                return nobilityList.get(index);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
    /**
     * The first visit builds the view over its placeholder, registers this activity for privilege
     * clicks, caches it, attaches it and subscribes it to the activity lifecycle. Every visit,
     * first or repeat, then calls onReset.
     */
    private void selectPage(int position) {
        if (pageViews == null) {
            return;
        }
        ToggleView v = pageViews[position];
        if (v == null) {
            if (pageLayouts != null && position < pageLayouts.size()) {
                FrameLayout p = pageLayouts.get(position);
                if (p == null) {
                    return;
                }
                v = new NobilityView(context, p, position);
                ((NobilityView) v).setListener(Nobility.this);
                pageViews[position] = v;
                ((NobilityView) v).addToParent();
                ((NobilityView) v).subscribeActivityLifeCycle();
            }
        }
        if (v != null) {
            v.onReset();
        }
    }




//销毁
@Override
protected void onDestroy() {
    super.onDestroy();
    // Cancels by request name so a late list response is not delivered after the activity is gone.
    ServerApi.cancelRequest("getNobleList");
    if(dataLoader!=null){
        dataLoader.release();
        dataLoader=null;
    }
}
    //开通贵族 点击贵族特权  弹框显示图片
    @Override
    public void onPrivilegeClick(NobilityBean.Privilege privilege) {
        // A dialog opens only for an included privilege (include == 1) that has a thumbnail; its
        // title string comes from NobilityResources by privilege id.
        if (privilege.getInclude() == 1) {
            if (!TextUtils.isEmpty(privilege.getThumb())) {
                NobleShowDialogFragment dialogFragment = new NobleShowDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("noble_title", ResUtil.getString(NobilityResources.getTitleRes(privilege.getId())));
                bundle.putString("noble_thumb", privilege.getThumb());
                bundle.putString("noble_content", privilege.getContent());
                // Registering this activity as listener is what keeps dialogFragments in sync with
                // this dialog.
                dialogFragment.setDialogListener(this);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), "NobleShowDialogFragment");
            }
        }

    }


    @Override
    public void onDialogShow(AbsDialogFragment fragment) {
        if (dialogFragments != null) {
            // Null fragments are ignored, and the set keeps one entry per fragment even if show is
            // reported twice.
            if (fragment != null) {
                dialogFragments.add(fragment);
            }
        }
    }

    @Override
    public void onDialogDismiss(AbsDialogFragment fragment) {
        if (dialogFragments != null) {
            if (fragment != null) {
                dialogFragments.remove(fragment);
            }
        }
    }


    public void showRechargeTip() {
        if (dataLoader == null) {
            // The helper is created on first use and reused; onDestroy releases it.
            dataLoader = new PopupHelper(this);
        }
        dataLoader.show(null);
    }
}
