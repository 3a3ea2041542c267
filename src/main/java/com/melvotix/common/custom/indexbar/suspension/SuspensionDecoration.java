/*
 * Reserves a title-height gap above each item that starts a run of the same tag, and paints the
 * title bar in that gap under the items. It then paints a copy for the first visible item over
 * everything. All three steps ask hasTitle or tagAt about adapter positions in data, so data must
 * be the list the adapter shows, in the same order.
 */
package com.melvotix.common.custom.indexbar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.melvotix.common.custom.indexbar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Section titles for a list sorted by IndexBar: a bar with the index letter above the first item of
 * each letter, and the current letter's bar held at the top of the list while it scrolls.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Expected to be sorted by tag so that equal tags are adjacent. setData swaps it without
     * redrawing.
     */
    private List<? extends BaseIndexPinyinBean> data;
    /**
     * Height of each title bar in pixels, 30 dp by default.
     */
    private int titleHeight;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textPadding;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> data) {
        this.data = data;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * density);
        textPadding = (int) (15 * density);
        backgroundPaint.setColor(0xFFF2F2F2);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setData(List<? extends BaseIndexPinyinBean> data) {
        this.data = data;
        return this;
    }

    public SuspensionDecoration setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    private String tagAt(int position) {
        // Also catches RecyclerView.NO_POSITION (-1), which is returned for a view being removed,
        // so such views get no title.
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position).getBaseIndexTag();
    }

    private boolean hasTitle(int position) {
        String tag = tagAt(position);
        if (tag == null || !data.get(position).isShowDivision()) {
            return false;
        }
        // A title goes on the first item and wherever the tag differs from the previous item's:
        // tags A, A, B give titles at 0 and 2.
        return position == 0 || !tag.equals(tagAt(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasTitle(parent.getChildAdapterPosition(view))) {
            // Only the top offset is set, so items without a title keep zero offsets.
            outRect.set(0, titleHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hasTitle(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The gap reserved by getItemOffsets ends where the child's top margin begins, so
                // the bar fills exactly that gap.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, parent, bottom - titleHeight, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // Child 0 is taken as the topmost item, and its section is the one held at the top.
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String tag = tagAt(position);
        // No held bar when the first item has no tag or hides its titles.
        if (tag == null || !data.get(position).isShowDivision()) {
            return;
        }
        int top = parent.getPaddingTop();
        // The next letter's title pushes the held one up as it arrives.
        String nextTag = tagAt(position + 1);
        // Example with a 60 px title and no padding: when the first item's bottom is at 40 and the
        // next item starts a new letter, top becomes -20. The bar then spans -20 to 40 and slides
        // off as the list scrolls.
        if (nextTag != null && !nextTag.equals(tag) && first.getBottom() < top + titleHeight) {
            top = first.getBottom() - titleHeight;
        }
        drawTitle(c, parent, top, tag);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        // The bar spans the width inside the list's padding. The tag sits textPadding from the
        // left and is centered vertically the same way IndexBar centers its letters.
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = top + titleHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        c.drawText(tag, parent.getPaddingLeft() + textPadding, baseline, textPaint);
    }
}
