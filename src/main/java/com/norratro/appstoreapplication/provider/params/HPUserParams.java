/*
 * Holds a product id and an operation type and emits them as productid and operatetype pairs. It
 * uses the same keys and order as HPActionParams.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HPUserParams implements BaseHttpParams {
	private int productid;
	private int operatetype;

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public int getOperatetype() {
		return operatetype;
	}

	public void setOperatetype(int operatetype) {
		this.operatetype = operatetype;
	}

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Neither field is optional. Both always go out, so one left unset is sent as "0".
		params.add(new BasicNameValuePair("productid", productid + ""));
		params.add(new BasicNameValuePair("operatetype", operatetype + ""));
		return params;
	}
}
