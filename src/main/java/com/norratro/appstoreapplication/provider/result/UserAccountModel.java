/*
 * Wraps a single account string behind a getter and a setter.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 用户账号
 */
public class UserAccountModel {
	private String account;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
