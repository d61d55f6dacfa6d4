/*
 * Carries the account name for the account-info request and turns it into a single useraccount
 * form pair.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HPAccountInfoParams implements BaseHttpParams {
	private String useraccount;
	
	public String getUseraccount() {
		return useraccount;
	}

	public void setUseraccount(String useraccount) {
		this.useraccount = useraccount;
	}

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Concatenating with "" sends a null account as the text "null" instead of leaving the
		// pair out.
		params.add(new BasicNameValuePair("useraccount",useraccount+""));

		return params;
	}

}
