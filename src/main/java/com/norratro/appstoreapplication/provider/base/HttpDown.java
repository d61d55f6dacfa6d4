/*
 * Wraps one xUtils HttpUtils client for file downloads, behind an instance that is created on
 * first use. down starts a download to the target path and returns its handler. The cancel, pause
 * and resume methods only act on a handler that down returned.
 */
package com.norratro.appstoreapplication.provider.base;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 下载工具类 封装 文件下载,断点续传等
 * 
 */
public class HttpDown {

	/**
	 * Assigned only by the private constructor, so it stays null until getInstance has run once.
	 */
	private static HttpUtils httpUtils;
	private static HttpDown instance;

	private HttpDown() {
		// 连接超时15s
		httpUtils = new HttpUtils(15 * 1000);

	}

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static synchronized HttpDown getInstance() {
		// The method is synchronized, so two threads calling it at the same time still create only
		// one instance.
		if (instance == null) {
			instance = new HttpDown();
		}
		return instance;
	}

	/**
	 * 下载
	 * 
	 * @param url
	 * @param target
	 * @param requestCallBack
	 */
	public HttpHandler<File> down(String url, String target,
			RequestCallBack<File> requestCallBack) {
		// Both boolean options of HttpUtils.download are passed as false.
		return httpUtils.download(url, target, false,
				false, requestCallBack);
	}

	/**
	 * 取消下载
	 * 
	 * @param httpHandler
	 */
	public void cancleDown(HttpHandler<File> httpHandler) {
		httpHandler.cancel();
	}

	/**
	 * 暂停下载
	 * 
	 * @param httpHandler
	 */
	public void pauseDown(HttpHandler<File> httpHandler) {
		httpHandler.pause();
	}

	/**
	 * 恢复下载
	 * 
	 * @param httpHandler
	 */
	public void resumeDown(HttpHandler<File> httpHandler) {
		httpHandler.resume();
	}

}
