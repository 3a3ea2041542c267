/*
 * Lists user search results, each row showing an avatar, a nickname, a sex icon and an action
 * button. Row clicks and button clicks find their row through the position stored in the view tag.
 * A row click opens the user's home page. The button sends a friend request, or opens the home
 * page for someone who is already a friend. After a request the row is marked checked and rebound
 * with a payload, so only the button's tag and background change.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.im.chat2.FriendManager;
import com.melvotix.main.R;
import com.melvotix.main.bean.SearchUserBean;

import java.util.List;

public class AddFriendAdapter extends RefreshAdapter<SearchUserBean> {
    private Drawable manIcon;
    private Drawable womanIcon;
    private String goHomeText;
    private String addFriendText;
    private Drawable addBgChecked;
    private Drawable addBgNormal;
    /**
     * Shared by every row's action button; the row position comes from the tag set in bind.
     */
    private View.OnClickListener addClickListener;
    private View.OnClickListener itemClickListener;

    public AddFriendAdapter(Context context) {
        super(context);
        goHomeText = ResUtil.getString(R.string.go_user_home);
        addFriendText = ResUtil.getString(R.string.add_friend_btn);
        addBgNormal = context.getResources().getDrawable(R.drawable.bg_item_add_friend);
        addBgChecked = context.getResources().getDrawable(R.drawable.bg_item_add_friend2);
        manIcon = context.getResources().getDrawable(R.mipmap.icon_man_friend);
        womanIcon = context.getResources().getDrawable(R.mipmap.icon_women_friend);
        addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // A null tag means the row is already checked, so repeated taps send no second
                // request.
                if (tag != null) {
                    int position = (int) tag;
                    // Guards against a tag from before a list change that now points past the
                    // current end.
                    if (position < items.size()) {
                        SearchUserBean bean = items.get(position);
                        // is_friend 0 means not yet a friend. The code sends the request, marks
                        // the bean checked and rebinds with a payload, so bind skips reloading the
                        // avatar and labels.
                        if (bean.getIs_friend() == 0) {
                            FriendManager.getInstance().addFriend2(bean.getId());
                            bean.setCheck(true);
                            notifyItemChanged(position, "payload");
                        } else {
                            RouteNavigator.navigateToUserHome(bean.getId());
                        }
                    }
                }
            }
        };
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    if (position < items.size()) {
                        SearchUserBean bean = items.get(position);
                        RouteNavigator.navigateToUserHome(bean.getId());
                    }
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchUserHolder(inflater.inflate(R.layout.item_search_user, parent, false));
    }

    /**
     * RecyclerView binds through this payload overload. Full binds arrive here too, with an empty
     * list and so a null payload, which is why the two-argument overload below can stay empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((SearchUserHolder) holder).bind(items.get(position), position, payload);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class SearchUserHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameView;
        ImageView sexView;
        TextView addButton;

        public SearchUserHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(com.melvotix.im.R.id.avatar);
            nameView = itemView.findViewById(com.melvotix.im.R.id.name);
            sexView = itemView.findViewById(com.melvotix.im.R.id.sex);
            addButton = itemView.findViewById(R.id.btn_add);
            addButton.setOnClickListener(addClickListener);
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(SearchUserBean bean, int position, Object payload) {
            itemView.setTag(position);
            // Checked rows get a null tag, which the add listener ignores.
            addButton.setTag(!bean.isCheck() ? position : null);
            // Full bind only; a payload bind keeps the avatar and labels already loaded.
            if (payload == null) {
                ImageLoader.loadImageWithDefaultPlaceholder(context, bean.getAvatar(), avatar);
                nameView.setText(bean.getUser_nickname());
                // Sex 1 shows the man icon; any other value shows the woman icon.
                sexView.setImageDrawable(bean.getSex() == 1 ? manIcon : womanIcon);
                // Friends (is_friend 1) see the go-home label and everyone else sees the add
                // label.
                addButton.setText(bean.getIs_friend() == 1 ? goHomeText : addFriendText);
            }
            // Runs on both full and payload binds, so the checked background appears right after a
            // request.
            addButton.setBackground(!bean.isCheck() ? addBgNormal : addBgChecked);
        }
    }
}
