/*
 * Shows incoming friend requests as rows with avatar, name, sex icon and agree/refuse buttons, and
 * sends button taps to FriendManager and row taps to the user's home page. The constructor builds
 * three click listeners that every row shares. Each holder attaches them once, and bindItem stores
 * the row position as the tag of the row and of both buttons so a listener can find its request in
 * items. When FriendManager reports success, the request bean is marked accepted or refused and
 * its row is rebound, which turns the agree button into a finished state label.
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
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.im.bean.ImFriendAddBean;
import com.melvotix.im.chat2.FriendManager;
import com.melvotix.main.R;

import java.util.List;

/**
 * 新的朋友
 */

public class NewFriendAdapter extends RefreshAdapter<ImFriendAddBean> {

    /**
     * Drawables and strings are resolved once here, so binding a row only swaps references instead
     * of reading resources each time.
     */
    private Drawable addFriendBackground;
    private Drawable finishedButtonBackground;
    private String agreeText;
    private String agreedStateText;
    private String refusedStateText;
    private Drawable manAvatarIcon;
    private Drawable womanAvatarIcon;

    /**
     * One instance of each listener serves every row; the request it acts on comes only from the
     * clicked view's Integer tag.
     */
    private View.OnClickListener agreeClickListener;
    private View.OnClickListener refuseClickListener;
    private View.OnClickListener userClickListener;

    public NewFriendAdapter(Context context) {
        super(context);
        addFriendBackground = context.getResources().getDrawable(R.drawable.bg_item_add_friend);
        finishedButtonBackground = context.getResources().getDrawable(R.drawable.bg_item_new_friend_btn_finish);
        agreeText = ResUtil.getString(R.string.agree);
        agreedStateText = ResUtil.getString(R.string.new_friend_state_agree);
        refusedStateText = ResUtil.getString(R.string.new_friend_state_refuse);
        manAvatarIcon = context.getResources().getDrawable(R.mipmap.icon_man_friend);
        womanAvatarIcon = context.getResources().getDrawable(R.mipmap.icon_women_friend);

        agreeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    // The tag is the Integer set in bindItem. Checking it against items.size()
                    // drops taps whose stored position no longer exists after the list shrank.
                    int position = (int) tag;
                    if (position < items.size()) {
                        ImFriendAddBean friendRequest = items.get(position);
                        FriendManager friendManager = FriendManager.getInstance();
                        // The row is not touched until the callback returns true; a false result
                        // leaves the request and its buttons unchanged.
                        friendManager.acceptFriendRequest(friendRequest, new ValueCallback2<Boolean>() {
                            @Override
                            public void onValue(Boolean success) {
                                if (success) {
                                    friendRequest.setAccept(true);
                                    // The index is looked up again because the list may have
                                    // changed while the request was in flight; if the bean is gone
                                    // there is nothing to refresh. notifyItemChanged without a
                                    // payload leads to a full rebind in the payload overload.
                                    int index = items.indexOf(friendRequest);
                                    if (index < 0) {
                                        return;
                                    }
                                    notifyItemChanged(index);
                                }
                            }
                        });
                    }
                }
            }
        };

        refuseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    if (position < items.size()) {
                        ImFriendAddBean friendRequest = items.get(position);
                        FriendManager friendManager = FriendManager.getInstance();
                        // Follows the agree flow but sets the refuse flag, which bindItem checks
                        // before the accept flag.
                        friendManager.refuseFriendRequest(friendRequest, new ValueCallback2<Boolean>() {
                            @Override
                            public void onValue(Boolean success) {
                                if (success) {
                                    friendRequest.setRefuse(true);
                                    int index = items.indexOf(friendRequest);
                                    if (index < 0) {
                                        return;
                                    }
                                    notifyItemChanged(index);
                                }
                            }
                        });
                    }
                }
            }
        };

        userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    if (position < items.size()) {
                        ImFriendAddBean friendRequest = items.get(position);
                        // Tapping anywhere else on the row opens the requester's home page, keyed
                        // by the request's user id.
                        RouteNavigator.navigateToUserHome(friendRequest.getUserId());
                    }
                }
            }
        };

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FriendRequestViewHolder(inflater.inflate(R.layout.item_new_friend, parent, false));
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, so all binding goes
     * through it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is looked at. An empty list means a full bind; a non-empty one
        // means only the button state is refreshed.
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        FriendRequestViewHolder vh = (FriendRequestViewHolder) holder;
        vh.bindItem(items.get(position), position, payload);
    }

    class FriendRequestViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        ImageView sexView;
        TextView agreeButton;
        TextView refuseButton;

        public FriendRequestViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(com.melvotix.im.R.id.avatar);
            nameView = itemView.findViewById(com.melvotix.im.R.id.name);
            sexView = itemView.findViewById(com.melvotix.im.R.id.sex);
            agreeButton = itemView.findViewById(R.id.btn_agree);
            refuseButton = itemView.findViewById(R.id.btn_refuse);

            // Listeners are attached once per holder rather than on every bind; the row data
            // reaches them through the tags set in bindItem.
            agreeButton.setOnClickListener(agreeClickListener);
            refuseButton.setOnClickListener(refuseClickListener);
            itemView.setOnClickListener(userClickListener);
        }

        void bindItem(ImFriendAddBean friendRequest, int position, Object payload) {
            itemView.setTag(position);
            agreeButton.setTag(position);
            refuseButton.setTag(position);
            // A null payload rebinds avatar, name and sex icon. With a payload these stay as they
            // are and only the button block below runs.
            if (payload == null) {
                ImageLoader.loadImageWithDefaultPlaceholder(context, friendRequest.getFaceUrl(), avatarView);
                nameView.setText(friendRequest.getNickName());
                friendRequest.getAddWording();
                // Sex value 1 selects the man icon; every other value, including 0, selects the
                // woman icon.
                if (friendRequest.getSex() == 1) {
                    sexView.setImageDrawable(manAvatarIcon);
                } else {
                    sexView.setImageDrawable(womanAvatarIcon);
                }
            }
            // Refused is checked before accepted, so a request with both flags shows the refused
            // label. In either finished state the agree button becomes an unclickable label with
            // the finished background; only a pending request gets the clickable agree button with
            // its normal background.
            if (friendRequest.isRefuse()) {
                agreeButton.setBackground(finishedButtonBackground);
                agreeButton.setText(refusedStateText);
                agreeButton.setClickable(false);
            } else {
                if (friendRequest.isAccept()) {
                    agreeButton.setBackground(finishedButtonBackground);
                    agreeButton.setText(agreedStateText);
                    agreeButton.setClickable(false);
                } else {
                    agreeButton.setBackground(addFriendBackground);
                    agreeButton.setText(agreeText);
                    agreeButton.setClickable(true);
                }
            }
            agreeButton.setVisibility(View.VISIBLE);
            // The refuse button is hidden only once the request is accepted; after a refusal it
            // stays visible next to the refused label.
            refuseButton.setVisibility(friendRequest.isAccept() ? View.GONE : View.VISIBLE);
        }
    }
}
