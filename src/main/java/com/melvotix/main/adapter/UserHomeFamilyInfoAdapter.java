/*
 * Shows a list of user info rows beneath one fixed header view that is inflated once in the
 * constructor. Adapter position 0 is always the header (view type 1). Every later position p shows
 * items[p - 1] through UserBaseInfoAdapter.InfoViewHolder, so the count is one more than the size
 * of the item list.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.main.R;
import com.melvotix.main.bean.UserInfoBean;

public class UserHomeFamilyInfoAdapter extends RefreshAdapter<UserInfoBean> {

    /**
     * Single header instance shared by every header holder the adapter creates. It is exposed by
     * getFamilyInfoView() so its content can be set from outside.
     */
    private View familyInfoView;

    public View getFamilyInfoView() {
        return familyInfoView;
    }

    public UserHomeFamilyInfoAdapter(Context context) {
        super(context);
        // The header is inflated with no parent, so its layout params are set by hand to full
        // width and wrapped height.
        familyInfoView = inflater.inflate(R.layout.view_user_home_family_info, null, false);
        familyInfoView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // An Android View may have only one parent, so the shared header is detached from any
            // earlier parent before it is wrapped in a new holder. Adding it while it is still
            // attached would throw.
            ViewParent viewParent = familyInfoView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(familyInfoView);
            }
            FamilyInfoViewHolder vh = new FamilyInfoViewHolder(familyInfoView);
            vh.setIsRecyclable(true);
            return vh;
        } else {
            return new UserBaseInfoAdapter.InfoViewHolder(inflater.inflate(R.layout.item_userinfo, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof UserBaseInfoAdapter.InfoViewHolder) {
            // position 0 is the family info header
            ((UserBaseInfoAdapter.InfoViewHolder) viewHolder).bind(items.get(position - 1));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    class UserInfoViewHolder extends RecyclerView.ViewHolder {

        public UserInfoViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class FamilyInfoViewHolder extends RecyclerView.ViewHolder {

        public FamilyInfoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
