/*
 * Shows a row of five skill-level icons, plus an optional level label and skill icon chosen by XML
 * attributes. The constructor reads the attributes, then inflates the small or normal layout and
 * keeps its five level ImageViews. setLevel asks resolveIconPair for a lit and a dark icon:
 * level/5 picks the colour tier, and level%5 picks how many of the five icons are lit. A multiple
 * of 5 lights all five icons in the previous tier. Above level 40 the lit icons load as GIFs.
 */
package com.melvotix.im.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvotix.common.image.ImageLoader;
import com.melvotix.im.R;

/**
 * IM聊天，主播和用户的等级和技能显示控件
 */

public class ImSkillView extends FrameLayout
{
	private Context context;

	/**
	 * The five level icons, left to right; index i is lit when i < level%5.
	 */
	private ImageView[] levelViews;
	private ImageView iconView;

	private boolean showLevelText;
	private int skillIconRes;
	private boolean smallIcon;
	public ImSkillView(Context context)
	{
		this(context,null);
	}

	public ImSkillView(Context context, AttributeSet attrs)
	{
		this(context, attrs,0);
	}

	public ImSkillView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImSkillView);
		showLevelText = array.getBoolean(R.styleable.ImSkillView_show_tv_level,false);
		smallIcon = array.getBoolean(R.styleable.ImSkillView_small_icon,false);
		skillIconRes = array.getResourceId(R.styleable.ImSkillView_skill_icon,0);
		initViews();
	}

	private void initViews()
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = null;
		if(smallIcon){
			// attachToRoot is false here, so the inflated root is added explicitly just below.
			root = inflater.inflate(R.layout.view_im_skill_small,this,false);
		}else{
			root = inflater.inflate(R.layout.view_im_skill,this,false);
		}

		addView(root);

		levelViews = new ImageView[5];
		levelViews[0] = root.findViewById(R.id.iv_level1);
		levelViews[1] = root.findViewById(R.id.iv_level2);
		levelViews[2] = root.findViewById(R.id.iv_level3);
		levelViews[3] = root.findViewById(R.id.iv_level4);
		levelViews[4] = root.findViewById(R.id.iv_level5);

		// The level label stays hidden unless show_tv_level is true.
		root.findViewById(R.id.level).setVisibility(showLevelText?VISIBLE:GONE);

		iconView = root.findViewById(R.id.icon);

		// The icon is only made visible when a skill_icon resource is given; otherwise the
		// layout's own visibility stands.
		if(skillIconRes != 0){
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(skillIconRes);
		}
	}

	/**
	 * 设置等级
	 */
	public void setLevel(int level){
		// For example, level 12 gives remainder 2 and tier 2, so icons 0 and 1 are lit and icons 2
		// to 4 are dark. Level 15 gives remainder 0 and tier 2, so all five are lit.
		int remainder = level%5;
		SkillIconPair pair = resolveIconPair(level,remainder);
		// Levels up to 40 use static images. Above 40, lit icons load as GIFs while dark ones stay
		// static.
		if(level <=40 ){
			for(int i=0;i<levelViews.length;i++){
				if(remainder == 0){
					//整除5，说明是满分
					ImageLoader.loadImageRes(context,pair.getLightIcon(),levelViews[i]);
					continue;
				}
				if(i>= remainder){
					ImageLoader.loadImageRes(context,pair.getDarkIcon(),levelViews[i]);
				}else{
					ImageLoader.loadImageRes(context,pair.getLightIcon(),levelViews[i]);
				}
			}
		}else{
			for(int i=0;i<levelViews.length;i++){
				if(remainder == 0){
					//整除5，说明是满分
					ImageLoader.loadGifRes(context,pair.getLightIcon(),levelViews[i]);
					continue;
				}
				if(i>= remainder){
					ImageLoader.loadImageRes(context,pair.getDarkIcon(),levelViews[i]);
				}else{
					ImageLoader.loadGifRes(context,pair.getLightIcon(),levelViews[i]);
				}
			}
		}

	}

	/**
	 * 分析应该用哪个颜色的图标
	 */
	public SkillIconPair resolveIconPair(int level,int remainder){
		// Levels 1–5 map to tier 0, 6–10 to tier 1, and so on up to 56–60 for tier 11. Level 0
		// gives tier -1, and anything above 60 also falls to the default branch.
		int shouldUseRes = level/5;
		if(remainder == 0){
			shouldUseRes = shouldUseRes-1;
		}
		SkillIconPair pair = new SkillIconPair();
		// Several tiers reuse a dark icon from a neighbouring tier, so changing one dark resource
		// can affect two tiers.
		switch (shouldUseRes){
			case 0:
				pair.setLightIcon(R.mipmap.icon_skill_level1_light);
				pair.setDarkIcon(R.mipmap.icon_skill_level1_dark);
				break;
			case 1:
				pair.setLightIcon(R.mipmap.icon_skill_level2_light);
				pair.setDarkIcon(R.mipmap.icon_skill_level1_dark);
				break;
			case 2:
				pair.setLightIcon(R.mipmap.icon_skill_level3_light);
				pair.setDarkIcon(R.mipmap.icon_skill_level3_dark);
				break;
			case 3:
				pair.setLightIcon(R.mipmap.icon_skill_level4_light);
				pair.setDarkIcon(R.mipmap.icon_skill_level3_dark);
				break;
			case 4:
				pair.setLightIcon(R.mipmap.icon_skill_level5_light);
				pair.setDarkIcon(R.mipmap.icon_skill_level5_dark);
				break;
			case 5:
				pair.setLightIcon(R.mipmap.icon_skill_level6_light);
				pair.setDarkIcon(R.mipmap.icon_skill_level5_dark);
				break;
			case 6:
				pair.setLightIcon(R.mipmap.icon_skill_level7_light);
				pair.setDarkIcon(R.mipmap.icon_skill_level7_dark);
				break;	case 7:
				pair.setLightIcon(R.mipmap.icon_skill_level8_light);
				pair.setDarkIcon(R.mipmap.icon_skill_level7_dark);
				break;
			case 8:
				pair.setLightIcon(R.mipmap.icon_skill_level9_light);
				pair.setDarkIcon(R.mipmap.icon_skill_level9_dark);
				break;
			case 9:
				pair.setLightIcon(R.mipmap.icon_skill_level10_light);
				pair.setDarkIcon(R.mipmap.icon_skill_level9_dark);
				break;
			case 10:
				pair.setLightIcon(R.mipmap.icon_skill_level11_light);
				pair.setDarkIcon(R.mipmap.icon_skill_level12_dark);
				break;
			case 11:
				pair.setLightIcon(R.mipmap.icon_skill_level12_light);
				pair.setDarkIcon(R.mipmap.icon_skill_level12_dark);
				break;
			// In this branch both icons are the same lit image, so every icon in the row looks
			// lit.
			default:
				pair.setLightIcon(R.mipmap.icon_skill_level12_light);
				pair.setDarkIcon(R.mipmap.icon_skill_level12_light);
				break;
		}

		return pair;
	}

	/**
	 * A non-static inner class holding two drawable resource ids; it is returned by
	 * resolveIconPair and read only by setLevel.
	 */
	public class SkillIconPair{
		private int lightIcon;
		private int darkIcon;

		public int getLightIcon()
		{
			return lightIcon;
		}

		public void setLightIcon(int lightIcon)
		{
			this.lightIcon = lightIcon;
		}

		public int getDarkIcon()
		{
			return darkIcon;
		}

		public void setDarkIcon(int darkIcon)
		{
			this.darkIcon = darkIcon;
		}
	}
}
