/*
 * Lists followable rooms with an avatar, a title, the owner's nickname and a follow button, and
 * toggles the follow state through the server. All binding runs through the payload-aware
 * onBindViewHolder. A full bind fills every view, while a bind carrying a payload repaints just
 * the button. A button tap sends the room id to ServerApi.setAttentRoom and writes the returned
 * state into the bean. It then calls notifyItemChanged with a payload so the row takes the short
 * path. Row taps go to the inherited itemClickListener with the item and its position.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.RoomAttenBean;

import java.util.List;

public class ImRoomAttenAdapter extends RefreshAdapter<RoomAttenBean> {

    /**
     * Button colors, labels and backgrounds for the two follow states are resolved once here, so
     * each bind only swaps references.
     */
    private int followTextColor;
    private int followingTextColor;
    private String followText;
    private String followingText;
    private Drawable followBackground;
    private Drawable followingBackground;

    public ImRoomAttenAdapter(Context context) {
        super(context);
        followTextColor = context.getResources().getColor(R.color.white);
        followingTextColor = context.getResources().getColor(R.color.textColor1);
        followText = ResUtil.getString(R.string.follow);
        followingText = ResUtil.getString(R.string.following);
        followBackground = context.getResources().getDrawable(R.drawable.bg_item_room_atten_follow);
        followingBackground = context.getResources().getDrawable(R.drawable.bg_item_room_atten_following);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImRoomAttenViewHolder(inflater.inflate(R.layout.item_main_msg_room_atten, parent, false));
    }

    /**
     * Left empty because the three-argument overload below takes its place and does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is read. Any non-null one, such as the "payload" string sent by
        // notifyItemChanged, skips the avatar and text refresh.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ImRoomAttenViewHolder vh = (ImRoomAttenViewHolder) holder;
        vh.bind(items.get(position), position, payload);
    }

    class ImRoomAttenViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView titleView;
        TextView nameView;
        TextView attenButton;

        public ImRoomAttenViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            attenButton = (TextView) itemView.findViewById(R.id.btn_atten);
            attenButton.setOnClickListener(attenClickListener);
            itemView.setOnClickListener(itemClickListener2);
        }

        void bind(RoomAttenBean bean, int position, Object payload) {
            // Both views carry the bound position. The click listeners below turn it back into an
            // item after checking it against items.size().
            itemView.setTag(position);
            attenButton.setTag(position);
            // A payload means only the follow state changed
            if (payload == null) {
                ImageLoader.loadImage(context, bean.getAvatar(), avatarView);
                titleView.setText(bean.getTitle());
                nameView.setText(bean.getUserNickname());
            }
            // The button is repainted on every bind, full or partial, so it matches bean.isAtten()
            // at bind time.
            attenButton.setBackground(bean.isAtten() ? followingBackground : followBackground);
            attenButton.setText(bean.isAtten() ? followingText : followText);
            attenButton.setTextColor(bean.isAtten() ? followingTextColor : followTextColor);
        }
    }

    private View.OnClickListener attenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null) {
                final int position = (int) tag;
                if (position < items.size()) {
                    final RoomAttenBean bean = items.get(position);
                    // The bean is captured before the request, so the reply updates that bean even
                    // if rows move meanwhile.
                    ServerApi.setAttentRoom(bean.getId(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // Success needs code 0 and at least one info entry. info[0] is a JSON
                            // object whose isattent value 1 means followed; any other value means
                            // not followed.
                            if (code == 0 && info.length > 0) {
                                JSONObject obj = JSON.parseObject(info[0]);
                                bean.setAtten(obj.getIntValue("isattent") == 1);
                                // The list may change while the request runs, so the row is found
                                // again by its bean. If the bean is gone, it keeps the new state
                                // but no row is refreshed.
                                int index = items.indexOf(bean);
                                if (index < 0) {
                                    return;
                                }
                                notifyItemChanged(index, "payload");
                            } else {
                                ToastUtil.showToast(msg);
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * On a row tap, this forwards the tagged position and its item to the inherited
     * itemClickListener, if one is set.
     */
    private View.OnClickListener itemClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null && itemClickListener != null) {
                int position = (int) tag;
                if (position < items.size()) {
                    itemClickListener.onItemClick(items.get(position), position);
                }
            }
        }
    };
}
