/*
 * Shows a wall picture on a user's home page. Images load straight into the view, while a video's
 * thumbnail goes through a callback so the view's height can be fitted to the thumbnail's shape
 * before it is shown.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.image.ImageLoader.ImageLoadCallback;
import com.melvotix.common.util.ScreenInfo;
import com.melvotix.common.views.BaseView;
import com.melvotix.main.R;
import com.melvotix.main.bean.WallBean;

public class UserHomeWallView extends BaseView {
    /**
     * True from initViews until the first bindWall, so only one wall is bound per initViews and
     * later calls return early.
     */
    private boolean ready;
    private ImageView wallImage;

    public UserHomeWallView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_home_wall;
    }

    @Override
    public void initViews() {
        ready = true;
        wallImage = findViewById(R.id.img);
    }

    public void bindWall(WallBean wall) {
        if (!ready || wall == null) return;
        ready = false;
        if (wall.isVideo()) {
            ImageLoader.loadImageWithCallback(mContext, wall.getThumb(), new ImageLoadCallback() {
                @Override
                public void onLoadReady(Drawable resource) {
                    // The result is dropped if the view is gone or hidden by the time loading
                    // finishes.
                    if (wallImage == null || wallImage.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    if (resource != null) {
                        float width = resource.getIntrinsicWidth();
                        float height = resource.getIntrinsicHeight();
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) wallImage.getLayoutParams();
                        // Wider than 9:16: scale to screen width; otherwise fill the parent
                        int lpHeight = -1;
                        if (width / height > 0.5625f) {
                            // For a 1080x1080 thumbnail on a 1080-pixel-wide screen the ratio 1
                            // exceeds 0.5625, giving a height of 1080; a 720x1280 thumbnail has a
                            // ratio of exactly 0.5625 and keeps -1, which is MATCH_PARENT.
                            lpHeight = (int) ((ScreenInfo.getInstance().getScreenWidth() / width) * height);
                        }
                        // Layout is requested only when the height actually changes.
                        if (lpHeight != lp.height) {
                            lp.height = lpHeight;
                            lp.gravity = Gravity.CENTER;
                            wallImage.requestLayout();
                        }
                        wallImage.setImageDrawable(resource);
                    }
                }

                @Override
                public void onLoadCleared() {

                }
            });
        } else {
            ImageLoader.loadImage(mContext, wall.getThumb(), wallImage);
        }
    }
}
