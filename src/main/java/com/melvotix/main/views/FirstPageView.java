/*
 * Drives the home tab's pages through TabbedPageView. Selecting a tab calls onPageSelected2, which
 * creates the page on its first visit, enables only the selected page, gives list pages the
 * current filter and reloads the page. The recommended page reports rank and family data back
 * through onRankFamilyLoaded, which rebuilds the two strips above the pages. setFilter stores sex
 * and call type, then calls onReset.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.main.R;
import com.melvotix.main.adapter.MainRankAdapter;
import com.melvotix.main.bean.MainHomeFamilyBean;
import com.melvotix.main.bean.MainRankBean;

import java.util.List;

/**
 * Home tab of the main screen: a title strip over room pages (推荐, 热门, 附近, 新人, 视频), with
 * the rank and family strips that the recommended rooms' reply carries. Each page is built the
 * first time it is selected and reloads on every selection.
 */
public class FirstPageView extends TabbedPageView implements MainHomeRecommendView.RankFamilyListener {

    private RecyclerView rankStrip;
    private LinearLayout familyStrip;
    /**
     * sex and chatType stay 0 until setFilter is called. They are handed to a list page each time
     * it is selected.
     */
    private byte sex;
    private byte chatType;

    public FirstPageView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_first_page;
    }

    @Override
    public void initViews() {
        super.initViews();
        rankStrip = findViewById(R.id.rank_list);
        rankStrip.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        familyStrip = findViewById(R.id.family_list);
    }

    @Override
    protected int getPageCount() {
        // Five pages, one per title from getTitles. Index 0 is the recommended page and indexes 1
        // to 4 are list pages.
        return 5;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{ResUtil.getString(R.string.main_home_recommend), ResUtil.getString(R.string.hotspot),
                ResUtil.getString(R.string.main_home_near), ResUtil.getString(R.string.main_home_new),
                ResUtil.getString(R.string.mainad_video)};
    }

    @Override
    protected void onPageSelected2(int index) {
        // pageViews and pageContainers come from TabbedPageView and are indexed by tab position.
        MainPageView page = pageViews[index];
        if (page == null) {
            // Only tab 0 gets the recommended view, with this class as its rank listener. Tabs 1
            // to 4 get a MainHomeListView that is told its own index.
            if (index == 0) {
                MainHomeRecommendView recommendView = new MainHomeRecommendView(mContext, pageContainers.get(index));
                recommendView.setRankListener(this);
                page = recommendView;
            } else {
                page = new MainHomeListView(mContext, pageContainers.get(index), index);
            }
            pageViews[index] = page;
            // Attached and subscribed to the activity lifecycle once, right after creation, so
            // revisiting a tab does not add the page twice.
            page.addToParent();
            page.subscribeActivityLifeCycle();
        }
        // Each built page is enabled only while it is selected. For example, selecting tab 2
        // disables pages 0 and 1 if they exist.
        for (int i = 0; i < pageViews.length; i++) {
            if (pageViews[i] != null) {
                pageViews[i].setEnabled(i == index);
            }
        }
        // The filter is reapplied on every selection, so a filter set while another tab was shown
        // reaches this page before it loads.
        if (page instanceof MainHomeListView) {
            ((MainHomeListView) page).setFilter(sex, chatType);
        }
        page.loadData();
    }

    public void setCurrentIndex(int index) {
        selectPage(index);
    }

    public byte getSex() {
        return sex;
    }

    public byte getChatType() {
        return chatType;
    }

    /**
     * The home filter's choice: the users pages (附近, 新人) show only that sex and call type;
     * the page shown reloads with it.
     */
    public void setFilter(byte sex, byte chatType) {
        this.sex = sex;
        this.chatType = chatType;
        // The new values are stored before onReset runs, so any page reloaded through selection
        // reads them.
        onReset();
    }

    @Override
    public void onRankFamilyLoaded(List<MainRankBean> rankList, List<MainHomeFamilyBean> familyList) {
        // A null rank list sets a null adapter, which empties the strip.
        rankStrip.setAdapter(rankList == null ? null : new MainRankAdapter(mContext, rankList));
        // Old labels are cleared first, so a null family list leaves the strip empty rather than
        // stale.
        familyStrip.removeAllViews();
        if (familyList == null) {
            return;
        }
        for (final MainHomeFamilyBean family : familyList) {
            TextView nameView = new TextView(mContext);
            // These padding values are raw pixels, not dp.
            nameView.setPadding(20, 10, 20, 10);
            nameView.setText(family.getName());
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // family is final, so each label's listener opens the info of its own family
                    // by id.
                    RouteNavigator.navigateToFamilyInfo(family.getId(), false);
                }
            });
            familyStrip.addView(nameView);
        }
    }
}
