/*
 * Tab item that builds its own icon and label. The constructor reads the tbn_* styled attributes
 * into fields. onFinishInflate then creates an icon sized iconSize with a label below it, and the
 * checked flag picks the select or normal icon and the checked or unchecked text color. setChecked
 * swaps those two and hides any shown avatar. showAvatar switches between the icon-and-label pair
 * and an avatar image loaded from a URL.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.R;
import com.melvotix.common.image.ImageLoader;

public class TabButton extends RelativeLayout {

    private Context context;

    private String lottieFileName;
    private float density;
    private String tip;
    private int iconSize;
    private int textSize;
    private int checkedTextColor;
    private int uncheckedTextColor;
    private boolean checked;
    private int normalIconRes;
    private int selectIconRes;

    private ImageView iconView;
    private TextView labelView;
    private RoundedImageView avatarView;

    private boolean avatarShown = false;

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Pixels per dp, kept for dpToPx.
        density = context.getResources().getDisplayMetrics().density;

        // Attributes left out of the layout fall back to 0, false or null, so a missing icon size
        // gives a zero-size icon and a missing tip gives an empty label.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabButton);
        tip = ta.getString(R.styleable.TabButton_tbn_tip);
        lottieFileName = ta.getString(R.styleable.TabButton_tbn_lottie_file_name);
        iconSize = (int) ta.getDimension(R.styleable.TabButton_tbn_icon_size, 0);
        textSize = (int) ta.getDimension(R.styleable.TabButton_tbn_text_size, 0);
        checkedTextColor = ta.getColor(R.styleable.TabButton_tbn_text_color_checked, 0);
        uncheckedTextColor = ta.getColor(R.styleable.TabButton_tbn_text_color_unchecked, 0);
        checked = ta.getBoolean(R.styleable.TabButton_tbn_checked, false);
        normalIconRes = ta.getResourceId(R.styleable.TabButton_tbn_icon_normal, 0);
        selectIconRes = ta.getResourceId(R.styleable.TabButton_tbn_icon_select, 0);
        // Recycling returns the TypedArray to the pool, so every read must come before this line.
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setGravity(Gravity.CENTER_HORIZONTAL);

        iconView = new LottieAnimationView(context);
        // The id lets the label's BELOW rule below refer to this view.
        iconView.setId(R.id.TabButton_Img);
        LayoutParams iconLp = new LayoutParams(iconSize, iconSize);
        iconLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // At density 2 the margins are 14 px above and 6 px below.
        iconLp.setMargins(0, dpToPx(7), 0, dpToPx(3));
        iconView.setLayoutParams(iconLp);
        if (checked) {
            iconView.setImageResource(selectIconRes);
        } else {
            iconView.setImageResource(normalIconRes);
        }

        labelView = new TextView(context);
        LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelLp.addRule(RelativeLayout.BELOW, R.id.TabButton_Img);
        labelView.setId(R.id.TabButton_Text);
        labelView.setLayoutParams(labelLp);
        // textSize is already in pixels from getDimension, so PX units keep it from being scaled a
        // second time.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        labelView.setText(tip);
        labelView.setTextColor(checked ? checkedTextColor : uncheckedTextColor);

        addView(iconView);
        addView(labelView);
    }

    /**
     * The views are null until onFinishInflate has run. A call before that only stores the flag,
     * and onFinishInflate applies it when it builds the views.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            if (labelView != null) labelView.setTextColor(checkedTextColor);
            if (iconView != null) iconView.setImageResource(selectIconRes);
        } else {
            if (iconView != null) iconView.setImageResource(normalIconRes);
            if (labelView != null) labelView.setTextColor(uncheckedTextColor);
        }

        // Any change of checked state drops the avatar and brings the icon and label back.
        if (avatarShown) showAvatar(false, null);
    }

    public void showAvatar(boolean value, String url) {
        // Nothing changes unless the avatar, icon and label views are all set.
        if (avatarView == null || iconView == null || labelView == null) return;
        avatarShown = value;
        iconView.setVisibility(value ? GONE : VISIBLE);
        labelView.setVisibility(value ? GONE : VISIBLE);
        avatarView.setVisibility(value ? VISIBLE : GONE);

        if (value) ImageLoader.loadImage(context, url, avatarView);
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: 7 dp at density 2.75 gives 19.25 + 0.5, which truncates to
        // 19.
        return (int) (dp * density + 0.5f);
    }

    public void release() {
        // Nothing to do
    }

}
