/*
 * A related game: id, name and image URI as received, plus a local checked flag kept on the same
 * object.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 相关游戏
 */
public class RelationImage {
	private int productid;
	private String productname;
	private String imageuri;
	/**
	 * False for each new instance until setChecked changes it, and never sent anywhere by this
	 * class.
	 */
	private boolean checked;	// 本地选中状态

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getImageuri() {
		return imageuri;
	}

	public void setImageuri(String imageuri) {
		this.imageuri = imageuri;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
