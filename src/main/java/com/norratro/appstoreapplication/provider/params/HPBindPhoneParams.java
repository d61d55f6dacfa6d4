/*
 * Phone-binding request parameters: account, phone and regcode, each sent unchanged as a
 * name-value pair in that order.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//绑定手机
public class HPBindPhoneParams implements BaseHttpParams {
	private String account;
	private String phone;
	private String regcode;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRegcode(String regcode) {
		this.regcode = regcode;
	}

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A field whose setter was never called stays null, and that null goes into its pair
		// without any check.
		params.add(new BasicNameValuePair("account", account));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("regcode", regcode));
		return params;
	}
}
