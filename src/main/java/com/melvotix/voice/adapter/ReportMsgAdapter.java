/*
 * Presents report reasons as a single-choice list. Tapping a row checks it and clears the
 * previously checked row, and getSelectedContent returns the chosen reason's text. The caller's
 * list is stored directly as the items, and selectedPosition is the index that the click listener
 * and getSelectedContent share. After a selection change, rows are rebound with a payload, so only
 * colour and background are refreshed, not the text.
 */
package com.melvotix.voice.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.voice.R;
import com.melvotix.voice.bean.ReportMsgBean;

import java.util.List;

public class ReportMsgAdapter extends RefreshAdapter<ReportMsgBean> {
    /**
     * Index of the chosen row. It starts at 0, so getSelectedContent returns the first reason
     * until another row is tapped.
     */
    private int selectedPosition = 0;
    private int selectedTextColor;
    private int normalTextColor;
    private Drawable checkedBackground;
    private Drawable normalBackground;

    public ReportMsgAdapter(Context context, List<ReportMsgBean> list) {
        super(context);
        this.items = list;
        selectedTextColor = context.getResources().getColor(R.color.white);
        normalTextColor = context.getResources().getColor(R.color.textColor1);
        checkedBackground = context.getDrawable(R.drawable.bg_item_report_msg_checked);
        normalBackground = context.getDrawable(R.drawable.bg_item_report_msg);
        // Built in the constructor so that it exists before any holder is created, because each
        // holder reads clickListener in its own constructor.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) return;
                int position = (int) tag;
                ReportMsgBean bean = items.get(position);
                // Example: with row 0 selected, tapping row 2 unchecks row 0 and notifies it,
                // checks row 2 and notifies it, then sets selectedPosition to 2. Tapping the row
                // that is already selected changes nothing.
                if (selectedPosition != position) {
                    // The range check keeps an index that no longer fits the list from being used
                    // on the old row.
                    if (selectedPosition >= 0 && selectedPosition < items.size()) {
                        items.get(selectedPosition).setCheck(false);
                        notifyItemChanged(selectedPosition, "payload");
                    }
                    bean.setCheck(true);
                    notifyItemChanged(position, "payload");
                    selectedPosition = position;
                }
            }
        };
    }

    /**
     * Precondition: the items must contain selectedPosition, otherwise List.get throws.
     */
    public String getSelectedContent() {
        return items.get(selectedPosition).getContent();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ReportMsgHolder(inflater.inflate(R.layout.item_report_msg_type, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((ReportMsgHolder) vh).bind(items.get(i), i, payload);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
    }

    class ReportMsgHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ReportMsgHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(clickListener);
        }

        /**
         * The text is set only on a full bind. The check colour and background are reapplied on
         * every bind, and the "payload" notifications depend on that.
         */
        void bind(ReportMsgBean bean, int i, Object payload) {
            itemView.setTag(i);
            if (payload == null) {
                textView.setText(bean.getContent());
            }
            textView.setTextColor(bean.isCheck() ? selectedTextColor : normalTextColor);
            itemView.setBackground(bean.isCheck() ? checkedBackground : normalBackground);
        }
    }

    private View.OnClickListener clickListener;


}
