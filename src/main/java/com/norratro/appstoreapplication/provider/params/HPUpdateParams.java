/*
 * Holds a version code and flattens it into one versioncode form pair, building a fresh list on
 * each call.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HPUpdateParams implements BaseHttpParams {
	
	public int getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}



	private int versioncode;

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// An unset code is sent as "0", and negatives keep their sign, so -1 becomes "-1".
		params.add(new BasicNameValuePair("versioncode",versioncode+""));
		return params;
	}

}
