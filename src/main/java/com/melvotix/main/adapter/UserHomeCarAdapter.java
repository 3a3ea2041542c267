/*
 * Fills a RecyclerView with car entries from a user's home profile. Each row shows the car
 * thumbnail and name. Only when the signed-in user is the profile's own user does it also show the
 * days left before expiry and an equipped marker. The owner test compares the stored profile uid
 * with the id of the user that was cached from AppState at construction.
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
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.bean.UserHomeBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;

import java.util.List;

public class UserHomeCarAdapter extends RefreshAdapter<UserHomeBean.CarListDTO> {

    /**
     * Signed-in user, read once at construction. It stays null when the list constructor is used,
     * which turns off the owner-only fields.
     */
    private UserBean currentUser;
    /**
     * Uid of the profile being shown. A value of 0 also skips the owner-only fields.
     */
    private int profileUserId;

    public UserHomeCarAdapter(Context context, int uid) {
        super(context);
        this.profileUserId = uid;
        currentUser = AppState.getInstance().getUser();
    }

    public UserHomeCarAdapter(Context context, List<UserHomeBean.CarListDTO> arrayList){
        super(context,arrayList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CarViewHolder(inflater.inflate(R.layout.item_user_home_car, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CarViewHolder holder = (CarViewHolder) viewHolder;
        UserHomeBean.CarListDTO bean = items.get(position);
        holder.bind(bean);
    }

    class CarViewHolder extends RecyclerView.ViewHolder {
        ImageView carImage;
        TextView nameText;
        TextView timeText;
        TextView equipText;

        public CarViewHolder(View view) {
            super(view);
            carImage = view.findViewById(R.id.car);
            nameText = view.findViewById(R.id.name);
            timeText = view.findViewById(R.id.time);
            equipText = view.findViewById(R.id.equip);
        }

        void bind(UserHomeBean.CarListDTO beans) {
            if (null != beans) {
                ImageLoader.loadImage(context, beans.getThumb(), carImage);
                nameText.setText(beans.getName());
                // In the owner-only block, the id string must parse as an int, because
                // Integer.parseInt throws otherwise. Example: user id "42" with profileUserId 42
                // shows the expiry text, built from getDays() plus the expiry suffix, and shows
                // the equipped marker only when getCheck() is "1".
                if (currentUser != null && profileUserId != 0) {
                    int currentUserId = Integer.parseInt(currentUser.getId());
                    if (currentUserId == profileUserId) {
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setText(beans.getDays() + "后过期");
                        if (beans.getCheck().equals("1")) {
                            equipText.setVisibility(View.VISIBLE);
                        } else {
                            equipText.setVisibility(View.GONE);
                        }
                    } else {
                        timeText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
