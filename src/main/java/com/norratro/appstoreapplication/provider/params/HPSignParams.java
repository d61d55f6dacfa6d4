/*
 * Sign-in reward parameters: a single type string, sent as the type pair; SignDialog sets it to
 * "1" before signing in.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//签到奖励
public class HPSignParams implements BaseHttpParams {
	private String type;

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// If setType was never called, the pair carries null.
		params.add(new BasicNameValuePair("type", type));
		return params;
	}
}
