/*
 * Request parameters for recommended games: it holds the page size and page number and sends both
 * as decimal strings, number first.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//推荐游戏
public class HPRecommendParams implements BaseHttpParams {
	private int number;
	private int page;

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A setter that is never called leaves its field at the int default, so it is sent as "0".
		params.add(new BasicNameValuePair("number", number + ""));
		params.add(new BasicNameValuePair("page", page + ""));
		return params;
	}
}
