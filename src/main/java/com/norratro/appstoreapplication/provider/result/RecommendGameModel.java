/*
 * A recommended or search-result game with only the id, name and image URI. These three fields
 * share names and types with the same fields in GameListModel and LobbyAllGameSubModel.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 推荐/搜索游戏
 */
public class RecommendGameModel {
	private int productid;
	private String productname;
	private String imageuri;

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
}
