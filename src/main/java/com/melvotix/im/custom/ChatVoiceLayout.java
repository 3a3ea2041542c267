/*
 * A voice-message bubble whose width grows with the clip's duration up to 200dp. It holds one 24dp
 * image showing one of three playback frames. The constructor reads duration and direction and
 * loads the left or right frame set. onFinishInflate adds the image showing frame 2, the idle
 * frame. setVoiceFrame and showIdleFrame swap drawables and skip the work when the frame is
 * unchanged. setDuration resizes through layout params, and the message bean is simply held for
 * callers.
 */
package com.melvotix.im.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvotix.im.R;
import com.melvotix.im.bean.ImMessageBean;

public class ChatVoiceLayout extends FrameLayout
{
	//方位，0表示左边，1表示右边
	private int direction;

	//当前帧
	private int currentFrame = 2;


	//语音时长
	private int duration;

	//对应的消息
	private ImMessageBean imMessageBean;

	/**
	 * This is 200dp in pixels, the upper bound on the bubble width.
	 */
	private int maxWidth;

	/**
	 * The pixels added to the width for each unit of duration.
	 */
	private int iconPadding;

	//播放动画的imageview
	private ImageView voiceImage;

	//当前屏幕像素密度
	private float density;

	private Context context;

	private int iconSize;

	//帧动画Drawable
	private Drawable[] voiceFrames;

	public ChatVoiceLayout(@NonNull Context context)
	{
		this(context, null);
	}

	public ChatVoiceLayout(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ChatVoiceLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ChatVoiceLayout);
		duration = array.getInt(R.styleable.ChatVoiceLayout_cvl_duration, 0);
		direction = array.getInt(R.styleable.ChatVoiceLayout_cvl_direction, 0);
		array.recycle();

		density = context.getResources().getDisplayMetrics().density;
		maxWidth = dpToPx(200);

		iconSize = dpToPx(24);

		iconPadding = dpToPx(6);

		voiceFrames = new Drawable[3];

		if (direction == 0)
		{
			voiceFrames[0] = ContextCompat.getDrawable(context, R.mipmap.icon_voice_left_1);
			voiceFrames[1] = ContextCompat.getDrawable(context, R.mipmap.icon_voice_left_2);
			voiceFrames[2] = ContextCompat.getDrawable(context, R.mipmap.icon_voice_left_3);
		}
		else
		{
			voiceFrames[0] = ContextCompat.getDrawable(context, R.mipmap.icon_voice_right_1);
			voiceFrames[1] = ContextCompat.getDrawable(context, R.mipmap.icon_voice_right_2);
			voiceFrames[2] = ContextCompat.getDrawable(context, R.mipmap.icon_voice_right_3);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// For example, at density 2, iconSize is 48 and iconPadding is 12. Duration 10 gives
		// 48+120=168px, while duration 40 gives 528px, which is capped at 400.
		int w = iconSize + duration * iconPadding;
		w = w > maxWidth ? maxWidth : w;
		// The width is forced EXACTLY whatever the parent offered; the height spec passes through
		// unchanged.
		super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// onFinishInflate runs only when the view is inflated from XML. A view built in code never
		// gets voiceImage, so the frame methods then only update currentFrame and setDuration does
		// nothing.
		voiceImage = new ImageView(context);
		int size = dpToPx(24);
		LayoutParams lp = new LayoutParams(size, size);
		if (direction == 0)
		{
			lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		}
		else
		{
			lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		}
		voiceImage.setLayoutParams(lp);
		voiceImage.setImageDrawable(voiceFrames[2]);
		addView(voiceImage);
	}


	/**
	 * 将dp转成px
	 * +0.5是四舍五入
	 */
	private int dpToPx(int dp)
	{
		// For example, density 1.5 and 7dp gives 10.5 + 0.5 = 11px.
		return (int) (density * dp + 0.5f);
	}

	/**
	 * 切换播放帧
	 */
	public void setVoiceFrame(int frame)
	{
		// The equality check comes before the range check, so an out-of-range frame still becomes
		// currentFrame while the image stays as it was.
		if (frame == currentFrame)
		{
			return;
		}
		if (voiceImage != null && frame >= 0 && frame < 3)
		{
			voiceImage.setImageDrawable(voiceFrames[frame]);
		}
		currentFrame = frame;
	}

	/**
	 * 显示停止播放时的帧
	 *
	 */
	public void showIdleFrame()
	{
		if (currentFrame == 2)
		{
			return;
		}
		if (voiceImage != null)
		{
			voiceImage.setImageDrawable(voiceFrames[2]);
		}
		currentFrame = 2;
	}

	/**
	 * 如果两个不一样，则修改时长至最新的。
	 */
	public void setDuration(int duration)
	{
		// Before inflation finishes the new duration is not stored either, so a later call with
		// the same value will still resize.
		if (this.duration == duration || voiceImage == null)
		{
			return;
		}
		this.duration = duration;
		ViewGroup.LayoutParams params = getLayoutParams();
		// The same formula as onMeasure, which forces this width again on the next measure.
		int w = iconSize + this.duration * iconPadding;
		params.width = w > maxWidth ? maxWidth : w;
		setLayoutParams(params);
	}

	public ImMessageBean getImMessageBean()
	{
		return imMessageBean;
	}

	public void setImMessageBean(ImMessageBean imMessageBean)
	{
		this.imMessageBean = imMessageBean;
	}
}
