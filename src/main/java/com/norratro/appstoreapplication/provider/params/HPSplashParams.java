/*
 * Splash request parameters that store a channel string. getHttpParams returns a new empty list
 * each time, so channel is not among the sent pairs.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

//获取Splash信息
public class HPSplashParams implements BaseHttpParams {
	

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		return params;
	}

	public String getChannel() {
		return channel;
	}

	//渠道商
	public void setChannel(String channel) {
		this.channel = channel;
	}
	private String channel;
}
