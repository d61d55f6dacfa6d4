/*
 * Request parameters with no fields, where getHttpParams returns null rather than an empty list.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.List;

import org.apache.http.NameValuePair;

public class HPAllPopUpParams implements BaseHttpParams {
	

	@Override
	public List<NameValuePair> getHttpParams() {
		return null;
	}
	
}
