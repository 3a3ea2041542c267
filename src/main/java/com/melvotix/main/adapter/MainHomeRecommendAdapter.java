/*
 * Shows recommended home rooms, picking a layout per row from the bean's type: 2 and 3 get their
 * own layouts and labels, and any other type gets the normal layout with the bean's label. The
 * three-argument onBindViewHolder does all binding and only fills the views when no payload is
 * present. Card taps go through onItemClickListener, which turns the tag set in bind back into a
 * position and hands the bean to itemClickListener.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.main.bean.MainHomeRoomBean;

import java.util.List;

public class MainHomeRecommendAdapter extends RefreshAdapter<MainHomeRoomBean> {



    public MainHomeRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * The type value feeds onCreateViewHolder directly, so it also decides which layout a recycled
     * holder carries.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the bean type from getItemViewType. 2 selects
        // the party layout, 3 the family layout, and anything else the normal one.
        if (viewType == 2) {
            return new RoomViewHolder(inflater.inflate(R.layout.item_main_home_paty, parent, false));
        } else if (viewType == 3) {
            return new RoomViewHolder(inflater.inflate(R.layout.item_main_home_family, parent, false));
        }
        return new RoomViewHolder(inflater.inflate(R.layout.item_main_home_normal, parent, false));
    }

    /**
     * Left empty because RecyclerView binds through the three-argument overload below, which this
     * class overrides.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        // Only the first payload is passed on; an empty payload list means a full bind.
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        ((RoomViewHolder) vh).bind(items.get(position), position, payload);
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without network the tap is dropped before the tag is read.
            if (!isNetworkAvailable()) return;
            Object obj = v.getTag();
            if (obj != null && itemClickListener != null) {
                int position = (int) obj;
                // Guards against a tag left from a bind when the list was longer, e.g. position 9
                // after the list shrank to 5 items.
                if (position < items.size()) {
                    MainHomeRoomBean MainHomeRoomBean = items.get(position);
                    itemClickListener.onItemClick(MainHomeRoomBean, position);
                }
            }
        }

    };

    class RoomViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;//大图
        private TextView title;//标题
        private TextView name, num;//昵称/居中 房间人数
        private TextView hot, type;//下边热度值
        private ImageView icon;

        public RoomViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            title = itemView.findViewById(R.id.tv_title);
            name = itemView.findViewById(R.id.tv_name);
            num = itemView.findViewById(R.id.tv_num);
            hot = itemView.findViewById(R.id.tv_hot);
            icon = itemView.findViewById(R.id.iv);
            type = itemView.findViewById(R.id.tv_type);
            itemView.setOnClickListener(onItemClickListener);
        }

        void bind(MainHomeRoomBean liveBean, int position, Object payload) {
            itemView.setTag(position);
            // A non-null payload only refreshes the tag, leaving every drawn field as it was.
            if (payload == null) {
                ImageLoader.loadImageWithDefaultPlaceholder(context, liveBean.getAvatar(),avatar);//头像
                title.setText(liveBean.getTitle());//标题
                name.setText(liveBean.getUserNickname());//昵称
                hot.setText(liveBean.getHotVal());//下边热度值
                // Example: nums 12 shows as "12人在聊".
                num.setText(liveBean.getNums() + "人在聊");//在聊人数

                // Same type values as in onCreateViewHolder, so the label and animated icon match
                // the layout chosen there.
                if (liveBean.getType() == 2) {//娱乐
                    type.setText("娱乐");
                    ImageLoader.loadGifRes(context, R.mipmap.icon_voice_pruple, icon);//语音房子
                } else if (liveBean.getType() == 3) {//家族
                    type.setText("家族");
                    ImageLoader.loadGifRes(context, R.mipmap.icon_voice_yellow, icon);//语音房子
                } else {
                    type.setText(liveBean.getLabel());
                    ImageLoader.loadGifRes(context, R.mipmap.icon_voice_pink, icon);//语音房子
                }

            }

        }

    }
}
