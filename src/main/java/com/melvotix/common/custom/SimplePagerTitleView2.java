/*
 * Pager tab title that switches colour and text size between two stored states when it is selected
 * or deselected. It does nothing while a swipe is in progress, since onEnter and onLeave are
 * empty. Through the measurable interface it reports where its text is drawn: the measured text
 * width centred horizontally and the font height centred vertically. The colours and sizes start
 * at 0 and take effect only when a selection callback runs after the setters.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class SimplePagerTitleView2 extends AppCompatTextView implements IMeasurablePagerTitleView {

    // 未选中/选中时文字颜色
    protected int selectedColor;

    protected int normalColor;

    /**
     * The sizes are passed to setTextSize, which treats them as sp.
     */
    protected int normalTextSize;

    protected int selectedTextSize;

    public SimplePagerTitleView2(Context context) {
        super(context, null);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        // The padding is 10 dp on each side. A single line with an end ellipsis keeps long titles
        // to one row.
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * This is empty, so nothing changes during a swipe, and only the selection callbacks restyle
     * the title.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Colour and size switch together, so the title never shows a mixed state.
        setTextColor(selectedColor);
        setTextSize(selectedTextSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setTextSize(normalTextSize);
    }

    @Override
    public int getContentLeft() {

        // The glyph bounds of the whole text are measured, so the indicator follows the text
        // rather than the padded view. With left 100, width 200 and text 80 wide, the result is
        // 100 + 100 − 40 = 160.
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int textWidth = bound.width();
        return getLeft() + getWidth() / 2 - textWidth / 2;
    }

    @Override
    public int getContentTop() {
        // Height spans the font metrics from top to bottom, which is the full line box rather than
        // glyph bounds. top is negative, so the difference is positive.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // This is measured from the view's own top, while the horizontal methods add getLeft().
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {

        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int textWidth = bound.width();

        // This mirrors getContentLeft. The same example gives 100 + 100 + 40 = 240.
        return getLeft() + getWidth() / 2 + textWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // getHeight() / 2 is integer division before the float add. Height 40 with content height
        // 20.5 gives 20 + 10.25 = 30.25, truncated to 30.
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedTextsize(int size) {
        // The value is only stored and is applied on the next onSelected.
        this.selectedTextSize = size;
    }

    public void setNormalTextsize(int size) {
        // The value is only stored and is applied on the next onDeselected.
        this.normalTextSize = size;
    }
}
