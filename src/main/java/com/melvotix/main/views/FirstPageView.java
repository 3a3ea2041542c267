package com.melvotix.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;

/**
 * Home tab of the main screen: a title strip over room pages. Page 0 is the recommended rooms;
 * each page is built the first time it is selected and reloads on every selection.
 */
public class FirstPageView extends TabbedPageView {

    public FirstPageView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_first_page;
    }

    @Override
    protected int getPageCount() {
        return 1;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{ResUtil.getString(R.string.main_home_recommend)};
    }

    @Override
    protected void onPageSelected2(int index) {
        MainPageView page = pageViews[index];
        if (page == null) {
            page = new MainHomeRecommendView(mContext, pageContainers.get(index));
            pageViews[index] = page;
            page.addToParent();
            page.subscribeActivityLifeCycle();
        }
        for (int i = 0; i < pageViews.length; i++) {
            if (pageViews[i] != null) {
                pageViews[i].setEnabled(i == index);
            }
        }
        page.loadData();
    }

    public void setCurrentIndex(int index) {
        selectPage(index);
    }
}
