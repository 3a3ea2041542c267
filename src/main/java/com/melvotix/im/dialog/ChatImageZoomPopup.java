/*
 * Shows a full-screen popup that zooms a tapped chat image from its on-screen spot to the screen
 * centre, then swaps in a horizontal pager of the conversation's images. showImage places a cover
 * ImageView over the thumbnail's position and size, works out the target scale and offset, and
 * starts one shared 300 ms animator. The animator's end listener builds the pager adapter and
 * scrolls to the starting image. Dismissing the popup cancels the animator and clears the list
 * reference, which the end listener checks.
 */
package com.melvotix.im.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melvotix.common.util.ScreenInfo;
import com.melvotix.im.R;
import com.melvotix.im.adapter.ChatImagePreviewAdapter;
import com.melvotix.im.bean.ImChatImageBean;
import com.melvotix.im.bean.ImMessageBean;

import java.io.File;
import java.util.List;

public class ChatImageZoomPopup extends PopupWindow {
    private Context context;
    private RecyclerView recyclerView;
    private List<ImMessageBean> images;
    private ImageView coverView;
    private View anchorView;
    private View backgroundView;
    private ValueAnimator animator;
    private int screenWidth;
    private int screenHeight;
    /**
     * Factor that makes the cover as wide as the screen: screenWidth / thumbnail width, e.g. 1080
     * / 270 = 4.
     */
    private float scale;
    /**
     * startX/startY hold the thumbnail's screen offset and deltaX/deltaY the distance from there
     * to the centred position; showImage sets all four before the animator starts.
     */
    private int startX;
    private int startY;
    private int deltaX;
    private int deltaY;
    private int startPosition;

    private DismissCallback dismissCallback;

    public ChatImageZoomPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        ScreenInfo screenInfo = ScreenInfo.getInstance();
        screenWidth = screenInfo.getScreenWidth();
        screenHeight = screenInfo.getScreenHeight();
        setContentView(createContentView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // PopupWindow needs a non-null background to close on an outside touch or the back key on
        // older Android versions.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        // With clipping off, the window can reach past the normal screen bounds, for example under
        // the status bar.
        setClippingEnabled(false);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Stops a zoom that is still running, so its update listener stops moving the
                // cover.
                if (animator != null) {
                    animator.cancel();
                }
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
                dismissCallback = null;
                // The end listener checks this field and skips building the adapter once it is
                // null.
                recyclerView = null;
            }
        });
    }

    private View createContentView() {
        View v = LayoutInflater.from(context).inflate(R.layout.view_chat_image, null);
        backgroundView = v.findViewById(R.id.bg);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        coverView = v.findViewById(R.id.cover);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame interpolates linearly from the start state (p=0) to the target (p=1);
                // with scale 4 and p=0.5 the cover is drawn at 2.5x, and the background alpha
                // rises at the same rate.
                float p = (float) animation.getAnimatedValue();//[0,1]
                coverView.setTranslationX(startX + deltaX * p);
                coverView.setTranslationY(startY + deltaY * p);
                coverView.setScaleX(1 + (scale - 1) * p);
                coverView.setScaleY(1 + (scale - 1) * p);
                backgroundView.setAlpha(p);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only after the zoom has finished, and only while the popup is still open
                // and there is at least one image.
                if (recyclerView != null && images != null && images.size() > 0) {
                    ChatImagePreviewAdapter adapter = new ChatImagePreviewAdapter(context, images);
                    adapter.setPreviewClickListener(new ChatImagePreviewAdapter.PreviewClickListener() {
                        @Override
                        public void onPreviewClick() {
                            dismiss();
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    // A position outside the list leaves the pager on its first item.
                    if (startPosition >= 0 && startPosition < images.size()) {
                        recyclerView.scrollToPosition(startPosition);
                    }
                    if (coverView != null) {
                        // The cover stays on top for another 300 ms after the pager is attached,
                        // and is then hidden so that the pager is what shows.
                        coverView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (coverView != null) {
                                    coverView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, 300);
                    }
                }
            }
        });
        return v;
    }

    public void showImage(ImChatImageBean bean, File file, int x, int y, int width, int height, Drawable drawable) {
        // A zero width would make the scale below infinite, so calls like that show nothing.
        if (coverView == null || bean == null || width <= 0 || height <= 0 || drawable == null) {
            return;
        }
        // The image list and start position must be stored before animator.start(), because the
        // end listener reads them.
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        images = bean.getList();
        startPosition = bean.getPosition();
        // Giving the cover the thumbnail's width, height and x/y makes it sit exactly over the
        // tapped image at p=0.
        ViewGroup.LayoutParams params = coverView.getLayoutParams();
        params.width = width;
        params.height = height;
        coverView.requestLayout();
        coverView.setTranslationX(x);
        coverView.setTranslationY(y);
        coverView.setImageDrawable(drawable);

        scale = ((float) screenWidth) / width;
        startX = x;
        startY = y;

        int cx;
        int cy;
        // The target is the top-left offset that centres an unscaled cover; scaling then happens
        // around the view's centre. Example: on a 1080x1920 screen, a 270x200 thumbnail at (100,
        // 800) gives cx = 540 - 135 = 405 and cy = 960 - 100 = 860, so deltaX = 305 and deltaY =
        // 60.
        cx = screenWidth / 2 - width / 2;
        cy = screenHeight / 2 - height / 2;
        deltaX = cx - startX;
        deltaY = cy - startY;
        animator.start();
    }

    /**
     * Called from the dismiss listener, but only while a callback is held.
     */
    public interface DismissCallback {
        void onDismissed();
    }
}
