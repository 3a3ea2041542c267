/*
 * Builds a simpler image upload slot in code: a centered add icon under a plain full-size
 * ImageView, styled from the same UploadImageView attributes but with no delete button and no
 * rounding. setBean loads a local file first, else a remote URL, else clears the image so the add
 * icon shows through. Every tap on the slot reports onImageClick, whether or not an image is
 * shown.
 */
package com.melvotix.main.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.upload.bean.UploadBean;
import com.melvotix.main.R;

import java.io.File;

public class UploadImageView2 extends FrameLayout {

    private ClickListener actionListener;
    private ImageView imageView;

    private int bgResId;
    private int bgColor;

    private float density;
    private int srcResId;
    private int addIconId;
    private int addSize;

    private Context context;

    public UploadImageView2(@NonNull Context context) {
        this(context, null);
    }

    public UploadImageView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadImageView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        density = this.context.getResources().getDisplayMetrics().density;
        // Reuses the UploadImageView styleable and reads only five of its attributes; the delete
        // and round attributes are ignored here.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UploadImageView);

        srcResId = ta.getResourceId(R.styleable.UploadImageView_uiv_src, 0);
        addIconId = ta.getResourceId(R.styleable.UploadImageView_uiv_add_icon, 0);
        bgColor = ta.getColor(R.styleable.UploadImageView_uiv_bg_color, 0);
        addSize = (int) ta.getDimension(R.styleable.UploadImageView_uiv_add_size, 0);
        // A nonzero background resource later overrides bgColor in initViews.
        bgResId = ta.getResourceId(R.styleable.UploadImageView_uiv_bg, 0);

        ta.recycle();

        initViews();
    }

    private void initViews() {
        if (bgResId != 0) {
            setBackgroundResource(bgResId);
        } else {
            setBackgroundColor(bgColor);
        }

        // Added before the image view, so it is visible only while the image has no drawable.
        ImageView addButton = new ImageView(this.context);
        LayoutParams params = new LayoutParams(addSize, addSize);
        params.gravity = Gravity.CENTER;
        addButton.setLayoutParams(params);
        addButton.setImageResource(addIconId);
        addView(addButton);

        imageView = new ImageView(this.context);
        LayoutParams paramsImage = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(paramsImage);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(srcResId);
        addView(imageView);

        // No image-state gate: the listener is told about every tap, and it may be null, in which
        // case taps are ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onImageClick(UploadImageView2.this);
                }
            }
        });
    }

    public void setBean(UploadBean bean) {
        // The bean must be non-null, since it is dereferenced at once.
        File file = bean.getOriginFile();
        // A local file wins over the remote URL.
        if (file != null) {
            if (imageView != null) {
                ImageLoader.loadImageFile(this.context, file, imageView);
            }
        } else {
            String uri = bean.getRemoteAccessUrl();
            if (!TextUtils.isEmpty(uri)) {
                if (imageView != null) {
                    ImageLoader.loadImage(this.context, uri, imageView);
                }
            } else {
                // Clearing the drawable exposes the add icon beneath.
                if (imageView != null) {
                    imageView.setImageDrawable(null);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener.
     */
    public void setActionListener(ClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Single callback for taps on the slot; the view passes itself so one listener can serve
     * several slots.
     */
    public interface ClickListener {
        void onImageClick(UploadImageView2 view);
    }
}
