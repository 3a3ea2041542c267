/*
 * Shows a read-only list of permission explanations, one title and content text per row. It uses
 * the inflater and items fields of RefreshAdapter, and rows have no click handling.
 */
package com.melvotix.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.R;
import com.melvotix.common.bean.PermissionBean;

import java.util.List;

public class DialogPermissionAdapter extends RefreshAdapter<PermissionBean> {


    public DialogPermissionAdapter(Context context, List<PermissionBean> list) {
        super(context);
        // Replaces whatever items the RefreshAdapter constructor set with the caller's list. The
        // list is held by reference, so later changes to it appear after a notify call.
        this.items=list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row layout's own parameters apply.
        return new PermissionHolder(inflater.inflate(R.layout.item_permission,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PermissionHolder)holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PermissionHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        TextView contentView;

        public PermissionHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.title);
            contentView=itemView.findViewById(R.id.content);
        }

        /**
         * Each bind overwrites both texts, so recycled rows never keep an earlier permission's
         * text.
         */
        void bind(PermissionBean permissionBean){
            titleView.setText(permissionBean.getTitle());
            contentView.setText(permissionBean.getContent());
        }
    }
}
