/*
 * Wraps Glide image loading behind static helpers. Each load method gets a RequestManager from
 * whatever host object the caller passes, turns relative paths into full URLs with checkUrl and
 * sets the shared waiting drawable as placeholder and error image. Loads are skipped when the host
 * is null or of an unsupported type. GIF sources are loaded with asBitmap, so they are not
 * animated. getDiskCacheSize separately reports the size of Glide's photo cache directory.
 */
package com.zalvetec.verification.util.comm;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.zalvetec.verification.R;
import com.zalvetec.verification.base.CurveApplication;
import com.zalvetec.verification.common.AppHost;

import java.io.File;

public class GlideDisplay
{

	private GlideDisplay()
	{
		
	}

	/**
	 * 获取磁盘缓存图片大小
	 */
	public static String getDiskCacheSize()
	{
		// Sums the lengths of the files directly inside the cache directory. For files of 1024 and
		// 2048 bytes, the total of 3072 is passed to Formatter.formatFileSize to get a localized,
		// human-readable size.
		File diskFile = Glide.getPhotoCacheDir(CurveApplication.getInstance());
		if (diskFile != null && diskFile.exists())
		{
			long size = 0;
			for (File file : diskFile.listFiles())
			{
				size += file.length();
			}
			return Formatter.formatFileSize(CurveApplication.getInstance(), size);
		}
		else
		{
			// Fixed text returned when the cache directory is absent; it does not go through
			// Formatter.
			return "0.00kb";
		}
	}

	/**
	 * 是否是gif图片
	 * 
	 * @param url
	 */
	public static boolean isGif(String url)
	{
		// Checks the suffix only, ignoring case: "a.GIF" gives true, while "a.gif?x=1" gives false
		// because of the query string.
		return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
	}

	/**
	 * Activity and Fragment are tested before Context because an Activity is also a Context, and
	 * the more specific Glide.with overloads tie the request to that host's lifecycle. Any other
	 * type, or null, yields null and callers skip the load.
	 */
	private static RequestManager getRequestManager(Object object)
	{
		RequestManager requestManager = null;
		if (null != object)
		{
			if (object instanceof Activity)
			{
				requestManager = Glide.with((Activity) object);
			}
			else if (object instanceof Fragment)
			{
				requestManager = Glide.with((Fragment) object);
			}
			else if (object instanceof Context)
			{
				requestManager = Glide.with((Context) object);
			}
		}
		return requestManager;
	}

	/**
	 * 图片请求
	 * 
	 * @param object
	 * @param url
	 */
	public static void loadAvator(Object object, ImageView imageView, String url)
	{
		RequestManager requestManager = getRequestManager(object);
		if (null != requestManager)
		{
			requestManager.load(checkUrl(url)).crossFade().into(imageView);
		}
	}
	
	public static String checkUrl(String url)
	{
		// Any non-empty value not starting with "http" (which also covers "https") is treated as
		// relative and prefixed with AppHost.URL_IMAGE, so "img/a.png" becomes URL_IMAGE +
		// "img/a.png". Empty or null values pass through unchanged.
		if(!TextUtils.isEmpty(url) && !url.startsWith("http"))
		{
			return AppHost.URL_IMAGE+url;
		}
		return url;
	}

	/**
	 * 图片请求
	 * 
	 * @param object
	 * @param url
	 */
	public static void loadImage(Object object, ImageView imageView, String url)
	{
		RequestManager requestManager = getRequestManager(object);
		if (null != requestManager)
		{
			if (isGif(url))
			{
				requestManager.load(checkUrl(url)).asBitmap()
				              .placeholder(R.drawable.drawable_load_waitting)
				              .error(R.drawable.drawable_load_waitting)
				              .into(imageView);
			}
			else
			{
				requestManager.load(checkUrl(url))
				              .placeholder(R.drawable.drawable_load_waitting)
				              .error(R.drawable.drawable_load_waitting)
				              .crossFade()
				              .into(imageView);
			}
		}
	}
	public static void loadImage(Object object, ImageView imageView, String url, RequestListener<String,GlideDrawable> listener)
	{
		RequestManager requestManager = getRequestManager(object);
		if (null != requestManager)
		{
			if(null != listener)
			{
				// The listener is attached only when supplied. Unlike the other loadImage, this
				// overload sets no placeholder or error image.
				requestManager.load(checkUrl(url)).crossFade().listener(listener).into(imageView);
			}
			else
			{
				requestManager.load(checkUrl(url)).crossFade().into(imageView);				
			}
		}
	}
	public static void loadFile(Object object, ImageView imageView, String path)
	{
		RequestManager requestManager = getRequestManager(object);
		if (null != requestManager)
		{
			if(isGif(path))
			{
				// A local file path does not go through checkUrl, but the same GIF test selects
				// bitmap decoding.
				requestManager.load(new File(path)).asBitmap()
				.placeholder(R.drawable.drawable_load_waitting)
				.error(R.drawable.drawable_load_waitting)
				.into(imageView);
			}
			else
			{
				requestManager.load(new File(path)).placeholder(R.drawable.drawable_load_waitting)
				.error(R.drawable.drawable_load_waitting)
				.crossFade()
				.into(imageView);
			}
		}
	}
	public static void loadResouce(Object object, ImageView imageView, int resid)
	{
		RequestManager requestManager = getRequestManager(object);
		if (null != requestManager)
		{
			requestManager.load(resid)
			              .placeholder(R.drawable.drawable_load_waitting)
			              .error(R.drawable.drawable_load_waitting)
			              .crossFade()
			              .into(imageView);
		}
	}
}
