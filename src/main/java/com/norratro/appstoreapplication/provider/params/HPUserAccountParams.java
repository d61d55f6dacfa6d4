/*
 * Collects vspcode, type, key and wbversion for the add-account request and sends all four as form
 * pairs in that order.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HPUserAccountParams implements BaseHttpParams {
	private String vspcode;
	private int type;
	private String key;
	private String wbversion;

	public String getWbversion() {
		return wbversion;
	}

	public void setWbversion(String wbversion) {
		this.wbversion = wbversion;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVspcode() {
		return vspcode;
	}

	public void setVspcode(String vspcode) {
		this.vspcode = vspcode;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// Every value is always added, so the request always carries four keys. A null string
		// field becomes the text "null", and an unset type becomes "0". For example, with only
		// type set to 2, the pairs are vspcode=null, type=2, key=null and wbversion=null.
		params.add(new BasicNameValuePair("vspcode",vspcode+""));
		
		params.add(new BasicNameValuePair("type",type+""));
		
		params.add(new BasicNameValuePair("key",key+""));
		
		params.add(new BasicNameValuePair("wbversion",wbversion+""));
		return params;
	}

}
