/*
 * The letter tags live on the beans themselves, and indexes holds each distinct tag once, in
 * sorted order. onDraw splits the height into one equal slot per entry, and onTouchEvent maps a
 * touch back to the same slot. Scrolling needs both setSourceData and setLayoutManager. The layout
 * manager must show the very list that was sorted, because positions are looked up in it.
 */
package com.melvotix.common.custom.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.melvotix.common.custom.indexbar.bean.BaseIndexPinyinBean;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Side bar of index letters. setSourceData gives each item the first letter of its target (common
 * Chinese characters by pinyin, anything else "#"), sorts the list in place by that letter with "#"
 * last, and shows the letters present; touching a letter scrolls the list to its first item.
 */
public class IndexBar extends View {

    /**
     * Tag for anything that is neither a Latin letter nor a common Chinese character. It sorts
     * after every letter.
     */
    private static final String OTHER = "#";
    // GB2312 orders its 3755 common characters by pinyin: these are the section-position codes
    // where each initial starts ("I", "U" and "V" start no syllable), and where that block ends.
    private static final int[] BOUNDARY_CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String BOUNDARY_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distinct tags in list order after sorting, one per slot on the bar.
     */
    private final List<String> indexes = new ArrayList<>();
    /**
     * Held by reference and sorted in place, so the caller's list and its adapter see the new
     * order.
     */
    private List<? extends BaseIndexPinyinBean> sourceData;
    private LinearLayoutManager layoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics()));
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Clears the letters first, so null gives an empty bar that ignores touches. Items whose
     * isNeedToPinyin is false keep their existing tag and are still sorted and indexed by it.
     */
    public IndexBar setSourceData(List<? extends BaseIndexPinyinBean> sourceData) {
        this.sourceData = sourceData;
        indexes.clear();
        if (sourceData == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : sourceData) {
            if (bean.isNeedToPinyin()) {
                bean.setBaseIndexTag(getLetter(bean.getTarget()));
            }
        }
        // Collections.sort is stable, so items with the same letter keep their incoming order
        // relative to each other.
        Collections.sort(sourceData, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean o1, BaseIndexPinyinBean o2) {
                return sortKey(o1.getBaseIndexTag()).compareTo(sortKey(o2.getBaseIndexTag()));
            }
        });
        for (BaseIndexPinyinBean bean : sourceData) {
            String tag = bean.getBaseIndexTag();
            // A null tag sorts last but gets no slot on the bar.
            if (tag != null && !indexes.contains(tag)) {
                indexes.add(tag);
            }
        }
        return this;
    }

    private static String sortKey(String tag) {
        // Maps "#" and null to "{", which comes after "Z" in character order, so those items go to
        // the end.
        if (tag == null || OTHER.equals(tag)) {
            return "{";
        }
        return tag;
    }

    private static String getLetter(String target) {
        if (TextUtils.isEmpty(target)) {
            return OTHER;
        }
        char c = target.charAt(0);
        // Latin first letters are upper-cased, so "apple" and "Apple" both get "A".
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.ROOT);
        }
        // A Chinese character encodes as two bytes in GBK. A single byte means ASCII, such as a
        // digit, which goes to "#".
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GBK"));
        if (bytes.length < 2) {
            return OTHER;
        }
        // For example 张 is bytes D5 C5, section 53 position 37, code 5337: the "Z" block.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        // Looks for the block whose start is at or below the code and whose next start is above
        // it. Codes before the first start, or at or past the final end, fall through to "#".
        for (int i = 0; i < BOUNDARY_LETTERS.length(); i++) {
            if (code >= BOUNDARY_CODES[i] && code < BOUNDARY_CODES[i + 1]) {
                return String.valueOf(BOUNDARY_LETTERS.charAt(i));
            }
        }
        return OTHER;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) {
            return;
        }
        // One equal slot per letter: a 460 px bar with 23 letters gives 20 px slots.
        float itemHeight = (float) getHeight() / indexes.size();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < indexes.size(); i++) {
            // Ascent is negative and descent positive, so subtracting their average centers the
            // glyphs on the slot's middle.
            float baseline = itemHeight * i + itemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(indexes.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Uses the same slot split as onDraw: y 95 on a 460 px bar with 23 letters gives 4.75,
            // so slot 4. The clamp covers a finger moved above or below the bar.
            int index = (int) (event.getY() / getHeight() * indexes.size());
            index = Math.max(0, Math.min(index, indexes.size() - 1));
            scrollToTag(indexes.get(index));
        }
        // Consuming every event keeps ACTION_MOVE events coming, so dragging scrolls continuously.
        return true;
    }

    /**
     * Scrolls so the first item with the tag sits at the top, which in the sorted list is the
     * start of that letter's run. Does nothing without a layout manager or data.
     */
    private void scrollToTag(String tag) {
        if (layoutManager == null || sourceData == null) {
            return;
        }
        for (int i = 0; i < sourceData.size(); i++) {
            if (tag.equals(sourceData.get(i).getBaseIndexTag())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
