/*
 * Shows family tasks in a RecyclerView list, each with a progress title, its rewards and one
 * action button styled by the task's status. A tap on the button passes the bound position to the
 * shared item-click listener. markDone sets the status to done and sends a payload change, so bind
 * redraws only the button.
 */
package com.melvotix.family.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.family.R;
import com.melvotix.family.bean.FamilyTaskBean;

import java.util.List;

public class FamilyTaskAdapter extends RefreshAdapter<FamilyTaskBean> {

    /**
     * There is one background per status: claimBackground for "1", goBackground for "0" and
     * doneBackground for "2".
     */
    private Drawable claimBackground;
    private Drawable goBackground;
    private Drawable doneBackground;

    /**
     * 任务动作
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // The tag is the position set in bind; the size check skips a position that no longer
            // fits the list.
            if (tag != null && itemClickListener != null) {
                int pos = ((int) tag);
                if (pos < items.size()) {
                    itemClickListener.onItemClick(items.get(pos), pos);
                }
            }
        }
    };

    public FamilyTaskAdapter(Context context) {
        super(context);
        claimBackground = context.getResources().getDrawable(R.drawable.bg_c561f1_r20);
        goBackground = context.getResources().getDrawable(R.drawable.bg_ef82dc_r20);
        doneBackground = context.getResources().getDrawable(R.drawable.bg_d8d8d8_r20);
    }

    /**
     * pos must be a valid index into items; the payload change redraws only the button, as 已完成,
     * and leaves the texts alone.
     */
    public void markDone(int pos) {
        items.get(pos).setStatus("2");
        notifyItemChanged(pos, "payload");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskViewHolder(inflater.inflate(R.layout.item_family_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((TaskViewHolder) vh).bind(items.get(position), position, payload);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class TaskViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView nameText;
        TextView contentText;
        TextView actionButton;

        public TaskViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);
            nameText = itemView.findViewById(R.id.tv_name);
            contentText = itemView.findViewById(R.id.tv_content);
            actionButton = itemView.findViewById(R.id.btn);
            
            actionButton.setOnClickListener(actionClickListener);
        }

        void bind(FamilyTaskBean bean, int position, Object payload) {
            // The position tag is refreshed on every bind, including payload updates.
            actionButton.setTag(position);
            if (payload == null) {
                // For example, doNums 1 and nums 3 append "(1/3)" to the task description.
                nameText.setText(bean.getTaskDesc() + "(" + bean.getDoNums() + "/" + bean.getNums() + ")");
                contentText.setText("家族币+" + bean.getDevoteVal() + " 家族经验+" + bean.getPointVal());
            }
            // A null, empty or unknown status leaves the button looking as it did for whatever row
            // this holder showed last.
            if (!TextUtils.isEmpty(bean.getStatus())) {
                switch (bean.getStatus()) {
                    case "0":
                        actionButton.setBackground(goBackground);
                        actionButton.setText("前往");
                        break;
                    case "1":
                        actionButton.setBackground(claimBackground);
                        actionButton.setText("领取");
                        break;
                    case "2":
                        actionButton.setBackground(doneBackground);
                        actionButton.setText("已完成");
                        break;
                }
            }
        }
    }
}
