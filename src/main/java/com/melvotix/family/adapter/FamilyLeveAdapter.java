/*
 * Shows the family level table, one row per level with its icon, the experience needed and the
 * member and post limits. A row whose level equals the level given to the constructor gets view
 * type 1 and a separate layout. onCreateViewHolder picks the layout from that type. Both layouts
 * feed the same LevelHolder, so they must share the view ids it looks up.
 */
package com.melvotix.family.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.family.R;
import com.melvotix.family.action.FamilyLevelResources;
import com.melvotix.family.bean.FamilyLevelBean;

import java.util.List;

public class FamilyLeveAdapter extends RefreshAdapter<FamilyLevelBean.ListDTO> {
    /**
     * Compared by string equality with each row's level, and fixed for the adapter's life.
     */
    private String currentLevel;

    public FamilyLeveAdapter(Context context, String currentLevel) {
        super(context);
        this.currentLevel = currentLevel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Example: with currentLevel "3", the row whose level is "3" gets type 1 and
        // item_family_level_cur, and every other row gets item_family_level.
        if (viewType == 1) {
            return new LevelHolder(inflater.inflate(R.layout.item_family_level_cur, parent, false));
        }
        return new LevelHolder(inflater.inflate(R.layout.item_family_level, parent, false));
    }

    // 1 marks the family's current level, 2 any other level
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getLevel().equals(currentLevel)) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object payloadObj = payloads.size() > 0 ? payloads.get(0) : null;
        ((LevelHolder) holder).bind(items.get(position), position, payloadObj);
    }

    /**
     * Left empty because all binding is done in the payload overload, which RecyclerView calls.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class LevelHolder extends RecyclerView.ViewHolder {
        ImageView levelIcon;
        TextView expView, limitView, position1View, position2View;

        public LevelHolder(View itemView) {
            super(itemView);
            levelIcon = itemView.findViewById(R.id.iv_level);
            expView = itemView.findViewById(R.id.tv_exp);
            limitView = itemView.findViewById(R.id.tv_limit);
            position1View = itemView.findViewById(R.id.tv_position1);
            position2View = itemView.findViewById(R.id.tv_position2);
        }

        void bind(FamilyLevelBean.ListDTO data, int position, Object payload) {
            itemView.setTag(data);
            if (payload == null) {
                ImageLoader.loadImageRes(context, FamilyLevelResources.getLevelIcon(data.getLevel()), levelIcon);
                // A levelUp of "0" shows "/" in place of a number. An empty or null value is
                // passed to setText as it is.
                if (!TextUtils.isEmpty(data.getLevelUp()) && data.getLevelUp().equals("0")) {
                    expView.setText("/");
                } else {
                    expView.setText(data.getLevelUp());
                }
                // The limits are joined to fixed label text by concatenation, and the getters'
                // values are shown without formatting.
                limitView.setText(data.getMemLimit() + "人");
                position1View.setText("副族" + data.getChiefLimit() + "人");
                position2View.setText("长老" + data.getEldersLimit() + "人");
            }
        }
    }
}
