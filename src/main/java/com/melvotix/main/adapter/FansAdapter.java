/*
 * Shows users as fan rows with id, avatar, nickname, level icon and coin text, and routes two
 * kinds of taps to a FanActionListener. onBindViewHolder passes each UserBean to
 * FanHolder.setData, which fills the views and stores the bean as the tag of both the row and its
 * message button. The two click listeners run the same checks in the same order: network
 * available, tag not null, listener not null. They differ only in which callback they call. Taps
 * made before setListener is called are ignored.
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
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;

public class FansAdapter extends RefreshAdapter<UserBean> {

    /**
     * Resolved once in the constructor and joined in front of every row's id by StringUtil.concat.
     */
    private String idLabel;


    public FansAdapter(Context context) {
        super(context);
        idLabel = ResUtil.getString(R.string.search_id);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FanHolder(inflater.inflate(R.layout.item_fans, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FanHolder vh = (FanHolder) holder;
        vh.setData(items.get(position));
    }


    class FanHolder extends RecyclerView.ViewHolder {

        TextView idView;
        ImageView avatarView;
        TextView nameView;
        ImageView levelView;
        TextView coinView;
        View msgButton;
        ImageView vipView;

        public FanHolder(View itemView) {
            super(itemView);
            idView = (TextView) itemView.findViewById(R.id.id_val);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            levelView = (ImageView) itemView.findViewById(R.id.level);
            coinView = (TextView) itemView.findViewById(R.id.coin);
            msgButton = itemView.findViewById(R.id.btn_pri_msg);
            vipView = (ImageView) itemView.findViewById(R.id.vip);
            // The row and the message button each read the bean from their own tag.
            itemView.setOnClickListener(itemViewClickListener);
            msgButton.setOnClickListener(messageClickListener);
        }

        void setData(UserBean bean) {
            idView.setText(StringUtil.concat(idLabel, bean.getId()));
            itemView.setTag(bean);
            msgButton.setTag(bean);
            ImageLoader.loadImageWithDefaultPlaceholder(context, bean.getAvatar(), avatarView);
            nameView.setText(bean.getUserNiceName());
            // The level icon is only loaded when the level lookup finds a bean. Otherwise
            // levelView is cleared.
            LevelBean levelBean = AppState.getInstance().getLevel(bean.getLevel());
            if (levelBean != null) {
                ImageLoader.loadImage(context, levelBean.getThumb(), levelView);
            } else {
                levelView.setImageDrawable(null);
            }
            coinView.setText(bean.getCoin());
        }
    }


    private View.OnClickListener itemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while isNetworkAvailable() is false, before the tag is even read.
            if (!isNetworkAvailable()) {
                return;
            }
            Object obj = v.getTag();
            if (obj == null) {
                return;
            }
            // The cast holds because setData stores only a UserBean in this tag.
            UserBean bean = (UserBean) obj;
            if (listener != null) {
                listener.onItemClick(bean);
            }
        }
    };

    private View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isNetworkAvailable()) {
                return;
            }
            Object obj = v.getTag();
            if (obj == null) {
                return;
            }
            // msgButton's tag is set in the same setData call as the row's tag, so both listeners
            // see the same bean for one row.
            UserBean bean = (UserBean) obj;
            if (listener != null) {
                listener.onMessageClick(bean);
            }
        }
    };


    /**
     * Null until setListener is called; both click listeners check it before use.
     */
    private FanActionListener listener;

    public void setListener(FanActionListener listener) {
        this.listener = listener;
    }

    public interface FanActionListener {
        void onItemClick(UserBean bean);

        void onMessageClick(UserBean bean);
    }
}
