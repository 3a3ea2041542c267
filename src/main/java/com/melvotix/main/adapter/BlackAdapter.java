/*
 * Lists blocked users below a blank header row that always sits at adapter position 0, so each
 * adapter position is the item index plus one. Each user row shows the avatar, nickname, anchor
 * level badge and ID. Its cancel button's tag holds the row's UserBean, and a tap calls
 * ServerApi.setBlack with that user's id when the network is up. removeUser takes a user out of
 * the list by id and notifies at the position shifted past the header.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.LevelBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;

public class BlackAdapter extends RefreshAdapter<UserBean> {

    private String searchIdText;
    /**
     * One listener shared by all cancel buttons; the user comes from the button tag set in bind.
     */
    private View.OnClickListener cancelClickListener;

    public BlackAdapter(Context context) {
        super(context);
        searchIdText = ResUtil.getString(R.string.search_id);
        cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends no request without a network; the check is inherited from the base
                // adapter.
                if (!isNetworkAvailable()) {
                    return;
                }
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                UserBean u = (UserBean) tag;
                ServerApi.setBlack(u.getId());
            }
        };
    }

    /**
     * Removes the first item with a matching id and notifies at its index plus one to skip the
     * header, so a user at index 2 is removed at adapter position 3. An empty id or no match
     * changes nothing.
     */
    public void removeUser(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        int position = -1;
        int len = items.size();
        for (int i = 0; i < len; i++) {
            if (id.equals(items.get(i).getId())) {
                position = i;
                break;
            }
        }
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            ++position;
            notifyItemRemoved(position);
            // Rebinds the rows that moved up after the removal.
            notifyItemRangeChanged(position, getItemCount());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type -1 is the header type returned by getItemViewType.
        if (viewType == -1) {
            return new EmptyHeadHolder(inflater.inflate(R.layout.item_empty_head, parent, false));
        }
        return new BlackUserHolder(inflater.inflate(R.layout.item_black, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders bind nothing. User rows read items at position minus one, so position 1
        // shows items[0].
        if (holder instanceof BlackUserHolder) {
            ((BlackUserHolder) holder).bind(items.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;//+1为空的头条目
    }

    /**
     * Number of blocked users only, without the header row.
     */
    public int getUserCount(){
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 第一个条目是空的头条目
        if (position == 0) {
            return -1;
        }
        return 0;
    }

    class BlackUserHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameView;
        ImageView levelView;
        TextView idView;
        View cancelButton;

        public BlackUserHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            levelView = itemView.findViewById(R.id.level_anchor);
            idView = itemView.findViewById(R.id.id_val);
            cancelButton = itemView.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(cancelClickListener);
        }

        void bind(UserBean bean) {
            // The tag holds the whole bean so the cancel listener can read its id.
            cancelButton.setTag(bean);
            ImageLoader.loadImageWithDefaultPlaceholder(context, bean.getAvatarThumb(), avatar);
            nameView.setText(bean.getUserNiceName());
            LevelBean level = AppState.getInstance().getLevelAnchor(bean.getLevelAnchor());
            // The level badge is only loaded when a level is found. Otherwise the view is
            // cleared.
            if (level != null) {
                ImageLoader.loadImage(context, level.getThumb(), levelView);
            } else {
                levelView.setImageDrawable(null);
            }
            // The ID line is the search_id label joined with the user id.
            idView.setText(StringUtil.concat(searchIdText, bean.getId()));
        }
    }

    /**
     * 空的头条目
     */
    class EmptyHeadHolder extends RecyclerView.ViewHolder {

        public EmptyHeadHolder(View itemView) {
            super(itemView);
        }
    }
}
