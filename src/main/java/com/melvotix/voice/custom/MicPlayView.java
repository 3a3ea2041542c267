/*
 * Shows a voice-playing indicator made of three wave views, each running its own animation loaded
 * from resources. All constructors chain to the three-argument form, which inflates the layout and
 * loads the animations once. show makes the container visible and starts or resets each animation.
 * hide makes the container GONE and clears all three animations, so the next show starts them from
 * scratch.
 */
package com.melvotix.voice.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.melvotix.voice.R;

public class MicPlayView extends FrameLayout {
    private Context context;
    private View rootLayout;
    private View wave1View;
    private View wave2View;
    private View wave3View;
    private Animation wave1Animation;
    private Animation wave2Animation;
    private Animation wave3Animation;

    public MicPlayView(Context context) {
        this(context, null);
    }

    public MicPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is inflated with attachToRoot false and then added explicitly, which puts it
        // into this FrameLayout exactly once.
        View v = LayoutInflater.from(context).inflate(R.layout.view_mic_play, this, false);
        addView(v);
        rootLayout = v.findViewById(R.id.rl);
        wave1View = v.findViewById(R.id.view1);
        wave2View = v.findViewById(R.id.view2);
        wave3View = v.findViewById(R.id.view3);
        // The three Animation objects are created once here and reused by every show call. They
        // are not reloaded each time.
        wave1Animation = AnimationUtils.loadAnimation(context, R.anim.anim_voice_play1);
        wave2Animation = AnimationUtils.loadAnimation(context, R.anim.anim_voice_play2);
        wave3Animation = AnimationUtils.loadAnimation(context, R.anim.anim_voice_play3);
    }

    /**
     * 显示语音播放动画
     */
    public void show() {
        rootLayout.setVisibility(View.VISIBLE);
        // A non-null getAnimation means the view still holds the animation from an earlier show
        // that hide never cleared. In that case the animation is reset to its initial state
        // instead of being started a second time.
        if(wave1View.getAnimation() == null) {
            wave1View.startAnimation(wave1Animation);
        } else {
            wave1Animation.reset();
        }
        if(wave2View.getAnimation() == null) {
            wave2View.startAnimation(wave2Animation);
        } else {
            wave2Animation.reset();
        }
        if(wave3View.getAnimation() == null) {
            wave3View.startAnimation(wave3Animation);
        } else {
            wave3Animation.reset();
        }
    }

    /**
     * 隐藏语音播放动画
     */
    public void hide() {
        rootLayout.setVisibility(View.GONE);
        // Clearing the animations makes getAnimation return null, so the next show takes the
        // startAnimation branch for all three views.
        wave1View.clearAnimation();
        wave2View.clearAnimation();
        wave3View.clearAnimation();
    }
}
