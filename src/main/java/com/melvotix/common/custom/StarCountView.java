/*
 * Shows a row of star icons inside a text view by covering placeholder characters with image
 * spans, each either the filled or the empty drawable. The constructor reads the drawables, icon
 * size, total and filled counts and an offset. It builds the placeholder string once, then calls
 * setFillCount, which rebuilds every span on each call.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.melvotix.common.R;

public class StarCountView extends AppCompatTextView {

    /**
     * Both drawables are used in the size step and in every span.
     */
    private Drawable checkDrawable;
    private Drawable uncheckDrawable;
    private int drawableSize;
    private int totalCount;
    private int fillCount;
    private int rightMargin;
    private String starText;
    private SpannableStringBuilder spannable;

    public StarCountView(Context context) {
        this(context, null);
    }

    public StarCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StarCountView);
        checkDrawable = ta.getDrawable(R.styleable.StarCountView_scv_check_drawable);
        uncheckDrawable = ta.getDrawable(R.styleable.StarCountView_scv_uncheck_drawable);
        drawableSize = (int) ta.getDimension(R.styleable.StarCountView_scv_drawable_size, 0);
        totalCount = ta.getInt(R.styleable.StarCountView_scv_total_count, 5);
        fillCount = ta.getInt(R.styleable.StarCountView_scv_fill_count, 0);

        // The offset is read as a plain int and used as pixels. Each icon's bounds start this far
        // from the span's left, adding space before the icon.
        rightMargin = ta.getInt(R.styleable.StarCountView_rightmargin, 0);
        ta.recycle();


        // When the size is 0 or absent, the drawables keep whatever bounds they already have.
        if(drawableSize > 0) {
            checkDrawable.setBounds(rightMargin, 0, drawableSize + rightMargin, drawableSize);
            uncheckDrawable.setBounds(rightMargin, 0, drawableSize + rightMargin, drawableSize);
        }

        StringBuilder sb = new StringBuilder();
        // The placeholders are index digits separated by spaces, so a total of 5 gives "0 1 2 3
        // 4".
        for (int i = 0; i < totalCount; i++) {
            sb.append(String.valueOf(i));
            if(i < totalCount - 1) {
                sb.append(" ");
            }
        }
        starText = sb.toString();
        // The initial fill comes from scv_fill_count, defaulting to 0, which shows all empty
        // stars.
        setFillCount(fillCount);
    }

    public void setFillCount(int count) {
        if(spannable == null) {
            spannable = new SpannableStringBuilder();
        }
        // The one builder is reused, and it is cleared so each call starts from the bare
        // placeholder text.
        spannable.clear();
        spannable.append(starText);

        int index;
        for(int i=0;i<totalCount; i++) {
            // In "0 1 2 3 4", digit 2 is found at index 4, and its one character is covered.
            index = starText.indexOf(String.valueOf(i));
            // With count 3 of 5, icons 0–2 are filled and 3–4 are empty. Counts at or above the
            // total fill every icon, and zero or negative counts fill none.
            if(i < count) {
                spannable.setSpan(new ImageSpan(checkDrawable), index, index + 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannable.setSpan(new ImageSpan(uncheckDrawable), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        setText(spannable);
    }
}
