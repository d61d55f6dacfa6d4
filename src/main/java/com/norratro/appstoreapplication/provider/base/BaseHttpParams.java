/*
 * Lets a caller supply a POST body: getHttpParams returns name/value pairs, which
 * HttpRequestExecutor encodes as a UTF-8 form entity.
 */
package com.norratro.appstoreapplication.provider.base;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Post请求参数
 *
 */
public interface BaseHttpParams {

	final static public String rsp_format = "json";

	final static public String version = "1.0";

	/**
	 * 参数拼接
	 * 
	 * @return
	 */
	public List<NameValuePair> getHttpParams();

}
