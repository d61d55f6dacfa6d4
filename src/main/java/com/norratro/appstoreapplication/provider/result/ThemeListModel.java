/*
 * One topic entry, pairing an int themeid with a themeuri string through plain accessors.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 专题
 */
public class ThemeListModel {
	private int themeid;
	private String themeuri;

	public int getThemeid() {
		return themeid;
	}

	public void setThemeid(int themeid) {
		this.themeid = themeid;
	}

	public String getThemeuri() {
		return themeuri;
	}

	public void setThemeuri(String themeuri) {
		this.themeuri = themeuri;
	}
}
