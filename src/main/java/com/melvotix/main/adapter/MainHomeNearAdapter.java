/*
 * Binds ChatLiveBean items into nearby-user cards. Each card has a cover, a name, level badges,
 * online and auth icons, an age and height line, optional city and job rows, a signature and a
 * favorite toggle. Items, the context and the inflater come from RefreshAdapter. Card taps go to
 * the inherited positionClickListener, with the position stored in the item view's tag. Each bind
 * creates a new favorite listener, which at once flips the icon, the colors and the bean's
 * isattention field. It then calls ServerApi.setAttention with the user id and no callback, so the
 * card changes without waiting for the server.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.ChatLiveBean;
import com.melvotix.common.bean.LevelBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.StatusIconMapper;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;

/**
 * Card list of nearby users.
 */
public class MainHomeNearAdapter extends RefreshAdapter<ChatLiveBean> {

    /**
     * Copied from positionClickListener when the adapter is constructed, after the base
     * constructor has run.
     */
    private View.OnClickListener itemClickListener2 = positionClickListener;
    /**
     * Text colors for the favorite and non-favorite states are resolved once in the constructor
     * and used both by bind and by the toggle listener.
     */
    private int favoriteTextColor;
    private int unfavoriteTextColor;
    private Drawable favoriteBackground;
    private Drawable unfavoriteBackground;

    public MainHomeNearAdapter(Context context) {
        super(context);
        favoriteTextColor = ContextCompat.getColor(context, R.color.red);
        unfavoriteTextColor = ContextCompat.getColor(context, R.color.textColor1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainHomeNearViewHolder(inflater.inflate(R.layout.item_main_home_live_subview_women, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainHomeNearViewHolder vh = (MainHomeNearViewHolder) holder;
        vh.bind(items.get(position), position);
    }

    class MainHomeNearViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        ImageView priceIconView;
        TextView nameView;
        TextView signView;
        ImageView levelView;
        ImageView anchorLevelView;

        TextView workView;
        TextView locationView;
        ImageView onlineIconView;
        ImageView authIconView;
        TextView infoView;
        View workLayout;
        View locationLayout;

        View favoriteLayout;
        ImageView favoriteIconView;
        TextView favoriteView;

        public MainHomeNearViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            priceIconView = (ImageView) itemView.findViewById(R.id.price_icon);
            levelView = (ImageView) itemView.findViewById(R.id.level);
            anchorLevelView = (ImageView) itemView.findViewById(R.id.anchor_level);
            nameView = (TextView) itemView.findViewById(R.id.name);
            onlineIconView = (ImageView) itemView.findViewById(R.id.on_line);
            authIconView = (ImageView) itemView.findViewById(R.id.iv_auth);
            signView = (TextView) itemView.findViewById(R.id.tv_sign);
            infoView = (TextView) itemView.findViewById(R.id.tv_info);
            workView = (TextView) itemView.findViewById(R.id.tv_work);
            locationView = (TextView) itemView.findViewById(R.id.tv_location);

            workLayout = itemView.findViewById(R.id.ll_work);
            locationLayout = itemView.findViewById(R.id.ll_location);
            favoriteLayout = itemView.findViewById(R.id.ll_favorite);
            favoriteIconView = (ImageView) itemView.findViewById(R.id.iv_favorite);
            favoriteView = (TextView) itemView.findViewById(R.id.tv_favorite);

            itemView.setOnClickListener(itemClickListener2);
        }

        void bind(final ChatLiveBean bean, int position) {
            // The position tag is paired with itemClickListener2, which the holder constructor
            // sets on the item view.
            itemView.setTag(position);
            ImageLoader.loadImage(context, bean.getThumb(), coverView);
            nameView.setText(bean.getUserNiceName());
            // Sex 1 uses the user level table and sex 2 uses the anchor level table. Any other
            // value leaves levelView untouched. Either path hides it when the lookup fails.
            if (bean.getSex() == 1) {
                LevelBean levelBean = AppState.getInstance().getLevel(bean.getLevel());
                if (levelBean != null) {
                    levelView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, levelBean.getThumb(), levelView);
                } else {
                    levelView.setVisibility(View.GONE);
                }
            } else if (bean.getSex() == 2) {
                LevelBean levelBean = AppState.getInstance().getLevelAnchor(bean.getLevelAnchor());
                if (levelBean != null) {
                    levelView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, levelBean.getThumb(), levelView);
                } else {
                    levelView.setVisibility(View.GONE);
                }
            }
            // anchorLevelView always comes from the anchor level table, whatever the sex. A failed
            // lookup hides it.
            LevelBean levelBean = AppState.getInstance().getLevelAnchor(bean.getLevelAnchor());
            if (levelBean != null) {
                anchorLevelView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, levelBean.getThumb(), anchorLevelView);
            } else {
                anchorLevelView.setVisibility(View.GONE);
            }
            onlineIconView.setImageResource(StatusIconMapper.getHomeIcon(bean.getOnLineStatus()));
            // Only the exact string "1" shows the auth icon. Anything else, including null, hides
            // it.
            if ("1".equals(bean.getIsauth())) {
                authIconView.setVisibility(View.VISIBLE);
                authIconView.setImageResource(R.mipmap.icon_home_live_auth);
            } else {
                authIconView.setVisibility(View.GONE);
            }
            // The age comes first, followed by the "·身高" prefix and the height. A null or empty
            // part is skipped, but the prefix goes with the height. For example, age "25" and
            // height "170" give "25·身高170"; with no age the line is "·身高170"; with neither it is
            // empty.
            StringBuilder stringBuilder = new StringBuilder();
            if (bean.getAge() != null && !"".equals(bean.getAge())) {
                stringBuilder.append(bean.getAge() + "");
            }
            if (bean.getHeight() != null && !"".equals(bean.getHeight())) {
                stringBuilder.append("·身高" + bean.getHeight() + "");
            }
            infoView.setText(stringBuilder.toString());

            // These layouts are made visible only here. When the value is empty they are hidden.
            if (bean.getCity() != null && !"".equals(bean.getCity())) {
                locationLayout.setVisibility(View.VISIBLE);
                locationView.setText(bean.getCity());
            } else {
                locationLayout.setVisibility(View.GONE);
            }
            // The job row follows the same show-or-hide rule as the city row above.
            if (bean.getProfessional() != null && !"".equals(bean.getProfessional())) {
                workLayout.setVisibility(View.VISIBLE);
                workView.setText(bean.getProfessional());
            } else {
                workLayout.setVisibility(View.GONE);
            }
            // Any isattention value other than "0" counts as favorite, so the card is drawn as
            // selected for "1" or any other value.
            if (!bean.getIsattention().equals("0")) {
                favoriteView.setTextColor(favoriteTextColor);
                favoriteIconView.setImageResource(R.mipmap.icon_selet_favorite);
                favoriteLayout.setBackground(favoriteBackground);
            } else {
                favoriteView.setTextColor(unfavoriteTextColor);
                favoriteIconView.setImageResource(R.mipmap.iv_unselect_favorite);
                favoriteLayout.setBackground(unfavoriteBackground);
            }
            // Set on every bind, so a recycled card's tag matches this bean and not the previous
            // one.
            favoriteIconView.setTag(bean.getIsattention().equals("0") ? 0 : 1);
            signView.setText(StringUtil.concat(new String[]{bean.getSignature()}));

            // The icon's tag holds the current favorite state (1 = selected); the bean follows it,
            // so a rebind shows the same state
            favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new listener is made on each bind and captures this bean and this holder's
                    // views, so a tap edits the bean bound here last. A null tag counts as not
                    // selected, so that tap selects.
                    if (favoriteIconView.getTag() != null && ((int) favoriteIconView.getTag()) == 1) {
                        favoriteIconView.setImageResource(R.mipmap.iv_unselect_favorite);
                        favoriteIconView.setTag(0);
                        // The bean is updated locally, so a later rebind draws the toggled state
                        // whether or not the server has replied.
                        bean.setIsattention("0");
                        favoriteView.setTextColor(unfavoriteTextColor);
                        favoriteLayout.setBackground(unfavoriteBackground);
                    } else {
                        favoriteIconView.setImageResource(R.mipmap.iv_select_favorite);
                        favoriteIconView.setTag(1);
                        bean.setIsattention("1");
                        favoriteView.setTextColor(favoriteTextColor);
                        favoriteLayout.setBackground(favoriteBackground);
                    }

                    // The request is sent after the local update, with a null callback, so no
                    // server reply changes the card. Only the uid is sent, not the new state.
                    ServerApi.setAttention(bean.getUid(), (ValueCallback2) null);
                }
            });
        }
    }
}
