/*
 * Shows login options as a row of icons from a caller-supplied list of MobBean and reports taps to
 * an OnItemClickListener. onCreateViewHolder and onBindViewHolder delegate to the public
 * createItemHolder and bindItemHolder. Each bind stores the row's position in the item view's tag.
 * The constructor's click listener then looks the item up again with items.get on that position.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.mob.bean.MobBean;
import com.melvotix.main.R;

import java.util.List;

public class LoginTypeAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from the constructor. getItemCount and the click lookup both read it
     * directly.
     */
    private List<MobBean> items;
    private LayoutInflater inflater;
    private View.OnClickListener itemClickListener;
    private OnItemClickListener<MobBean> listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public LoginTypeAdapter(Context context, List<MobBean> list) {
        items = list;
        inflater = LayoutInflater.from(context);
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    if (listener != null) {
                        // The tag is the position from the last bind, so it indexes the list as it
                        // was then. A tap with no listener set is dropped.
                        listener.onItemClick(items.get(position), position);
                    }
                }
            }
        };
    }

    @NonNull
    public LoginTypeViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new LoginTypeViewHolder(inflater.inflate(R.layout.item_login_type, parent, false));
    }

    public void bindItemHolder(@NonNull LoginTypeViewHolder vh, int position) {
        MobBean bean = items.get(position);
        vh.bind(bean, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((LoginTypeViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class LoginTypeViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;

        public LoginTypeViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img);
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(MobBean bean, int position) {
            // Tagging the position here is what lets the shared click listener find the item.
            itemView.setTag(position);
            iconView.setImageResource(bean.getIcon1());
        }
    }

    public void setOnItemClickListener(OnItemClickListener<MobBean> listener) {
        this.listener = listener;
    }
}
