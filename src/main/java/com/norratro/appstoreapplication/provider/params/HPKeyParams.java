/*
 * Search parameters for a key given as pinyin initials, with paging; page, number and key are sent
 * in that order, the two ints as decimal strings.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//按关键字(拼音首字母)搜索
public class HPKeyParams implements BaseHttpParams {
	private int page;
	private int number;
	private String key;

	public void setPage(int page) {
		this.page = page;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("number", number + ""));
		// If setKey was never called, the key pair carries null, while page and number fall back
		// to "0".
		params.add(new BasicNameValuePair("key", key));
		return params;
	}
}
