/*
 * Builds a framed slot for picking and showing one upload image, stacking three children: a
 * centred add icon at the bottom, a full-size rounded image over it, and a small delete icon at
 * the top right. The constructor reads the styled attributes into fields before initViews creates
 * the children from them, so every field must be set before initViews runs. setUploadBean picks
 * the picture to show and keeps hasImage and the delete icon's visibility in step with it. One
 * click listener routes taps on the frame and on the delete icon to the ActionListener.
 */
package com.melvotix.family.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.upload.bean.UploadBean;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.family.R;

import java.io.File;

public class UploadImageView extends FrameLayout {
    private Context context;
    private View deleteButton;
    private RoundedImageView imageView;
    private ActionListener listener;
    /**
     * True once a picture has been sent to the image view; while true, a tap on the frame no
     * longer asks the listener to add an image.
     */
    private boolean hasImage;
    /**
     * Screen density read once here and used by dpToPx.
     */
    private final float density;

    private int imageResId;//图片背景
    private int addIconResId;//添加图标
    private int delIconResId;//删除图标

    private int bgColor;//图片背景色
    private int addSize;//添加图片按钮图标尺寸
    private int delSize;//删除图片按钮图标尺寸
    private int bgResId;//背景
    private boolean round = false;//是否圆形

    public UploadImageView(@NonNull Context context) {
        this(context, null);
    }

    public UploadImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // Each attribute falls back to 0 or false when absent, so a missing size gives a 0×0 icon
        // and a missing resource id sets no image.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UploadImageView);
        imageResId = typedArray.getResourceId(R.styleable.UploadImageView_uiv_src, 0);
        addIconResId = typedArray.getResourceId(R.styleable.UploadImageView_uiv_add_icon, 0);
        delIconResId = typedArray.getResourceId(R.styleable.UploadImageView_uiv_del_icon, 0);
        bgColor = typedArray.getColor(R.styleable.UploadImageView_uiv_bg_color, 0);
        addSize = (int) typedArray.getDimension(R.styleable.UploadImageView_uiv_add_size, 0);
        delSize = (int) typedArray.getDimension(R.styleable.UploadImageView_uiv_del_size, 0);
        bgResId = typedArray.getResourceId(R.styleable.UploadImageView_uiv_bg, 0);
        round = typedArray.getBoolean(R.styleable.UploadImageView_uiv_round, false);
        // The TypedArray is recycled straight after reading; from here on only the copied field
        // values are used.
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        // A background resource takes precedence; the plain colour is applied only when uiv_bg is
        // unset.
        if (bgResId != 0) {
            setBackgroundResource(bgResId);
        } else {
            setBackgroundColor(bgColor);
        }
        ImageView addImageView = new ImageView(context);
        LayoutParams addParams = new LayoutParams(addSize, addSize);
        addParams.gravity = Gravity.CENTER;
        addImageView.setLayoutParams(addParams);
        addImageView.setImageResource(addIconResId);
        // Added first, so it sits under the image view and shows only while the image view draws
        // nothing.
        addView(addImageView);

        imageView = new RoundedImageView(context);
        if (round) {
            imageView.setOval(true);
        }
        LayoutParams imageParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageResId);
        // The 15 dp corner radius always applies; with uiv_round set, setOval above draws an oval
        // instead.
        imageView.setCornerRadius(DisplayUtils.dpToPx(15));
        addView(imageView);

        ImageView delImageView = new ImageView(context);
        deleteButton = delImageView;
        LayoutParams delParams = new LayoutParams(delSize, delSize);
        // Only horizontal gravity is given, so FrameLayout's default top placement puts the delete
        // icon in the top right corner.
        delParams.gravity = Gravity.RIGHT;
        // The 5 dp padding shrinks the drawn icon inside the delSize box while keeping the whole
        // box tappable; at density 2.0 it is (int)(5 × 2.0 + 0.5) = 10 px per side.
        int padding = dpToPx(5);
        delImageView.setPadding(padding, padding, padding, padding);
        delImageView.setLayoutParams(delParams);
        delImageView.setImageResource(delIconResId);
        // INVISIBLE rather than GONE, so the icon keeps its layout space and showing it later does
        // not re-lay out the frame.
        delImageView.setVisibility(View.INVISIBLE);
        addView(delImageView);

        // One listener serves both the frame and the delete icon and tells them apart by the view
        // it receives; with no listener set, taps do nothing.
        View.OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (v == UploadImageView.this) {
                        if (!hasImage) {
                            listener.onAddClick(UploadImageView.this);
                        }
                    } else if (v == deleteButton) {
                        listener.onDeleteClick(UploadImageView.this);
                    }
                }
            }
        };
        setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: at density 2.75, 5 dp gives (int)(13.75 + 0.5) = 14.
        return (int) (dp * density + 0.5f);
    }

    /**
     * A local file wins over the remote URL; with neither, the image is cleared, hasImage reset
     * and the delete icon hidden. A null bean only clears the drawable and leaves hasImage and the
     * delete icon as they were.
     */
    public void setUploadBean(@Nullable UploadBean bean) {
        if (bean == null) {
            imageView.setImageDrawable(null);
            return;
        }
        File file = bean.getOriginFile();
        if (file != null) {
            if (imageView != null) {
                //优先加载本地图片
                ImageLoader.loadImageFile(context, file, imageView);
                hasImage = true;
            }
            if (deleteButton != null && deleteButton.getVisibility() != VISIBLE) {
                deleteButton.setVisibility(VISIBLE);
            }
        } else {
            //无本地图片时加载远程图片
            String remoteAccessUrl = bean.getRemoteAccessUrl();
            if (!TextUtils.isEmpty(remoteAccessUrl)) {
                if (imageView != null) {
                    ImageLoader.loadImage(context, remoteAccessUrl, imageView);
                    hasImage = true;
                }
                if (deleteButton != null && deleteButton.getVisibility() != VISIBLE) {
                    deleteButton.setVisibility(VISIBLE);
                }
            } else {
                if (imageView != null) {
                    imageView.setImageDrawable(null);
                    hasImage = false;
                }
                if (deleteButton != null && deleteButton.getVisibility() == VISIBLE) {
                    deleteButton.setVisibility(INVISIBLE);
                }

            }
        }
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onAddClick(UploadImageView view);

        void onDeleteClick(UploadImageView view);
    }

    /**
     * Resets only the flag; the shown picture and the delete icon stay, but the next tap on the
     * frame reports onAddClick again.
     */
    public void clearHasImage() {
        hasImage = false;
    }

    /**
     * Loads the URL without touching hasImage or the delete icon, unlike setUploadBean.
     */
    public void setImageUrl(String url) {
        if (imageView != null) {
            ImageLoader.loadImage(context, url, imageView);
        }
    }
}
