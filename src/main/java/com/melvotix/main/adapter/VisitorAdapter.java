/*
 * Shows page visitors with avatar, nickname and a sex icon. Each row opens that user's home page
 * when tapped. The click listener is attached in bind rather than in the holder's constructor,
 * because each listener captures the user it was bound with.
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
import com.melvotix.common.custom.RatioRoundImageView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.main.R;

public class VisitorAdapter extends RefreshAdapter<UserBean> {

    public VisitorAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserViewHolder(inflater.inflate(R.layout.item_visitor,parent,false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((UserViewHolder)holder).bind(items.get(position));
    }

    class UserViewHolder extends RecyclerView.ViewHolder{
        RatioRoundImageView avatar;
        TextView name;
        ImageView sex;

        public UserViewHolder(@NonNull View view) {
            super(view);

            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            sex = view.findViewById(R.id.sex);
        }

        void bind(UserBean user){
            // For a null user nothing is set, so a recycled row keeps the previous user's image,
            // name and click target.
            if (user != null) {
                // A new listener is created on every bind, so a tap always navigates to the id of
                // the user most recently bound to this row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteNavigator.navigateToUserHome(user.getId());
                    }
                });
                ImageLoader.loadImage(context, user.getAvatar(), avatar);
                name.setText(user.getUserNiceName());
                // Only sex value 1 gets the male icon, and every other value, including 0 or
                // unknown, gets the female icon.
                sex.setImageResource(user.getSex() == 1? R.mipmap.icon_man_friend: R.mipmap.icon_women_friend);
            }
        }
    }
}
