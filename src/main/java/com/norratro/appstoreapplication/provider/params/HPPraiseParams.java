/*
 * Like request parameters: a product id and a praise flag, both sent as decimal strings, productid
 * first.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//点赞 praise 0--取消 1--点赞
public class HPPraiseParams implements BaseHttpParams {
	private int productid;
	private int praise;

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("productid", productid + ""));
		// praise 1 likes and 0 cancels; any other value is sent as given without a check, and an
		// unset flag goes out as "0".
		params.add(new BasicNameValuePair("praise", praise + ""));
		return params;
	}
}
