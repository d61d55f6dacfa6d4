/*
 * Turns the one ticket given earlier through setTicket into a one-entry name-value list keyed
 * "ticket", for the caller to send with an HTTP request.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//微信关注查询
public class HPWeiXinParams implements BaseHttpParams {
	private String ticket;

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// If setTicket was never called, the entry is still added, with a null value.
		params.add(new BasicNameValuePair("ticket", ticket));
		return params;
	}
}
