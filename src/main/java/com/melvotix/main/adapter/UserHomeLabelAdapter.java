/*
 * Shows a row of label images for a user's home page. Each item is a title id string that is
 * resolved through the title data kept in AppState, and the light image of the matching title is
 * loaded into the row.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;

import java.util.List;

public class UserHomeLabelAdapter extends RefreshAdapter<String> {

    public UserHomeLabelAdapter(Context context, List<String> arrayList) {
        super(context, arrayList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LabelViewHolder(inflater.inflate(R.layout.item_user_home_label, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LabelViewHolder vh = (LabelViewHolder) holder;
        vh.bind(items.get(position));
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        ImageView labelImage;

        public LabelViewHolder(View view) {
            super(view);
            labelImage = view.findViewById(R.id.label);
        }

        void bind(String id){
            // An id with no matching title leaves the image untouched, so nothing new is loaded
            // for that row.
            TitleBean titleBean=AppState.getInstance().getTitle(id);
            if (titleBean!=null){
                ImageLoader.loadImageAuto(context,titleBean.getImgLight(),labelImage);
            }
        }


    }
}
