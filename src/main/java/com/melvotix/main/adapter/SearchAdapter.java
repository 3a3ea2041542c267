/*
 * Shows search results for rooms, families and users in one list. Each bind stores the bean itself
 * on the row. The shared click listener hands that bean to the base item listener, but only when
 * the network check passes.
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
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;
import com.melvotix.main.bean.SearchBean;

import java.util.List;

/**
 * Rows come from searchItems, the list given to the constructor. Count and binding never read the base
 * items, so the caller must notify after changing that list.
 */
public class SearchAdapter extends RefreshAdapter<SearchBean> {
    private List<SearchBean> searchItems;
    public SearchAdapter(Context context, List<SearchBean> items) {
        super(context);
        this.searchItems=items;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made while isNetworkAvailable reports false are dropped before the tag is
                // read.
                if(!isNetworkAvailable())return;
                Object object = v.getTag();
                if(object==null)return;
                SearchBean bean = (SearchBean) object;
                if (itemClickListener != null) {
                    // The position is always passed as 0, since the tag carries the bean and not
                    // its index.
                    itemClickListener.onItemClick(bean, 0);
                }
            }
        };
        // Read once here and put in front of every row's id text.
        idLabel = ResUtil.getString(R.string.search_id);
    }
    private View.OnClickListener clickListener;
    private String idLabel;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchViewHolder(inflater.inflate(R.layout.item_search,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SearchViewHolder)holder).bind(searchItems.get(position));
    }

    @Override
    public int getItemCount() {
        return searchItems.size();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder{
        ImageView avatarView;
        TextView nameView;
        TextView idView;
        TextView typeView;
        public SearchViewHolder(View itemView) {
            super(itemView);
            avatarView=itemView.findViewById(R.id.avatar);
            nameView=itemView.findViewById(R.id.name);
            idView=itemView.findViewById(R.id.id_val);
            typeView=itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(clickListener);
        }
        void bind(SearchBean bean) {
            itemView.setTag(bean);
            ImageLoader.loadImageWithDefaultPlaceholder(context, bean.getAvatar(), avatarView);
            idView.setText(StringUtil.concat(idLabel, bean.getId()));

            typeView.setVisibility(View.VISIBLE);
            // The type decides both the badge text and which bean field fills the name: title for
            // "room", name for "family", and nickname for any other type. The comparison is
            // case-sensitive and calls equals on getType(), so a null type throws.
            if (bean.getType().equals("room")) {
                typeView.setText("房间");
                nameView.setText(bean.getTitle());
            } else if (bean.getType().equals("family")) {
                typeView.setText("家族");
                nameView.setText(bean.getName());
            } else {
                typeView.setText("用户");
                nameView.setText(bean.getUserNickname());
            }
        }
    }
}
