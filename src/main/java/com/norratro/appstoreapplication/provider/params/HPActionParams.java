/*
 * Holds a product id and an operation type and emits them as the productid and operatetype pairs
 * of the action request, in that order.
 */
package com.norratro.appstoreapplication.provider.params;

import com.norratro.appstoreapplication.provider.base.BaseHttpParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HPActionParams implements BaseHttpParams {

	private int productid;
	private int operatetype;

	@Override
	public List<NameValuePair> getHttpParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Both ints are always added, so a field left unset goes out as "0".
		params.add(new BasicNameValuePair("productid", productid + ""));
		params.add(new BasicNameValuePair("operatetype", operatetype + ""));
		return params;
	}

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
	
	/**
	 * Yields text such as productid:12,operatetype:3 when productid is 12 and operatetype is 3.
	 */
	public String toString(){
		return "productid:"+productid+","+"operatetype:"+operatetype;
	}
	
}
