/*
 * Lists intimacy levels, each row showing a level label, a count and a name beside two check boxes
 * that mark whether the level is lit. The adapter keeps no state of its own, and bind reads
 * everything from the bean at the given position.
 */
package com.melvotix.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.im.R;
import com.melvotix.im.bean.IntimacyLevelBean;

public class IntimacyLevelAdapter extends RefreshAdapter<IntimacyLevelBean> {
    public IntimacyLevelAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new LevelViewHolder(inflater.inflate(R.layout.item_intimacy_level, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((LevelViewHolder) viewHolder).bind(items.get(position), position);
    }

    class LevelViewHolder extends RecyclerView.ViewHolder {

        CheckBox levelCheckBox;
        CheckBox circleCheckBox;
        TextView numView;
        TextView nameView;

        public LevelViewHolder(View itemView) {
            super(itemView);
            levelCheckBox = itemView.findViewById(R.id.cb_level);
            circleCheckBox = itemView.findViewById(R.id.cb_circle);
            numView = itemView.findViewById(R.id.tv_num);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        void bind(IntimacyLevelBean bean, int position) {
            // The level label is set on the check box itself rather than on a separate text view.
            levelCheckBox.setText(bean.getLevel());
            // Both check boxes follow the same flag, so they are always checked or unchecked
            // together; only a value of 1 counts as lit.
            levelCheckBox.setChecked(bean.getIsLight() == 1);
            circleCheckBox.setChecked(bean.getIsLight() == 1);
            numView.setText(bean.getNum());
            nameView.setText(bean.getName());
        }
    }
}
