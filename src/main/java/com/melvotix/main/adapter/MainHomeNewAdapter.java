/*
 * Fills the cards of a home-page list of women's live rooms from the ChatLiveBean items held by
 * RefreshAdapter. onCreateViewHolder inflates one layout, each LiveViewHolder looks up its child
 * views once, and bind copies a bean into them: cover, name, level icons found through AppState,
 * online icon, auth badge, an age and height line, city, job, signature and favorite state.
 * Tapping the favorite area flips its look, writes the new state back into the bean, then calls
 * ServerApi.setAttention. A tap on the card itself goes to the base adapter's
 * positionClickListener, and bind stores the row position as the card's tag.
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
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.StatusIconMapper;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;

/**
 * 新首页 女用户 直播间 适配器
 */
public class MainHomeNewAdapter extends RefreshAdapter<ChatLiveBean> {
    /**
     * Taken from the base adapter when this adapter is built, before any holder exists, so every
     * holder registers this same listener instance.
     */
    private View.OnClickListener onItemClickListener = positionClickListener;
    private Drawable selectedBackground, unselectedBackground;
    /**
     * Resolved once in the constructor and reused by every bind and every favorite toggle, so
     * colors are not looked up per row.
     */
    private int selectedColor, unselectedColor;

    public MainHomeNewAdapter(Context context) {
        super(context);
        selectedColor = ContextCompat.getColor(context, R.color.red);
        unselectedColor = ContextCompat.getColor(context, R.color.textColor1);
    }


    /**
     * Every card uses the same women's live layout. viewType is not read.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LiveViewHolder(inflater.inflate(R.layout.item_main_home_live_subview_women, parent, false));//显示 收藏
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates LiveViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((LiveViewHolder) vh).bind(items.get(position), position);
    }


    /**
     * Inner, not static, so holders read the adapter's context, colors, backgrounds and click
     * listener directly.
     */
    class LiveViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        ImageView priceIcon;
        ImageView level;
        ImageView anchorLevel;
        TextView name;
        ImageView onLine;
        ImageView authIcon;
        TextView sign;
        TextView info;
        TextView work;
        TextView location;
        View workLayout;
        View locationLayout;
        View favoriteLayout;
        ImageView favoriteIcon;
        TextView favoriteText;

        public LiveViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.cover);
            priceIcon = itemView.findViewById(R.id.price_icon);
            level = itemView.findViewById(R.id.level);
            anchorLevel = itemView.findViewById(R.id.anchor_level);
            name = itemView.findViewById(R.id.name);
            onLine = itemView.findViewById(R.id.on_line);
            authIcon = itemView.findViewById(R.id.iv_auth);
            sign = itemView.findViewById(R.id.tv_sign);
            info = itemView.findViewById(R.id.tv_info);

            work = itemView.findViewById(R.id.tv_work);
            location = itemView.findViewById(R.id.tv_location);
            workLayout = itemView.findViewById(R.id.ll_work);
            locationLayout = itemView.findViewById(R.id.ll_location);

            favoriteLayout = itemView.findViewById(R.id.ll_favorite);
            favoriteIcon = itemView.findViewById(R.id.iv_favorite);
            favoriteText = itemView.findViewById(R.id.tv_favorite);

            itemView.setOnClickListener(onItemClickListener);

        }

        void bind(ChatLiveBean chatLiveBean, int position) {
            // Holders are recycled, so the tag is reset on every bind to the row now shown; a
            // stale tag would point at an earlier row.
            itemView.setTag(position);

            ImageLoader.loadImage(context, chatLiveBean.getThumb(), cover);

            name.setText(chatLiveBean.getUserNiceName());
            // Sex 1 shows the user level and sex 2 the anchor level in the same view. Either path
            // hides the view when no level matches. Any other sex value leaves the view
            // untouched.
            if (chatLiveBean.getSex() == 1) {
                // A null LevelBean means the level value has no entry in AppState, and the view is
                // hidden instead of keeping a recycled icon.
                LevelBean liveBean = AppState.getInstance().getLevel(chatLiveBean.getLevel());
                if (liveBean != null) {
                    level.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, liveBean.getThumb(), level);
                } else {
                    level.setVisibility(View.GONE);
                }
            } else if (chatLiveBean.getSex() == 2) {
                LevelBean liveBean = AppState.getInstance().getLevelAnchor(chatLiveBean.getLevelAnchor());
                if (liveBean != null) {
                    level.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, liveBean.getThumb(), level);
                } else {
                    level.setVisibility(View.GONE);
                }

            }
            // This lookup does not depend on sex, so for sex 2, when a match exists, the same
            // anchor level image appears in both level and anchorLevel.
            LevelBean anchorLevelBean = AppState.getInstance().getLevelAnchor(chatLiveBean.getLevelAnchor());
            if (anchorLevelBean != null) {
                anchorLevel.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, anchorLevelBean.getThumb(), anchorLevel);
            } else {
                anchorLevel.setVisibility(View.GONE);
            }

            //在线状态
            onLine.setImageResource(StatusIconMapper.getHomeIcon(chatLiveBean.getOnLineStatus()));

            //是否认证 认证显示认证图标 未认证隐藏
            if ("1".equals(chatLiveBean.getIsauth())) {
                authIcon.setVisibility(View.VISIBLE);
                authIcon.setImageResource(R.mipmap.icon_home_live_auth);
            } else {
                authIcon.setVisibility(View.GONE);
            }

            // Age and height join into one line with a middle dot. Example: age "25" and height
            // "170" give "25·身高170"; height alone gives "·身高170"; neither gives an empty string,
            // which still clears a recycled row's text.
            String infoStr = "";
            //年龄
            if (chatLiveBean.getAge() != null && !"".equals(chatLiveBean.getAge())) {
                infoStr += chatLiveBean.getAge();
            }
            //身高
            if (chatLiveBean.getHeight() != null && !"".equals(chatLiveBean.getHeight())) {
                infoStr = infoStr + "·" + "身高" + chatLiveBean.getHeight();
            }
            info.setText(infoStr);
            //location
            if (chatLiveBean.getCity() != null && !"".equals(chatLiveBean.getCity())) {
                locationLayout.setVisibility(View.VISIBLE);
                location.setText(chatLiveBean.getCity());
            } else {
                locationLayout.setVisibility(View.GONE);
            }
            //work
            if (chatLiveBean.getProfessional() != null && !"".equals(chatLiveBean.getProfessional())) {
                workLayout.setVisibility(View.VISIBLE);
                work.setText(chatLiveBean.getProfessional());
            } else {
                workLayout.setVisibility(View.GONE);
            }
            //收藏
            if (!chatLiveBean.getIsattention().equals("0")) {
                favoriteText.setTextColor(selectedColor);
                favoriteIcon.setImageResource(R.mipmap.icon_selet_favorite);
                favoriteLayout.setBackground(selectedBackground);
            } else {
                favoriteText.setTextColor(unselectedColor);
                favoriteIcon.setImageResource(R.mipmap.iv_unselect_favorite);
                favoriteLayout.setBackground(unselectedBackground);
            }
            // The tag mirrors the same test as 0 or 1 and is what the click listener reads to
            // decide which way to flip.
            favoriteIcon.setTag(chatLiveBean.getIsattention().equals("0") ? 0 : 1);

            //签名
            sign.setText(StringUtil.concat(chatLiveBean.getSignature()));

            // Toggles the look from the icon tag. 1 means selected and flips to unselected. Null
            // or any other value counts as unselected and flips to selected. The bean's attention
            // state follows, so a rebind shows the same state.
            favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was stored as an Integer, so the cast unboxes it; the null check
                    // covers a tag that was never set.
                    if (favoriteIcon.getTag() != null && ((int) favoriteIcon.getTag()) == 1) {
                        favoriteIcon.setImageResource(R.mipmap.iv_unselect_favorite);
                        favoriteIcon.setTag(0);
                        chatLiveBean.setIsattention("0");
                        favoriteText.setTextColor(unselectedColor);
                        favoriteLayout.setBackground(unselectedBackground);
                    } else {
                        favoriteIcon.setImageResource(R.mipmap.iv_select_favorite);
                        favoriteIcon.setTag(1);
                        chatLiveBean.setIsattention("1");
                        favoriteText.setTextColor(selectedColor);
                        favoriteLayout.setBackground(selectedBackground);
                    }

                    // Runs after the local flip in both directions, with null as the second
                    // argument, so the card changes without waiting on the request.
                    ServerApi.setAttention(chatLiveBean.getUid(),null);

                }
            });


        }
    }


}
