/*
 * Shows home-page video cards from VideoBean items, all with one layout. The three-argument
 * onBindViewHolder passes the first payload to VideoViewHolder.bind, which redraws cover, title,
 * view count and the uploader's avatar and name whatever the payload is. Each card's tap goes to
 * the base adapter's positionClickListener, with the row position stored as the card's tag.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.video.bean.VideoBean;

import java.util.List;

public class MainHomeVideoAdapter extends RefreshAdapter<VideoBean> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.item_main_home_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        ((VideoViewHolder) vh).bind(items.get(position), position, payload);
    }

    /**
     * Empty because RecyclerView binds through the three-argument overload above, which this class
     * overrides.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {

    }

    /**
     * Field initializers run before the constructor body, so this is set before any holder
     * registers it.
     */
    private View.OnClickListener onItemClickListener = positionClickListener;

    public MainHomeVideoAdapter(Context context) {
        super(context);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        ImageView avatar;
        TextView name;
        TextView title;
        TextView num;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            title = (TextView) itemView.findViewById(R.id.title);
            num = (TextView) itemView.findViewById(R.id.num);
            itemView.setOnClickListener(onItemClickListener);
        }

        void bind(VideoBean videoBean, int position, Object payload) {
            // Reset on each bind because holders are recycled across rows.
            itemView.setTag(position);
            ImageLoader.loadImage(context, videoBean.getThumb(), cover);
            title.setText(videoBean.getTitle());
            num.setText(videoBean.getViewNum());
            UserBean userBean = videoBean.getUserBean();
            // Avatar and name are set when the video carries a user, and cleared otherwise.
            if (userBean != null) {
                ImageLoader.loadImage(context, userBean.getAvatar(), avatar);
                name.setText(userBean.getUserNiceName());
            } else {
                // Clearing matters for recycled holders, which would otherwise keep the previous
                // video's avatar and name.
                avatar.setImageDrawable(null);
                name.setText("");
            }
        }
    }
}
