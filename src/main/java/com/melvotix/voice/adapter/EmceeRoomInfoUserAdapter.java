/*
 * Lists users as avatar and nickname rows below a single fixed header view, and opens a user's
 * home page when a row is tapped. Position 0 is reserved for the header. The item count is
 * therefore one more than the user list, and user rows read items at position minus one. The
 * header view is inflated once in the constructor and exposed through getHeadView for callers to
 * fill.
 */
package com.melvotix.voice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.voice.R;
import com.melvotix.voice.bean.AttenUserBean;

import java.util.List;

public class EmceeRoomInfoUserAdapter extends RefreshAdapter<AttenUserBean> {
    private View headView;
    private View.OnClickListener clickListener;

    public EmceeRoomInfoUserAdapter(Context context) {
        super(context);
        // Inflated without a parent, so its layout params are set by hand: -1 and -2 are
        // match-parent width and wrap-content height.
        headView = inflater.inflate(R.layout.item_atten_user_head, null, false);
        headView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    // The user's uid is taken from the tag.
                    if (obj instanceof AttenUserBean) {
                        AttenUserBean userBean = (AttenUserBean) obj;
                        RouteNavigator.navigateToUserHome(userBean.getUid());
                    }
                }
            }
        };

    }

    public View getHeadView() {
        return headView;
    }

    @Override
    public int getItemViewType(int position) {
        // View type -1 marks the header and 0 marks every user row. onCreateViewHolder switches on
        // these values.
        if (position == 0) {
            return -1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Example: three users give four rows, with the header at 0 and the users at 1 to 3.
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        // The header holder binds nothing. For user rows the index is shifted, so position 2 binds
        // items.get(1).
        if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).bind(items.get(position - 1), position, payload);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            // The same header view is reused each time a header holder is created, and a view can
            // have only one parent. It is therefore detached from any previous parent first.
            // Marking the holder non-recyclable keeps it out of the recycled pool.
            ViewGroup vg = (ViewGroup) headView.getParent();
            if (vg != null) {
                vg.removeView(headView);
            }
            HeadViewHolder headViewHolder = new HeadViewHolder(headView);
            headViewHolder.setIsRecyclable(false);
            return headViewHolder;
        }
        return new UserViewHolder(inflater.inflate(R.layout.item_atten_user, parent, false));
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View headView) {
            super(headView);
        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(clickListener);
        }

        void bind(AttenUserBean bean, int position, Object payload) {
            // The tag is set on every bind, including partial updates, so a tap always opens the
            // user now shown in this row.
            itemView.setTag(bean);
            if (payload == null) {
                ImageLoader.loadImage(context, bean.getAvatar(), avatarView);
                nameView.setText(bean.getUser_nickname());
            }
        }
    }
}
