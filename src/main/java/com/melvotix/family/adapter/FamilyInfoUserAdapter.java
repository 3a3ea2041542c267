/*
 * Lists family members with avatar, name and a role badge, and opens a member's home page when a
 * row is tapped. The constructor loads four badge backgrounds once and builds one click listener
 * that every row shares. bind stores the row's data in the item view's tag, and the listener reads
 * that tag back to get the uid. All binding goes through the payload overload of onBindViewHolder.
 */
package com.melvotix.family.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.family.R;
import com.melvotix.family.bean.FamilyInfoBean;

import java.util.List;

public class FamilyInfoUserAdapter extends RefreshAdapter<FamilyInfoBean.UserlistDTO> {
    /**
     * Loaded once per adapter and shared by all rows; badge type n uses background n.
     */
    private Drawable type1Background, type2Background, type3Background, type4Background;
    private View.OnClickListener userClickListener;

    public FamilyInfoUserAdapter(Context context) {
        super(context);
        type1Background = context.getResources().getDrawable(R.drawable.bg_item_family_user_type1);
        type2Background = context.getResources().getDrawable(R.drawable.bg_item_family_user_type2);
        type3Background = context.getResources().getDrawable(R.drawable.bg_item_family_user_type3);
        type4Background = context.getResources().getDrawable(R.drawable.bg_item_family_user_type4);
        // A single listener instance serves all rows, so it can only know its row through the tag
        // set in bind.
        userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                // A view that was never bound has no tag, and the tap is then ignored.
                if (obj != null) {
                    RouteNavigator.navigateToUserHome(((FamilyInfoBean.UserlistDTO) obj).getUid());
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserHolder(inflater.inflate(R.layout.item_family_info_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // RecyclerView passes an empty list for a full bind. Only the first payload is looked at,
        // and any non-null one skips the content refresh in bind.
        Object payloadObj = payloads.size() > 0 ? payloads.get(0) : null;
        ((UserHolder) holder).bind(items.get(position), position, payloadObj);
    }

    /**
     * RecyclerView calls the payload overload above, which does all the binding, so this one has
     * no work.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class UserHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView, typeView;

        public UserHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            typeView = itemView.findViewById(R.id.tyep);
            itemView.setOnClickListener(userClickListener);
        }

        void bind(FamilyInfoBean.UserlistDTO data, int position, Object payload) {
            // Set before the payload check, so the tag tracks the current item even on partial
            // updates.
            itemView.setTag(data);
            // A full bind only happens without a payload
            if (payload == null) {
                nameView.setText(data.getUsername());
                ImageLoader.loadImageWithDefaultPlaceholder(context, data.getAvatar(), avatarView);
                // Position values "1" to "4" pick the matching background and label, and an empty
                // or null position gets the type 1 badge. Any other value leaves the badge as the
                // recycled view had it.
                if (!TextUtils.isEmpty(data.getPosition())) {
                    switch (data.getPosition()) {
                        default:
                            break;
                        case "1":
                            typeView.setBackground(type1Background);
                            typeView.setText(ResUtil.getString(R.string.family_user_type1));
                            break;
                        case "2":
                            typeView.setBackground(type2Background);
                            typeView.setText(ResUtil.getString(R.string.family_user_type2));
                            break;
                        case "3":
                            typeView.setBackground(type3Background);
                            typeView.setText(ResUtil.getString(R.string.family_user_type3));
                            break;
                        case "4":
                            typeView.setBackground(type4Background);
                            typeView.setText(ResUtil.getString(R.string.family_user_type4));
                            break;
                    }
                } else {
                    typeView.setBackground(type1Background);
                    typeView.setText(ResUtil.getString(R.string.family_user_type1));
                }
            }
        }
    }
}
