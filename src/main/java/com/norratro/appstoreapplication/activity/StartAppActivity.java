/*
 * onCreate records the start time, picks the downloaded splash file when present, reads the
 * "channel" manifest meta-data and then calls getUserAccount. Both the success and the error
 * callback of the account request end in startGameBar. startGameBar waits out whatever remains of
 * SPLASH_TIME, then opens GameBarActivity with the channel as an extra and finishes. The returned
 * account is kept in two places: the C_GameBar_UserInfo preferences and Constants.UserAccount.
 */
package com.norratro.appstoreapplication.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norratro.appstoreapplication.common.constant.Constants;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPUserAccountParams;
import com.norratro.appstoreapplication.provider.result.UserAccountModel;

import java.io.File;

/**
 * 启动页:显示开机广告图片(GameBarActivity下载的splash.png,没有则用默认图),注册设备账户,然后进入GameBarActivity。
 * 继承普通Activity:BaseActivity关闭时会取消共用AsyncHttpClient上的请求。
 */
public class StartAppActivity extends Activity {
	// 开机图片至少显示的时间
	private static final long SPLASH_TIME = 2000;
	/**
	 * Set in onCreate before the request goes out; startGameBar measures elapsed splash time from
	 * it.
	 */
	private long startTime;
	/**
	 * Stays "" when the package lookup throws; sent as vspcode and passed on as the "channel"
	 * extra.
	 */
	private String channel = "";
	/**
	 * Runs the delayed switch to the home screen on the main thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start);
		startTime = System.currentTimeMillis();
		ImageView splash = (ImageView) findViewById(R.id.iv_splash);
		String path = FilePathUtils.getApplicationFolder(this).getAbsolutePath()
				+ "/downloads/splash/splash.png";
		// decodeFile is only reached when the file exists; otherwise the bundled drawable is
		// shown.
		if (new File(path).exists()) {// 已下载的开机广告
			splash.setImageBitmap(BitmapFactory.decodeFile(path));
		} else {
			splash.setImageResource(R.drawable.splash_default);
		}
		try {// 渠道号
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("channel");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		getUserAccount();
	}

	/**
	 * 注册设备账户(mine/addAccount.do),保存到C_GameBar_UserInfo/account;成功失败都进入首页
	 */
	private void getUserAccount() {
		HPUserAccountParams params = new HPUserAccountParams();
		params.setVspcode(channel);
		// The ANDROID_ID secure setting is sent as the key identifying this device.
		params.setKey(Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID));// 设备标识
		try {
			// If the lookup throws, wbversion is simply left unset and the request still goes out.
			params.setWbversion(getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		MHttpManagerFactory.getUserManager().getUserAccount(this, params,
				new HttpResponseHandler<UserAccountModel>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(UserAccountModel result) {
						// A null result or a null account stores nothing, but startup continues
						// either way.
						if (result != null && result.getAccount() != null) {
							SharedPreferences.Editor editor = getSharedPreferences(
									"C_GameBar_UserInfo", MODE_PRIVATE).edit();
							editor.putString("account", result.getAccount());
							// commit writes synchronously, so the account is on disk before the
							// home screen opens.
							editor.commit();
							Constants.UserAccount = result.getAccount();
						}
						startGameBar();
					}

					@Override
					public void onError(String error) {
						// A failed registration does not block startup.
						startGameBar();
					}
				});
	}

	/**
	 * 进入首页
	 */
	private void startGameBar() {
		// The remaining splash time may be negative. If the reply came after 500 ms, delay is
		// 1500. If it came after 2600 ms, delay is -600, which is clamped to 0 so the switch is
		// posted at once.
		long delay = SPLASH_TIME - (System.currentTimeMillis() - startTime);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If the activity was finished during the wait, the home screen is not started.
				if (isFinishing()) {
					return;
				}
				Intent intent = new Intent(StartAppActivity.this, GameBarActivity.class);
				intent.putExtra("channel", channel);
				startActivity(intent);
				// finish drops the splash screen from the back stack, so back from the home screen
				// does not return to it.
				finish();
			}
		}, delay > 0 ? delay : 0);
	}
}
