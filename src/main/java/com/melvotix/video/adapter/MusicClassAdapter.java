/*
 * Shows music categories as cover-and-title rows, backed by the list passed to the constructor.
 * onCreateViewHolder and onBindViewHolder hand off to createItemHolder and bindItemHolder. Each
 * holder stores its MusicClassBean as the row tag, so the one shared click listener can pass that
 * bean to the registered OnItemClickListener.
 */
package com.melvotix.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.video.R;
import com.melvotix.video.bean.MusicClassBean;

import java.util.List;

/**
 * 音乐分类 控制器
 */

public class MusicClassAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference as passed in; getItemCount and bind read it directly, so a change to this
     * list needs a notify call before it shows.
     */
    private List<MusicClassBean> classes;
    private LayoutInflater inflater;//布局载入器
    private OnItemClickListener<MusicClassBean> onItemClickListener;

    /**
     * One listener serves every row. It reads onItemClickListener at click time, so a listener set
     * after holders exist still works, and with none set a click is ignored. The position argument
     * passed on is always 0.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                MusicClassBean bean = (MusicClassBean) v.getTag();
                onItemClickListener.onItemClick(bean, 0);
            }
        }
    };

    private Context context;

    public MusicClassAdapter(Context context, List<MusicClassBean> classes) {
        this.context = context;
        this.classes = classes;
        inflater = LayoutInflater.from(context);

    }

    /**
     *
     * 添加 监听
     * @param onItemClickListener  监听
     */
    public void setOnItemClickListener(OnItemClickListener<MusicClassBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder builds only MusicClassViewHolder, whatever the
        // viewType.
        bindItemHolder((MusicClassViewHolder) holder, position);
    }

    /**
     * 提供ViewHolder          getItemViewType(int position) 决定 viewType 最终决定 属于哪个 ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public MusicClassViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new MusicClassViewHolder(inflater.inflate(R.layout.item_music_class, parent, false));
    }

    public void bindItemHolder(@NonNull MusicClassViewHolder vh, int position) {
        // position indexes classes directly, one row per category.
        vh.bind(classes.get(position));
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    /**
     * ViewHolder
     */
    class MusicClassViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;//显示封面图片的控件
        TextView titleView;//显示标题的控件

        /**
         * @param itemView item 的布局
         */
        public MusicClassViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.img);
            titleView = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(MusicClassBean musicClassBean) {
            // The tag is replaced on every bind so a recycled row reports the category it now
            // shows.
            itemView.setTag(musicClassBean);
            ImageLoader.loadImage(context, musicClassBean.getImg_url(), cover);
            titleView.setText(musicClassBean.getTitle());
        }
    }


}
