/*
 * One game listed under a lobby category, with id, name, package name, product type, image URI and
 * tag behind plain accessors. These fields are a subset of GameListModel's, with the same names
 * and types.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 分类下游戏
 */
public class LobbyAllGameSubModel {
	private int productid;
	private String productname;
	private String packagename;
	/**
	 * Same int field as producttype in GameListModel, where the codes 1 and 3 are noted.
	 */
	private int producttype;
	private String imageuri;
	/**
	 * Same int field as tag in GameListModel, where the values 1 and 2 are noted.
	 */
	private int tag;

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

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public int getProducttype() {
		return producttype;
	}

	public void setProducttype(int producttype) {
		this.producttype = producttype;
	}

	public String getImageuri() {
		return imageuri;
	}

	public void setImageuri(String imageuri) {
		this.imageuri = imageuri;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
