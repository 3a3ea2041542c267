/*
 * Shows at most the first three users of a ranked list as avatar frames, and a tap on any of them
 * hands that user to the item click listener. getItemCount caps the row count, bind stores each
 * user on its row view as the tag, and the shared listener reads the tag back.
 */
package com.melvotix.voice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.VoiceUserBean;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.voice.R;

import java.util.List;

public class RankUserAdapter extends RefreshAdapter<VoiceUserBean> {
    public RankUserAdapter(Context context) {
        super(context);
    }

    /**
     * Example: 10 users give 3 rows, 2 users give 2, and a null list gives 0, so users past the
     * third are never bound.
     */
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        if (items.size() > 3) {
            return 3;
        } else {
            return items.size();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RankUserHolder(inflater.inflate(R.layout.item_rank_user, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((RankUserHolder) vh).bind(items.get(i), i, payload);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
    }

    class RankUserHolder extends RecyclerView.ViewHolder {
        AvatarFrameView avatarView;

        public RankUserHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            itemView.setOnClickListener(clickListener);
        }

        /**
         * The tag holds the user object, not the position, so a click reports the user that was
         * bound to the row. A non-null payload leaves the avatar as it was.
         */
        void bind(VoiceUserBean bean, int i, Object payload) {
            itemView.setTag(bean);
            if (payload == null) {
                avatarView.setAvatar(bean.getAvatar(), bean.getHead_frame());
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) return;
            // Always reports position 0. Callers identify the user from the bean argument.
            if (itemClickListener != null) {
                VoiceUserBean bean = (VoiceUserBean) tag;
                itemClickListener.onItemClick(bean, 0);
            }
        }
    };
}
