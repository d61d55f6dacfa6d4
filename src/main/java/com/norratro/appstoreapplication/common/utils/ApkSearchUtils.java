/*
 * Scans a directory tree for APK archives and reads each one's package name and version through
 * PackageManager. Each archive is then classified against the installed packages. A separate
 * static path copies a bundled APK from assets into app storage and starts the system installer on
 * it. FindAllAPKFile appends one MyFile per readable archive to the instance list myFiles, so
 * repeated scans add to the same list unless setMyFiles replaces it. installApk starts the
 * installer only when copyApkFromAssets reports a finished copy.
 */
package com.norratro.appstoreapplication.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.norratro.appstoreapplication.common.entity.AppInfoBean;
import com.norratro.appstoreapplication.common.entity.MyFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ApkSearchUtils {
	private Context context;
	private List<MyFile> myFiles = new ArrayList<MyFile>();
	public final static String fileName = "GamingBarPlugin_sign.apk";
	/**
	 * Result codes of doType, stored through setInstalled: 0 means installed and current, 1 means
	 * not installed, 2 means installed with an older version.
	 */
	private static int INSTALLED = 0;
	private static int UNINSTALLED = 1;
	private static int INSTALLED_UPDATE = 2;// 已安装，有更新
	/**
	 * Static and shared by every caller; queryAppInfo clears and refills it on each call.
	 */
	private static List<AppInfoBean> mlistAppInfo = new ArrayList<AppInfoBean>();

	public ApkSearchUtils(Context context) {
		this.context = context;
	}

	public List<MyFile> getMyFiles() {
		return myFiles;
	}

	public void setMyFiles(List<MyFile> myFiles) {
		this.myFiles = myFiles;
	}
	

	// 查找全部apk
	public void FindAllAPKFile(File f) {
		if (f.isFile()) {
			String name_s = f.getName();
			MyFile myFile = new MyFile();
			// The check is case-insensitive, so a name ending in ".APK" also counts.
			if (name_s.toLowerCase().endsWith(".apk")) {
				String apk_path = f.getAbsolutePath(); // 获得apk路径

				// 获得包管理器
				PackageManager pm = context.getPackageManager();

				// 得到apk包的详细信息
				PackageInfo packageInfo = pm.getPackageArchiveInfo(apk_path,
						PackageManager.GET_ACTIVITIES);
				if (packageInfo == null) {// 不是完整的apk
					return;
				}

				// 得到apk信息
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				// Points this ApplicationInfo at the archive on disk rather than at an installed
				// copy.
				appInfo.sourceDir = apk_path;
				appInfo.publicSourceDir = apk_path;

				// 以下设置是apk中所有要显示的信息
				// 包名
				String packageName = packageInfo.packageName;
				myFile.setPackageName(packageName);

				// 版本名
				String versionName = packageInfo.versionName;
				myFile.setVersionName(versionName);

				// 版本号
				int versionCode = packageInfo.versionCode;
				myFile.setVersionCode(versionCode);
				
				// 如果手机有安装包返回 0，如果需要升级返回2
				// 没有安装包返回1
				int type = doType(pm, packageName, versionCode);
				myFile.setInstalled(type);
				LogM.i("ok","处理类型:"+String.valueOf(type)+"\n------------------我是纯洁的分割线-------------------");
				
				myFiles.add(myFile);
			}
		} else {
			// A null listing, as for an unreadable directory, or an empty directory ends this
			// branch without error.
			File[] files = f.listFiles();
			if (files != null && files.length > 0) {
				for (File file : files) {
					FindAllAPKFile(file);
				}
			}
		}
	}

	/**
	 * Searches every installed package, including uninstalled ones that still have data, and the
	 * first name match decides. Example: an archive with versionCode 5 against an installed 3
	 * gives 2; against an installed 5 or 7 it gives 0; with no match it gives 1.
	 */
	private int doType(PackageManager pm, String packageName, int versionCode) {
		// 得到手机中的所有安装应用包
		List<PackageInfo> pakageinfos = pm
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pi : pakageinfos) {
			String pi_packageName = pi.packageName;
			int pi_versionCode = pi.versionCode;

			// 判断是否在之前安装过
			if (packageName.equals(pi_packageName)) {
				LogM.i("test","此应用安装过了");
				if (versionCode <= pi_versionCode) {
					LogM.i("test","已经安装，不用更新，可以卸载该应用");
					return INSTALLED;
				} else if (versionCode > pi_versionCode) {
					LogM.i("test","已经安装，有更新");
					return INSTALLED_UPDATE;
				}
			}
		}
		Log.i("test","未安装该应用，可以安装");
		return UNINSTALLED;
	}

	
	/**
	 * Returns true if packageName is among the installed packages and also saves that package's
	 * versionName under "pluginversion" through SharedPreferencesUtil; otherwise it returns false
	 * and writes nothing.
	 */
	private static boolean IsInstallPlugIn(Context context,
			String packageName) {
		List<AppInfoBean> mList = queryAppInfo(context);
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getPkgName().equals(packageName)) {
				String mPluginVersion = mList.get(i).getVersion();
				new SharedPreferencesUtil(context).putString("pluginversion",
						mPluginVersion);
				return true;
			}
		}
		return false;
	}

	/**
	 * If the copy fails, nothing is launched and the error is only printed by copyApkFromAssets.
	 */
	public static void installApk(Context mContext,String fileName) {
		File apk = new File(mContext.getFilesDir(), fileName);// the app's own files: no other app can swap it before the install
		if (copyApkFromAssets(mContext,fileName, apk.getPath())) {
			apk.setReadable(true, false);// installers before 7.0 take only a file address and read it themselves
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Build.VERSION.SDK_INT >= 24
					? FileProvider.getUriForFile(mContext, "com.norratro.appstoreapplication.fileprovider", apk) : Uri.fromFile(apk),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
	}

	/**
	 * Copies the asset to path in 1 KB chunks and overwrites any existing file. Returns true only
	 * after the whole asset is written and both streams are closed, and false on any IOException.
	 */
	private static boolean copyApkFromAssets(Context context,String fileName,
			String path) {
		boolean copyIsFinish = false;
		try {
			InputStream is = context.getAssets().open(fileName);
			File file = new File(path);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			// read returns -1 at end of stream, so the > 0 test stops the loop there.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			copyIsFinish = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return copyIsFinish;
	}

	/**
	 * Rebuilds the shared mlistAppInfo from scratch with each installed package's name and
	 * versionName, then returns that same list object. References returned by earlier calls
	 * therefore see the new contents.
	 */
	private static List queryAppInfo(Context context) {
		PackageManager pm = context.getPackageManager(); // 获得PackageManager对象
		// 获得所有已安装应用的PackageInfo对象
		List<PackageInfo> pkInfos = pm.getInstalledPackages(0);
		if (null != mlistAppInfo) {
			mlistAppInfo.clear();
			for (int i = 0; i < pkInfos.size(); i++) {
				PackageInfo pak = pkInfos.get(i);
				// 应用程序的包名
				String pkgName = pak.packageName;
				// 应用程序的版本信息
				String pkgVersion = pak.versionName;
				AppInfoBean appInfo = new AppInfoBean();
				appInfo.setPkgName(pkgName);
				appInfo.setVersion(pkgVersion);
				mlistAppInfo.add(appInfo);
			}
		}

		return mlistAppInfo;
	}

}
