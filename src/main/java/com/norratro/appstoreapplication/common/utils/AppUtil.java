/*
 * Static helpers that hand apps and emulator games to the system. They check and launch installed
 * packages, and start the system installer and uninstaller. They also locate, open and delete ROM
 * files stored as <package>.zip under the roms folder. Every startActivity call adds
 * FLAG_ACTIVITY_NEW_TASK, so a non-activity context works. removeRomAction reports an open and
 * drops the product's download record.
 */
package com.norratro.appstoreapplication.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.norratro.appstoreapplication.common.utils.download.DownloadManager;
import com.norratro.appstoreapplication.common.utils.download.DownloadService;

import java.io.File;

/**
 * 应用的安装、打开、卸载，模拟器游戏(ROM)的查找、打开、删除
 */
public class AppUtil {

	/**
	 * 应用是否已安装
	 */
	public static boolean getAppIsInstalled(Context context, String packageName) {
		// getPackageInfo throws NameNotFoundException for an unknown package, which is turned into
		// false.
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 调起系统安装器安装 apk
	 */
	public static void insallApk(String path, Context context) {
		// When external storage is not mounted, the file is made world-readable so the installer
		// process can read it.
		if (!FilePathUtils.judgeIsExistSdCard()) {
			FilePathUtils.chmodFile(path);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开应用
	 */
	public static void openApp(String packageName, Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// getLaunchIntentForPackage returns null for a package without a launcher activity, and
		// then nothing happens.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 调起系统卸载
	 */
	public static void uninstallAPK(String packageName, Context context) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// ROM 保存为 模拟器游戏目录/包名.zip
	private static File getRomFile(String packageName) {
		// For package "com.example.game" the path is <roms folder>/com.example.game.zip.
		return new File(FilePathUtils.getRomloadFolder().getAbsolutePath() + "/" + packageName + ".zip");
	}

	public static boolean isHasRom(Context context, String packageName) {
		return getRomFile(packageName).exists();
	}

	/**
	 * 用模拟器打开 ROM
	 */
	public static void openRomGame(Context context, String packageName) {
		String romPath = getRomFile(packageName).getAbsolutePath();
		if (!FilePathUtils.judgeIsExistSdCard()) {
			FilePathUtils.chmodFile(romPath);
		}
		try {
			// The ROM path is handed over as the "romPath" extra. If no activity handles this
			// action, startActivity throws and the toast asks the user to install the plugin.
			Intent in = new Intent("com.udte.gamebar.fc");
			in.putExtra("romPath", romPath);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);
		} catch (Exception e) {
			Toast.makeText(context, "请安装模拟器插件", Toast.LENGTH_SHORT).show();
		}
	}

	public static void removeRom(Context context, String packageName) {
		FilePathUtils.deleteFile(getRomFile(packageName));
	}

	/**
	 * 打开 ROM 前：ROM 没有安装广播，这里上报打开(3)并删掉它的下载记录
	 */
	public static void removeRomAction(Context context, int productid) {
		UserActionUtil.userAction(context, 3, productid);
		// A product with no record yields null, which removeDownload ignores. A database error is
		// only logged.
		DownloadManager downloadManager = DownloadService.getDownloadManager(context);
		try {
			downloadManager.removeDownload(downloadManager.getDownloadInfoByProductId(productid));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}
}
