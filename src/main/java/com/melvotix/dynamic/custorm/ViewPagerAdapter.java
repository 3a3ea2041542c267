/*
 * Pages through a list of views, where each page object is the View itself, added to the container
 * when it is instantiated and removed when it is destroyed. removePage detaches the view, drops it
 * from the list and refreshes the pager, then returns the number of pages left.
 */
package com.melvotix.dynamic.custorm;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.common.util.LogUtils;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<? extends View> pageViews;

    public ViewPagerAdapter(List<? extends View> views) {
        this.pageViews = views;
    }

    public int removePage(int position, ViewPager viewPager) {
        destroyItem(viewPager, position, null);
        pageViews.remove(position);
        notifyDataSetChanged();
        return pageViews.size();
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so an identity check is enough.
        return view == object;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        LogUtils.log("--position---"+position);
        try{
            container.removeView(pageViews.get(position));
        }catch (Exception e){
        }

    }

    /**
     * Returning POSITION_NONE for every object makes the ViewPager destroy and rebuild all pages
     * on notifyDataSetChanged, which keeps the pages in line after removePage shifts the indices.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
