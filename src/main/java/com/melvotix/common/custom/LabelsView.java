/*
 * Shows ChooseLabelBean names as rounded TextView chips, placed left to right in wrapping rows. It
 * keeps a list of selected positions in step with each chip's selected state, and that state
 * switches the chip's background. setLabels rebuilds the chips and clears the selection. Each chip
 * stores its index as its tag, so onClick can map a tap back to its bean. onMeasure and onLayout
 * apply the same greedy wrapping, with a fixed gap between chips and between rows.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.bean.ChooseLabelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out in wrapping rows. A tap selects or deselects a label (the intercept may veto it);
 * when a delete listener is set, a tap reports the label for removal instead.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    /**
     * Gap in pixels between chips in a row and between rows: 8 dp, so 16 px at density 2.
     */
    private final int spacing;
    private final List<ChooseLabelBean> labels = new ArrayList<>();
    /**
     * Positions in the order they were selected. Every method here that changes a chip's selected
     * flag also changes this list, so the two stay equal.
     */
    private final List<Integer> selectPositions = new ArrayList<>();
    private OnLabelSelectChangeListener selectChangeListener;
    private OnSelectChangeIntercept selectChangeIntercept;
    private OnDelectListener delectListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces all chips, and null leaves the view empty. Old selections are dropped, so no stale
     * position points into the new list.
     */
    public void setLabels(List<ChooseLabelBean> list) {
        removeAllViews();
        labels.clear();
        selectPositions.clear();
        if (list == null) {
            return;
        }
        labels.addAll(list);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(labels.get(i).getName());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setGravity(Gravity.CENTER);
            label.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
            label.setBackground(createBackground(density));
            // The index is the chip's tag. onClick and the selection list both rely on it matching
            // the position in labels and among the children.
            label.setTag(i);
            label.setOnClickListener(this);
            addView(label);
        }
    }

    /**
     * Each chip gets its own pair of shapes. The selected state shows the second shape, and any
     * other state falls to the empty state set. That set must be added last, because
     * StateListDrawable uses the first matching entry.
     */
    private StateListDrawable createBackground(float density) {
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(14 * density);
        normal.setColor(0xFFF2F2F2);
        GradientDrawable selected = new GradientDrawable();
        selected.setCornerRadius(14 * density);
        selected.setColor(0xFFFFD6E4);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, selected);
        background.addState(new int[]{}, normal);
        return background;
    }

    /**
     * Selects the labels at these positions (without telling the listeners).
     */
    public void setSelects(List<Integer> positions) {
        if (positions == null) {
            return;
        }
        for (Integer position : positions) {
            // Null, out-of-range and already-selected positions are skipped, and earlier
            // selections stay. For example, [2, 2, 9] with five chips selects only 2.
            if (position != null && position >= 0 && position < getChildCount() && !selectPositions.contains(position)) {
                selectPositions.add(position);
                getChildAt(position).setSelected(true);
            }
        }
    }

    /**
     * Deselects the label at this position (without telling the listeners).
     */
    public void setCancelSelect(int position) {
        if (position >= 0 && position < getChildCount()) {
            // Removes by value rather than by index. A position that was not selected is left as
            // it is.
            selectPositions.remove(Integer.valueOf(position));
            getChildAt(position).setSelected(false);
        }
    }

    /**
     * The selected labels, in the order they were selected.
     */
    public List<ChooseLabelBean> getSelectLabelDatas() {
        List<ChooseLabelBean> list = new ArrayList<>();
        for (Integer position : selectPositions) {
            list.add(labels.get(position));
        }
        return list;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    public void setOnSelectChangeIntercept(OnSelectChangeIntercept intercept) {
        this.selectChangeIntercept = intercept;
    }

    public void setOnDelectListener(OnDelectListener listener) {
        this.delectListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag set in setLabels gives the bean's position.
        int position = (Integer) v.getTag();
        ChooseLabelBean data = labels.get(position);
        TextView label = (TextView) v;
        // With a delete listener set, a tap only reports the label. Selection, the intercept and
        // the change listener are bypassed, and nothing is removed here.
        if (delectListener != null) {
            delectListener.onDelect(data, position);
            return;
        }
        boolean isSelect = label.isSelected();
        // The intercept sees the current state and the state the tap would give. Returning true
        // leaves the chip and selectPositions unchanged and skips the change listener.
        if (selectChangeIntercept != null && selectChangeIntercept.onIntercept(label, data, isSelect, !isSelect, position)) {
            return;
        }
        // The list and the view are updated before the listener runs, so getSelectLabelDatas
        // called inside the callback already reflects this tap.
        if (isSelect) {
            selectPositions.remove(Integer.valueOf(position));
        } else {
            selectPositions.add(position);
        }
        label.setSelected(!isSelect);
        if (selectChangeListener != null) {
            selectChangeListener.onLabelSelectChange(label, data, !isSelect, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available for chips inside the padding. With no width limit, every chip fits on
        // one row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps only when the row already holds a chip, so a chip wider than the row still
            // gets a row of its own. Example with spacing 16 and maxWidth 300: widths 120 and 120
            // give 256, and adding a 100 would make 372, so that chip starts a new row.
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                // Closing a row adds its tallest chip plus one gap below it.
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            widest = Math.max(widest, lineWidth);
        }
        // The last row has no gap below it. With no chips the total is zero, so the view is only
        // its padding.
        totalHeight += lineHeight;
        // resolveSize keeps the wanted size within the parent's limit, so under AT_MOST the view
        // is as wide as its widest row.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge for chips in view coordinates, matching maxWidth from onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the gap after the previous chip, so this is the same wrapping
            // test as onMeasure and rows break at the same chips.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    public interface OnSelectChangeIntercept {
        /**
         * Returns true to keep the label as it is.
         */
        boolean onIntercept(TextView label, Object data, boolean isSelect, boolean toBeSelect, int position);
    }

    public interface OnDelectListener {
        void onDelect(Object data, int position);
    }
}
