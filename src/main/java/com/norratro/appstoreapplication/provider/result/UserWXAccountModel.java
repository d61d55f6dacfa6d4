/*
 * Pairs the account string with a weixin string for the account obtained after following on
 * WeChat.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 微信关注后的账号
 */
public class UserWXAccountModel {
	private String account;
	private String weixin;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
}
