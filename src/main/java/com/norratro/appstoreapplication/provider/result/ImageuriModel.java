/*
 * Wraps a single screenshot image URI string behind a getter and a setter.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 截图
 */
public class ImageuriModel {
	private String imageuri;

	public String getImageuri() {
		return imageuri;
	}

	public void setImageuri(String imageuri) {
		this.imageuri = imageuri;
	}
}
