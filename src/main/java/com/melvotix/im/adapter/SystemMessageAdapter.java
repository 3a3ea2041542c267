/*
 * Binds system notice beans into rows showing their content and add-time text, fully rebinding
 * each row with no payload handling.
 */
package com.melvotix.im.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.im.R;
import com.melvotix.im.bean.SystemMessageBean;

public class SystemMessageAdapter extends RefreshAdapter<SystemMessageBean> {

    private Drawable defaultDrawable;

    public SystemMessageAdapter(Context context) {
        super(context);
        // The launcher icon resource is looked up through the shared AppState singleton when the
        // adapter is built.
        defaultDrawable = ContextCompat.getDrawable(context, AppState.getInstance().getLauncherIconRes());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View onCreateViewHolder = inflater.inflate(R.layout.item_sys_msg, parent, false);
        return new MessageViewHolder(onCreateViewHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MessageViewHolder) holder).bind(items.get(position));
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        TextView timeView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            timeView = itemView.findViewById(R.id.time);
        }

        /**
         * Both fields are set on every bind, so recycled rows never keep text from an earlier
         * bean; the time string is shown exactly as the bean returns it.
         */
        void bind(SystemMessageBean bean) {
            contentView.setText(bean.getContent());
            timeView.setText(bean.getAddtime());
        }
    }
}
