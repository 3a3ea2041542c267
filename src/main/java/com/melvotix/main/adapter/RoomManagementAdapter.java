/*
 * Lists users, each with an avatar, a name and an age badge styled by sex, plus a button whose
 * label depends on the mode given at construction. Only that button is clickable. Bind stores the
 * row position on it, and the shared listener reports the user at that position to the base item
 * listener.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.custom.RatioRoundImageView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.im.R;

public class RoomManagementAdapter extends RefreshAdapter<UserBean> {
    private int mode;
    /**
     * Both icons are loaded once here from the im module's resources and reused by every row.
     */
    private Drawable manIcon;
    private Drawable womanIcon;
    public RoomManagementAdapter(Context context, int mode) {
        super(context);
        this.mode=mode;
        manIcon=context.getResources().getDrawable(R.mipmap.icon_man_friend);
        womanIcon=context.getResources().getDrawable(R.mipmap.icon_women_friend);
        clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Taps are ignored when no tag is set, when no listener is registered, or when the
                // position is no longer inside items.
                if (tag != null && itemClickListener != null) {
                    int position = (int) tag;
                    if (position<items.size()){
                        itemClickListener.onItemClick(items.get(position), position);
                    }
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout and view ids come from the main module's R, while the icons come from the im
        // module's R imported above.
        return new RoomManagementViewHolder(inflater.inflate(com.melvotix.main.R.layout.item_room_management,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RoomManagementViewHolder)holder).bind(items.get(position),position);
    }

    private View.OnClickListener clickListener;

    class RoomManagementViewHolder extends RecyclerView.ViewHolder{
        DrawableTextView sexAgeView;
        RatioRoundImageView avatarView;
        TextView nameView;
        TextView cancelView;
        public RoomManagementViewHolder(@NonNull View itemView) {
            super(itemView);
            sexAgeView=itemView.findViewById(com.melvotix.main.R.id.sex);
            avatarView=itemView.findViewById(com.melvotix.main.R.id.avatar);
            nameView=itemView.findViewById(com.melvotix.main.R.id.name);
            cancelView=itemView.findViewById(com.melvotix.main.R.id.cancel);
            cancelView.setOnClickListener(clickListener);
        }
        void bind(UserBean bean,int position){
            // For a null bean nothing is set, not even the tag, so the button keeps the recycled
            // row's earlier tag and content.
            if(bean!=null){
                cancelView.setTag(position);
                ImageLoader.loadImage(context,bean.getAvatar(),avatarView);
                nameView.setText(bean.getUserNiceName());
                sexAgeView.setText(bean.getAge());
                // Sex 1 selects the man icon with blue text and background; every other value,
                // including 0, selects the woman styling.
                sexAgeView.setLeftDrawable(bean.getSex() == 1 ? manIcon : womanIcon);
                sexAgeView.setTextColor(Color.parseColor(bean.getSex()==1?"#80C4F8":"#FF8DDE"));
                sexAgeView.setBackgroundResource(bean.getSex()==1?com.melvotix.main.R.drawable.bg_eff8ff_50r:com.melvotix.main.R.drawable.bg_fff2fb_50r);
                // Mode 1 picks one label; any other mode picks the other.
                cancelView.setText(mode==1? "解除禁言":"解除拉黑");
            }
        }
    }
}
