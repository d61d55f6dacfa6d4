/*
 * Holds a version code and sends it as the single versioncode pair. A code left unset goes out as
 * "0".
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HPSimulatorupdateParams implements BaseHttpParams {
	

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
		// A new list is built on each call, so callers may change it without affecting this
		// object.
		params.add(new BasicNameValuePair("versioncode",versioncode+""));
		return params;
	}
	
}
