package com.norratro.appstoreapplication.provider.result;

/**
 * 微信二维码 imgurl 中第一个 = 后为 ticket
 */
public class UserWeiXinModel {
	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
