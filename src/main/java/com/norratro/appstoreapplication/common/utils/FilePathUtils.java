/*
 * Resolves the app's folders on external storage: GameBar at the storage root, with downloads and
 * roms under it. Each folder is created through mkdirs when first asked for. The Context arguments
 * do not affect any path, so every overload yields the same directories.
 */
package com.norratro.appstoreapplication.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件路径：应用目录/downloads 下载、应用目录/roms 模拟器游戏
 */
public class FilePathUtils {
	private static final String APP_FOLDER = "GameBar";

	public static File getApplicationFolder(Context context) {
		// mkdirs failure is not reported, so a caller can receive a directory that does not exist.
		return mkdirs(new File(Environment.getExternalStorageDirectory(), APP_FOLDER));
	}

	public static File getDownloadFolder(Context context) {
		return getDownloadFolder();
	}

	// 与 getDownloadFolder(Context) 为同一目录
	public static File getDownloadFolder() {
		return mkdirs(new File(getApplicationFolder(null), "downloads"));
	}

	public static File getRomloadFolder() {
		return mkdirs(new File(getApplicationFolder(null), "roms"));
	}

	public static File getDownloadFile(String subDir, String fileName, Context context) {
		// subDir "splash" with fileName "splash.png" gives GameBar/downloads/splash/splash.png,
		// the file StartAppActivity looks for.
		return new File(mkdirs(new File(getDownloadFolder(context), subDir)), fileName);
	}

	public static boolean isExistFile(String dir, String name) {
		return new File(dir, name).exists();
	}

	// 删除文件或目录
	public static void deleteFile(File file) {
		if (file.isDirectory()) {
			// Children are deleted first, because a directory can only be deleted once it is
			// empty.
			for (File f : file.listFiles()) {
				deleteFile(f);
			}
		}
		file.delete();
	}

	public static boolean judgeIsExistSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// 让安装器可以读取
	public static void chmodFile(String path) {
		// ownerOnly false makes the file readable by every user, not only the owner.
		new File(path).setReadable(true, false);
	}

	private static File mkdirs(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
