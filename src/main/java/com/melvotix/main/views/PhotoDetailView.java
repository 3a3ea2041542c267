/*
 * Shows one photo from a URL and reports taps on its "more" button to an OnMoreClickListener. The
 * URL and flag arrive as constructor args and are unpacked in handleArgs. initViews starts an
 * async image load; when the drawable arrives, the ImageView height is set from the photo's aspect
 * ratio before the image is shown. onDestroy sets the destroyed flag so a load that finishes late
 * does not touch the views.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ScreenInfo;
import com.melvotix.common.views.BaseView;
import com.melvotix.main.R;

/**
 * 相片详情
 */

public class PhotoDetailView extends BaseView implements View.OnClickListener {

    private String url;
    private boolean flag;
    private ImageView imageView;
    private OnMoreClickListener listener;
    /**
     * Set in onDestroy and checked in the image callback, which can run after the view is gone.
     */
    private boolean destroyed;

    /**
     * handleArgs reads args[0] as a String and args[1] as a boolean, in the order passed here.
     */
    public PhotoDetailView(Context context, ViewGroup parentView, String url, boolean flag) {
        super(context, parentView, url, flag);
    }

    @Override
    protected void handleArgs(Object... args) {
        this.url = (String) args[0];
        this.flag = (boolean) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_photo_detail;
    }

    @Override
    public void initViews() {
        // With no URL, the image is not loaded and the more button gets no click listener.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        imageView = findViewById(R.id.img);
        findViewById(R.id.btn_more).setOnClickListener(this);
        ImageLoader.loadImageWithCallback(mContext, url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadReady(Drawable drawable) {
                if (destroyed || imageView == null || drawable == null) {
                    return;
                }
                float width = drawable.getIntrinsicWidth();
                float height = drawable.getIntrinsicHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                int imgHeight = -1;
                // 0.5625 is 9:16. Images wider than that get a fitted height: 1000x500 on a 1080px
                // screen gives 1080 / 1000 * 500 = 540. Narrower ones keep -1, which is
                // MATCH_PARENT.
                if (width / height > 0.5625f) {
                    int maxWidth = ScreenInfo.getInstance().getScreenWidth();
                    imgHeight = (int) (maxWidth / width * height);
                }
                // Layout is requested only when the height actually changes, so reloads with the
                // same ratio do not relayout.
                if (imgHeight != params.height) {
                    params.height = imgHeight;
                    params.gravity = Gravity.CENTER;
                    imageView.requestLayout();
                }
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onLoadCleared() {

            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_more) {
            if (listener != null) {
                listener.onMoreClick();
            }
        }
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // Set before the base teardown so any image callback that arrives after this point returns
        // without touching imageView.
        destroyed = true;
        listener = null;
        super.onDestroy();
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
