/*
 * Wraps one product id and sends it as the productId pair of the product-detail request.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HPDetailParams implements BaseHttpParams {
	private int productId;

	/**
	 * The accessors are spelled getProductid and setProductid, while the field and the sent key
	 * use productId.
	 */
	public int getProductid() {
		return productId;
	}

	public void setProductid(int productid) {
		this.productId = productid;
	}



	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("productId", productId+""));

		return params;
	}

}
