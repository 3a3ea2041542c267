/*
 * The constructor converts both gaps from dp to pixels. getItemOffsets reserves space around each
 * child from its adapter position and its column within the span count, and onDraw fills that
 * reserved space around every visible child. Any layout manager other than a GridLayoutManager is
 * treated as a single column.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the items of a list or grid, in dp: dividerWidth between columns and dividerHeight
 * between rows, painted in the given colour. With edges enabled the outer border gets the same
 * gaps; with only-offsets set the gaps are left unpainted.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int dividerWidth;
    private final int dividerHeight;
    private boolean onlyOffsets;
    private boolean edgeEnabled;

    public ItemDecoration(Context context, int color, float dividerWidth, float dividerHeight) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 0.5 dp at density 3 gives 1.5 + 0.5 = 2 px.
        this.dividerWidth = (int) (dividerWidth * density + 0.5f);
        this.dividerHeight = (int) (dividerHeight * density + 0.5f);
        paint.setColor(color);
    }

    public void setOnlyOffsets(boolean onlyOffsets) {
        this.onlyOffsets = onlyOffsets;
    }

    public void setEdgeEnabled(boolean edgeEnabled) {
        this.edgeEnabled = edgeEnabled;
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * Splits each column gap between the two neighbours so every column keeps the same width. With
     * 3 columns and a 10 px gap, columns 0, 1 and 2 get left/right 0/7, 3/3 and 7/0 (edges off).
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // No offsets for a view without an adapter position, such as one being removed.
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int spanCount = getSpanCount(parent);
        // Assumes every item takes exactly one span.
        int column = position % spanCount;
        if (edgeEnabled) {
            // With edges, 3 columns and 10 px, columns 0, 1 and 2 get left/right 10/3, 7/6 and
            // 4/10, so each inner gap is 3 + 7 = 10 and 6 + 4 = 10.
            outRect.left = dividerWidth - column * dividerWidth / spanCount;
            outRect.right = (column + 1) * dividerWidth / spanCount;
            // Only the first row gets a top gap, while every row gets a bottom gap, so rows end up
            // exactly dividerHeight apart.
            if (position < spanCount) {
                outRect.top = dividerHeight;
            }
            outRect.bottom = dividerHeight;
        } else {
            // With 2 columns and 10 px, column 0 gets 0/5 and column 1 gets 5/0.
            outRect.left = column * dividerWidth / spanCount;
            outRect.right = dividerWidth - (column + 1) * dividerWidth / spanCount;
            // A top gap on every row but the first keeps the outer border free of space.
            if (position >= spanCount) {
                outRect.top = dividerHeight;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is painted in offsets-only mode or when the colour value is 0, fully
        // transparent.
        if (onlyOffsets || paint.getColor() == 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = layoutManager.getDecoratedLeft(child);
            int top = layoutManager.getDecoratedTop(child);
            int right = layoutManager.getDecoratedRight(child);
            int bottom = layoutManager.getDecoratedBottom(child);
            // Four strips fill the space between the child's decorated bounds and its own bounds:
            // above, below, left and right.
            c.drawRect(left, top, right, child.getTop(), paint);
            c.drawRect(left, child.getBottom(), right, bottom, paint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }
}
