/*
 * Downloads an update APK from the "apkUrl" extra and opens the system installer when it finishes.
 * onStartCommand stores the URL and calls down. down recreates gamebar.apk in the download folder
 * and passes it to HttpDown. The callbacks keep the "isDownLoad" preference and
 * Constants.isDownLoad in step and forward start, progress, error and success to the static
 * listener when one is set. The service stops itself after success or failure, and onDestroy
 * clears both flags again. isServiceRunning reports whether this class appears among the running
 * services.
 */
package com.norratro.appstoreapplication.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.constant.Constants;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.common.utils.SharedPreferencesUtil;
import com.norratro.appstoreapplication.common.view.listener.DownLoadListener;
import com.norratro.appstoreapplication.provider.base.HttpDown;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 描述:下载更新apk的服务
 * 
 * 
 */
public class UpdateService extends Service
{
	String apkUrl;
	Intent broadCastIntent;

	public UpdateService() {}

	/**
	 * Static, so it is shared by every instance and set independently of starting the service.
	 * When it is null, no callbacks are delivered.
	 */
	public static DownLoadListener listener;
	public static void setListener(DownLoadListener listener)
	{
		UpdateService.listener=listener;
	}
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A restart by the system can deliver a null intent. The service then stops without
		// downloading.
		if (intent == null)
		{
			stopSelf();
			return START_NOT_STICKY;
		}
		apkUrl = intent.getStringExtra("apkUrl");
		broadCastIntent = new Intent();
		down();
		// The default Service return mode lets the system restart the service with a null intent,
		// which is the case handled above.
		return super.onStartCommand(intent, flags, startId);
	}

	private void down()
	{
		File updateDir = FilePathUtils.getDownloadFolder(getApplicationContext());
		// The name is fixed, so each download deletes and replaces the previous file at the same
		// path.
		File updateFile = new File(updateDir.getAbsolutePath() + "/gamebar.apk");
		if (updateFile.exists())
			updateFile.delete();
		try
		{
			updateFile.createNewFile();
		}
		catch (IOException e)
		{
			// A failed createNewFile reports the error, but execution still goes on to chmod and
			// the download.
			if(listener!=null)
			{
				listener.onError(getResources().getString(R.string.update_error));
			}
			e.printStackTrace();
		}
		FilePathUtils.chmodFile(updateFile.getAbsolutePath());
		HttpDown.getInstance().down(apkUrl, updateFile.getAbsolutePath(), new RequestCallBack<File>()
		{
			@Override
			public void onStart()
			{
				setDownLoad(true);
				// The persisted preference and the in-memory flag are set together, so readers of
				// either see the same state.
				Constants.isDownLoad = true;
				if(listener!=null)
				{
					listener.onStart();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				setDownLoad(false);
				Constants.isDownLoad = false;
				UpdateService.this.stopSelf();
				if(listener!=null)
				{
					listener.onError(getResources().getString(R.string.update_error));
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> result)
			{
				setDownLoad(false);
				Constants.isDownLoad = false;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// A file URI with the APK MIME type opens the package installer. NEW_TASK is
				// needed because the start comes from the application context rather than an
				// activity.
				intent.setDataAndType(Uri.parse("file://" + result.result.getAbsolutePath()), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplication().startActivity(intent);
				// stopSelf leads to onDestroy, which clears both flags a second time.
				UpdateService.this.stopSelf();
				if(listener!=null)
				{
					listener.onSuccess();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
				super.onLoading(total, current, isUploading);
				Constants.isDownLoad = true;
				if(listener!=null)
				{
					// Byte counts are cast from long to int and passed as current, then total.
					listener.onProgress((int) current, (int) total);
				}
			}
		});
	}

	@Override
	public void onDestroy()
	{
		setDownLoad(false);
		Constants.isDownLoad = false;
		super.onDestroy();
	}

	public void setDownLoad(boolean isDownLoad)
	{
		// Creates a new helper on each call and writes the value under the key "isDownLoad".
		SharedPreferencesUtil util = new SharedPreferencesUtil(this);
		util.putBoolean("isDownLoad", isDownLoad);
	}

	private HttpHandler<File> httpHandler;
	private HttpUtils utils;
	
	public static boolean isServiceRunning(Context context){
		boolean isRunning = false;
		StringBuffer buffer = new StringBuffer();
		
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// MAX_VALUE asks for the whole list, and the loop stops at the first entry whose class
		// name equals this class's name.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		
		if(serviceList!=null&&serviceList.size()!=0){
			for(int i=0;i<serviceList.size();i++){
				if(serviceList.get(i).service.getClassName().equals(UpdateService.class.getName())){
					buffer.append(serviceList.get(i).service.getClassName()+"\n");
					isRunning = true;
					break;
				}
			}
		}
		return isRunning;
	}
}
