/*
 * Shows album thumbnails on a user's home page with a view count on each. Private photos are
 * loaded through the circular loader. setCansee and updateViews find a photo by id and change its
 * bean, but only updateViews refreshes the row. Item clicks go through one shared listener that
 * reads the position from the item view's tag.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.main.bean.PhotoBean;

public class UserHomeAlbumAdapter extends RefreshAdapter<PhotoBean> {


    public UserHomeAlbumAdapter(Context context) {
        super(context);
    }

    /**
     * Ignores clicks on a view with no tag, on a null bean, or when no itemClickListener is set.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if(tag==null){
                return;
            }
            int position = (int) tag;
            PhotoBean bean=items.get(position);
            if(bean==null || itemClickListener==null){
                return;
            }
            itemClickListener.onItemClick(bean,position);
        }
    };

    /**
     * Only the first photo with a matching id is changed, and no notify follows, so the row shows
     * the change only when it is next bound.
     */
    public void setCansee(String photoId, int cansee) {
        if(TextUtils.isEmpty(photoId)){
            return;
        }
        int length = items.size();

        for (int i = 0; i < length; i++) {
            PhotoBean bean = items.get(i);
            if (photoId.equals(bean.getId())) {
                bean.setCansee(cansee);
                break;
            }
        }

    }

    /**
     * Updates the first photo with a matching id and rebinds just that row; an empty id does
     * nothing.
     */
    public void updateViews(String photoId, String views) {
        if(TextUtils.isEmpty(photoId)){
            return;
        }
        int count = items.size();
        for(int i=0;i<count;i++){
            PhotoBean bean = items.get(i);
            if(photoId.equals(bean.getId())){
                bean.setViews(views);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumViewHolder(inflater.inflate(R.layout.item_photo_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder mHolder=(AlbumViewHolder) holder;
        mHolder.bind(items.get(position),position);
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder{
        ImageView mImg;
        TextView mWatchNum;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            mImg=(ImageView)itemView.findViewById(R.id.img);
            mWatchNum=(TextView)itemView.findViewById(R.id.watch_num);
            itemView.setOnClickListener(clickListener);
        }

        void bind(PhotoBean bean, int position){
            // The tag is refreshed on every bind because recycled views move between positions.
            itemView.setTag(position);
            mWatchNum.setText(bean.getViews());
            if (bean.isPrivate()) {
                ImageLoader.loadCircleImage(context,bean.getThumb(),mImg);
            } else {
                ImageLoader.loadImage(context,bean.getThumb(),mImg);
            }
        }
    }
}
