/*
 * Shows an app-update prompt built from intent extras: the old and new version names, a
 * description, the download URL and the update type. When the user confirms, or when
 * Constants.isDownLoad already reports a download, the button row gives way to a progress area. A
 * listener registered on UpdateService feeds that progress area. onCreate must set the layout and
 * inject the views before any field is used. onDestroy clears the static listener so that later
 * callbacks no longer reach this activity's views.
 */
package com.norratro.appstoreapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norratro.appstoreapplication.R;
import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.constant.Constants;
import com.norratro.appstoreapplication.common.view.listener.DownLoadListener;
import com.norratro.appstoreapplication.service.UpdateService;

/*   自定义版本更新activity
 */
public class VersionActivity extends BaseActivity {
       
	@InjectView(R.id.progressbar) ProgressBar mProgressBar;		//下载进度控件
	@InjectView(R.id.version_Msg) TextView versionTextView;		//新旧版本描述
	@InjectView(R.id.update_ok) Button sureButton;				//更新确定按钮
	@InjectView(R.id.buttoon_layout) View btnLayout;  			//（更新、取消）按钮布局
	@InjectView(R.id.update_cancle) Button cancelButton;		//更新取消按钮
	@InjectView(R.id.update_message) TextView messageTextView;	//更新信息显示
	@InjectView(R.id.progress_txt) TextView progressTextView;	//进度展示
	@InjectView(R.id.progress_layout) View progressLayout;		//进度布局
    private  String newVersionName;						//新版本号
	private  String oldVersionName;						//旧版本号
	private  String apkUrl;								//更新下载地址
	private  String desc;								//新版本描述
	private  int updateType;							//更新类型
	private  Intent intent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
	    ButterKnife.inject(this);
		intent = getIntent();
		newVersionName = intent.getStringExtra("newVersionName");
		oldVersionName = intent.getStringExtra("oldVersionName");
		apkUrl = intent.getStringExtra("apkUrl");
		desc = intent.getStringExtra("desc");
		// A missing extra defaults to 1, which is the only type that makes the cancel button
		// visible below.
		updateType = intent.getIntExtra("updateType", 1);
		
		versionTextView.setText(this.getResources().getString(R.string.current_version)
				+ oldVersionName + this.getResources().getString(R.string.update_version) + newVersionName);
		btnLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		sureButton.setVisibility(View.VISIBLE);
		messageTextView.setText(desc);
		
		// If a download is already flagged, no button listeners are set, and the screen goes
		// straight to progress display by re-attaching the listener.
		if(!Constants.isDownLoad)
		{
		    // For any other type, the cancel button keeps whatever visibility the layout gives it.
		    if(updateType == 1)
		    	cancelButton.setVisibility(View.VISIBLE);
			
			cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VersionActivity.this.finish();
				}
			});
			
			sureButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The service receives only the URL; update() then registers this screen as
					// its progress listener.
					Intent intent = new Intent(VersionActivity.this,UpdateService.class);
				    intent.putExtra("apkUrl", apkUrl);
				    VersionActivity.this.startService(intent);
					update();
				}
			});
		}
		
		else 
		{   
			update();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is static on UpdateService, so it must be cleared here or it would keep
		// pointing at this activity's views after it is gone.
		UpdateService.setListener(null);
	}
	/*  进度动作显示
	 */
	protected void update() {
		// Hides the buttons and shows the progress area, so the choice can't be made twice.
		btnLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		UpdateService.setListener(new DownLoadListener() {
					
			@Override
			public void onSuccess() {
				// Marks the bar as full when the service reports success.
				mProgressBar.setProgress(100);
				mProgressBar.setMax(100);
			}
					
			public void onStart() {				
			}
					
			@Override
			public void onProgress(int downLoadFileSize, int fileSize) {
				// Uses the real size only while it is known and not yet reached. For example, 512
				// of 2048 gives max 2048, progress 512 and text 25%. An unknown size or a finished
				// download shows a full bar. The percentage is computed with 100L so that large
				// byte counts don't overflow int.
				if(fileSize>0&&fileSize>downLoadFileSize)
				{
					mProgressBar.setMax(fileSize);
					mProgressBar.setProgress(downLoadFileSize);
				}
				else
				{
					mProgressBar.setMax(100);
					mProgressBar.setProgress(100);
				}
				// 文件大小未知时按完成显示，避免除以零
				progressTextView.setText((fileSize > 0 ? downLoadFileSize*100L/fileSize : 100)+"%");
			}
					
			@Override
			public void onError(String message) {
				// Uses the application context, so the toast does not depend on this activity
				// still showing.
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}

	
	
}
