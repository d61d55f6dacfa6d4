/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves: only what this app calls.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {

	private final int connTimeout;

	/**
	 * @param connTimeout 连接（及读取）超时，毫秒
	 */
	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	/**
	 * 在后台线程把 url 下载到 target，回调在主线程。
	 * autoResume: 文件已存在时用 Range 头从其末尾续传；autoRename: 完成后按 Content-Disposition 的文件名改名。
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		HttpHandler<File> handler = new HttpHandler<File>(url, target, autoResume, autoRename, connTimeout, callback);
		handler.start();
		return handler;
	}
}
