/*
 * Pairs a package name with an image URI for an older game version; both are plain strings with no
 * validation.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 旧版本游戏
 */
public class DelApkModel {
	private String packagename;
	private String imageuri;

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getImageuri() {
		return imageuri;
	}

	public void setImageuri(String imageuri) {
		this.imageuri = imageuri;
	}
}
