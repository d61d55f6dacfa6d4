/*
 * Mutable record of one download. DownloadManager fills and changes it through package-private
 * fields, and other code reads it through getters. Every field except handler is stored in the
 * download table. handler is null after a process restart until the download is resumed.
 */
package com.norratro.appstoreapplication.common.utils.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 一条下载记录，由 DownloadManager 存入数据库
 */
public class DownloadInfo {

	/**
	 * 0 until the first save inserts the row; DownloadManager uses 0 to choose between insert and
	 * update.
	 */
	long id;
	/** 正在进行的下载，不存库 */
	HttpHandler<File> handler;
	HttpHandler.State state;
	String downloadUrl;
	String fileSavePath;
	long progress;
	long fileLength;
	boolean autoResume;
	boolean autoRename;
	int productId;
	String packagename;
	String imageuri;
	String productname;
	/** 0:我的应用 1:我的游戏 2:更新 */
	int downloadType;

	public HttpHandler.State getState() {
		return state;
	}

	public long getProgress() {
		return progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public int getDownloadType() {
		return downloadType;
	}

	public int getProductId() {
		return productId;
	}

	public String getImageuri() {
		return imageuri;
	}

	public String getProductname() {
		return productname;
	}
}
