/*
 * Shows a report form as a list: a header row, one selectable row per DynamicReportBean, and a
 * footer with a contact field and a report button. Adapter position p maps to bean index p - 1, so
 * positions run from 0 to beans.size() + 1. Tapping a row moves a single selection, kept in
 * selectedPosition and selectedBean, and redraws only the check images through a payload bind.
 * Pressing the footer button passes the selected bean (null if none) and the trimmed contact text
 * to the OnReportListener given to setReportListener.
 */
package com.melvotix.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynamic.R;
import com.melvotix.dynamic.bean.DynamicReportBean;

import java.util.List;

/**
 * 举报
 */

public class DynamicReportAdapter extends RecyclerView.Adapter {
    private List<DynamicReportBean> beans;
    private LayoutInflater inflater;
    private Drawable checkedDrawable, uncheckedDrawable;
    /**
     * Adapter position of the checked row, which is its bean index plus one, or -1 when nothing is
     * checked.
     */
    private int selectedPosition;
    private DynamicReportBean selectedBean;
    private View.OnClickListener itemClickListener;
    /**
     * The one footer holder, created once and reused so that reportClickListener can reach its
     * EditText.
     */
    private ReportFooterHolder footerHolder;
    private View.OnClickListener reportClickListener;
    private OnReportListener reportListener;

    public DynamicReportAdapter(Context context, List<DynamicReportBean> beans) {
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
        this.checkedDrawable = ContextCompat.getDrawable(context, R.mipmap.dynamic_s);
        this.uncheckedDrawable = ContextCompat.getDrawable(context, R.mipmap.dynamic_un);
        this.selectedPosition = -1;
        // Click handler shared by all bean rows; the row's tag holds its adapter position, set by
        // bind on a full bind. Tapping the checked row clears it, and tapping another row unchecks
        // the old bean first, so at most one bean is checked. Example: with row 2 checked, tapping
        // row 4 unchecks beans[1], checks beans[3] and sets selectedPosition to 4.
        this.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // A row has no tag until its first full bind.
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                DynamicReportBean bean = DynamicReportAdapter.this.beans.get(position - 1);
                if (DynamicReportAdapter.this.selectedPosition == position) {
                    bean.setChecked(false);
                    // The payload makes bind refresh only the check image and leave the text
                    // alone.
                    DynamicReportAdapter.this.notifyItemChanged(position, "payload");
                    DynamicReportAdapter.this.selectedPosition = -1;
                    DynamicReportAdapter.this.selectedBean = null;
                } else {
                    if (DynamicReportAdapter.this.selectedPosition >= 0) {
                        DynamicReportBean temp = DynamicReportAdapter.this.beans.get(DynamicReportAdapter.this.selectedPosition -
                                1);
                        temp.setChecked(false);
                        DynamicReportAdapter.this.notifyItemChanged(DynamicReportAdapter.this.selectedPosition, "payload");
                    }
                    bean.setChecked(true);
                    DynamicReportAdapter.this.notifyItemChanged(position, "payload");
                    DynamicReportAdapter.this.selectedPosition = position;
                    DynamicReportAdapter.this.selectedBean = bean;
                }
            }
        };

        this.reportClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerHolder != null) {
                    footerHolder.submitReport();
                }
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and beans.size() + 1 is the footer. Both get negative reserved
        // view types, so they cannot clash with the item types 0 and 1. The last bean row, at
        // beans.size(), gets type 1 and its own layout. Example: with 3 beans, position 0 is the
        // header, 1 and 2 are type 0, 3 is type 1 and 4 is the footer.
        if (position == 0) {
            return RecyclerView.INVALID_TYPE;
        } else if (position == beans.size() + 1) {
            return RecyclerView.INVALID_TYPE - 1;
        } else if (position == beans.size()) {
            return 1;
        } else {
            return 0;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == RecyclerView.INVALID_TYPE) {
            return new HeadHolder(inflater.inflate(R.layout.item_dynamic_report_head, parent, false));
        } else if (viewType == RecyclerView.INVALID_TYPE - 1) {
            // Reuses the cached footer, so only one footer holder exists and submitReport reads
            // the field the user typed into.
            if (footerHolder == null) {
                footerHolder = new ReportFooterHolder(inflater.inflate(R.layout.item_dynamic_report_foot, parent,
                        false));
            }
            return footerHolder;
        } else if (viewType == 1) {
            return new ReportItemHolder(inflater.inflate(R.layout.item_dynamic_report_2, parent, false));
        } else {
            return new ReportItemHolder(inflater.inflate(R.layout.item_dynamic_report, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is looked at; any non-null payload means a check-image-only
        // refresh.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        // The header and footer have nothing to bind.
        if (holder instanceof ReportItemHolder) {
            ((ReportItemHolder) holder).bind(beans.get(position - 1), position, payload);
        }
    }

    @Override
    public int getItemCount() {
        // Adds the header and footer rows to the bean count.
        return beans.size() + 2;
    }

    class HeadHolder extends RecyclerView.ViewHolder {
        private HeadHolder(View itemView) {
            super(itemView);

        }
    }


    class ReportItemHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;

        public ReportItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            text = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(itemClickListener);
        }

        /**
         * Text and tag are set only on a full bind (null payload), while the check image is set on
         * every bind from bean.isChecked().
         */
        void bind(DynamicReportBean bean, int position, Object payload) {
            if (payload == null) {
                itemView.setTag(position);
                text.setText(bean.getName());
            }
            image.setImageDrawable(bean.isChecked() ? checkedDrawable : uncheckedDrawable);
        }
    }

    private class ReportFooterHolder extends RecyclerView.ViewHolder {
        EditText editText;

        private ReportFooterHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.edit);
            itemView.findViewById(R.id.btn_report).setOnClickListener(reportClickListener);

        }

        /**
         * Runs from reportClickListener; selectedBean is null when no row is checked, and contact
         * is trimmed and may be empty.
         */
        void submitReport() {
            String contact = editText.getText().toString().trim();
            if (reportListener != null) {
                reportListener.report(selectedBean, contact);
            }
        }
    }

    public interface OnReportListener {
        void report(DynamicReportBean bean, String contact);
    }

    public void setReportListener(OnReportListener listener) {
        this.reportListener = listener;
    }
}
