/*
 * Shows a list of music tracks in a RecyclerView, with a head layout for the first row and the
 * normal row layout for every other row. RecyclerView asks getItemViewType for each row's type and
 * then builds a MusicViewHolder with the matching layout. It binds rows through the payload-aware
 * onBindViewHolder, which passes the first payload on so bind can do a full or a partial refresh.
 * The three click listeners and four drawables are shared fields used by every holder. Each row
 * identifies itself to those listeners through the position stored as its view tags.
 */
package com.melvotix.video.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.video.R;
import com.melvotix.video.bean.MusicBean;

import java.util.List;

public class MusicAdapter extends RefreshAdapter<MusicBean> {

    /**
     * The listeners are read only once, in the MusicViewHolder constructor, so a listener assigned
     * after a holder is built never reaches that holder.
     */
    private View.OnClickListener itemClickListener;//条目点击
    private View.OnClickListener collectClickListener;//收藏按钮点击
    private View.OnClickListener useClickListener;//使用按钮点击
    /**
     * These drawables come in two pairs picked per row in bind: the collect pair by getCollect()
     * == 1, and the play-button pair by isExpand().
     */
    private Drawable collectedDrawable;//收藏之后的图标
    private Drawable uncollectedDrawable;//收藏之前的图标
    private Drawable collapsedDrawable;//动画收起时的图标
    private Drawable expandedDrawable;//动画展开时的图标

    /**
     * 创建一个ViewHolder 让继承自RecyclerView.ViewHolder的自定义ViewHolder返回
     *
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1, which only position 0 gets, inflates the head layout; any other value uses
        // the normal item layout. Both layouts need every id the holder looks up, because the
        // constructor sets listeners on the collect and use buttons.
        MusicViewHolder vh = new MusicViewHolder(inflater.inflate(viewType == 1 ? R.layout.item_music_head : R.layout.item_music, parent, false));
        return vh;
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder   ViewHolder
     * @param position position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder          ViewHolder
     * @param position        position
     * @param payloadsObjects 要局部刷新的数据集合
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloadsObjects) {
        // RecyclerView calls this three-argument form, so all binding happens here and the
        // two-argument form stays empty. An empty payload list means a full bind (payload null);
        // otherwise only the first payload is passed on, and bind treats any non-null value as a
        // partial refresh.
        Object object = payloadsObjects.size() > 0 ? payloadsObjects.get(0) : null;
        MusicViewHolder vh = (MusicViewHolder) holder;
        // items is the list held by RefreshAdapter, indexed directly by position, so the head row
        // at position 0 also binds items.get(0).
        vh.bind(items.get(position), position, object);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 为指定的position返回 viewType
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 1 (head layout) and every other position gets 0; for example,
        // position 3 returns 0.
        int i = 0 ;
        if(position==0){
            i = 1 ;
            return i;
        }else{
            return i;
        }

    }

    /**
     * ViewHolder
     */
    class MusicViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;//封面
        TextView titleView;//标题
        TextView authorView;//作者
        TextView lengthView;//长度
        ImageView playButton;//播放按钮
        ImageView collectButton;//收藏按钮
        View useButton;//使用按钮

        public MusicViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.img);
            titleView = itemView.findViewById(R.id.title);
            authorView = itemView.findViewById(R.id.author);
            lengthView = itemView.findViewById(R.id.length);
            playButton = itemView.findViewById(R.id.btn_play);
            collectButton = itemView.findViewById(R.id.btn_collect);
            useButton = itemView.findViewById(R.id.btn_use);
            // Listeners are attached once per holder; at click time the row is told apart by the
            // position tag that bind sets.
            collectButton.setOnClickListener(collectClickListener);
            useButton.setOnClickListener(useClickListener);
            itemView.setOnClickListener(itemClickListener);
        }

   //    data 要显示的数据对象  position 显示的时第几个  payload 部分数据
        void bind(MusicBean data, int position, Object payload) {
            // Tags are rewritten on every bind, partial ones included, because a recycled view can
            // now stand at a different position.
            itemView.setTag(position);
            collectButton.setTag(position);
            useButton.setTag(position);
            // Cover, title, author and length load only on a full bind; a partial refresh keeps
            // them and updates just the collect and expand state below.
            if (payload == null) {
                ImageLoader.loadImage(context, data.getImgUrl(), cover);
                titleView.setText(data.getTitle());
                authorView.setText(data.getAuthor());
                lengthView.setText(data.getLength());
            }
            // A collect value of 1 means collected; any other value shows the uncollected icon.
            if (data.getCollect() == 1) {
                collectButton.setImageDrawable(collectedDrawable);
            } else {
                collectButton.setImageDrawable(uncollectedDrawable);
            }
            // Expanded rows show the expanded play icon and the use button. Collapsed rows hide
            // the use button with GONE, so it takes no space. Visibility is only set when it
            // differs from the current state.
            if (data.isExpand()) {
                playButton.setImageDrawable(expandedDrawable);
                if (useButton.getVisibility() != View.VISIBLE) {
                    useButton.setVisibility(View.VISIBLE);
                }
            } else {
                playButton.setImageDrawable(collapsedDrawable);
                if (useButton.getVisibility() == View.VISIBLE) {
                    useButton.setVisibility(View.GONE);
                }
            }
        }

    }
    /**
     * 受保护的 构造方法
     */
    protected MusicAdapter() {
        super(null);
    }
}
