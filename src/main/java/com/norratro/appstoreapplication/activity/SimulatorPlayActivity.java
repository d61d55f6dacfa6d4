/*
 * Downloads an APK from the URL passed in the downUrl extra into a fixed file in the download
 * folder. It shows percent progress in a text view, then hands the file to the system installer
 * and closes. onCreate deletes any old copy, creates an empty file and starts the download; a
 * failure at either stage shows the error string. onDestroy cancels an unfinished download.
 */
package com.norratro.appstoreapplication.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.provider.base.HttpDown;

import java.io.File;
import java.io.IOException;

/**
 * 模拟器下载安装界面
 * 
 */
public class SimulatorPlayActivity extends Activity {
	File downloadFile;
	File downloadFolder;
	String downUrl;
	private HttpHandler<File> httpHandler;
	String format;
	@InjectView(R.id.progress)
	ProgressBar mProgressBar;
	TextView progressTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulator);
		ButterKnife.inject(this);
		progressTextView = (TextView) findViewById(R.id.tv_progress);
		downUrl = getIntent().getStringExtra("downUrl");
		// 获取下载文件夹
		downloadFolder = FilePathUtils.getDownloadFolder();
		// 创建播放器文件
		downloadFile = new File(downloadFolder.getAbsolutePath()
				+ "/UDSimulator.apk");
		// Progress prefix; each update appends the current percentage to it.
		format = getResources().getString(R.string.downprogress);
		// 删除已存在的文件
		if (downloadFile.exists()) {
			downloadFile.delete();
		}
		try {
			// 新建一个播放器文件
			downloadFile.createNewFile();
			down();
		} catch (IOException e) {
			progressTextView
					.setText(getResources().getString(R.string.error));
			e.printStackTrace();
		}
	}

	private void down() {
		// 下载播放器文件
		httpHandler = HttpDown.getInstance().down(downUrl,
				downloadFile.getAbsolutePath(), new RequestCallBack<File>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Computed in long before the int cast, so large byte counts don't
						// overflow the product; e.g. 2,500,000 of 10,000,000 bytes gives 25.
						int percent = (int) (current * 100 / total);
						progressTextView.setText(format + percent + "%");
					}

					@Override
					public void onSuccess(ResponseInfo<File> result) {
						// 修改播放器安装文件权限
						FilePathUtils.chmodFile(result.result
								.getAbsolutePath());
						// 安装播放器
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse("file://"
								+ result.result.getAbsolutePath()),
								"application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressTextView.setText(getResources().getString(
								R.string.error));
					}

				});
	}

	@Override
	protected void onDestroy() {
		if (httpHandler != null) {
			// Cancels an unfinished download before the activity is torn down.
			httpHandler.cancel();
		}
		super.onDestroy();
	}
}
