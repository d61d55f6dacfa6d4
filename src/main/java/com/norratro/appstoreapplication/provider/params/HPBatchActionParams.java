/*
 * Carries a single JSON string of batched actions and sends it as the only pair, named reqStr.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//批量上报操作 reqStr 为 json
public class HPBatchActionParams implements BaseHttpParams {
	private String reqStr;

	public void setReqStr(String reqStr) {
		this.reqStr = reqStr;
	}

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The string is passed on unchanged; if setReqStr was never called, the pair holds null.
		params.add(new BasicNameValuePair("reqStr", reqStr));
		return params;
	}
}
