/*
 * One carousel slide holding an int pptid, a name and an image URI string, each set and read
 * through plain accessors with no checks.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 轮播图 pptid 即游戏ID
 */
public class SlideModel {
	private int pptid;
	private String pptname;
	private String ppturi;

	public int getPptid() {
		return pptid;
	}

	public void setPptid(int pptid) {
		this.pptid = pptid;
	}

	public String getPptname() {
		return pptname;
	}

	public void setPptname(String pptname) {
		this.pptname = pptname;
	}

	public String getPpturi() {
		return ppturi;
	}

	public void setPpturi(String ppturi) {
		this.ppturi = ppturi;
	}
}
