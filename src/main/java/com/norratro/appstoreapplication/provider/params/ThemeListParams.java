/*
 * Holds the id, selecttypeid, number and page of a theme list request and flattens them into four
 * form pairs. These are the int keys HPGameParams sends, without productids.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ThemeListParams implements BaseHttpParams{
	
	/**
	 * These fields are package-private, so classes in this package can set them without the
	 * setters.
	 */
	int id;
	int selecttypeid;
	int number;
	int page;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public int getSelecttypeid() {
		return selecttypeid;
	}
	public void setSelecttypeid(int selecttypeid) {
		this.selecttypeid = selecttypeid;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	@Override
	public List<NameValuePair> getHttpParams() {
		// A new list is built on each call, in the order id, selecttypeid, number, page.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// id, selecttypeid, number and page are always sent, as "0" when unset.
		params.add(new BasicNameValuePair("id",id+""));
		params.add(new BasicNameValuePair("selecttypeid",selecttypeid+""));
		params.add(new BasicNameValuePair("number",number+""));
		params.add(new BasicNameValuePair("page",page+""));
		return params;
	}

}
