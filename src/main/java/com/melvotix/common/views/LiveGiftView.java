/*
 * Displays one animated gift banner with the sender's avatar and name, the gift icon and text, and
 * a combo count. A gift with a new key fills the content and slides the background in. When the
 * slide ends the star appears, and 200 ms later a handler message moves the background back, hides
 * the star, shows the count and pops it with the scale animation. A repeat of the same key from
 * the same sender only raises the count and pops it. reset hides the banner and marks it idle for
 * reuse, and release stops the animations and drops references.
 */
package com.melvotix.common.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.R;
import com.melvotix.common.bean.ChatReceiveGiftBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.GiftTextBuilder;

public class LiveGiftView extends BaseView {
    private View rootView;
    private View backgroundView;
    private View starView;
    private ImageView avatarView;
    private TextView nameText;
    private TextView contentText;
    private ImageView giftIconView;
    private TextView giftCountText;
    private TextView giftGroupCountText;
    private TextView mulSignText;

    /**
     * Pixel value of 214 dp; the handler and reset move the background to -slideOffset, so the
     * next slide starts from there.
     */
    private int slideOffset;
    private ObjectAnimator slideAnimator;
    private Animation scaleAnimation;
    private Handler handler;
    /**
     * True after initViews and reset, false from the first show until reset; isIdle reports it.
     */
    private boolean idle;
    private String currentKey;
    /**
     * Makes the root visible only on the first show after a reset.
     */
    private boolean showing;
    /**
     * Value shown in giftCountText: taken from the bean's lian count on a new key or sender,
     * incremented on same-sender repeats.
     */
    private int comboCount;


    public LiveGiftView(Context context, ViewGroup view) {
        super(context, view);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_live_gift;
    }

    @Override
    public void initViews() {
        rootView = findViewById(R.id.root);
        backgroundView = findViewById(R.id.bg);
        starView = findViewById(R.id.star);
        avatarView = findViewById(R.id.avatar);
        nameText = findViewById(R.id.name);
        contentText = findViewById(R.id.content);
        giftIconView = findViewById(R.id.gift_icon);
        giftCountText = findViewById(R.id.gift_count);
        giftGroupCountText = findViewById(R.id.gift_group_count);
        mulSignText = findViewById(R.id.mul_sign);

        slideOffset = DisplayUtils.dpToPx(214);

        // Runs shortly after the slide-in finishes: resets the background and pops the combo count
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (backgroundView != null) {
                    backgroundView.setTranslationX(-slideOffset);
                }

                if (starView != null && starView.getVisibility() == View.VISIBLE) {
                    starView.setVisibility(View.INVISIBLE);
                }

                // The count is hidden while a new gift slides in, so this is where it first
                // reappears, with whatever comboCount has reached by then.
                if (giftCountText != null && giftCountText.getVisibility() != View.VISIBLE) {
                    giftCountText.setVisibility(View.VISIBLE);
                    giftCountText.setText(GiftTextBuilder.buildNumberSpans(comboCount));
                }

                if (giftCountText != null) {
                    giftCountText.clearAnimation();
                    if (scaleAnimation != null) {
                        giftCountText.startAnimation(scaleAnimation);
                    }
                }
            }
        };

        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        // With a single value, 0 is the end point and the start is the background's current
        // translationX.
        slideAnimator = ObjectAnimator.ofFloat(backgroundView, "translationX", new float[]{0.0f});
        slideAnimator.setDuration(300);
        slideAnimator.setInterpolator(interpolator);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (starView != null && starView.getVisibility() != View.VISIBLE) {
                    starView.setVisibility(View.VISIBLE);
                }

                if (handler != null) {
                    // The 200 ms delay after the 300 ms slide means the count appears about 500 ms
                    // after a new gift starts.
                    handler.sendEmptyMessageDelayed(0, 200);
                }
            }
        });

        // Shrinks from 1.5x to 0.7x about the left-bottom corner of the count (pivot 0, 1 relative
        // to itself); without fillAfter the view returns to normal size when it ends.
        scaleAnimation = new ScaleAnimation(1.5f, 0.7f, 1.5f, 0.7f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(interpolator);

        idle = true;
    }

    /**
     * Example: key A with lian count 1 gives count 1 and a slide; A again from the same sender
     * gives 2 and a pop; A from another sender resets to that bean's lian count, with no slide and
     * no pop.
     */
    public void show(ChatReceiveGiftBean bean, boolean isSameSender) {
        idle = false;
        if (!showing) {
            showing = true;
            if (rootView != null && rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
        }

        boolean isSame;
        if (isSameSender) {
            isSame = true;
        } else {
            isSame = false;

            ImageLoader.loadImageWithDefaultPlaceholder(mContext, bean.getAvatar(), avatarView);

            nameText.setText(bean.getUserNiceName());
        }

        // A different gift key restarts the slide-in and the combo count
        if (TextUtils.isEmpty(currentKey) || !currentKey.equals(bean.getKey())) {
            ImageLoader.loadImage(mContext, bean.getGiftIcon(), giftIconView);

            contentText.setText(GiftTextBuilder.buildGiftText(bean.getGiftName()));

            if (bean.getGiftCount() > 1) {
                giftGroupCountText.setText("x" + bean.getGiftCount());
                mulSignText.setText(R.string.live_gift_send_lian_3);
            } else {
                giftGroupCountText.setText("");
                mulSignText.setText(R.string.live_gift_send_lian_2);
            }
            if (giftCountText != null && giftCountText.getVisibility() == View.VISIBLE) {
                giftCountText.setVisibility(View.INVISIBLE);
            }
            if (slideAnimator != null) {
                slideAnimator.start();
            }
            // Even from the same sender, a new key resets the count to the bean's lian count
            // instead of adding one.
            isSame = false;
        }

        if (isSame) {
            comboCount++;
        } else {
            comboCount = bean.getLianCount();
        }

        // Only a visible count is updated here; while it is hidden for the slide, the handler
        // writes comboCount when it shows it.
        if (giftCountText != null && giftCountText.getVisibility() == View.VISIBLE) {
            giftCountText.setText(GiftTextBuilder.buildNumberSpans(comboCount));
        }

        // Stored after the comparisons above, so the next call compares against this gift.
        currentKey = bean.getKey();

        if (isSame) {
            if (giftCountText != null && scaleAnimation != null) {
                giftCountText.startAnimation(scaleAnimation);
            }
        }
    }

    /**
     * Clearing currentKey makes the next show treat any gift as new and slide it in.
     */
    public void reset() {
        if (backgroundView != null) {
            backgroundView.setTranslationX(-slideOffset);
        }

        if (giftCountText != null && giftCountText.getVisibility() == View.VISIBLE) {
            giftCountText.setVisibility(View.INVISIBLE);
        }

        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.INVISIBLE);
        }

        avatarView.setImageDrawable(null);

        giftIconView.setImageDrawable(null);

        idle = true;
        showing = false;
        currentKey = null;
    }

    public boolean isIdle() {
        return idle;
    }

    /**
     * False while currentKey is null or empty, as after reset or release.
     */
    public boolean isSameGift(ChatReceiveGiftBean bean) {
        return !TextUtils.isEmpty(currentKey) && currentKey.equals(bean.getKey());
    }

    private void cancelAnimations() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (slideAnimator != null) {
            slideAnimator.cancel();
        }

        if (giftCountText != null) {
            giftCountText.clearAnimation();
        }
    }

    @Override
    public void release() {
        // Runs before handler is set to null, so queued messages can still be removed.
        cancelAnimations();
        mContext = null;
        mParentView = null;
        currentKey = null;
        handler = null;
    }
}
