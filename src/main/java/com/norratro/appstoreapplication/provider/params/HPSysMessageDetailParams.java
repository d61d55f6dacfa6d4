/*
 * Names one message by id for the read-message request, sent as the single messageid pair. An id
 * left unset goes out as "0".
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//系统通知详情
public class HPSysMessageDetailParams implements BaseHttpParams {


	public int getMessageid() {
		return messageid;
	}

	public void setMessageid(int messageid) {
		this.messageid = messageid;
	}

	private int messageid;

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The int becomes its decimal text, so a messageid of 42 is sent as "42".
		params.add(new BasicNameValuePair("messageid",messageid+""));
		return params;
	}
	
}
