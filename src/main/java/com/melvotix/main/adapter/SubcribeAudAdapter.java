/*
 * Lists users with avatar, name, anchor level badge, a labelled ID and VIP mark. bind stores the
 * bean as the row tag. One shared listener passes that bean to the inherited itemClickListener
 * once the network check passes.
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
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;
import com.melvotix.main.bean.SubcribeAudBean;

public class SubcribeAudAdapter extends RefreshAdapter<SubcribeAudBean> {

    private View.OnClickListener itemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap is dropped when isNetworkAvailable returns false or when the row has no bean
            // tag yet.
            if (!isNetworkAvailable()) return;
            Object tag = v.getTag();
            if (null == tag) {
                return;
            }
            SubcribeAudBean bean = (SubcribeAudBean) tag;
            if (null != itemClickListener) {
                // The position argument is always 0, so receivers must rely on the bean rather
                // than the index.
                itemClickListener.onItemClick(bean, 0);
            }
        }
    };
    /**
     * This is resolved once in the constructor and joined with each user's uid by
     * StringUtil.concat for the ID line.
     */
    private String idLabel;

    public SubcribeAudAdapter(Context context) {
        super(context);
        idLabel = ResUtil.getString(R.string.search_id);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubcribeAudAdapter.AudViewHolder(inflater.inflate(R.layout.item_subcribe_aud, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubcribeAudAdapter.AudViewHolder vh = (SubcribeAudAdapter.AudViewHolder) holder;
        SubcribeAudBean bean = items.get(position);
        vh.bind(bean);
    }

    class AudViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView,levelView;
        TextView nameView, idView;
        View vipView;

        public AudViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            levelView = itemView.findViewById(R.id.level_anchor);
            idView = itemView.findViewById(R.id.id_val);
            vipView = itemView.findViewById(R.id.vip);
            itemView.setOnClickListener(itemViewClickListener);
        }

        void bind(SubcribeAudBean bean) {

            // The whole bean is the tag, so a tap needs no position lookup, and rewriting it on
            // each bind keeps recycled rows pointing at the right user.
            itemView.setTag(bean);

            ImageLoader.loadImageWithDefaultPlaceholder(context,bean.getAvatar(),avatarView);

            nameView.setText(bean.getUserNiceName());

            // Looks up the anchor level table with the anchor level. If nothing matches, the
            // thumbnail is cleared.
            LevelBean level = AppState.getInstance().getLevelAnchor(bean.getLevelAnchor());
            if (null != level) {
                ImageLoader.loadImage(context,level.getThumb(),levelView);
            } else {
                levelView.setImageDrawable(null);
            }

            idView.setText(StringUtil.concat(idLabel,bean.getUid()));

            // Visibility changes only when needed, and INVISIBLE keeps the badge's space reserved
            // in the row.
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
}
