/*
 * Handles package added, fully removed and replaced broadcasts by tidying this store's download
 * records and notifying observers. For add and replace it looks up the DownloadInfo by package
 * name. When the download type fits the event, it logs a user action, deletes the saved APK and
 * drops the record. Observers on ActivityManager's subject receive a map of updateType and
 * packageName: for add and replace only when a record exists, and for removal always.
 */
package com.norratro.appstoreapplication.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.exception.DbException;
import com.norratro.appstoreapplication.common.utils.ActivityManager;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.utils.UserActionUtil;
import com.norratro.appstoreapplication.common.utils.download.DownloadInfo;
import com.norratro.appstoreapplication.common.utils.download.DownloadManager;
import com.norratro.appstoreapplication.common.utils.download.DownloadService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class InstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogM.d("action", "--------onReceive----------" + action);
		// Package broadcasts carry a package: URI whose scheme-specific part is the package name,
		// so package:com.example.app gives com.example.app.
		String packageName = intent.getData().getSchemeSpecificPart();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			DownloadManager downloadManager = DownloadService
					.getDownloadManager(context);
			DownloadInfo downloadInfo = downloadManager
					.getDownloadInfoByPackageName(packageName);
			if (downloadInfo != null) {
				// Only type-1 records are cleaned up on install; a record of another type is left
				// in place but still triggers the notification below.
				if (downloadInfo.getDownloadType() == 1) {
					UserActionUtil.userAction(context, 3,
							downloadInfo.getProductId());
					// 删除安装完成后的apk文件
					FilePathUtils.deleteFile(new File(downloadInfo.getFileSavePath()));
					// 删除下载记录
					try {
						// A database failure is only printed, so the APK file is already gone
						// while the record may remain.
						downloadManager.removeDownload(downloadInfo);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("updateType", "install");
				map.put("packageName", packageName);
				ActivityManager.getInstance().getSubject().change(map);
			}

		} else if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("updateType", "uninstall");
			map.put("packageName", packageName);
			ActivityManager.getInstance().getSubject().change(map);
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			DownloadManager downloadManager = DownloadService
					.getDownloadManager(context);
			DownloadInfo downloadInfo = downloadManager
					.getDownloadInfoByPackageName(packageName);
			if (downloadInfo != null) {
				// Replacement follows the install path, using download type 2 and action code 7 in
				// place of type 1 and code 3.
				if (downloadInfo.getDownloadType() == 2) {
					UserActionUtil.userAction(context, 7,
							downloadInfo.getProductId());
					// 删除安装完成后的apk文件
					FilePathUtils.deleteFile(new File(downloadInfo.getFileSavePath()));
					// 删除下载记录
					try {
						downloadManager.removeDownload(downloadInfo);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("updateType", "update");
				map.put("packageName", packageName);
				ActivityManager.getInstance().getSubject().change(map);
			}
		}
	}

}
