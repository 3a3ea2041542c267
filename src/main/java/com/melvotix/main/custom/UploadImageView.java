/*
 * Builds an image upload slot entirely in code: a centered add icon, a full-size RoundedImageView
 * above it and a delete button at the top right, sized and iconed from the UploadImageView
 * styleable attributes. setBean shows a local file first, else a remote URL, else clears the
 * image, and keeps hasImage and the delete button in step with what is shown. A tap on the slot
 * reports onImageClick only while hasImage is false; a tap on the delete button reports
 * onDeleteClick. clearState resets hasImage without touching the displayed image, so the host can
 * enable picking again.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.upload.bean.UploadBean;
import com.melvotix.main.R;

import java.io.File;

public class UploadImageView extends FrameLayout {

    private ActionListener actionListener;
    private RoundedImageView imageView;
    private View deleteButton;

    /**
     * Set by setBean when an image is loaded; while true, taps on the slot are ignored.
     */
    private boolean hasImage;
    /**
     * Read from uiv_round; when true the image is drawn as an oval.
     */
    private boolean round = false;

    private int bgResId;
    private int bgColor;

    /**
     * Screen density, cached for dp conversion of the delete button padding.
     */
    private float density;
    private int srcResId;
    private int addIconId;
    private int addSize;
    private int delIconId;
    private int delSize;

    private Context context;

    public UploadImageView(@NonNull Context context) {
        this(context, null);
    }

    public UploadImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        density = this.context.getResources().getDisplayMetrics().density;
        // With null attrs every read below returns its default, so sizes are 0 and icons are
        // unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UploadImageView);

        srcResId = ta.getResourceId(R.styleable.UploadImageView_uiv_src, 0);
        addIconId = ta.getResourceId(R.styleable.UploadImageView_uiv_add_icon, 0);
        delIconId = ta.getResourceId(R.styleable.UploadImageView_uiv_del_icon, 0);
        bgColor = ta.getColor(R.styleable.UploadImageView_uiv_bg_color, 0);
        // getDimension returns pixels already converted from the XML unit; the cast truncates the
        // fraction.
        addSize = (int) ta.getDimension(R.styleable.UploadImageView_uiv_add_size, 0);
        delSize = (int) ta.getDimension(R.styleable.UploadImageView_uiv_del_size, 0);
        bgResId = ta.getResourceId(R.styleable.UploadImageView_uiv_bg, 0);
        round = ta.getBoolean(R.styleable.UploadImageView_uiv_round, false);

        // Must follow all reads, since the TypedArray is returned to a pool.
        ta.recycle();

        initViews();
    }

    public void setImg(int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    private void initViews() {
        // A background resource takes precedence; the color is used only when no resource is
        // given.
        if (bgResId != 0) {
            setBackgroundResource(bgResId);
        } else {
            setBackgroundColor(bgColor);
        }

        // Added first so later children draw over it; it shows through only while the image view
        // has no drawable.
        ImageView addButton = new ImageView(this.context);
        LayoutParams params = new LayoutParams(addSize, addSize);
        params.gravity = Gravity.CENTER;
        addButton.setLayoutParams(params);
        addButton.setImageResource(addIconId);
        addView(addButton);

        imageView = new RoundedImageView(this.context);
        if (round){
            imageView.setOval(true);
        }
        LayoutParams paramsImage = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(paramsImage);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(srcResId);
        addView(imageView);

        // Added last, so it sits above the image and receives its own taps.
        deleteButton = new ImageView(this.context);
        LayoutParams paramsDelete = new LayoutParams(delSize, delSize);
        paramsDelete.gravity = Gravity.RIGHT;
        // 5dp of padding inside the delSize box keeps the touch area larger than the icon; at
        // density 3 that is 15px per side.
        int p = dp(5);
        deleteButton.setPadding(p, p, p, p);
        deleteButton.setLayoutParams(paramsDelete);
        ((ImageView) deleteButton).setImageResource(delIconId);
        deleteButton.setVisibility(INVISIBLE);
        addView(deleteButton);

        // One listener serves both the slot and the delete button, telling them apart by view
        // identity.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    if (view == UploadImageView.this) {
                        // Once an image is shown, further taps on the slot do nothing until
                        // clearState or setBean with no source clears hasImage.
                        if (!hasImage) {
                            actionListener.onImageClick(UploadImageView.this);
                        }
                    } else if (view == deleteButton) {
                        actionListener.onDeleteClick(UploadImageView.this);
                    }
                }
            }
        };

        setOnClickListener(onClickListener);
        deleteButton.setOnClickListener(onClickListener);
    }

    private int dp(int px) {
        // Rounds to the nearest pixel: density 2.75 with 5 gives 13.75 + 0.5 = 14.25, cast to 14.
        return (int) (density * px + 0.5f);
    }

    public void setBean(UploadBean bean) {
        // A null bean only clears the drawable; hasImage and the delete button keep their current
        // state.
        if (bean == null) {
            imageView.setImageDrawable(null);
        } else {
            // A local file takes priority over the remote URL.
            File file = bean.getOriginFile();
            if (file != null) {
                if (imageView != null) {
                    ImageLoader.loadImageFile(this.context, file, imageView);
                    hasImage = true;
                }

                // The delete button appears whenever a source is loaded; the visibility check
                // skips redundant updates.
                if (deleteButton != null && deleteButton.getVisibility() != VISIBLE) {
                    deleteButton.setVisibility(VISIBLE);
                }
            } else {
                String uri = bean.getRemoteAccessUrl();
                if (!TextUtils.isEmpty(uri)) {
                    if (imageView != null) {
                        ImageLoader.loadImage(this.context, uri, imageView);
                        hasImage = true;
                    }

                    if (deleteButton != null && deleteButton.getVisibility() != VISIBLE) {
                        deleteButton.setVisibility(VISIBLE);
                    }
                } else {
                    // With neither file nor URL the slot returns to its empty state: no drawable,
                    // hasImage false, delete hidden.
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
    }

    /**
     * A null listener is allowed; clicks are then ignored.
     */
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * onImageClick asks the host to pick an image; onDeleteClick asks it to remove the current
     * one, and neither changes the view by itself.
     */
    public interface ActionListener {
        void onImageClick(UploadImageView view);
        void onDeleteClick(UploadImageView view);
    }

    /**
     * Only the click gate is reset; the displayed image and the delete button stay as they are.
     */
    public void clearState(){
        hasImage = false;
    }
}
