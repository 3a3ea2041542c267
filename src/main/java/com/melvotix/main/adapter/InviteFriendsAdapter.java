/*
 * Lists invited friends, one row each, showing a nickname, a count of remaining days and a coin
 * amount; rows have no click handling. Items and the inflater come from RefreshAdapter, and each
 * bind copies one InviteFriendsBean into the three text views.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.main.R;
import com.melvotix.main.bean.InviteFriendsBean;

public class InviteFriendsAdapter extends RefreshAdapter<InviteFriendsBean> {

    public InviteFriendsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InviteFriendsViewHolder(inflater.inflate(R.layout.item_invite_friends, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InviteFriendsViewHolder vh = (InviteFriendsViewHolder) holder;
        vh.bind(items.get(position));
    }

    class InviteFriendsViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView timeView;
        TextView moneyView;

        public InviteFriendsViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            timeView = (TextView) itemView.findViewById(R.id.time);
            moneyView = (TextView) itemView.findViewById(R.id.money);
        }

        void bind(InviteFriendsBean bean) {
            // A null item skips every update, so a recycled holder keeps the text it showed for
            // its previous item.
            if (bean != null) {
                nameView.setText(bean.getUserNickname());
                // Labels are built by string concatenation. For example, leftdays 3 and coin 20
                // give "3天" and "¥20".
                timeView.setText(bean.getLeftdays() + "天");
                moneyView.setText("¥" + bean.getCoin());
            }
        }
    }
}
