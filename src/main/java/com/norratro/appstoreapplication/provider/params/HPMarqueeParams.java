/*
 * Parameter object with no fields. getHttpParams returns a fresh empty list each time, so the
 * request carries no form pairs.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HPMarqueeParams implements BaseHttpParams {
	
	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		return params;
	}
}
