/*
 * Drives a vertical video feed in which a PagerSnapHelper settles each fling on one item. The
 * adapter binds each VideoBean to a VideoItemView and records that view by position in itemViews.
 * On every scroll event it compares the first completely visible position with currentPosition,
 * then tells a PageChangeListener which page became current and whether reaching the end of a list
 * of 20 or more videos should load more. Attach and detach callbacks show the cover or release the
 * item view, and the update methods change fields of the shared videos list in place, then rebind
 * rows with a "payload". onAttachedToRecyclerView must run before any scroll handling, because it
 * sets recyclerView and layoutManager.
 */
package com.melvotix.video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.common.custom.ItemSlideHelper;
import com.melvotix.common.util.ClickUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.video.R;
import com.melvotix.video.activity.AbsVideoPlayActivity;
import com.melvotix.video.bean.VideoBean;
import com.melvotix.video.c.IconResources;
import com.melvotix.video.views.VideoItemView;

import java.util.List;

/**
 * 视频滑动列表适配器
 */
public class VideoScrollAdapter extends RecyclerView.Adapter implements ItemSlideHelper.ItemSlideListener {

    /**
     * Cast to AbsVideoPlayActivity in stopPlayback, so it must be that activity.
     */
    private Context context;
    /**
     * Held by reference and changed in place by removeVideo, appendVideos and replaceVideos, so
     * the caller's list changes too.
     */
    private List<VideoBean> videos;

    /**
     * Set in onAttachedToRecyclerView; while it is null, appendVideos and replaceVideos do
     * nothing.
     */
    private RecyclerView recyclerView;
    /**
     * Position last reported to the listener; setting it to -1 makes the next updateCurrentPage
     * report a page even if the index is unchanged.
     */
    private int currentPosition;
    private PageChangeListener pageListener;

    /**
     * Created lazily by the first removal that leaves items; its callbacks are cleared on each
     * page change and in release.
     */
    private Handler handler;

    private LinearLayoutManager layoutManager;

    /**
     * Maps a position to the view last bound there; entries are overwritten on rebind and never
     * removed here.
     */
    private SparseArray<VideoItemView> itemViews;
    /**
     * True after construction or replaceVideos until the next bind, which then reports the
     * starting page once.
     */
    private boolean needsFirstBind;
    /**
     * Loaded once in the constructor and handed to every item view.
     */
    private Drawable[] likeFrames;

    /**
     * ViewHolder
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * The wrapper object; the base class itemView field holds only its content view.
         */
        VideoItemView itemView;

        public VideoViewHolder(VideoItemView videoView) {
            super(videoView.getContentView());
            itemView = videoView;
        }

        /**
         * payload is null on a full bind, or the first payload of a partial update.
         */
        void bind(VideoBean videoBean, int position, Object payload) {
            if (itemView != null) {
                // Recorded so updateCurrentPage can find the view for a newly visible position.
                itemViews.put(position, itemView);
                itemView.bindVideo(videoBean, payload);
            }
        }

        void recycle() {
            VideoItemView item = itemView;
            if (item != null) {
                item.resetCover();
            }
        }
    }

    /**
     * curIndex is the page scrolled to on attach and reported on the first bind.
     */
    public VideoScrollAdapter(Context context, List<VideoBean> videos, int curIndex) {
        this.context = context;
        this.videos = videos;
        currentPosition = curIndex;
        itemViews = new SparseArray<>();
        needsFirstBind = true;

        // One drawable per icon id, in list order.
        List<Integer> res = IconResources.getIconIds();
        likeFrames = new Drawable[res.size()];
        for (int i = 0, iSize = likeFrames.length; i < iSize; i++) {
            likeFrames[i] = ContextCompat.getDrawable(context, res.get(i));
        }
    }

    public void setPageListener(PageChangeListener listener) {
        this.pageListener = listener;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so each holder wraps its own new VideoItemView.
        VideoItemView itemView = new VideoItemView(context, parent);
        itemView.setLikeFrames(likeFrames);
        return new VideoViewHolder(itemView);
    }

    /**
     * Uses only the first payload. The first bind reports the starting page: with 25 videos and
     * currentPosition 24, needLoadMore is true; with 15 videos and position 14, it is false.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        ((VideoViewHolder) holder).bind(videos.get(position), position, payloads.size() > 0 ? payloads.get(0) : null);
        if (needsFirstBind) {
            needsFirstBind = false;
            // If the starting page's view is not bound yet, nothing is reported and the flag still
            // stays false.
            VideoItemView item = itemViews.get(currentPosition);
            if (item != null && pageListener != null) {
                item.enableFollowAnimation();
                pageListener.onPageSelected(item, videos.size() >= 20 && currentPosition == videos.size() - 1);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        prepareHolder((VideoViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((VideoViewHolder) holder).recycle();
    }

    /**
     * Shows the cover each time a row enters the window.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        attachHolder((VideoViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Releases the item view when it leaves the window.
        releaseHolder((VideoViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * 删除某个视频
     */
    public void removeVideo(VideoBean video) {
        // Matches by id and removes only the first match; null or an empty id does nothing.
        if (video == null) {
            return;
        }
        String id = video.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        int position = -1;
        for (int i = 0, iSize = videos.size(); i < iSize; i++) {
            if (id.equals(videos.get(i).getId())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            // Removed from the list before notifying so that getItemCount agrees with the change.
            videos.remove(position);
            notifyItemRemoved(position);
            int size = videos.size();
            if (size > 0) {
                //刷新播放页面
                notifyItemRangeChanged(position, size);
                if (handler == null) {
                    handler = new Handler();
                }
                // The 500 ms delay lets the removal settle before the page is detected again.
                // Resetting currentPosition matters: removing the current page 3 slides the next
                // video into position 3, and without -1 the unchanged index would report nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPosition = -1;
                        updateCurrentPage();
                    }
                }, 500);
            } else {
                // The list is now empty, so the listener gets onPageEmpty instead.
                if (pageListener != null) {
                    pageListener.onPageEmpty();
                }
            }

        }
    }

    /**
     * 获取RecyclerView中某个View对应的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View flipView) {
        if (recyclerView != null && flipView != null) {
            return recyclerView.getChildViewHolder(flipView);
        }
        return null;
    }

    /**
     * Sliding is turned off, so ItemSlideHelper uses only the lookups and the stopPlayback
     * callback.
     */
    @Override
    public int getSlideDirection(RecyclerView.ViewHolder holder) {
        return 0;
    }

    @Override
    public boolean isSlideEnabled() {
        return false;
    }

    /**
     * 查找某个坐标下的View
     */
    @Override
    public View findViewUnder(float x, float y) {
        // Needs recyclerView to be set, which happens in onAttachedToRecyclerView.
        return recyclerView.findChildViewUnder(x, y);
    }

    /**
     * 点击视频
     */
    @Override
    public void stopPlayback(RecyclerView.ViewHolder vh) {
        // Ignored while the activity blocks clicks or while ClickUtils rejects a rapid repeat,
        // then pauses the tapped item.
        if (((AbsVideoPlayActivity) context).isClickBlocked()) {
            return;
        }
        if (!ClickUtils.canClick()) {
            return;
        }
        if (vh != null) {
            VideoItemView item = ((VideoViewHolder) vh).itemView;
            if (item != null) {
                item.onPause();
            }
        }
    }

    public void prepareHolder(@NonNull VideoViewHolder holder, final int position) {
    }

    /**
     * Releases the view first, then lets the listener drop its own hold on it.
     */
    public void releaseHolder(@NonNull VideoViewHolder holder) {
        VideoItemView item = holder.itemView;
        if (item != null) {
            item.release();
            if (this.pageListener != null) {
                this.pageListener.onPageReleased(item);
            }
        }
    }

    public void attachHolder(@NonNull VideoViewHolder holder) {
        VideoItemView item = holder.itemView;
        if (item != null) {
            item.showCover();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Attach order: touch helper, prefetch count, jump to the starting index, snap helper,
        // scroll listener.
        this.recyclerView = recyclerView;
        this.recyclerView.addOnItemTouchListener(new ItemSlideHelper(context, this));
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setInitialPrefetchItemCount(4);
        recyclerView.scrollToPosition(currentPosition);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // Snapping to a single item lets findFirstCompletelyVisibleItemPosition name the current
        // page.
        snapHelper.attachToRecyclerView(recyclerView);
        // setOnScrollListener replaces any single scroll listener set before.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll delta; updateCurrentPage drops the calls in which the
                // position did not change.
                updateCurrentPage();
            }
        });

    }

    private void updateCurrentPage() {
        // Returns -1 while no item is fully visible, such as mid-swipe, and that case is skipped.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position >= 0 && currentPosition != position) {
            if (handler != null) {
                // Cancels the delayed re-check from removeVideo, since a new page was already
                // found.
                handler.removeCallbacksAndMessages(null);
            }
            VideoItemView item = itemViews.get(position);
            if (item != null && pageListener != null) {
                item.enableFollowAnimation();
                boolean loadMore = false;
                // For example, with 12 videos at index 11, a no-more toast is shown; with 20
                // videos at index 19, loadMore is requested.
                if (position == videos.size() - 1) {
                    if (videos.size() < 20) {
                        ToastUtil.showToast(R.string.video_no_more_video);
                    } else {
                        loadMore = true;
                    }
                }
                pageListener.onPageSelected(item, loadMore);
            }
            // Updated even when no view or listener was found, so the same position is not handled
            // twice.
            currentPosition = position;
            if (position == 0) {
                ToastUtil.showToast(R.string.video_scroll_top);
            }
        }
    }

    /*********************************Update*************************************/

    /**
     * 追加视频到列表末尾
     *
     * @param newList
     */
    public void appendVideos(List<VideoBean> newList) {
        // New items go after the old end; this does nothing before attach or for an empty list.
        if (newList != null && newList.size() > 0 && videos != null && recyclerView != null) {
            int oldSize = videos.size();
            videos.addAll(newList);
            notifyItemRangeInserted(oldSize, newList.size());
        }
    }

    /**
     * 替换整个视频列表
     */
    public void replaceVideos(List<VideoBean> newList) {
        if (newList != null && newList.size() > 0 && videos != null && recyclerView != null) {
            videos.clear();
            videos.addAll(newList);
            // Resetting these makes the next bind report page 0.
            needsFirstBind = true;
            currentPosition = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * 更新某个用户视频的关注状态
     *
     * @param hasLogin  为true时不更新videoId对应的视频
     * @param videoId   视频ID
     * @param uid       用户ID
     * @param attent 关注状态
     */
    public void updateAttention(boolean hasLogin, String videoId, String uid, int attent) {
        // Updates every video by uid; when hasLogin is true, the video matching videoId is
        // skipped.
        if (videos != null && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(videoId)) {
            VideoBean video;
            for (int i = 0, iSize = videos.size(); i < iSize; i++) {
                video = videos.get(i);
                if (video != null) {
                    if (hasLogin && videoId.equals(video.getId())) {
                        continue;
                    }
                    if (uid.equals(video.getUid())) {
                        video.setAttent(attent);
                        // A non-null payload lets bindVideo refresh only part of the row.
                        notifyItemChanged(i, "payload");
                    }
                }
            }
        }
    }

    /**
     * 更新某个视频点赞状态和数量
     *
     * @param hasLogin 为true时不更新
     * @param videoId  视频ID
     * @param like     点赞状态
     * @param likeNum  点赞数量
     */
    public void updateLike(boolean hasLogin, String videoId, int like, String likeNum) {
        // Only the first video with this id is changed; when hasLogin is true, it is left as is.
        if (videos != null && !TextUtils.isEmpty(videoId)) {
            VideoBean video;
            for (int i = 0, iSize = videos.size(); i < iSize; i++) {
                video = videos.get(i);
                if (video != null) {
                    if (videoId.equals(video.getId())) {
                        if (hasLogin) {
                            break;
                        }
                        video.setLike(like);
                        video.setLikeNum(likeNum);
                        notifyItemChanged(i, "payload");
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新视频浏览数量
     *
     * @param videoID
     * @param viewNum
     */
    public void updateViewNum(String videoID, String viewNum) {
        // Only the data changes and no row is notified, so the shown count updates on its next
        // full bind.
        if (videos != null && !TextUtils.isEmpty(videoID)) {
            VideoBean video;
            for (int i = 0, iSize = videos.size(); i < iSize; i++) {
                video = videos.get(i);
                if (video != null) {
                    if (videoID.equals(video.getId())) {
                        video.setViewNum(viewNum);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新某个视频评论数量
     *
     * @param videoID
     * @param commentNum
     */
    public void updateCommentNum(String videoID, String commentNum) {
        if (videos != null && !TextUtils.isEmpty(videoID)) {
            VideoBean video;
            for (int i = 0, iSize = videos.size(); i < iSize; i++) {
                video = videos.get(i);
                if (video != null) {
                    if (videoID.equals(video.getId())) {
                        video.setCommentNum(commentNum);
                        notifyItemChanged(i, "payload");
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新某个视频分享数量
     *
     * @param videoID  视频ID
     * @param shareNum 视频分享数量
     */
    public void updateShareNum(String videoID, String shareNum) {
        if (videos != null && !TextUtils.isEmpty(videoID)) {
            VideoBean video;
            for (int i = 0, iSize = videos.size(); i < iSize; i++) {
                video = videos.get(i);
                if (video != null) {
                    if (videoID.equals(video.getId())) {
                        video.setShareNum(shareNum);
                        notifyItemChanged(i, "payload");
                        break;
                    }
                }
            }
        }
    }

    /**
     * Drops the listener and pending callbacks; nulling handler makes a later removal create a new
     * one.
     */
    public void release() {
        pageListener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    public interface PageChangeListener {

        void onPageEmpty();

        void onPageReleased(VideoItemView itemView);

        void onPageSelected(VideoItemView itemView, boolean needLoadMore);
    }
}
