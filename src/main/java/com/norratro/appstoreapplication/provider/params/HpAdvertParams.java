/*
 * Implements BaseHttpParams by returning a new, empty name-value list each time, so the request
 * built from it sends no parameters.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

//广告
public class HpAdvertParams implements BaseHttpParams {
	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		return params;
	}
}
