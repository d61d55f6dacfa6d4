/*
 * Plain holder for an installed package's name and version string; both are null until set.
 */
package com.norratro.appstoreapplication.common.entity;

/**
 * 已安装应用信息
 */
public class AppInfoBean {
	private String pkgName;
	private String version;

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
