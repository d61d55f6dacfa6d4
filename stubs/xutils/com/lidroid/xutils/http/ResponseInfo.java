/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves: only what this app calls.
 */
package com.lidroid.xutils.http;

/**
 * 请求结果：下载时 result 是保存的文件
 */
public final class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
