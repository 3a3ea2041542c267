/*
 * Splits a gift list into ViewPager pages of eight gifts each, every page a RecyclerView laid out
 * as a 4-column grid with its own ChatGiftAdapter. All pages are built once in the constructor and
 * kept in pages; instantiateItem and destroyItem only add and remove those same views. One shared
 * GiftSelectedListener keeps a single selection across pages: it remembers the page of the last
 * selected gift, and when another page reports a selection with none of its own to clear, it
 * clears the old page. Backpack count updates are passed to each page until one finds the gift.
 */
package com.melvotix.im.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.common.AppState;
import com.melvotix.common.bean.ChatGiftBean;
import com.melvotix.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室中礼物列表的ViewPager适配器
 * 动态添加RecyclerView作为ViewPager的页面
 */

public class ChatGiftPagerAdapter<T extends ChatGiftBean> extends PagerAdapter {

    private Context context;
    private List<RecyclerView> pages;
    private PagerGiftListener listener;
    private int selectedPage = -1;
    private String currencyCode;//货币标识
    private int giftType;

    public ChatGiftPagerAdapter(Context context, List<T> gifts, int giftType, String currencyCode) {
        this.context = context;
        this.giftType = giftType;
        this.currencyCode = currencyCode;
        pages = new ArrayList<>();
        int size = gifts.size();
        // The page count rounds up: 19 gifts give 2 full pages plus 3 left over, so 3 pages, the
        // last holding 3 gifts; an empty list gives no pages.
        int giftPages = size / 8;
        int left = size % 8;
        if (left > 0) {
            giftPages += 1;
        }

        RecyclerView page;
        LayoutInflater inflater = LayoutInflater.from(context);
        String coinName = AppState.getInstance().getCoinName();
        List<ChatGiftBean> list;
        int num = 8;
        ChatGiftAdapter.GiftSelectedListener giftSelectedListener = new ChatGiftAdapter.GiftSelectedListener() {
            @Override
            public void onSelectionCleared() {
                if (selectedPage >= 0 && selectedPage < pages.size()) {
                    RecyclerView pageView = pages.get(selectedPage);
                    ChatGiftAdapter adapter = (ChatGiftAdapter) pageView.getAdapter();
                    if (adapter != null) {
                        adapter.clearSelection();
                    }
                }
            }

            @Override
            public void onGiftSelected(ChatGiftBean bean) {
                // The page comes from the value stamped on the bean while the pages are built
                // below.
                selectedPage = bean.getPage();
                if (listener != null) {
                    listener.onGiftSelected(bean);
                }
            }
        };

        int pos = 0;
        for (int i = 0; i < giftPages; i++) {
            page = (RecyclerView) inflater.inflate(R.layout.view_gift_page, null, false);
            page.setHasFixedSize(true);
            page.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
            // The slice end is capped at size, so with 19 gifts page 2 covers indexes 16 to 18;
            // pos advances with j, so each page starts where the previous one stopped.
            int count = pos + num;
            if (count > size) {
                count = size;
            }
            list = new ArrayList<>();
            for (int j = pos; j < count; j++) {
                T childBean = gifts.get(j);
                // Each gift is tagged with its page index, which onGiftSelected reads to record
                // selectedPage.
                childBean.setPage(i);
                list.add(childBean);
                pos++;
            }
            ChatGiftAdapter adapter = new ChatGiftAdapter(this.context, inflater, list, coinName, giftType, currencyCode);
            adapter.setGiftSelectedListener(giftSelectedListener);
            page.setAdapter(adapter);
            pages.add(page);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page stays in pages after removal, so the same view and its selection come back when
        // it is shown again.
        container.removeView(pages.get(position));
    }

    public interface PagerGiftListener {
        void onGiftSelected(ChatGiftBean bean);
    }

    public void setOnGiftSelectedListener(PagerGiftListener listener) {
        this.listener = listener;
    }

    public void updateGiftCount(int giftId, String count) {
        // Only backpack gifts (type 2) carry remaining counts; the loop stops at the first page
        // whose adapter reports the gift.
        if (giftType != 2) {
            return;
        }
        if (pages != null) {
            for (RecyclerView view : pages) {
                ChatGiftAdapter adapter = (ChatGiftAdapter) view.getAdapter();
                if (adapter != null) {
                    boolean exist = adapter.updateGiftCount(giftId, count);
                    if (exist) {
                        return;
                    }
                }
            }
        }
    }
}
