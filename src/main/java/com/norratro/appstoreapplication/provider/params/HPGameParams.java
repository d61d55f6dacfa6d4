/*
 * Collects the filters for a product list request and flattens them into form pairs. The fields
 * are selecttypeid, id, number and page, plus an optional productids string. A new list is built
 * on every call, so changes to the returned list do not touch this object.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HPGameParams implements BaseHttpParams {
	private int selecttypeid;
	private int id;
	private int number;
	private int page;
	private String productids;

	public int getSelecttypeid() {
		return selecttypeid;
	}

	public void setSelecttypeid(int selecttypeid) {
		this.selecttypeid = selecttypeid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getProductids() {
		return productids;
	}

	public void setProductids(String productids) {
		this.productids = productids;
	}

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The four int fields are always added in this order, so any left unset go out as "0".
		params.add(new BasicNameValuePair("selecttypeid", selecttypeid + ""));
		params.add(new BasicNameValuePair("id", id + ""));

		params.add(new BasicNameValuePair("number", number + ""));
		params.add(new BasicNameValuePair("page", page + ""));
		// productids is added only when non-null and non-empty. A null or "" value yields four
		// pairs, and any other value yields five, with the string sent unchanged.
		if (productids != null && productids.length() > 0) {
			params.add(new BasicNameValuePair("productids", productids));
		}
		return params;
	}
}
