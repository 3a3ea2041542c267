/*
 * Binds contact rows for a RecyclerView from the inherited UserBean items list. onCreateViewHolder
 * inflates item_contacts into a ContactHolder, and onBindViewHolder passes the item and its
 * position to setData. setData stores the bean in the row's tag and fills the avatar, name and
 * signature. One shared click listener reads that tag back, so a tap reports the bean most
 * recently bound to that row.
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

public class ContactsAdapter extends RefreshAdapter<UserBean> {


    public ContactsAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactHolder(inflater.inflate(R.layout.item_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContactHolder vh = (ContactHolder) holder;
        vh.setData(items.get(position), position);
    }

    class ContactHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        TextView signView;
        View lineView;

        public ContactHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            signView = (TextView) itemView.findViewById(R.id.sign);
            lineView = itemView.findViewById(R.id.line);
            // Every holder shares the single adapter-level listener; the tag set in setData is
            // what tells the rows apart.
            itemView.setOnClickListener(itemViewClickListener);
        }

        void setData(UserBean bean, int position) {
            itemView.setTag(bean);
            ImageLoader.loadImageWithDefaultPlaceholder(context, bean.getAvatarThumb(), avatarView);
            nameView.setText(bean.getUserNiceName());
            signView.setText(bean.getSignature());
            // the divider is hidden on the last row
            if (position == getItemCount() - 1) {
                // Visibility is changed only when it differs from the wanted state. Example with 5
                // items: position 4 becomes INVISIBLE, which keeps its layout space. Positions 0
                // to 3 are made VISIBLE again, in case a recycled holder had been hidden as a last
                // row.
                if (lineView.getVisibility() == View.VISIBLE) {
                    lineView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (lineView.getVisibility() != View.VISIBLE) {
                    lineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private View.OnClickListener itemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are dropped while isNetworkAvailable() returns false.
            if (!isNetworkAvailable()) {
                return;
            }
            Object obj = v.getTag();
            if (obj != null && itemClickListener != null) {
                // The position argument is always 0 here, so a receiver has to rely on the bean
                // rather than on the index.
                itemClickListener.onItemClick((UserBean) obj, 0);
            }
        }
    };


}
