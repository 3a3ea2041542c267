/*
 * Shows FateBean rows with avatar, nickname and a check box, and toggles a row's check state on
 * tap. Each row stores its adapter position as its tag. The click listener uses that position to
 * flip isCheck on the item, then calls notifyItemChanged with a payload. That call reaches the
 * payload overload of onBindViewHolder, so only the check box is redrawn.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.FateBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;

import java.util.List;

public class FateAdapter extends RefreshAdapter<FateBean> {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new FateHolder(LayoutInflater.from(context).inflate(R.layout.item_fate, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        FateHolder fateHolder = (FateHolder) holder;
        fateHolder.bind(items.get(position), position, payload);
    }

    /**
     * Left empty because RecyclerView sends binding to the payload overload above.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    public FateAdapter(Context context) {
        super(context);
    }

    class FateHolder extends RecyclerView.ViewHolder {
        private RoundedImageView avatarView;
        private TextView nameView;
        private CheckBox checkBox;

        public FateHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.cb);
            itemView.setOnClickListener(clickListener);
        }

        void bind(FateBean bean, int position, Object payload) {
            // Refreshed on every bind, including payload binds, so the tag follows the holder's
            // current position.
            itemView.setTag(position);
            // a payload only refreshes the check state
            if (payload == null) {
                ImageLoader.loadImage(context, bean.getThumb(), avatarView);
                nameView.setText(bean.getUser_nickname());
            }
            checkBox.setChecked(bean.isCheck());
        }

    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: a tap on row 3 flips items.get(3) from false to true. notifyItemChanged(3,
            // "payload") then rebinds with a non-null payload, so only checkBox.setChecked runs.
            int position = (int) v.getTag();
            FateBean bean = items.get(position);
            bean.setCheck(!bean.isCheck());
            notifyItemChanged(position, "payload");
        }
    };
}
