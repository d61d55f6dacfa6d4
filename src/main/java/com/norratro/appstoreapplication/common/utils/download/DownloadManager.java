/*
 * Keeps the downloads in an in-memory list and mirrors each one to the downloadinfo table in
 * download.db; transfers run through xUtils HttpUtils. The constructor loads every saved row and
 * marks unfinished ones CANCELLED, since their transfers ended with the old process.
 * addNewDownload replaces any record for the same product and starts it through resumeDownload.
 * resumeDownload wraps the caller's callback in a ManagerCallBack, which writes state and progress
 * to the record and the table before passing each event on. stopDownload and stopAllDownload
 * cancel transfers but keep the rows; removeDownload also deletes the row.
 */
package com.norratro.appstoreapplication.common.utils.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.norratro.appstoreapplication.provider.result.GameListModel;
import com.norratro.appstoreapplication.provider.result.MoreDetailsModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：下载记录存在 SQLite 里，进程重启后仍在；回调在主线程
 */
public class DownloadManager {

	private static final String TABLE = "downloadinfo";
	/**
	 * The order must match the cursor indexes 0 to 12 read in the constructor.
	 */
	private static final String[] COLUMNS = { "id", "state", "downloadUrl", "fileSavePath", "progress", "fileLength",
			"autoResume", "autoRename", "productId", "packagename", "imageuri", "productname", "downloadType" };

	/**
	 * getDownloadInfoList returns this same list, so callers see, and can change, the manager's
	 * own records.
	 */
	private final List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
	/**
	 * 15 000 ms timeout for the download connections.
	 */
	private final HttpUtils httpUtils = new HttpUtils(15 * 1000);
	private final SQLiteOpenHelper dbHelper;

	/**
	 * Package-private; the saved rows are queried synchronously on the calling thread during
	 * construction.
	 */
	DownloadManager(Context appContext) {
		dbHelper = new SQLiteOpenHelper(appContext, "download.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, state TEXT, downloadUrl TEXT,"
						+ " fileSavePath TEXT, progress INTEGER, fileLength INTEGER, autoResume INTEGER, autoRename INTEGER,"
						+ " productId INTEGER, packagename TEXT, imageuri TEXT, productname TEXT, downloadType INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				DownloadInfo info = new DownloadInfo();
				info.id = cursor.getLong(0);
				// save stores states with name() and they are read back with valueOf; a stored
				// name missing from the enum throws here.
				info.state = HttpHandler.State.valueOf(cursor.getString(1));
				info.downloadUrl = cursor.getString(2);
				info.fileSavePath = cursor.getString(3);
				info.progress = cursor.getLong(4);
				info.fileLength = cursor.getLong(5);
				info.autoResume = cursor.getInt(6) != 0;
				info.autoRename = cursor.getInt(7) != 0;
				info.productId = cursor.getInt(8);
				info.packagename = cursor.getString(9);
				info.imageuri = cursor.getString(10);
				info.productname = cursor.getString(11);
				info.downloadType = cursor.getInt(12);
				// 上次进程里没下完的，现在没有在下载
				if (info.state == HttpHandler.State.WAITING || info.state == HttpHandler.State.STARTED
						|| info.state == HttpHandler.State.LOADING) {
					// A record saved as LOADING at 40 % comes back CANCELLED with its progress
					// still at 40 %, ready to be resumed.
					info.state = HttpHandler.State.CANCELLED;
				}
				downloadInfoList.add(info);
			}
		} finally {
			cursor.close();
		}
	}

	public List<DownloadInfo> getDownloadInfoList() {
		return downloadInfoList;
	}

	/**
	 * Returns the first match; addNewDownload keeps at most one record per product.
	 */
	public DownloadInfo getDownloadInfoByProductId(int productId) {
		for (DownloadInfo info : downloadInfoList) {
			if (info.productId == productId) {
				return info;
			}
		}
		return null;
	}

	public DownloadInfo getDownloadInfoByPackageName(String packageName) {
		for (DownloadInfo info : downloadInfoList) {
			// A null packageName argument throws here; records whose packagename is null simply
			// never match.
			if (packageName.equals(info.packagename)) {
				return info;
			}
		}
		return null;
	}

	public void addNewDownload(MoreDetailsModel.DetailInfo detail, int downloadType, String fileName, String target,
			boolean autoResume, boolean autoRename, RequestCallBack<File> callback) throws DbException {
		// Copies the product id, package, image, name and apk url from the detail model into a
		// fresh record.
		DownloadInfo info = new DownloadInfo();
		info.productId = detail.getProductid();
		info.packagename = detail.getPackagename();
		info.imageuri = detail.getImageuri();
		info.productname = detail.getProductname();
		info.downloadUrl = detail.getApkuri();
		addNewDownload(info, downloadType, target, autoResume, autoRename, callback);
	}

	public void addNewDownload(GameListModel game, int downloadType, String fileName, String target,
			boolean autoResume, boolean autoRename, RequestCallBack<File> callback) throws DbException {
		// Same copy as the detail overload, taken from a game list entry.
		DownloadInfo info = new DownloadInfo();
		info.productId = game.getProductid();
		info.packagename = game.getPackagename();
		info.imageuri = game.getImageuri();
		info.productname = game.getProductname();
		info.downloadUrl = game.getApkuri();
		addNewDownload(info, downloadType, target, autoResume, autoRename, callback);
	}

	private void addNewDownload(DownloadInfo info, int downloadType, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callback) throws DbException {
		// 同一产品只留一条记录
		removeDownload(getDownloadInfoByProductId(info.productId));
		info.downloadType = downloadType;
		info.fileSavePath = target;
		info.autoResume = autoResume;
		info.autoRename = autoRename;
		// The new record goes to the end of the list. Its id stays 0 until resumeDownload saves
		// it, which inserts the row.
		downloadInfoList.add(info);
		resumeDownload(info, callback);
	}

	public void resumeDownload(DownloadInfo downloadInfo, RequestCallBack<File> callback) throws DbException {
		if (downloadInfo.handler != null) {
			// Cancelling the old transfer keeps one transfer per record. Its later callbacks no
			// longer match downloadInfo.handler, so refresh leaves the record alone.
			downloadInfo.handler.cancel();
		}
		ManagerCallBack managerCallBack = new ManagerCallBack(downloadInfo, callback);
		downloadInfo.handler = httpUtils.download(downloadInfo.downloadUrl, downloadInfo.fileSavePath,
				downloadInfo.autoResume, downloadInfo.autoRename, managerCallBack);
		// The callback only learns its own handler here, after download has returned; refresh
		// compares it with downloadInfo.handler.
		managerCallBack.handler = downloadInfo.handler;
		downloadInfo.state = downloadInfo.handler.getState();
		// Saving right away creates or updates the row before any transfer callback arrives.
		save(downloadInfo);
	}

	public void stopDownload(DownloadInfo downloadInfo) throws DbException {
		if (downloadInfo.handler != null) {
			downloadInfo.handler.cancel();
		}
		// A finished download keeps SUCCESS, so its record still describes the completed file; any
		// other state, FAILURE included, becomes CANCELLED.
		if (downloadInfo.state != HttpHandler.State.SUCCESS) {
			downloadInfo.state = HttpHandler.State.CANCELLED;
		}
		// The record is saved even when no transfer was running.
		save(downloadInfo);
	}

	/**
	 * 停止并删除记录（不删文件）；null 时什么也不做
	 */
	public void removeDownload(DownloadInfo downloadInfo) throws DbException {
		if (downloadInfo == null) {
			return;
		}
		if (downloadInfo.handler != null) {
			downloadInfo.handler.cancel();
		}
		// List.remove matches by identity here, so the argument must be the manager's own
		// instance.
		downloadInfoList.remove(downloadInfo);
		try {
			// A record never saved has id 0, so this delete matches no row.
			dbHelper.getWritableDatabase().delete(TABLE, "id=?", new String[] { String.valueOf(downloadInfo.id) });
		} catch (SQLException e) {
			// SQLException is wrapped so callers only deal with DbException.
			throw new DbException(e);
		}
	}

	void stopAllDownload() throws DbException {
		for (DownloadInfo info : downloadInfoList) {
			// Records that are SUCCESS or FAILURE, or were never started in this process (null
			// handler), are left unchanged.
			if (info.handler != null && info.state != HttpHandler.State.SUCCESS
					&& info.state != HttpHandler.State.FAILURE) {
				// stopDownload saves each record, so there is one row write per active transfer.
				stopDownload(info);
			}
		}
	}

	private void save(DownloadInfo info) throws DbException {
		ContentValues values = new ContentValues();
		values.put("state", info.state.name());
		values.put("downloadUrl", info.downloadUrl);
		values.put("fileSavePath", info.fileSavePath);
		values.put("progress", info.progress);
		values.put("fileLength", info.fileLength);
		// Booleans are stored as INTEGER 1 or 0 and read back with != 0 in the constructor.
		values.put("autoResume", info.autoResume);
		values.put("autoRename", info.autoRename);
		values.put("productId", info.productId);
		values.put("packagename", info.packagename);
		values.put("imageuri", info.imageuri);
		values.put("productname", info.productname);
		values.put("downloadType", info.downloadType);
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Id 0 means the row was never inserted; the id returned by insertOrThrow is kept so
			// later saves update that row.
			if (info.id == 0) {
				info.id = db.insertOrThrow(TABLE, null, values);
			} else {
				db.update(TABLE, values, "id=?", new String[] { String.valueOf(info.id) });
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/**
	 * 把状态和进度记入下载记录并存库，再交给调用者的回调
	 */
	private class ManagerCallBack extends RequestCallBack<File> {
		private final DownloadInfo downloadInfo;
		private final RequestCallBack<File> baseCallBack;
		/**
		 * The transfer this callback belongs to; null until resumeDownload assigns it.
		 */
		private HttpHandler<File> handler;

		private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
			this.downloadInfo = downloadInfo;
			this.baseCallBack = baseCallBack;
		}

		/** 记录已换成新的下载时，旧下载的回调不再改它 */
		private void refresh() {
			// If resumeDownload replaces transfer H1 with H2, H1's onCancelled finds
			// downloadInfo.handler == H2 and leaves the state and row untouched. It still forwards
			// the event to its own baseCallBack.
			if (downloadInfo.handler == handler) {
				downloadInfo.state = handler.getState();
				try {
					save(downloadInfo);
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
			}
		}

		@Override
		public void onStart() {
			refresh();
			baseCallBack.onStart();
		}

		@Override
		public void onCancelled() {
			refresh();
			baseCallBack.onCancelled();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			if (downloadInfo.handler == handler) {
				// Only the current transfer writes sizes. For total 2 000 000 and current 500 000,
				// InfoHelper.percentInt gives 25.
				downloadInfo.fileLength = total;
				downloadInfo.progress = current;
			}
			// Every loading tick also writes the row to the database.
			refresh();
			baseCallBack.onLoading(total, current, isUploading);
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			// The handler's final state is saved before the caller's onSuccess runs.
			refresh();
			baseCallBack.onSuccess(responseInfo);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A failed transfer keeps its row with the handler's state, so it can be listed and
			// resumed later.
			refresh();
			baseCallBack.onFailure(error, msg);
		}
	}
}
