/*
 * Lists subscribable users with avatar, name, level badge, coin value and VIP mark. Each bind
 * stores the whole bean as the tag on both the row and its subscribe button. Two shared listeners
 * read that tag back. A row tap goes to onItemClick and a button tap goes to onSubscribe of the
 * registered OnItemActionListener. Both clicks are dropped when the inherited isNetworkAvailable
 * check fails or no bean tag is present.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.LevelBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.main.bean.SubcribeAncBean;

public class SubcribeAncAdapter extends RefreshAdapter<SubcribeAncBean> {
    /**
     * This may stay null, in which case taps pass the checks but go nowhere.
     */
    private OnItemActionListener actionListener;
    private View.OnClickListener itemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The network check runs first, so a tap while it fails does nothing even with a
            // listener set.
            if (!isNetworkAvailable()) return;
            Object tag = v.getTag();
            if (null == tag) {
                return;
            }
            // The tag is the bean itself rather than a position, so no index lookup or bounds
            // check is needed.
            SubcribeAncBean bean = (SubcribeAncBean) tag;
            if (null != actionListener) {
                actionListener.onItemClick(bean);
            }
        }
    };

    private View.OnClickListener subscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isNetworkAvailable()) return;
            Object tag = v.getTag();
            if (null == tag) {
                return;
            }
            SubcribeAncBean bean = (SubcribeAncBean) tag;
            if (null != actionListener) {
                actionListener.onSubscribe(bean);
            }
        }
    };

    public SubcribeAncAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubcribeAncAdapter.AncViewHolder(inflater.inflate(R.layout.item_subcribe_anc, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubcribeAncAdapter.AncViewHolder vh = (SubcribeAncAdapter.AncViewHolder) holder;
        SubcribeAncBean bean = items.get(position);
        vh.bind(bean);
    }

    class AncViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView, levelView;
        TextView nameView, coinView;
        View vipView, subscribeButton;

        public AncViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            levelView = itemView.findViewById(R.id.level);
            coinView = itemView.findViewById(R.id.coin);
            vipView = itemView.findViewById(R.id.vip);
            subscribeButton = itemView.findViewById(R.id.btn_subcribe_to);
            itemView.setOnClickListener(itemViewClickListener);
            // The button has its own click listener, so a tap on it is handled there and does not
            // also fire the row listener.
            subscribeButton.setOnClickListener(subscribeClickListener);
        }

        void bind(SubcribeAncBean bean) {
            // Both tags are rewritten on every bind so that a recycled holder reports its current
            // bean.
            itemView.setTag(bean);
            subscribeButton.setTag(bean);

            ImageLoader.loadImageWithDefaultPlaceholder(context,bean.getAvatar(),avatarView);


            nameView.setText(bean.getUserNiceName());
            // If no level matches, the thumbnail is cleared.
            LevelBean level = AppState.getInstance().getLevel(bean.getLevel());
            if (null != level) {
                ImageLoader.loadImage(context, level.getThumb(), levelView);
            } else {
                levelView.setImageDrawable(null);
            }
            coinView.setText(bean.getCoin());
            // Visibility changes only when it differs. INVISIBLE rather than GONE keeps the
            // badge's space, so the row layout does not shift between VIP and non-VIP users.
            if (bean.isVip()) {
                if (vipView.getVisibility() != View.VISIBLE) {
                    vipView.setVisibility(View.VISIBLE);
                }
            } else {
                if (vipView.getVisibility() == View.VISIBLE) {
                    vipView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    public interface OnItemActionListener {
        public void onItemClick(SubcribeAncBean bean);

        public void onSubscribe(SubcribeAncBean bean);
    }
}
