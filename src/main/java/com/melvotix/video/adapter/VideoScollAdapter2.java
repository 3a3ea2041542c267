/*
 * Binds a list of ScrollVideoBean to full-page ScrollVideoItemView cards, and a PagerSnapHelper
 * makes scrolling stop on whole pages. When scrolling settles or the layout changes,
 * selectCurrentPage finds the first fully visible page. If that page differs from currentPosition,
 * its card is handed to the ScrollItem listener, and cards that leave the window are reported
 * through onPageOutWindow. The on...Changed methods edit beans in place and request a payload
 * rebind, so only counters and buttons refresh. Every card created is kept in itemViews so that
 * release can free them all.
 */
package com.melvotix.video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.video.bean.ScrollVideoBean;
import com.melvotix.video.c.IconResources;
import com.melvotix.video.views.ScrollVideoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖屏视频流适配器：每页一个 ScrollVideoItemView，按页吸附；停在新的一页时通知 ScrollItem。
 */
public class VideoScollAdapter2 extends RecyclerView.Adapter<VideoScollAdapter2.ItemHolder> {

    /**
     * Callback to the hosting screen, told which card became the current page and which card left
     * the window.
     */
    public interface ScrollItem {
        /**
         * isBottom is true on the last page of the list.
         */
        void onPageSelected(ScrollVideoItemView item, boolean isBottom);

        void onPageOutWindow(ScrollVideoItemView item);
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ScrollVideoItemView item;

        ItemHolder(ScrollVideoItemView item) {
            super(item.getContentView());
            this.item = item;
        }
    }

    private Context context;
    private List<ScrollVideoBean> videos;
    private ScrollItem actionListener;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter position of the page last reported as selected; -1 means none, so the next settled
     * page is always reported.
     */
    private int currentPosition = -1;
    /**
     * Loaded once in the constructor and shared by every card, so no card loads the icons itself.
     */
    private Drawable[] likeDrawables;
    /**
     * Holds every card ever created, for release; recycled cards stay in the list, so it grows
     * only with the number of views the RecyclerView creates.
     */
    private List<ScrollVideoItemView> itemViews = new ArrayList<>();

    /**
     * Posted by refreshData so that the first page is selected once the new list has been laid
     * out.
     */
    private Runnable selectRunnable = new Runnable() {
        @Override
        public void run() {
            selectCurrentPage();
        }
    };

    public VideoScollAdapter2(Context context, List<ScrollVideoBean> videos) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and the loops below never see null.
        this.videos = videos != null ? videos : new ArrayList<ScrollVideoBean>();
        List<Integer> res = IconResources.getIconIds();
        likeDrawables = new Drawable[res.size()];
        for (int i = 0; i < likeDrawables.length; i++) {
            likeDrawables[i] = ContextCompat.getDrawable(context, res.get(i));
        }
    }

    public void setActionListener(ScrollItem actionListener) {
        this.actionListener = actionListener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ScrollVideoItemView item = new ScrollVideoItemView(context, parent);
        item.setLikeDrawables(likeDrawables);
        itemViews.add(item);
        return new ItemHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // A full bind passes no payload, so the card redraws everything.
        holder.item.bind(videos.get(position), null);
    }

    /**
     * A payload refreshes only the like, share and follow state.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is used; an empty list means a full bind, the same as the
        // two-argument overload.
        holder.item.bind(videos.get(position), payloads.size() > 0 ? payloads.get(0) : null);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ItemHolder holder) {
        if (actionListener != null) {
            // Lets the listener stop whatever the card was doing once it scrolls out of the
            // window.
            actionListener.onPageOutWindow(holder.item);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Expects the RecyclerView to already have a LinearLayoutManager; any other manager type
        // fails this cast.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Selection waits for the scroll to stop, so a fling across several pages reports
                // only the page it lands on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectCurrentPage();
                }
            }
        });
        // The first page is selected once the list has laid out its cards.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                selectCurrentPage();
            }
        });
    }

    private void selectCurrentPage() {
        if (recyclerView == null || layoutManager == null) {
            return;
        }
        // With snapping, a settled list shows one page fully, so the first completely visible
        // position is the current page; during a scroll it can be -1.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Skips -1 and the page already reported, e.g. a layout change that keeps page 3 in place
        // does not select page 3 again.
        if (position < 0 || position == currentPosition) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // During layout the page may not have a view yet; currentPosition stays unchanged, so a
        // later call can still select it.
        if (holder == null) {
            return;
        }
        currentPosition = position;
        if (actionListener != null) {
            // isBottom is true only on the last index, e.g. position 9 when there are 10 videos.
            actionListener.onPageSelected(((ItemHolder) holder).item, position == videos.size() - 1);
        }
    }

    /**
     * Replaces the whole list and selects its first page again.
     */
    public void refreshData(List<ScrollVideoBean> list) {
        if (list == null) {
            return;
        }
        videos.clear();
        videos.addAll(list);
        // Resetting currentPosition lets page 0 be reported again even if it was already the
        // current page.
        currentPosition = -1;
        notifyDataSetChanged();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            recyclerView.post(selectRunnable);
        }
    }

    public void insertList(List<ScrollVideoBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        int oldSize = videos.size();
        videos.addAll(list);
        // Appends after the existing items, e.g. 10 videos plus 5 new ones inserts positions 10 to
        // 14 without rebinding the old cards.
        notifyItemRangeInserted(oldSize, list.size());
    }

    /**
     * Updates the follow state of every video by toUid. While visible, the current video is
     * skipped: its page already changed its own button.
     */
    public void onFollowChanged(boolean visible, String currentVideoId, String toUid, int isAttention) {
        if (TextUtils.isEmpty(toUid)) {
            return;
        }
        for (int i = 0; i < videos.size(); i++) {
            ScrollVideoBean bean = videos.get(i);
            // The current video is matched by its id, so other videos by the same author are still
            // updated.
            if (visible && bean.getId() != null && bean.getId().equals(currentVideoId)) {
                continue;
            }
            if (toUid.equals(bean.getUid())) {
                bean.setAttent(isAttention);
                // The payload sends the card down the partial bind path.
                notifyItemChanged(i, "payload");
            }
        }
    }

    /**
     * While visible, the like came from this feed's own page, which has updated itself.
     */
    public void onLikeChanged(boolean visible, String videoId, int isLike, String likeNum) {
        if (visible || TextUtils.isEmpty(videoId)) {
            return;
        }
        for (int i = 0; i < videos.size(); i++) {
            ScrollVideoBean bean = videos.get(i);
            if (videoId.equals(bean.getId())) {
                bean.setIslike(isLike);
                bean.setLikes(likeNum);
                notifyItemChanged(i, "payload");
                // Video ids are treated as unique, so the loop stops at the first match.
                break;
            }
        }
    }

    /**
     * Only the bean changes; the count shows on the next full bind.
     */
    public void onWatchNumChanged(String videoId, String num) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        for (ScrollVideoBean bean : videos) {
            if (videoId.equals(bean.getId())) {
                bean.setViews(num);
                break;
            }
        }
    }

    public void onShareNumChanged(String videoId, String num) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        for (int i = 0; i < videos.size(); i++) {
            ScrollVideoBean bean = videos.get(i);
            if (videoId.equals(bean.getId())) {
                bean.setShares(num);
                notifyItemChanged(i, "payload");
                break;
            }
        }
    }

    public void release() {
        // Dropping the listener stops callbacks from scrolls or detaches that happen after
        // release, and removing the posted runnable keeps it from selecting a page later.
        actionListener = null;
        if (recyclerView != null) {
            recyclerView.removeCallbacks(selectRunnable);
        }
        for (ScrollVideoItemView item : itemViews) {
            item.release();
        }
        itemViews.clear();
    }
}
