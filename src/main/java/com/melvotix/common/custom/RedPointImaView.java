/*
 * Shows an image with a numbered badge by inflating a fixed layout into this RelativeLayout. It
 * keeps handles to the layout's container, image and number views. Every constructor runs init,
 * which reads the optional size, text and image attributes and then calls updateViews once to
 * apply them. After that, only the two public setters change the badge text or the image.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvotix.common.R;

public class RedPointImaView extends RelativeLayout {

    private View redLayout;
    private ImageView redImage;
    private TextView redNumb;
    /**
     * These defaults hold only when attrs is null. When attributes are given, a missing dimension
     * becomes 0 and a missing number becomes null.
     */
    private int holdWidth = 32;
    private int redTxtSize = 8;// 尺寸
    private String redTxtNum = "0";
    private int imageRes = 0;

    public RedPointImaView(Context context) {
        super(context, null);
        init(context, null);
    }

    public RedPointImaView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);

    }

    public RedPointImaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        View root = inflate(context, R.layout.view_red_point, null);
        addView(root);

        redLayout = root.findViewById(R.id.red_layout);
        redImage = root.findViewById(R.id.red_image);
        redNumb = root.findViewById(R.id.red_numb);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPointImaView);
            // getDimension returns pixels, truncated here by the int cast.
            holdWidth = (int) typedArray.getDimension(R.styleable.RedPointImaView_rp_hold_width, 0);
            redTxtSize = (int) typedArray.getDimension(R.styleable.RedPointImaView_rp_red_tx_size, 0);
            redTxtNum = typedArray.getString(R.styleable.RedPointImaView_rp_red_tx_num);
            imageRes = typedArray.getResourceId(R.styleable.RedPointImaView_rp_image_res, 0);
            typedArray.recycle();
        }
        // This applies the attribute values to the freshly found child views.
        updateViews();
    }

    private void updateViews() {
        if(redLayout != null) {
            ViewGroup.LayoutParams layoutParams = redLayout.getLayoutParams();
            // The container is made square, holdWidth pixels on each side.
            layoutParams.height = layoutParams.width = holdWidth;
            redLayout.setLayoutParams(layoutParams);
        }
        if (redNumb != null) {
            redNumb.setTextSize(redTxtSize);
            // A null or empty number leaves whatever text the layout already holds.
            if(!TextUtils.isEmpty(redTxtNum)) {
                redNumb.setText(redTxtNum);
            }
            // The number view is a square 1.5 times the text size, truncated: a size of 8 gives
            // 12.
            int wh = (int) (1.5*redTxtSize);
            ViewGroup.LayoutParams layoutParams = redNumb.getLayoutParams();
            layoutParams.width = wh;
            layoutParams.height = wh;
            redNumb.setLayoutParams(layoutParams);
        }

        // Resource id 0 means none was given, so the layout's own image stays.
        if (redImage != null && imageRes != 0) {
            redImage.setImageResource(imageRes);
        }
    }

    public void setRedTxtNum(String num) {
        // Null or empty input is ignored rather than clearing the badge.
        if(redNumb != null && !TextUtils.isEmpty(num)) {
            redNumb.setText(num);
        }
    }

    public void setImageRes(int drawbale) {
        // Id 0 is ignored and the current image remains.
        if(redImage != null && drawbale != 0) {
            redImage.setImageResource(drawbale);
        }
    }
}
