/*
 * Shows intimacy authority entries as rows with a name, a level label and a background that
 * reflects whether the entry is locked. Each view holder looks up its views once when it is
 * created. bind then sets the background and texts from the bean whenever RecyclerView reuses the
 * row.
 */
package com.melvotix.im.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.im.R;
import com.melvotix.im.bean.IntimacyAuthorityBean;

public class IntimacyAuthorityAdapter extends RefreshAdapter<IntimacyAuthorityBean> {

    /**
     * Shared by every row; the bean's lock flag picks one of the two at bind time.
     */
    private Drawable lockedBackground;
    private Drawable unlockedBackground;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AuthorityViewHolder(inflater.inflate(R.layout.item_intimacy_authority, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((AuthorityViewHolder) viewHolder).bind(items.get(position), position);
    }

    /**
     * Protected, so instances can only be created from this package or a subclass.
     */
    protected IntimacyAuthorityAdapter() {
        super(null);
    }

    class AuthorityViewHolder extends RecyclerView.ViewHolder {

        View backgroundView;
        ImageView iconView;
        TextView nameView;
        TextView levelView;

        public AuthorityViewHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.bg);
            iconView = itemView.findViewById(R.id.iv);
            nameView = itemView.findViewById(R.id.tv_name);
            levelView = itemView.findViewById(R.id.tv_level);
        }

        void bind(IntimacyAuthorityBean bean, int position) {
            // Only a lock flag of exactly 1 counts as locked; any other value takes the unlocked
            // background.
            backgroundView.setBackground(bean.getIsLock() == 1 ? lockedBackground : unlockedBackground);
            nameView.setText(bean.getName());
            levelView.setText(bean.getLevel());
        }
    }
}
