/*
 * Shows a list of text options, tags each row with its own string, and passes the tapped string to
 * the item click listener. updateItem replaces one option's text in place. A divider line appears
 * under every row except the last.
 */
package com.melvotix.voice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.voice.R;

import java.util.List;

public class UserInfoDialogMoreAdapter extends RefreshAdapter<String> {
    public UserInfoDialogMoreAdapter(Context context, List<String> list) {
        super(context);
        // The caller's list is kept as it is, so updateItem writes into that same list.
        this.items = list;
         clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) return;
                if (itemClickListener != null) {
                    // Always reports position 0. The tapped option is identified by its text.
                    itemClickListener.onItemClick((String) tag, 0);
                }
            }
        };
    }

    /**
     * Replaces the text at position, which must lie within the list or List.set throws. The
     * notification carries a payload, so bind refreshes the text but leaves the divider as it is.
     */
    public void updateItem(int position, String text) {
        items.set(position, text);
        notifyItemChanged(position, "payload");
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new UserInfoDialogMoreHolder(inflater.inflate(R.layout.item_user_info_dialog_more, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((UserInfoDialogMoreHolder) vh).bind(items.get(i), i, payload);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
    }

    class UserInfoDialogMoreHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View lineView;

        public UserInfoDialogMoreHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
            lineView = itemView.findViewById(R.id.line);
            itemView.setOnClickListener(clickListener);
        }

        void bind(String text, int i, Object payload) {
            itemView.setTag(text);
            if (payload == null) {
                // Example: with three options, rows 0 and 1 show the divider and row 2 hides it.
                if (i == items.size() - 1) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }
            }
            textView.setText(text);
        }
    }

    private View.OnClickListener clickListener;
}
