/*
 * Forwards file download requests to an HttpRequestExecutor owned by one lazily created instance.
 * Results reach the caller through a FileHttpResponseHandler typed for File.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.FileHttpResponseHandler;
import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.imp.MDownloadManager;

import java.io.File;

public class MDownloadManagerImpl implements MDownloadManager {

	private static MDownloadManagerImpl instance;
	public HttpRequestExecutor excutor = new HttpRequestExecutor();
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static MDownloadManagerImpl getInstance(){
		if(instance==null) {instance = new MDownloadManagerImpl();}
		return instance;
	}
	@Override
	public void downloadFile(Context mContext, String url, String filePath,
			String fileName, FileHttpResponseHandler<File> mFileHttpResponseHandler) {
		// Passes the URL, directory path and file name to the executor unchanged, together with
		// the handler.
		excutor.requestDownloadFile(mContext, url, filePath, fileName, mFileHttpResponseHandler);
	}
	
}
