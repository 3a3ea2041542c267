/*
 * Shows a list of privilege strings as numbered text rows in a RecyclerView. replaceItems hands
 * the new list to the parent adapter and also keeps the same reference in items, which
 * PrivilegeHolder.bind reads by position.
 */
package com.melvotix.family.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.family.R;

import java.util.List;

public class FamilyCreatePrivilegeAdapter extends RefreshAdapter {

    public FamilyCreatePrivilegeAdapter(Context context) {
        super(context);
    }

    @Override
    public void replaceItems(List newItems) {
        // The parent call runs first, and the assignment after it makes items point at exactly the
        // list passed in, whatever the parent did with it.
        super.replaceItems(newItems);
        this.items = newItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrivilegeHolder(inflater.inflate(R.layout.item_family_create_privilege, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PrivilegeHolder) holder).bind(position);
    }

    class PrivilegeHolder extends RecyclerView.ViewHolder {
        TextView privilegeText;

        public PrivilegeHolder(@NonNull View itemView) {
            super(itemView);
            privilegeText = itemView.findViewById(R.id.tv_privilege);
        }

        /**
         * Example: position 0 holding "Gift" shows "1.Gift". The list is untyped, so each item is
         * turned into text by string concatenation.
         */
        void bind(int position) {
            // Numbered entry, starting at 1
            privilegeText.setText((position + 1) + "." + items.get(position));
        }
    }
}
