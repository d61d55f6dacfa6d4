/*
 * Shows a horizontal list of five option tiles and opens a different screen or action for each
 * clicked tile. Focus changes update a "current/total" tip and record the position; LEFT on the
 * first tile closes the screen. Every onResume fetches a download URL and the bound phone number
 * into static Constants, and tile 0 later reads that number to choose its screen. Tile 2 asks the
 * server for an update and compares the answer with the installed version code. It then opens
 * VersionActivity or shows a toast with the current version name.
 */
package com.norratro.appstoreapplication.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.constant.Constants;
import com.norratro.appstoreapplication.common.utils.SharedPreferencesUtil;
import com.norratro.appstoreapplication.common.view.CtgryLayoutManager;
import com.norratro.appstoreapplication.common.view.HListView;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPUpdateParams;
import com.norratro.appstoreapplication.provider.result.GetwbPhoneApkModel;
import com.norratro.appstoreapplication.provider.result.RelationPhoneModel;
import com.norratro.appstoreapplication.provider.result.UpdateVersionModel;

public class OptionActivity extends BaseActivity {

	@InjectView(R.id.tip)
	TextView tipTextView;

	@InjectView(R.id.recyclerView)
	HListView mRecyclerView;

	private CtgryLayoutManager layoutManager;

	/**
	 * Tile backgrounds in display order; its length sets the item count, so option_items must have
	 * at least this many names.
	 */
	private int[] icons = {
			R.drawable.item_option_sjwb,
			R.drawable.item_option_sbgm,
			R.drawable.item_option_version,
			R.drawable.item_option_yjfk,
			R.drawable.item_option_mzsm
	};

 
	private String[] names = null;
	SharedPreferencesUtil util;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option);
		ButterKnife.inject(this);
		names = getResources().getStringArray(R.array.option_items);
		layoutManager = new CtgryLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		
		util = new SharedPreferencesUtil(OptionActivity.this); 
		// The id array gives the item layout, then the icon id, then the name id for each holder.
		mRecyclerView.setAdapter(icons.length, new int[] {
				R.layout.item_option, R.id.icon, R.id.name
		}, new HListView.CallBack() {
			Intent intent ;
			String phone_num;
			@Override
			public void upDateUI(View view, int position) {
				// Read by onKeyDown to decide whether LEFT leaves the screen.
				checkedPosition = position;
				// Position 2 of five shows "3/5".
				tipTextView.setText((position + 1) + "/" + icons.length);
			}

			@Override
			public void loadData() {

			}

			@Override
			public void itemClick(View view, int position) {
				switch (position) {
				case 0:
					intent = new Intent();
					// Null or empty means no phone is bound.
					if(Constants.RelationPhoneNum!=null && !Constants.RelationPhoneNum.equals("")){
						intent.setClass(OptionActivity.this, PhoneConnectActivity.class);
						intent.putExtra("phone_num", Constants.RelationPhoneNum);
					}else{
						intent.setClass(OptionActivity.this, ViewPagerActivity.class);//没有绑定终端 直接跳转
					}
					startActivity(intent);
					
					
					break;
				case 1:
					intent = new Intent();
					intent.setClass(OptionActivity.this, BuyActivity.class);
					startActivity(intent);
					break;
				case 2:
					checkUpdate();
					break;
				case 3:
					startActivity(new Intent(OptionActivity.this,
							FeedBackActivity.class));
					break;
				case 4:
					startActivity(new Intent(OptionActivity.this,
							DeclarActivity.class));
					break;
				default:
					break;
				}
			}

			@Override
			public void bindViewHolder(HListView.Holder holder, int position) {
				View itemView = holder.itemView;
				itemView.findViewById(R.id.item_bg).setBackgroundResource(icons[position]);
				holder.iconImageView.setHasAnim(false);
				holder.iconImageView.closeShadow();
				holder.nameTextView.setText(names[position]);
			}
		}, 1);
	}

	private int checkedPosition;

	

	/**
	 * Sends the installed version code. A non-null result goes to updateEvent, while a null result
	 * or a request error shows the no-update toast.
	 */
	protected void checkUpdate(){
		HPUpdateParams params = new HPUpdateParams();
		params.setVersioncode(getVersionCode(this));
		MHttpManagerFactory.getCommonManager().updateVersion(this, params, new HttpResponseHandler<UpdateVersionModel>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(UpdateVersionModel result) {
				if(result != null){
					updateEvent(OptionActivity.this.getApplication(), result);
				}else{
					showToast(getResources().getString(R.string.no_update)+ getVersionName(getApplication()));
				}
			}

			@Override
			public void onError(String error) {
				showToast(getResources().getString(R.string.no_update)+ getVersionName(getApplication()));
			}
		});
		
		
	}
	
	protected void updateEvent(Application application, UpdateVersionModel version) {
		// No update is offered when the update type is 0 or the server code is not above the
		// installed one. With version 12 installed, a server code of "12" gives the toast, and
		// "13" with type 1 opens VersionActivity.
		if((version.getUpdatetype() == 0) || (Integer.valueOf(version.getVersioncode()) <= getVersionCode(this))){
			showToast(getResources().getString(R.string.no_update)+ getVersionName(getApplication()));
		}else{
			// Passes the download URL, both version names, the update type and the description to
			// VersionActivity.
			Intent versionIntent = new Intent(this,VersionActivity.class);
			versionIntent.putExtra("apkUrl", version.getApkurl());
			versionIntent.putExtra("newVersionName", version.getVersionname());
			versionIntent.putExtra("oldVersionName", getVersionName(this));
			versionIntent.putExtra("updateType", version.getUpdatetype());
			versionIntent.putExtra("desc", version.getDesc());
			startActivity(versionIntent);
		}
		
	}

	
	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
    /**
     * 获取版本号
     * 
     * @return 当前应用的版本号
     */
    private int getVersionCode(Context context) {
    // Flags 0 request only basic package data, which includes versionCode.
    PackageInfo pi = null;
	try {
		pi = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0);
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	return  pi.versionCode;
    } 
    /**
     * Combines the package version name with the "channel" meta-data value, turning underscores
     * into dots. For example, "1.2" with channel "a_b" gives "v1.2.a.b". If the package lookup
     * fails, it returns the unknown_version string instead.
     */
    private String getVersionName(Context context) {
    String versionName =null;
    String channel = null;
    	try {
    		PackageInfo pi = context.getPackageManager().getPackageInfo(
    				context.getPackageName(), 0);
    		ApplicationInfo appInfo=context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);    
    		channel=appInfo.metaData.getString("channel");
    		versionName = "v"+pi.versionName +"."+channel.replaceAll("_", ".");
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    		versionName =getResources().getString(R.string.unknown_version);
    	}
			return  versionName+"";
    } 
     
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// LEFT on the first tile closes the screen; every other key, and LEFT on any other tile,
    	// goes to the default handling.
    	if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (checkedPosition == 0) {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override
   	protected void onResume() {
    	super.onResume();
    	// Runs on each return to this screen, so tile 0 uses a binding refreshed from the server.
    	getDownloadUrl();
    }
	public void getDownloadUrl() {
		MHttpManagerFactory.getCommonManager().getwbPhoneApkUrl(OptionActivity.this, new HttpResponseHandler<GetwbPhoneApkModel>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(GetwbPhoneApkModel result) {
				// Stored globally and not read in this class.
				Constants.APK_DOWNLOAD_URL = result.getApkurl();
				
			}

			@Override
			public void onError(String error) {
				
			}
		});
		
		// Sent right after the first request without waiting for it, so the two may finish in
		// either order.
		MHttpManagerFactory.getCommonManager().getRelationPhone(OptionActivity.this, new HttpResponseHandler<RelationPhoneModel>() {

			@Override
			public void onStart() {
			}

			public void onSuccess(RelationPhoneModel result) {
				if(result != null){
					if(result!=null){
						// A failed request leaves the previously stored number unchanged.
						Constants.RelationPhoneNum = result.getRelationphone();
					}
				}
			}

			@Override
			public void onError(String error) {
			}
		});
	}
}
