/*
 * Update-check bean holding an int updatetype, whose codes are listed in the class comment, and an
 * apkurl string. The setter does not restrict updatetype to those codes.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 模拟器更新 updatetype 0--不更新 1--可选 2--强制
 */
public class SimulatorupdateModel {
	private int updatetype;
	private String apkurl;

	public int getUpdatetype() {
		return updatetype;
	}

	public void setUpdatetype(int updatetype) {
		this.updatetype = updatetype;
	}

	public String getApkurl() {
		return apkurl;
	}

	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	}
}
