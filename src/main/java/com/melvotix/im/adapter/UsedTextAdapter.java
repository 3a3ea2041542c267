/*
 * Lists saved quick-reply texts, each with an optional delete button, and hands a tapped text to
 * an OnMessageClickListener. All binding goes through the payload overload. A null payload also
 * sets the text, while the "payload" marker refreshes only the position tags and the delete-button
 * visibility. Deleting removes the entry from the database through UsedTextDbManager, then from
 * items, and rebinds the rows after it so their stored positions stay correct. Both click handlers
 * read the row position from view tags written during bind.
 */
package com.melvotix.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.im.R;
import com.melvotix.im.bean.UsedTextMsgBean;
import com.melvotix.im.db.UsedTextDbManager;

import java.util.List;

public class UsedTextAdapter extends RefreshAdapter<UsedTextMsgBean> {
    private boolean clickDisabled = false;
    private OnMessageClickListener clickListener;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView2;

    public UsedTextAdapter(Context context) {
        super(context);
    }


    @Override
    public long getItemId(int position) {
        // Uses the bean's database id; RecyclerView consults this only when stable ids are
        // enabled.
        return items.get(position).getId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new UsedTextViewHolder(inflater.inflate(R.layout.item_used_text, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List list) {
        Object payload = (!list.isEmpty()) ? list.get(0) : null;
        ((UsedTextViewHolder) viewHolder).bind(items.get(position), position, payload);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        //always use payload
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView2) {
        this.recyclerView2 = recyclerView2;
        // The cast requires a LinearLayoutManager or a subclass of it; any other layout manager
        // throws ClassCastException here.
        layoutManager = (LinearLayoutManager) recyclerView2.getLayoutManager();

    }

    public void setOnMessageClickListener(OnMessageClickListener onMessageClickListener) {
        this.clickListener = onMessageClickListener;
    }

    public interface OnMessageClickListener {
        void onMessageClick(UsedTextMsgBean message);
    }

    class UsedTextViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        ImageView deleteView;

        public UsedTextViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            deleteView = itemView.findViewById(R.id.iv_delte);
            deleteView.setOnClickListener(deleteClickListener);
            itemView.setOnClickListener(rowClickListener);
        }

        void bind(UsedTextMsgBean bean, int position, Object payload) {
            // Tags are set on every bind, including payload binds, which lets the range refresh
            // after a delete renumber the shifted rows.
            deleteView.setTag(position);
            itemView.setTag(position);
            if (payload == null) {
                contentView.setText(bean.getContent());
            }
            deleteView.setVisibility(bean.isCanDelete() ? View.VISIBLE : View.GONE);
        }
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                int position = (int) tag;
                // Rejects a tag left from a row that no longer exists; e.g. with 3 items only
                // positions 0 to 2 pass.
                if (position <= items.size() - 1) {
                    UsedTextDbManager.getInstance().deleteUsedText(items.get(position).getId());
                    items.remove(position);
                    notifyItemRemoved(position);
                    // Example: deleting position 1 of 5 leaves 4 items; rows from position 1
                    // onward rebind with the payload, so their tags become 1, 2 and 3 while their
                    // text is kept.
                    notifyItemRangeChanged(position, items.size(), "payload");
                }
            }
        }
    };

    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                // Taps do nothing while clickDisabled is true or no listener is registered.
                if (clickListener != null && !clickDisabled) {
                    int position = (int) tag;
                    if (position <= items.size() - 1) {
                        clickListener.onMessageClick(items.get(position));
                    }
                }
            }
        }
    };
}
