/*
 * Checks with the server for a newer app version and shows an update dialog. updateVersion sends
 * the installed versionCode, and a non-null result goes to updateEvent, which builds the dialog
 * and starts UpdateService with the APK URL when the update button is pressed. The dialog is kept
 * in a field so setProgress and closeDialog can drive it later from outside.
 */
package com.norratro.appstoreapplication.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.constant.Constants;
import com.norratro.appstoreapplication.common.view.DialogBox;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPUpdateParams;
import com.norratro.appstoreapplication.provider.result.UpdateVersionModel;
import com.norratro.appstoreapplication.service.UpdateService;

/**
 * 版本更新工具类
 */
public class UpdateVersionUtils {
	DialogBox dialog;

	public void updateVersion(final Context ctx){
		HPUpdateParams params=new HPUpdateParams();
		params.setVersioncode(getVersionCode(ctx));
		MHttpManagerFactory.getCommonManager().updateVersion(ctx, params,
				new HttpResponseHandler<UpdateVersionModel>() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onSuccess(UpdateVersionModel result) {
						if(result!=null){
							updateEvent(ctx, result);
						}
					}

					@Override
					public void onError(String message) {
						
					}
					
				});
	}
	
	/**
	 * 控制版本展示
	 * @param context
	 * @param update
	 */
	private void updateEvent(final Context context,final UpdateVersionModel update){
		// Update type 0, or a server version code that is not above the installed one, means no
		// dialog. For example, server 12 against installed 12 returns here.
		if (update.getUpdatetype() == 0 ||
				Integer.valueOf(update.getVersioncode())<=getVersionCode(context)) {
			return;
		}
		dialog = new DialogBox(context);
		dialog.setVersionMsg(context.getResources().getString(
				R.string.current_version)
				+ getVersionName(context)
				+ context.getResources().getString(R.string.update_version)
				+ update.getVersionname());
		// Type 1 is optional and gets a later button that only dismisses the dialog. Type 2 is
		// forced, cannot be cancelled and has no later button.
		if (update.getUpdatetype() == 1) {
			dialog.setMessage(update.getDesc());
			dialog.setOnRightButtonClickListener(context.getResources()
					.getString(R.string.update_later),
					new DialogBox.ClickListener() {
						@Override
						public void click(View v, Dialog d) {
							dialog.disMiss();
						}
					});
		} else if (update.getUpdatetype() == 2) {
			dialog.setCancleble(false);
			dialog.setMessage(update.getDesc());
		}

		dialog.setOnLeftButtonClickListener(context.getResources()
				.getString(R.string.update_now), new DialogBox.ClickListener() {
			@Override
			public void click(View v, Dialog d) {
				// 开启更新服务UpdateService
				Intent updateIntent = new Intent(context,
						UpdateService.class);
				updateIntent.putExtra("apkUrl", update.getApkurl());
				context.startService(updateIntent);
				// Disabling the button keeps a second tap from starting the service again.
				v.setEnabled(false);
			}
		});
		// When Constants.isDownLoad is true an optional update stays hidden, while a forced one is
		// still shown.
		if(!Constants.isDownLoad||update.getUpdatetype() == 2){
			dialog.show();
		}
		

	}
	
	// 获取版本号
	private int getVersionCode(Context c) {
		// Stays 0 if the package lookup fails, so any positive server code then counts as newer.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = c.getPackageManager().getPackageInfo(
					c.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	// 获取版本名称
	private String getVersionName(Context c) {
		String versionName = "";
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionName
			PackageInfo pI = c.getPackageManager().getPackageInfo(
					c.getPackageName(), 0);
			ApplicationInfo appInfo = null;
			PackageManager packageManager = c.getPackageManager();
			appInfo = packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
			versionName = appInfo.metaData.getString("channel");
			// Joins the manifest version name and the channel meta-data with dots, so version 1.2
			// with channel a_b yields v1.2.a.b.
			versionName = "v" + pI.versionName + "." + versionName.replaceAll("_", ".");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

			versionName = c.getResources().getString(R.string.unknown_version);
		}
		return versionName;
	}

	public void setProgress(int bytesWritten, int totalSize)
	{
		// Progress is applied only while the dialog exists and is showing. Calls made before
		// updateEvent shows it are ignored.
		if (dialog != null && dialog.isShow())
		{
			dialog.setProgressMax(totalSize);
			dialog.setProgress(bytesWritten);
		}
	}
	
	public void closeDialog()
	{
		if (dialog != null && dialog.isShow())
		{
			dialog.disMiss();
		}
	}
	
}
