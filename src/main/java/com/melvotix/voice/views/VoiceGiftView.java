/*
 * Shows one gift notice with sender, receiver, gift icon and a count that pops with a scale
 * animation, and updates it in place when another gift arrives with the same key. bindGift fills
 * the views, stores the key and count, then posts to a Handler whose message shows the count and
 * restarts the animation. isSameGift compares an incoming gift with the stored key. reset hides
 * the notice and clears the key so the next bind counts as new, and onDestroy drops pending
 * messages and the handler.
 */
package com.melvotix.voice.views;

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

import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.GiftTextBuilder;
import com.melvotix.common.views.BaseView;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.voice.R;

public class VoiceGiftView extends BaseView {
    private ImageView avatarView;
    private TextView nameView;
    private TextView rateView, contentView;
    private ImageView giftIconView;

    private View rootView;
    /**
     * shown lets bindGift reveal rootView once; reset sets it back to false so the next bind
     * reveals the view again.
     */
    private boolean hidden, shown;
    private TextView giftCountView;
    private TextView groupCountView;
    private Handler handler;
    /**
     * Key of the last bound gift; null or empty means no gift is held.
     */
    private String giftKey;

    private Animation scaleAnimation;
    private int giftCount;


    public VoiceGiftView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_voice_gift;
    }

    @Override
    public void initViews() {
        rootView = findViewById(R.id.root);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.name);
        rateView = findViewById(R.id.tv_rate);
        contentView = findViewById(R.id.content);

        giftIconView = findViewById(R.id.gift_icon);
        giftCountView = findViewById(R.id.gift_count);
        groupCountView = findViewById(R.id.gift_group_count);

        // Built without a Looper argument, so messages are handled on the thread that ran
        // initViews.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The count text is written only while the view is not visible; if it is already
                // visible, the animation replays and the shown number is left as it was.
                if (giftCountView != null && giftCountView.getVisibility() != View.VISIBLE) {
                    giftCountView.setVisibility(View.VISIBLE);
                    giftCountView.setText(GiftTextBuilder.buildNumberSpans(giftCount));
                }

                if (giftCountView != null) {
                    // Clearing first makes quick repeated binds restart the pop from 1.5 scale
                    // instead of continuing the old run.
                    giftCountView.clearAnimation();
                    if (scaleAnimation != null)
                        giftCountView.startAnimation(scaleAnimation);
                }
            }
        };

        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        // Scales from 150% to 70% on both axes around a pivot at the view's left edge (x 0) and
        // bottom edge (y 1.0 of its own size). It runs for 200 ms, and since fillAfter is not set,
        // the view returns to normal size afterward.
        scaleAnimation = new ScaleAnimation(1.5f, 0.7f, 1.5f, 0.7f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(interpolator);

        hidden = true;
    }

    public void bindGift(ImGroupVoiceEventBean.GiftDTO bean, boolean sameRole) {
        hidden = false;
        if (!shown) {
            shown = true;
            if (rootView != null && rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
        }

        // When sameRole is true, the previous avatar and name stay on screen.
        if (!sameRole) {
            ImageLoader.loadImageWithDefaultPlaceholder(mContext, bean.getAvatar(), avatarView);
            nameView.setText(bean.getUser_nickname());
        }
        // An empty luck title leaves the previous text in place.
        if (!TextUtils.isEmpty(bean.getLuck_title())) {
            rateView.setText(bean.getLuck_title());
        }
        // Example: with key "a" held, a gift with key "b" reloads the icon, receiver and group
        // count. Another "a" skips this block, and only giftCount and the animation change.
        if (TextUtils.isEmpty(giftKey) || !giftKey.equals(bean.getKey())) {
            ImageLoader.loadImage(mContext, bean.getGifticon(), giftIconView);
            contentView.setText("送给" + bean.getTouser_nickname());
            groupCountView.setText("x" + bean.getGiftcount());
            // Hidden so that the handler reveals it again with this gift's count.
            if (giftCountView != null && giftCountView.getVisibility() == View.VISIBLE) {
                giftCountView.setVisibility(View.INVISIBLE);
            }
        }
        giftKey = bean.getKey();
        giftCount = bean.getGiftcount();
        if (handler != null) {
            // The message's what value is not read by the handler; any message shows and animates
            // the count.
            handler.sendEmptyMessage(0);
        }
    }

    public void reset() {
        if (giftCountView != null && giftCountView.getVisibility() == View.VISIBLE) {
            giftCountView.setVisibility(View.INVISIBLE);
        }

        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.INVISIBLE);
        }

        // Clearing the images keeps the old gift from flashing when the notice is shown again.
        avatarView.setImageDrawable(null);
        giftIconView.setImageDrawable(null);

        hidden = true;
        shown = false;
        // With the key cleared, isSameGift returns false and the next bindGift takes the new-gift
        // branch.
        giftKey = null;
    }

    public boolean isSameGift(ImGroupVoiceEventBean.GiftDTO bean) {
        // An empty key never matches, so after reset or before the first bind every gift counts as
        // different.
        return !TextUtils.isEmpty(giftKey) && giftKey.equals(bean.getKey());
    }

    private void cancelPending() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }

        if (giftCountView != null) {
            giftCountView.clearAnimation();
        }
    }

    @Override
    public void onDestroy() {
        cancelPending();
        mContext = null;
        mParentView = null;
        giftKey = null;
        // With the handler null, a later bindGift posts no message.
        handler = null;
    }
}
