/*
 * Lists share targets as icon-and-name cells from a caller-supplied list of MobBean and reports
 * taps to an OnItemClickListener. onCreateViewHolder and onBindViewHolder delegate to the public
 * createItemHolder and bindItemHolder. Each bind stores the bean as the item view's tag. The click
 * listener built in the constructor reads the bean back and finds its position with indexOf.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.mob.bean.MobBean;
import com.melvotix.main.R;

import java.util.List;

public class LiveShareAdapter extends RecyclerView.Adapter {

    /**
     * The list passed to the constructor is held by reference. getItemCount, binding and the click
     * lookup all read it directly, so later changes made by the caller are seen.
     */
    private List<MobBean> items;
    private LayoutInflater inflater;
    private View.OnClickListener itemClickListener;
    private OnItemClickListener<MobBean> onItemClickListener;

    public LiveShareAdapter(Context context, List<MobBean> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && onItemClickListener != null) {
                    // indexOf returns the position of the first equal element, or -1 if the bean
                    // is no longer in the list; the holder's own position is not used.
                    onItemClickListener.onItemClick((MobBean) tag, items.indexOf(tag));
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener<MobBean> listener) {
        onItemClickListener = listener;
    }

    @NonNull
    public LiveShareViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new LiveShareViewHolder(inflater.inflate(R.layout.item_live_share, parent, false));
    }

    public void bindItemHolder(@NonNull LiveShareViewHolder vh, int position) {
        MobBean bean = items.get(position);
        vh.bind(bean);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((LiveShareViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class LiveShareViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;

        public LiveShareViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
            // All holders share the constructor's listener, which does nothing for an untagged
            // view or when no listener is set.
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(MobBean bean) {
            itemView.setTag(bean);
            iconView.setImageResource(bean.getIcon1());
            nameView.setText(bean.getName());
        }
    }
}
