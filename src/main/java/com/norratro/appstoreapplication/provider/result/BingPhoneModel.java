/*
 * Bean with three strings, account, regcode and phone, for a phone-binding payload; each is set
 * and read through plain accessors with no checks.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 绑定手机
 */
public class BingPhoneModel {
	private String account;
	private String regcode;
	private String phone;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getRegcode() {
		return regcode;
	}

	public void setRegcode(String regcode) {
		this.regcode = regcode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
