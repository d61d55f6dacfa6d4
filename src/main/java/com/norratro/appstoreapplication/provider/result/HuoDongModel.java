/*
 * Bean pairing an int product id with an image URL for an activity entry, read and written through
 * plain accessors.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 活动
 */
public class HuoDongModel {
	private int productid;
	private String imageurl;

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
