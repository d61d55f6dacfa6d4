/*
 * Holder for one apk's package name, version name, version code and install state. Only the
 * package name and the install state have getters.
 */
package com.norratro.appstoreapplication.common.entity;

/**
 * apk 文件信息 installed 0--已安装同版本 1--未安装 2--已安装旧版本
 */
public class MyFile {
	private String packageName;
	private String versionName;
	private int versionCode;
	private int installed;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getInstalled() {
		return installed;
	}

	public void setInstalled(int installed) {
		this.installed = installed;
	}
}
