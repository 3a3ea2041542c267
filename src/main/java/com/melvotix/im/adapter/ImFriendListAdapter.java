/*
 * Lists friends with avatar, nickname and a sex icon, and tapping a row opens that friend's home
 * page through RouteNavigator. Each holder tags its item view with the bound bean itself rather
 * than its position, so the shared listener reads the user id straight from the tag. Row content
 * is filled only on full binds, while payload binds just refresh the tag.
 */
package com.melvotix.im.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.im.R;
import com.melvotix.im.bean.ImFriendBean;

import java.util.List;

/**
 * im好友列表adapter
 */
public class ImFriendListAdapter extends RefreshAdapter<ImFriendBean> {

    private View.OnClickListener clickListener;

    private Drawable manDrawable;
    private Drawable womanDrawable;

    public ImFriendListAdapter(Context context) {
        super(context);

        // 获取男女图标
        manDrawable = context.getResources().getDrawable(R.mipmap.icon_man_friend);
        womanDrawable = context.getResources().getDrawable(R.mipmap.icon_women_friend);

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object object = view.getTag();
                if (object == null) {
                    return;
                }
                // The tag holds the bean set in bind, so no list lookup is needed.
                ImFriendBean friendBean = (ImFriendBean) object;
                RouteNavigator.navigateToUserHome(friendBean.getUserId());
            }
        };
    }

    /**
     * Returns the adapter's own list object, so changes made through it change what the adapter
     * holds.
     */
    public List<ImFriendBean> getItems2() {
        return items;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FriendViewHolder(inflater.inflate(R.layout.item_im_friend_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // A non-null first payload means a partial rebind that skips reloading the avatar and
        // text.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((FriendViewHolder) holder).bind(items.get(position), position, payload);
    }

    /**
     * Empty because all binding goes through the payload overload.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class FriendViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        ImageView sexView;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            sexView = itemView.findViewById(R.id.sex);
            itemView.setOnClickListener(clickListener);
        }

        void bind(ImFriendBean bean, int position, Object payload) {
            // Set on every bind so that a recycled row opens the friend it now shows.
            itemView.setTag(bean);
            // A full bind fills the avatar, name and icon; any sex other than ImFriendBean.MAN
            // shows the woman icon.
            if (payload == null) {
                ImageLoader.loadImageWithDefaultPlaceholder(context, bean.getFaceUrl(), avatarView);
                nameView.setText(bean.getNickName());
                //设置sex图标
                sexView.setImageDrawable(bean.getSex() == ImFriendBean.MAN ? manDrawable : womanDrawable);
            }
        }
    }
    
}
