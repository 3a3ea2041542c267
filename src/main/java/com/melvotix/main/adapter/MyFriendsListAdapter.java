/*
 * Feeds a RecyclerView with ChatLiveBean rows in the item_main_home_follow layout. Each row shows
 * a cover, a name, user and anchor level badges, an online status icon, an authentication icon,
 * call-type icons and one price. The price suffix is built once in the constructor from the
 * main_price string and the coin name in AppState, and bind joins it to the row's price. Bind also
 * stores the adapter position as the row's tag, and the shared click listener reads it back to
 * pass the matching item to the base class's itemClickListener.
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

public class MyFriendsListAdapter extends RefreshAdapter<ChatLiveBean> {
    /**
     * Formatted only once, in the constructor, so a coin name that changes in AppState later does
     * not reach an adapter that already exists.
     */
    private String priceFormat;
    public MyFriendsListAdapter(Context context) {
        super(context);
        priceFormat = String.format(ResUtil.getString(R.string.main_price), AppState.getInstance().getCoinName());
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowViewHolder(inflater.inflate(R.layout.item_main_home_follow, parent, false));
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((FollowViewHolder)holder).bind(items.get(position), position);
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        ImageView levelView;
        ImageView anchorLevelView;
        ImageView priceIconView;
        TextView priceView;
        ImageView onlineView;
        TextView nameView;
        View voiceView;
        View videoView;
        ImageView authView;

        public FollowViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover);
            priceIconView = itemView.findViewById(R.id.price_icon);
            levelView = itemView.findViewById(R.id.level);
            anchorLevelView = itemView.findViewById(R.id.anchor_level);
            videoView = itemView.findViewById(R.id.video);
            voiceView = itemView.findViewById(R.id.voice);
            priceView = itemView.findViewById(R.id.price);
            nameView = itemView.findViewById(R.id.name);
            onlineView = itemView.findViewById(R.id.on_line);
            authView = itemView.findViewById(R.id.iv_auth);
            // One listener instance serves every row, and the row is told apart by the position
            // tag that bind sets.
            itemView.setOnClickListener(onClickListener);
        }

        void bind(ChatLiveBean bean, int position) {
            // The tag is rewritten on every bind because recycled holders move between positions,
            // and the click handler depends on it being current.
            itemView.setTag(position);
            ImageLoader.loadImage(context, bean.getThumb(), coverView);
            nameView.setText(bean.getUserNiceName());
            LevelBean levelBean = AppState.getInstance().getLevel(bean.getLevel());
            // When no level matches, nothing is loaded and the view is cleared.
            if (levelBean != null) {
                ImageLoader.loadImage(context, levelBean.getThumb(), levelView);
            } else {
                levelView.setImageDrawable(null);
            }
            // The anchor level goes through its own AppState lookup, separate from the user level
            // above, and is cleared the same way when nothing matches.
            LevelBean anchorLevelBean = AppState.getInstance().getLevelAnchor(bean.getLevelAnchor());
            if (anchorLevelBean != null) {
                ImageLoader.loadImage(context, anchorLevelBean.getThumb(), anchorLevelView);
            } else {
                anchorLevelView.setImageDrawable(null);
            }
            onlineView.setImageResource(StatusIconMapper.getHomeIcon(bean.getOnLineStatus()));
            // The value is compared with the string "1", so null or any other value falls to the
            // unauthenticated icon.
            if("1".equals(bean.getIsauth())){
                authView.setImageResource(R.mipmap.icon_home_live_auth);
            }else{
                authView.setImageResource(R.mipmap.icon_home_live_unauth);
            }
            // The price follows a fixed order: the video price when video is open, else the voice
            // price when voice is open, else the video price again. For example, with video off
            // and voice on, the voice price shows and only the voice icon is visible.
            if (bean.isOpenVideo()) {//开通视频就显示视频图标，显示视频价格
                // Visibility is written only when it differs, and both branches set it, so a row
                // recycled from another state still ends up right.
                if (videoView.getVisibility() != View.VISIBLE) {
                    videoView.setVisibility(View.VISIBLE);
                }
                priceView.setText(StringUtil.concat(bean.getPriceVideo(), priceFormat));
            } else {//没开通视频就藏起来
                if (videoView.getVisibility() == View.VISIBLE) {
                    videoView.setVisibility(View.GONE);
                }
                if (bean.isOpenVoice()) {//开通语音了就显示语音的价格
                    priceView.setText(StringUtil.concat(bean.getPriceVoice(), priceFormat));
                } else {//没开通语音就显示视频的价格
                    priceView.setText(StringUtil.concat(bean.getPriceVideo(), priceFormat));
                }
            }
            // The voice icon is decided apart from the price branch above, so the video and voice
            // icons can both be visible at once.
            if (bean.isOpenVoice()) {//开通语音就显示语音图标
                if (voiceView.getVisibility() != View.VISIBLE) {
                    voiceView.setVisibility(View.VISIBLE);
                }
            } else {//没开通语音就藏起来
                if (voiceView.getVisibility() == View.VISIBLE) {
                    voiceView.setVisibility(View.GONE);
                }
            }
        }

    }
    /**
     * Drops the tap when isNetworkAvailable returns false. Otherwise it unboxes the position tag
     * and passes that item and position to itemClickListener, if one is set.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(!isNetworkAvailable()){
                return;
            }
            Object tag=v.getTag();
            if(tag!=null){
                // The tag was stored by bind as a boxed int, so this cast unboxes it back to the
                // position.
                int position= (int) tag;
                if(itemClickListener !=null){
                    itemClickListener.onItemClick(items.get(position), position);
                }
            }
        }
    };
}
