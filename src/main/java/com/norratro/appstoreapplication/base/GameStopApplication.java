/*
 * Sets up the image loader and the uncaught-exception handler once per process. Also keeps a list
 * of live activities: addActivity and removeActivity maintain it, and finishActivity finishes
 * every non-null entry.
 */
package com.norratro.appstoreapplication.base;

import android.app.Activity;
import android.app.Application;

import com.norratro.appstoreapplication.common.utils.UnCeHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口:记录打开的activity,初始化图片加载器,安装崩溃处理类
 */
public class GameStopApplication extends Application {
	// 运行中的activity
	private List<Activity> list = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// BaseActivity.onDestroy 会清理图片缓存,需先初始化
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		// 未捕获异常交给UnCeHandler:提示并重启
		Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler(this));
	}

	/**
	 * 添加activity
	 */
	public void addActivity(Activity activity) {
		// There is no duplicate check; removeActivity removes one occurrence per call.
		list.add(activity);
	}

	/**
	 * 移除activity
	 */
	public void removeActivity(Activity activity) {
		list.remove(activity);
	}

	/**
	 * 关闭所有activity(退出和崩溃重启时调用)
	 */
	public void finishActivity() {
		// Iterates over a copy so that any removeActivity call made while finishing cannot disturb
		// the loop.
		for (Activity activity : new ArrayList<Activity>(list)) {
			if (activity != null) {
				activity.finish();
			}
		}
	}
}
