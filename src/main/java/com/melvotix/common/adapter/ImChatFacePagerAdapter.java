/*
 * Splits the emoji list into pages of 20 and builds every page once, in the constructor. Each page
 * is a 7-column RecyclerView grid backed by an ImChatFaceAdapter. The pager then only attaches and
 * detaches these prebuilt views by position, so no page is rebuilt while scrolling.
 */
package com.melvotix.common.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.common.R;
import com.melvotix.common.callback.ChatActionListener;
import com.melvotix.common.util.EmojiResolver;

import java.util.ArrayList;
import java.util.List;

public class ImChatFacePagerAdapter extends PagerAdapter {

	private List<View> pageViews;

	public ImChatFacePagerAdapter(Context context, ChatActionListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		pageViews = new ArrayList<>();
		int pageSize=20;
		List<String> faces = EmojiResolver.getFaceList();
		int faceCount = faces.size();
		// Rounds up to whole pages and pads the last one with empty strings. For example, 45 faces
		// give 2 full pages plus a remainder of 5, so 3 pages and 15 blanks. The blanks are added
		// to the list EmojiResolver returned. Zero faces build no page.
		int pageCount = faceCount / pageSize;
		if (faceCount % pageSize > 0) {
			pageCount++;
			for (int k = 0; k < pageCount * pageSize - faceCount; k++) faces.add("");
		}
		for (int k = 0, start = 0; k < pageCount; ++k, start += pageSize)
		{
			// 每一个Page显示的表情数据
			RecyclerView pageView = (RecyclerView) inflater.inflate(R.layout.view_chat_face_page, null, false);
			// 包含表情的pageView
			pageView.setHasFixedSize(true);
			pageView.setLayoutManager(new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false));
			List<String>pageFaces = new ArrayList<>();
			for (int l = start; l < start + pageSize; l++) {
				pageFaces.add(faces.get(l));
			}
			// Every page ends with the delete cell "<", giving 21 cells, exactly three rows of 7.
			pageFaces.add("<");
			ImChatFaceAdapter adapter = new ImChatFaceAdapter(pageFaces, inflater, listener);
			pageView.setAdapter(adapter);
			pageViews.add(pageView);
		}
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(@Nullable ViewGroup container, int position) {
		View view = pageViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(@Nullable ViewGroup container, int position, @Nullable Object object) {
		container.removeView(pageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(@Nullable View view, @Nullable Object object) {
		return view == object;
	}
}
