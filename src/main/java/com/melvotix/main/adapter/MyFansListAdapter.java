/*
 * Fills follow-list cards for users, each showing a cover, a name, user and anchor level badges,
 * online status, an auth badge, call-type icons and a call price. priceFormat is built once in the
 * constructor from a string resource and the coin name. It is then appended to whichever price the
 * card shows. A card tap goes through rowClickListener. That listener stops when
 * isNetworkAvailable() is false and otherwise passes the bean at the tagged position to the
 * inherited item listener.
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
import com.melvotix.common.bean.ChatLiveBean;
import com.melvotix.common.bean.LevelBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StatusIconMapper;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;

public class MyFansListAdapter extends RefreshAdapter<ChatLiveBean> {

    private String priceFormat;

    public MyFansListAdapter(Context context) {
        super(context);
        // The coin name is read from AppState only here, so later changes to it do not reach this
        // adapter's price label.
        this.priceFormat = String.format(ResUtil.getString(R.string.main_price), AppState.getInstance().getCoinName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FanItemHolder(inflater.inflate(R.layout.item_main_home_follow, parent, false));
    }

    /**
     * Each bind sets every field again, since the holder may come from a recycled row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((FanItemHolder)holder).bind(this.items.get(position), position);
    }


    class FanItemHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        ImageView priceIcon;
        ImageView levelIcon;
        ImageView anchorLevelIcon;
        View videoIcon;
        View voiceIcon;
        TextView priceView;
        TextView nameView;
        ImageView onlineIcon;
        ImageView authIcon;

        public FanItemHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            priceIcon = (ImageView) itemView.findViewById(R.id.price_icon);
            levelIcon = (ImageView) itemView.findViewById(R.id.level);
            anchorLevelIcon = (ImageView) itemView.findViewById(R.id.anchor_level);
            videoIcon = itemView.findViewById(R.id.video);
            voiceIcon = itemView.findViewById(R.id.voice);
            priceView = (TextView) itemView.findViewById(R.id.price);
            nameView = (TextView) itemView.findViewById(R.id.name);
            onlineIcon = (ImageView) itemView.findViewById(R.id.on_line);
            authIcon = (ImageView) itemView.findViewById(R.id.iv_auth);
            // rowClickListener is set by a field initializer when the adapter is constructed, so
            // it is already non-null when holders are created.
            itemView.setOnClickListener(MyFansListAdapter.this.rowClickListener);
        }

        void bind(ChatLiveBean bean, int position){

            // The position tag is what rowClickListener reads to find this row's bean.
            itemView.setTag(position);
            ImageLoader.loadImage(MyFansListAdapter.this.context, bean.getThumb(), coverView);

            this.nameView.setText(bean.getUserNiceName());
            // A null level lookup clears the icon.
            LevelBean levelBean = AppState.getInstance().getLevel(bean.getLevel());
            if (levelBean != null) {
                ImageLoader.loadImage(MyFansListAdapter.this.context, levelBean.getThumb(), levelIcon);
            } else {
                levelIcon.setImageDrawable(null);
            }

            LevelBean anchorLevelBean = AppState.getInstance().getLevelAnchor(bean.getLevelAnchor());
            if (anchorLevelBean != null) {
                ImageLoader.loadImage(MyFansListAdapter.this.context, anchorLevelBean.getThumb(), anchorLevelIcon);
            } else {
                anchorLevelIcon.setImageDrawable(null);
            }
            // The online icon resource comes from the mapper for the bean's status value.
            onlineIcon.setImageResource(StatusIconMapper.getHomeIcon(bean.getOnLineStatus()));

            // Only the exact string 1 counts as authenticated; null or any other value shows the
            // unauthenticated badge.
            if ("1".equals(bean.getIsauth())) {
                authIcon.setImageResource(R.mipmap.icon_home_live_auth);
            } else {
                authIcon.setImageResource(R.mipmap.icon_home_live_unauth);
            }

            // The video price is shown when video is open. Otherwise the voice price is shown when
            // voice is open, and with neither open the video price is still used. For example,
            // video off and voice on shows the voice price.
            if (bean.isOpenVideo()) {
                // Visibility is changed only when it differs from the wanted state.
                if (videoIcon.getVisibility() != View.VISIBLE) {
                    videoIcon.setVisibility(View.VISIBLE);
                }
                priceView.setText(StringUtil.concat(bean.getPriceVideo(), MyFansListAdapter.this.priceFormat));
            } else {
                if (videoIcon.getVisibility() == View.VISIBLE) {
                    videoIcon.setVisibility(View.GONE);
                }
                if (bean.isOpenVoice()) {
                    priceView.setText(StringUtil.concat(bean.getPriceVoice(), MyFansListAdapter.this.priceFormat));
                } else {
                    priceView.setText(StringUtil.concat(bean.getPriceVideo(), MyFansListAdapter.this.priceFormat));
                }
            }

            // The voice icon depends only on the voice flag, so a card can show both icons at
            // once.
            if (bean.isOpenVoice()) {
                if (voiceIcon.getVisibility() != View.VISIBLE) {
                    voiceIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (voiceIcon.getVisibility() == View.VISIBLE) {
                    voiceIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are dropped when isNetworkAvailable() reports no network.
            if(!MyFansListAdapter.this.isNetworkAvailable()){
                return;
            }
            Object temp = v.getTag();
            if(temp == null){
                return;
            }
            // The tag is the position stored in bind, used directly to fetch the bean passed to
            // the item listener.
            int pos = (int) temp;
            if(MyFansListAdapter.this.itemClickListener != null){
                MyFansListAdapter.this.itemClickListener.onItemClick(MyFansListAdapter.this.items.get(pos), pos);
            }
        }
    };
}
