/*
 * Pages through a fixed list of caller-supplied views. The view at a position is added to the
 * container when it is shown and removed when it is destroyed.
 */
package com.melvotix.common.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<? extends View> views;
	public ViewPagerAdapter(List<? extends View>views)
	{
		this.views= views;
	}
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
		// The page key is the view itself, since instantiateItem returns it.
		return view==o;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// Removes the view found by position in the list, not the object passed in.
		View view = views.get(position);
		container.removeView(view);
	}
}
