/*
 * An ImageView that carries the local file, the remote URL and the message bean it was bound to,
 * so code handling clicks or recycling can read back what it shows. The three fields are plain
 * holders, set and read only through their accessors, and none of them affects drawing.
 */
package com.melvotix.im.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.melvotix.im.bean.ImMessageBean;

import java.io.File;

/**
 * 用来记录当前ImageView所对应的图片
 */

public class MyImageView extends AppCompatImageView
{
	//存放本地路径
	private File file;

	//存放网络路径
	private String url;

	private ImMessageBean imMessageBean;

	public MyImageView(Context context)
	{
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public File getFile()
	{
		return file;
	}

	public void setFile(File file)
	{
		this.file = file;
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
