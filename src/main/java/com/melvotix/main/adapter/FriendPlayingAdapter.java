/*
 * Serves two list styles from FriendPlayingBean items, fixed for each adapter by the constructor's
 * mode. Mode 0 inflates the friend layout into FriendHolder, and any other mode inflates the
 * playing layout into PlayingHolder. onBindViewHolder dispatches by holder class to the matching
 * bind, which stores the row position as the view's tag. One click listener, shared by both holder
 * types, reads that position back and passes the item and position to the inherited
 * itemClickListener. The sex icons are loaded once, and the same two Drawable objects are set on
 * every friend row.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.FriendPlayingBean;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;

public class FriendPlayingAdapter extends RefreshAdapter<FriendPlayingBean> {

    private int mode;//0 好友列表 1 正在玩列表
    private Drawable maleIcon;
    private Drawable femaleIcon;

    public FriendPlayingAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
        // Resolved once here from the im module's resources, so FriendHolder.bind does not load a
        // drawable for each row.
        maleIcon = context.getResources().getDrawable(com.melvotix.im.R.mipmap.icon_man_friend);
        femaleIcon = context.getResources().getDrawable(com.melvotix.im.R.mipmap.icon_women_friend);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // viewType is not read, so every row in one adapter uses the same holder class.
        if (mode == 0) {
            return new FriendHolder(inflater.inflate(R.layout.item_friend_playing_friend, viewGroup, false));
        } else {
            return new PlayingHolder(inflater.inflate(R.layout.item_friend_playing, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With mode fixed at construction, only one of these branches is ever taken for a given
        // adapter.
        if (holder instanceof FriendHolder) {
            FriendHolder featureHolder = (FriendHolder) holder;
            featureHolder.bind(items.get(position), position);
        } else if (holder instanceof PlayingHolder) {
            PlayingHolder playingHolder = (PlayingHolder) holder;
            playingHolder.bind(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PlayingHolder extends RecyclerView.ViewHolder {

        RoundedImageView avatarView;
        TextView titleView;
        TextView nameView;
        ImageView hostImage;
        ImageView iconView;
        TextView typeView;
        TextView numView;
        DrawableTextView hotView;

        public PlayingHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            titleView = itemView.findViewById(R.id.tv_title);
            nameView = itemView.findViewById(R.id.tv_name);
            hostImage = itemView.findViewById(R.id.img_host);
            iconView = itemView.findViewById(R.id.iv);
            typeView = itemView.findViewById(R.id.tv_type);
            numView = itemView.findViewById(R.id.tv_num);
            hotView = itemView.findViewById(R.id.tv_hot);
            itemView.setOnClickListener(clickListener);
        }

        void bind(FriendPlayingBean bean, int position) {
            // clickListener later uses this stored position to index items.
            itemView.setTag(position);
            ImageLoader.loadImage(context, bean.getAvatar(), avatarView);
            titleView.setText(bean.getTitle());
            // When islive equals "1", numView shows the nums count followed by a fixed suffix,
            // with 0 used when nums is empty. Otherwise numView is hidden.
            if (bean.getIslive().equals("1")) {
                numView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bean.getNums())) {
                    numView.setText("0人在聊");
                } else {
                    numView.setText(bean.getNums() + "人在聊");
                }
            } else {
                numView.setVisibility(View.GONE);
            }
            // A null type, or any value other than "1", "2" or "3", skips all of the following
            // view updates. Those views then keep whatever the recycled holder showed before.
            String type = bean.getType();
            if (type != null) {
                // Each type branch sets the type label and its background, puts a fixed bracketed
                // prefix before the nickname and shows hotView. When live, it also sets a voice
                // gif, the count color and a fire icon with the hot value. When not live, it shows
                // fixed text and clears the fire and gif drawables.
                if (type.equals("1")) {
                    // hostImage is shown only for type "2"; types "1" and "3" hide it.
                    hostImage.setVisibility(View.GONE);
                    // Only type "1" takes its label from the bean; types "2" and "3" use fixed
                    // text.
                    typeView.setText(bean.getLabel());
                    typeView.setBackgroundResource(R.drawable.bg_item_main_home_type_normal);
                    hotView.setVisibility(View.VISIBLE);
                    nameView.setText(StringUtil.concat("「主播」", bean.getUserNickname()));
                    if (bean.getIslive().equals("1")) {
                        ImageLoader.loadGifRes(context, R.mipmap.icon_voice_pink, iconView);
                        numView.setTextColor(Color.parseColor("#FF8EAE"));
                        hotView.setLeftDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_fire_3));
                        hotView.setText(bean.getHotVal());
                    } else {
                        // Clearing both drawables keeps the gif and fire icon from a recycled live
                        // row from carrying over.
                        hotView.setText("房间已关闭");
                        hotView.setLeftDrawable(null);
                        iconView.setImageDrawable(null);
                    }
                } else if (type.equals("2")) {
                    hostImage.setVisibility(View.VISIBLE);
                    typeView.setText("娱乐");
                    typeView.setBackgroundResource(R.drawable.bg_item_main_home_type_paty);
                    hotView.setVisibility(View.VISIBLE);
                    nameView.setText(StringUtil.concat("「房主」", bean.getUserNickname()));
                    if (bean.getIslive().equals("1")) {
                        ImageLoader.loadGifRes(context, R.mipmap.icon_voice_pruple, iconView);
                        numView.setTextColor(Color.parseColor("#857FF3"));
                        hotView.setLeftDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_fire_1));
                        hotView.setText(bean.getHotVal());
                    } else {
                        hotView.setText("房间已关闭");
                        hotView.setLeftDrawable(null);
                        iconView.setImageDrawable(null);
                    }
                } else if (type.equals("3")) {
                    hostImage.setVisibility(View.GONE);
                    typeView.setText("家族");
                    typeView.setBackgroundResource(R.drawable.bg_item_main_home_type_family);
                    hotView.setVisibility(View.VISIBLE);
                    nameView.setText(StringUtil.concat("「族长」", bean.getUserNickname()));
                    if (bean.getIslive().equals("1")) {
                        ImageLoader.loadGifRes(context, R.mipmap.icon_voice_yellow, iconView);
                        numView.setTextColor(Color.parseColor("#FFCD7A"));
                        hotView.setLeftDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_fire_2));
                        hotView.setText(bean.getHotVal());
                    } else {
                        hotView.setText("房间已关闭");
                        hotView.setLeftDrawable(null);
                        iconView.setImageDrawable(null);
                    }
                }
            }
        }
    }

    class FriendHolder extends RecyclerView.ViewHolder {

        RoundedImageView avatarView;
        TextView nameView;
        TextView playingView;
        ImageView sexView;
        ImageView iconView;

        public FriendHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            playingView = itemView.findViewById(R.id.tv_playing);
            sexView = itemView.findViewById(R.id.img_sex);
            iconView = itemView.findViewById(R.id.iv);
            itemView.setOnClickListener(clickListener);
        }

        void bind(FriendPlayingBean bean, int position) {
            itemView.setTag(position);
            ImageLoader.loadImage(context, bean.getAvatar(), avatarView);
            nameView.setText(bean.getUserNickname());
            // A sex value of "1" picks the male icon. Any other value, including an empty one,
            // gets the female icon.
            sexView.setImageDrawable(bean.getSex().equals("1") ? maleIcon : femaleIcon);
            FriendPlayingBean.PlayRoom room = bean.getPlaying_room();
            // Without a room, playingView and iconView are cleared.
            if (room != null) {
                String type = room.getType();
                // The playing text is built by wrapping the room title between two fixed pieces of
                // text.
                playingView.setText(StringUtil.concat("正在「", room.getTitle(), "」玩"));
                // Room type "1" gets the pink gif and "2" the purple one. Any other type gets the
                // yellow one, so an unknown type still shows an icon.
                if (type.equals("1")) {
                    ImageLoader.loadGifRes(context, R.mipmap.icon_voice_pink, iconView);
                } else if (type.equals("2")) {
                    ImageLoader.loadGifRes(context, R.mipmap.icon_voice_pruple, iconView);
                } else {
                    ImageLoader.loadGifRes(context, R.mipmap.icon_voice_yellow, iconView);
                }
            } else {
                playingView.setText("");
                iconView.setImageDrawable(null);
            }
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is null until bind sets it, and such a tap is ignored.
            Object obj = v.getTag();
            if (obj == null) {
                return;
            }
            // The cast unboxes the Integer that bind stored. The item and that same position go to
            // itemClickListener when one is set.
            int position = (int) obj;
            FriendPlayingBean bean = items.get(position);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(bean, position);
            }
        }
    };

}
