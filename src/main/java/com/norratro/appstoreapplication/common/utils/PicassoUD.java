/*
 * Loads remote images into ImageViews through two libraries. The loadImage overloads and
 * loadRoundCornerImageByPicasso go through Picasso via load, which maps blank urls to null and
 * adds an optional placeholder and rounded-corner transform. loadRoundCornerImage and
 * loadByImageLoader use the Universal Image Loader singleton, which GameStopApplication.onCreate
 * initialises. Placeholder 0 means none, and a radius of 0 or less means square corners.
 */
package com.norratro.appstoreapplication.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.norratro.appstoreapplication.common.view.RoundedTransformationBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 图片加载（Picasso / Universal Image Loader），url 可为 null 或 ""
 */
public class PicassoUD {

	public static void loadImage(Context context, String url, ImageView imageView) {
		// No placeholder and no rounding are applied.
		load(context, url, 0, 0).into(imageView);
	}

	public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
		load(context, url, placeholder, 0).into(imageView);
	}

	public static void loadImage(Context context, String url, int placeholder, int radius, ImageView imageView) {
		load(context, url, placeholder, radius).into(imageView);
	}

	public static void loadRoundCornerImage(Context context, String url, ImageView imageView, int radius) {
		// Passes placeholder 0 on to the Universal Image Loader variant.
		loadRoundCornerImage(context, url, imageView, radius, 0);
	}

	// Universal Image Loader 圆角
	public static void loadRoundCornerImage(Context context, String url, ImageView imageView, int radius, int placeholder) {
		// The same placeholder is shown while loading, for an empty uri and on failure. Results
		// are cached in memory and on disk, and RoundedBitmapDisplayer rounds the corners with the
		// given radius.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static void loadRoundCornerImageByPicasso(Context context, String url, ImageView imageView, int radius, int placeholder) {
		// Gives the same result as loadImage with placeholder and radius; only the parameter order
		// differs.
		load(context, url, placeholder, radius).into(imageView);
	}

	public static void loadByImageLoader(Context context, String url, ImageView imageView, int placeholder) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	private static RequestCreator load(Context context, String url, int placeholder, int radius) {
		// Picasso 对 "" 抛异常，null 则只显示占位图
		RequestCreator creator = Picasso.with(context).load(url == null || url.trim().length() == 0 ? null : url);
		// Placeholder 0 is treated as none, so no error image is set either.
		if (placeholder != 0) {
			creator.placeholder(placeholder).error(placeholder);
		}
		// A positive radius adds a rounded-rectangle transform; oval(false) keeps it from becoming
		// an ellipse.
		if (radius > 0) {
			creator.transform(new RoundedTransformationBuilder().cornerRadius(radius).oval(false).build());
		}
		return creator;
	}
}
