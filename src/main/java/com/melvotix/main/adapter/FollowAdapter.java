/*
 * Lists users with avatar, anchor level icon, id, formatted fan count and a follow button, and
 * reports row and button taps to a FollowActionListener. Binding goes through the payload overload
 * of onBindViewHolder: a full bind fills every view, while a bind that carries a payload only
 * restyles the follow button. updateFollowState writes a new attent value into the matching bean
 * and asks for such a payload bind, so the avatar is not reloaded. The listType given to the
 * constructor decides whether the button is shown.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.LevelBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.AmountFormatter;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;

import java.util.List;

public class FollowAdapter extends RefreshAdapter<UserBean> {

    /**
     * The button styles are resolved once in the constructor and shared by every row. setData
     * picks one set of text, background and color according to bean.isFollowing().
     */
    private Drawable followBackground;
    private Drawable unfollowBackground;
    private String followText;
    private String unfollowText;
    private int followTextColor;
    private int unfollowTextColor;
    private String idLabel;
    private String fansLabel;
    private String listType;


    public FollowAdapter(Context context, String listType) {
        super(context);
        this.followText = ResUtil.getString(R.string.follow_add);
        this.unfollowText = ResUtil.getString(R.string.follow_cancel);
        followBackground = ContextCompat.getDrawable(context, R.drawable.btn_follow_1);
        unfollowBackground = ContextCompat.getDrawable(context, R.drawable.btn_follow_0);
        followTextColor = ContextCompat.getColor(context, R.color.white);
        // A literal ARGB value, while the follow color comes from a color resource.
        unfollowTextColor = 0xffb3b3b3;
        idLabel = ResUtil.getString(R.string.search_id);
        fansLabel = ResUtil.getString(R.string.search_fans);
        // setData compares this with "follow" and "like" by calling equals on it, so it must not
        // be null when rows are bound.
        this.listType = listType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowHolder(inflater.inflate(R.layout.item_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // RecyclerView passes an empty list for a full bind, which leaves payload null. Only the
        // first payload is read.
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        FollowHolder vh = (FollowHolder) holder;
        vh.setData(items.get(position), payload);
    }

    /**
     * Empty because RecyclerView calls the payload overload instead.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class FollowHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        ImageView levelView;
        TextView idView;
        TextView fansView;
        TextView followButton;
        ImageView vipView;

        public FollowHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            levelView = (ImageView) itemView.findViewById(R.id.level_anchor);
            idView = (TextView) itemView.findViewById(R.id.id_val);
            fansView = (TextView) itemView.findViewById(R.id.fans);
            followButton = (TextView) itemView.findViewById(R.id.btn_follow);
            vipView = (ImageView) itemView.findViewById(R.id.vip);
            itemView.setOnClickListener(itemViewClickListener);
            followButton.setOnClickListener(followClickListener);
        }

        void setData(UserBean bean, Object payload) {
            // Both tags are set on every bind, including payload binds, so the click listeners
            // always read the current bean.
            itemView.setTag(bean);
            followButton.setTag(bean);
            // a payload only refreshes the follow button
            if (payload == null) {
                ImageLoader.loadImageWithDefaultPlaceholder(context, bean.getAvatar(), avatarView);
                nameView.setText(bean.getUserNiceName());
                // Uses the anchor level lookup. A null result clears the icon so that a recycled
                // row shows no stale image.
                LevelBean levelBean = AppState.getInstance().getLevelAnchor(bean.getLevelAnchor());
                if (levelBean != null) {
                    ImageLoader.loadImage(context, levelBean.getThumb(), levelView);
                } else {
                    levelView.setImageDrawable(null);
                }
                idView.setText(StringUtil.concat(idLabel, bean.getId()));
                // The fan count is passed through AmountFormatter.formatNumber before the label is
                // joined in front of it.
                fansView.setText(StringUtil.concat(fansLabel, AmountFormatter.formatNumber(bean.getFans())));
            }
            // A followed user gets the cancel text with the unfollow background and color. Any
            // other user gets the add text with the follow styling.
            boolean isFollow = bean.isFollowing();
            if (isFollow) {
                followButton.setText(unfollowText);
                followButton.setBackground(unfollowBackground);
                followButton.setTextColor(unfollowTextColor);
            } else {
                followButton.setText(followText);
                followButton.setBackground(followBackground);
                followButton.setTextColor(followTextColor);
            }
            // "follow" shows the button and "like" hides it. Any other value leaves the visibility
            // the recycled view already had.
            if (listType.equals("follow")) {
                followButton.setVisibility(View.VISIBLE);
            } else if (listType.equals("like")) {
                followButton.setVisibility(View.GONE);
            }
        }

    }


    private View.OnClickListener itemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps do nothing while isNetworkAvailable() is false.
            if (!isNetworkAvailable()) {
                return;
            }
            Object obj = v.getTag();
            if (obj == null) {
                return;
            }
            UserBean bean = (UserBean) obj;
            if (listener != null) {
                listener.onItemClick(bean);
            }
        }
    };

    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isNetworkAvailable()) {
                return;
            }
            Object obj = v.getTag();
            if (obj == null) {
                return;
            }
            UserBean bean = (UserBean) obj;
            if (listener != null) {
                // This listener leaves the bean and the button unchanged. updateFollowState is the
                // method here that writes attent and redraws the button.
                listener.onFollowClick(bean);
            }
        }
    };


    /**
     * A null or empty targetId returns at once. Otherwise the scan stops at the first bean whose
     * id equals targetId, so later beans with the same id keep their old state. Example: if
     * targetId "42" is found at index 5, items[5] gets setAttent(attent), and notifyItemChanged(5,
     * "payload") rebinds only that row's follow button.
     */
    public void updateFollowState(String targetId, int attent) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        int size = items.size();
        UserBean bean;
        for (int i = 0; i < size; i++) {
            bean = items.get(i);
            if (bean != null && targetId.equals(bean.getId())) {
                bean.setAttent(attent);
                notifyItemChanged(i, "payload");
                break;
            }
        }
    }


    /**
     * Null until setListener is called; both click listeners check it before use.
     */
    private FollowActionListener listener;

    public void setListener(FollowActionListener listener) {
        this.listener = listener;
    }

    public interface FollowActionListener {
        void onItemClick(UserBean bean);

        void onFollowClick(UserBean bean);
    }

}
