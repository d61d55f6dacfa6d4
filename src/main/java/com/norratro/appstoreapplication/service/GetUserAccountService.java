/*
 * Gives bound clients the saved user account and the manifest "channel" value through a Binder
 * stub. getUserAccount returns the shared Constants.UserAccount, reading it from the private
 * preferences file only while that value is null or empty. getVsnCode reads the channel meta-data
 * again on every call and overwrites Constants.VsnCode. onBind hands every client the same stub
 * instance.
 */
package com.norratro.appstoreapplication.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.norratro.appstoreapplication.common.constant.Constants;

/**
 * 描述:获取用户信息的Remoteservice
 *
 */
public class GetUserAccountService extends Service {
	 public static final String UserInfo = "C_GameBar_UserInfo";
	 public static final String UserAccount = "account";
	 public GetMyUserAccountInterface.Stub mBinder = new GetMyUserAccountInterface.Stub() {
		@Override
		public String getUserAccount() throws RemoteException {
			Log.i("tag", "useraccount-------->"+Constants.UserAccount);
			// An empty cache triggers a reread. If the preferences lack the key too, "" is cached,
			// so the next call reads the file again.
			if(Constants.UserAccount==null||"".equals(Constants.UserAccount)){
				SharedPreferences sp = getSharedPreferences(UserInfo, Context.MODE_PRIVATE);
				Constants.UserAccount =  sp.getString(UserAccount, "");
			}
			return Constants.UserAccount;
		}

		@Override
		public String getVsnCode() throws RemoteException {
			Log.i("tag", "VsnCode-------->"+Constants.VsnCode);
			String channel = "";
			ApplicationInfo appInfo;
			try {
				appInfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
				channel = appInfo.metaData.getString("channel");
				Constants.VsnCode= channel;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// If the package lookup throws, channel is still "", and that empty string is stored
			// and returned instead of an error.
			Constants.VsnCode=channel;
			return Constants.VsnCode;
		}
	};
	@Override
	public IBinder onBind(Intent intent) {
		// The one stub field serves all bindings, so every client sees the same shared static
		// values.
		return mBinder;  
	}
	
	
	@Override  
    public void onCreate() {  
		super.onCreate();  
        Log.i("tag", "获取账户的service启动");
    }  
  
}
