/*
 * Wraps the single launch-screen image URL behind a getter and a setter.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 启动页
 */
public class SplashModel {
	private String imageurl;

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
