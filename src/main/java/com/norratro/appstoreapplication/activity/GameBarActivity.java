/*
 * Main screen of the store, driven by D-pad keys. On creation it sets the layout and stores the
 * launch channel. It then starts the version update check, refreshes the cached splash image, and
 * asks for sign-in awards; only after that reply does it fetch popup activities. It also installs
 * the bundled plugin apk when that apk is absent or counted as new. Focus on a tab reaches
 * onFrameFoucs, which calls showFragment to replace the content area and record FragmentStyleFlag.
 * onKeyDown reads that flag to send the right arrow to a full activity, and needs two back presses
 * to exit. Popup dialogs are shown one at a time, chained through popIndex and mHandler.
 */
package com.norratro.appstoreapplication.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.norratro.appstoreapplication.R;
import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.base.BaseFragment;
import com.norratro.appstoreapplication.base.GameStopApplication;
import com.norratro.appstoreapplication.common.entity.AppInfoBean;
import com.norratro.appstoreapplication.common.entity.MyFile;
import com.norratro.appstoreapplication.common.utils.AndroidKeyBoard;
import com.norratro.appstoreapplication.common.utils.ApkSearchUtils;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.utils.SharedPreferencesUtil;
import com.norratro.appstoreapplication.common.utils.UpdateVersionUtils;
import com.norratro.appstoreapplication.common.utils.UserActionUtil;
import com.norratro.appstoreapplication.common.view.FoucsFrameLayout;
import com.norratro.appstoreapplication.common.view.LineTabView;
import com.norratro.appstoreapplication.common.view.SignDialog;
import com.norratro.appstoreapplication.common.view.SysmsgDialog;
import com.norratro.appstoreapplication.common.view.listener.DownLoadListener;
import com.norratro.appstoreapplication.fragment.CategoryFragment;
import com.norratro.appstoreapplication.fragment.HomeFragment;
import com.norratro.appstoreapplication.fragment.HuoDongFragment;
import com.norratro.appstoreapplication.fragment.MyGameFragment;
import com.norratro.appstoreapplication.fragment.OptionFragment;
import com.norratro.appstoreapplication.fragment.RankingFragment;
import com.norratro.appstoreapplication.fragment.SearchFragment;
import com.norratro.appstoreapplication.fragment.ThemeGameFragment;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.FileHttpResponseHandler;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.impl.MDownloadManagerImpl;
import com.norratro.appstoreapplication.provider.imp.impl.MSignInManagerImpl;
import com.norratro.appstoreapplication.provider.imp.impl.MSplashManagerImpl;
import com.norratro.appstoreapplication.provider.params.HPSignParams;
import com.norratro.appstoreapplication.provider.params.HPSplashParams;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.PopUpActivityResult;
import com.norratro.appstoreapplication.provider.result.SignModel;
import com.norratro.appstoreapplication.provider.result.SplashModel;
import com.norratro.appstoreapplication.provider.result.UserAccountModel;
import com.norratro.appstoreapplication.service.GamingbarDlnaService;
import com.norratro.appstoreapplication.service.UpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * JavaScript is enabled on the popup WebViews in showPopDialog, so this lint warning is silenced
 * for the whole class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class GameBarActivity extends BaseActivity {
	@InjectView(R.id.rl_content)
	FrameLayout mFrameLayout;
	@InjectView(R.id.linetab)
	LineTabView mLineTabView;
	@InjectView(R.id.msgicon)
	ImageView msgiconImageView;
	@InjectView(R.id.ff_layout)
	FoucsFrameLayout ffLayout;
	private FragmentManager mFragmentManager;
	private FragmentTransaction transcation;
	/**
	 * Holds one cached fragment per tab. hideFragment clears most of these before each switch, so
	 * showFragment usually builds a fresh instance.
	 */
	private BaseFragment home, category,  mygame, account,buy,huodong,ranking,theme_game,search;
	UpdateVersionUtils update;
	/**
	 * The same name is used for the apk inside the assets and for its copy in the app's files
	 * directory.
	 */
	public static final String fileName = "GamingBarPlugin_sign.apk";
	/**
	 * Shared by every call of queryAppInfo, which clears and refills it each time. All callers
	 * therefore get the same list object, and an earlier result changes when the method runs
	 * again.
	 */
	private static List<AppInfoBean> mlistAppInfo = new ArrayList<AppInfoBean>();
	private int FragmentStyleFlag = 0; // 记录当前位于哪个Fragment 0没有 1家 2分类 3榜单 4我的游戏 5.搜索游戏 6.我的 7.专题游戏 8.热门活动
	private String channel = "";
	private final String lastSignAccount = "lastSignAccount";
	private final String lastSignTime = "lastSignTime";

	@InjectView(R.id.sysmsg)
	View sysMsgView;
	@InjectView(R.id.msgcount)
	TextView msgCountTextView;//系统消息计数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startGetToastAndMeaasge();
		setContentView(R.layout.activity_gamestop);
		// initLayout works on the tab view from the layout, so it must run after setContentView.
		initLayout();
		Intent intent = getIntent();
		channel = intent.getStringExtra("channel");// 接收频道号
		update = new UpdateVersionUtils();
		SharedPreferencesUtil sp = new SharedPreferencesUtil(GameBarActivity.this);// 将频道号保存本地
		sp.putString("channel_cc", channel);
		update.updateVersion(this);
		// The listener drives the update dialog. Progress callbacks pass current and total on to
		// it. Success and error both close it, and an error's text is also shown as a toast.
		UpdateService.setListener(new DownLoadListener() {

			@Override
			public void onSuccess() {
				update.closeDialog();
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(int current, int total) {

				update.setProgress(current, total);
			}

			@Override
			public void onError(String error) {
				update.closeDialog();
				Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();


			}
		});
		getSplashInfo();// 获取开机广告图片
		// getAwardList calls getPopupActivity on both success and error, so popup activities are
		// requested only after the sign-in check has answered.
		getAwardList();
		startService(new Intent(this, GamingbarDlnaService.class));
		UserActionUtil.batchAction(mContext);
		initSysMsgLayout();

		boolean isNewPlugin = IsNewInstallPlugin(this);// compared before IsInstallPlugIn stores the installed version
		// If the plugin is installed, it is reinstalled only when isNewPlugin is true. If it is
		// not installed, the install is requested straight away without copying or scanning first.
		if (IsInstallPlugIn(this,
				"com.norratro.appstoreapplication.service")) {// 判断本机是否已安装插件
			if (isNewPlugin) {// 新安装插件
				File dir = new File(getFilesDir(), fileName);// the app's own files: no other app can swap it
				if (copyApkFromAssets(mContext, fileName, dir.getPath())) {// 产生安装插件
					ApkSearchUtils mApkSearchUtils = new ApkSearchUtils(this);
					// Scans the copied file for package details. The loop installs only for an
					// entry that has the plugin's package name and an installed state of 1 or 2,
					// and it stops at the first such entry.
					mApkSearchUtils.FindAllAPKFile(dir);
					List<MyFile> mMyFiles = mApkSearchUtils.getMyFiles();
					for (int i = 0; i < mMyFiles.size(); i++) {
						if (mMyFiles.get(i).getPackageName()
								.equals("com.norratro.appstoreapplication.service")
								&& (mMyFiles.get(i).getInstalled() == 2 || mMyFiles
								.get(i).getInstalled() == 1)) {// 安装插件
							installApk(GameBarActivity.this, fileName);
							break;
						}
					}
				}
			}
		} else {// 安装插件
			installApk(GameBarActivity.this, fileName);
		}

	}

	/**
	 * 获取开机广告图片
	 */
	private void getSplashInfo() {
		HPSplashParams splashParams = new HPSplashParams();
		splashParams.setChannel(channel);
		MSplashManagerImpl.getInstance().getSplashUrl(mContext, splashParams,
				new HttpResponseHandler<SplashModel>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(SplashModel kbAdv) {
						// There are three cases. An image URL of null deletes the cached
						// splash.png. A URL that differs from the stored splashUrl downloads the
						// new image. An equal URL leaves the cached file as it is.
						if (kbAdv!=null) {
							final SharedPreferencesUtil util = new SharedPreferencesUtil(
									mContext);
							String splashUrl = util.getString("splashUrl");
							if (kbAdv.getImageurl()==null) {
								String path = FilePathUtils.getApplicationFolder(
										mContext).getAbsolutePath()
										+ "/downloads/splash/splash.png";
								File file=new File(path);
								if(file.exists()){
									file.delete();
								}
							}else if (!kbAdv.getImageurl().equals(splashUrl)) {// 存储的地址和后台的地址不一致
								downSplashPic(kbAdv, util);
							}
						}
					}

					@Override
					public void onError(String error) {

					}
				});
	}
	private void initSysMsgLayout() {
		
	
		sysMsgView=findViewById(R.id.sysmsg);
		sysMsgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//系统消息对话框
				SysmsgDialog dialog=new SysmsgDialog(GameBarActivity.this, R.style.blur_dialog);
				dialog.show();
			}
		}); 
		
		sysMsgView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any focus change, gained or lost, sets the flag to 9, which lies outside the tab
				// values 1 to 8. After that, onKeyDown's right-arrow checks for 7 and 8 no longer
				// match.
				setFragmentSysMsgStyleFlag(9);
				if(hasFocus){
					msgiconImageView.setBackgroundResource(R.drawable.msgicon_focused);
					// The button grows to 110% over 100 ms while focused and shrinks back to 100%
					// when focus leaves.
					v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).start();
				}else
				{
					msgiconImageView.setBackgroundResource(R.drawable.msgicon_normal);
					v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Sends the DLNA service another start request, as onCreate does. If the service is
		// already running, startService only delivers a new start command to it.
		startService(new Intent(this, GamingbarDlnaService.class));
		super.onDestroy();
	}

	/**
	 * 签到
	 */
	private void getAwardList() {
		HPSignParams mParams = new HPSignParams();
		mParams.setType("1");
		MSignInManagerImpl.getInstance().getAwardList(mContext, mParams,
				new HttpResponseHandler<SignModel>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(SignModel result) {
						getPopupActivity();
						// The sign dialog appears only when a result came back and its issigned
						// value is 0.
						if (result != null && result.getIssigned() == 0) {
							SignDialog signDialog = new SignDialog(
									GameBarActivity.this,
									R.style.blur_dialog, result);
							signDialog.show();
						}
					}

					@Override
					public void onError(String error) {
						getPopupActivity();
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * 下载开机广告图片的方法
	 *
	 * @param kbAdv
	 * @param util
	 */
	protected void downSplashPic(final SplashModel kbAdv,
			final SharedPreferencesUtil util) {
		// Clears the stored URL first and stores the new one only on success. Example: stored "A",
		// server "B". The stored value becomes "", the old file is deleted and "B" is downloaded.
		// On success "B" is stored. If the download fails, "" stays stored, so the next launch
		// sees a mismatch and tries again.
		util.putString("splashUrl", "");
		String path = FilePathUtils.getApplicationFolder(mContext)
				.getAbsolutePath() + "/downloads/splash/splash.png";
		File file = new File(path);
		if (file.exists()) {// 地址改变删除本地文件
			file.delete();
		}
		MDownloadManagerImpl.getInstance().downloadFile(mContext,
				kbAdv.getImageurl(),"splash", "splash.png",
				new FileHttpResponseHandler<File>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {

					}

					@Override
					public void onSuccess(File t) {
						util.putString("splashUrl", kbAdv.getImageurl());
					}

					@Override
					public void onError(String error) {

					}
				});
	}

	private void initLayout() {
		
		mLineTabView.setLauncherC(getFrameView());
	
		mFragmentManager = getSupportFragmentManager();
		// chooseid defaults to 0. Only the value 2 changes the start: it requests focus on the tab
		// at index 1. Every other value shows the tv_tab_1 fragment directly.
		int chooseId=getIntent().getIntExtra("chooseid", 0);
		if(chooseId==2){
			mLineTabView.getFoucsView(1).requestFocus();
		}else{
			showFragment(R.id.tv_tab_1);
		}
		
	}



	@Override
	public void onFrameFoucs(int actionId, Object obj) {
		super.onFrameFoucs(actionId, obj);
		// Ids of 0 or below are ignored. A positive id that matches no tab case in showFragment
		// only commits an empty transaction.
		if (actionId > 0) {
			showFragment(actionId);
		}
	}

	private void showFragment(int actionId) {
		// Clears the focus view held by ffLayout before the content is swapped.
		setFoucsView(null);
		hideFragment();
		transcation = mFragmentManager.beginTransaction();
		// Tab ids and flag numbers do not line up. For example, tv_tab_6 gives 5 (search),
		// tv_tab_7 gives 6, tv_tab_5 gives 7 and tv_tab_huodong gives 8.
		switch (actionId) {

		case R.id.tv_tab_1:
			if (home == null) {
				home = new HomeFragment();
			}
			// replace removes whatever fragment currently sits in rl_content before adding the new
			// one.
			transcation.replace(R.id.rl_content, home);
			FragmentStyleFlag = setFragmentStyleFlag(1);

			Log.i("TAG", "home added");
			break;
		case R.id.tv_tab_2:
			if (category == null) {
				category = new CategoryFragment();
			}
			Log.i("TAG", "category added");
			transcation.replace(R.id.rl_content, category);
			this.FragmentStyleFlag = setFragmentStyleFlag(2);
			break;

		case R.id.tv_tab_3:
			if (ranking == null) {
				ranking = new RankingFragment();
			}
			transcation.replace(R.id.rl_content,  ranking);
			this.FragmentStyleFlag = setFragmentStyleFlag(3);
			break;
		case R.id.tv_tab_4:
			if (mygame == null) {
				mygame = new MyGameFragment();
			}
			transcation.replace(R.id.rl_content, mygame);
			this.FragmentStyleFlag = setFragmentStyleFlag(4);
			break;

		case R.id.tv_tab_6:
			if (search == null) {
				search= new SearchFragment();
			}
			transcation.replace(R.id.rl_content, search);
			this.FragmentStyleFlag = setFragmentStyleFlag(5);
			break;
		case R.id.tv_tab_7:
			if (account == null) {
				account = new OptionFragment();
			}
			transcation.replace(R.id.rl_content, account);
			this.FragmentStyleFlag = setFragmentStyleFlag(6);
			break;
		case R.id.tv_tab_huodong:
			if(huodong==null){
				huodong = new HuoDongFragment();
			}
			transcation.replace(R.id.rl_content, huodong);
			this.FragmentStyleFlag = setFragmentStyleFlag(8);
			break;
		case R.id.tv_tab_5:
			if (theme_game == null) {
				theme_game= new ThemeGameFragment();
			}
			transcation.replace(R.id.rl_content, theme_game);
			this.FragmentStyleFlag = setFragmentStyleFlag(7);
			break;	
		default:
			break;
		}
		transcation.commit();
	}

	private void hideFragment() {
		// Drops the cached references for seven tabs. theme_game is not among them, so later
		// visits to that tab reuse the same instance.
		home = null;
		category = null;
		ranking = null;
		account = null;
		search=null;
		mygame = null;
		huodong=null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Up resets the flag to 0, and down does too unless the flag is 6. With the flag at 0, the
		// right-arrow checks for 7 and 8 below no longer match.
		if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
			 this.FragmentStyleFlag=0;
		 }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
			 if (FragmentStyleFlag == 6) {
				 this.FragmentStyleFlag=6;
			 }else 
			 this.FragmentStyleFlag=0;
		 }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& mLineTabView.findViewById(R.id.tv_tab_7).isFocused()) {
			Intent intent = new Intent(this, OptionActivity.class);
			intent.putExtra("mKeyRight", 1);
			startActivity(intent);
			this.overridePendingTransition(0, 0);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& this.FragmentStyleFlag == 8) {
			Intent intent = new Intent(this, HuoDongActivity.class);
			intent.putExtra("mKeyRight", 1);
			startActivity(intent);
			this.overridePendingTransition(0, 0);
		}else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& this.FragmentStyleFlag == 7) {
			Intent intent = new Intent(this, ThemeGameActivity.class);
			intent.putExtra("mKeyRight", 1);
			startActivity(intent);
			this.overridePendingTransition(0, 0);
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms exit. Example: a first press at 10000 ms shows the toast
			// and stores 10000. A second press at 11500 ms gives 1500, which is not above 2000, so
			// Logout runs.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, getString(R.string.again_exit),
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				Logout();  		
			}
			// The back key is consumed here, so super.onKeyDown never handles it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts at 0, so the first back press always shows the toast.
	 */
	private long mExitTime;

	private void Logout() {
		// finishActivity below is called right after this request is issued, not from its
		// callbacks. On success, the download folder is deleted when FilePathUtils finds an entry
		// named update in it.
		MHttpManagerFactory.getUserManager().logout(this,
				new HttpResponseHandler<UserAccountModel>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(UserAccountModel result) {
						File file = FilePathUtils
								.getDownloadFolder(GameBarActivity.this.mContext);
						if (FilePathUtils.isExistFile(file.toString(), "update")) {
							FilePathUtils.deleteFile(file);
						}
					}

					@Override
					public void onError(String error) {

					}
				});
		((GameStopApplication) this.getApplicationContext()).finishActivity();
	}

	/**
	 * Deletes a file, or a directory tree depth-first. Children go before their parent because
	 * File.delete fails on a non-empty directory. A null or empty listing deletes the directory at
	 * once. A path that is neither a file nor a directory is left alone.
	 */
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}

	}

	/**
	 * Stores the flag and also returns it, so callers can assign the result.
	 */
	private int setFragmentStyleFlag(int number) {
		FragmentStyleFlag = number;
		return number;
	}

	public void setFoucsView(View v) {
		ffLayout.setUFoucsView(v);
	}



	/**
	 * 安装游戏插件
	 *
	 * @param fileName
	 */
	public static void installApk(Context mContext, String fileName) {
		ApkSearchUtils.installApk(mContext, fileName);// the same copy into the app's own files and the same installer request
	}

	/**
	 * 检查是否是新安装的插件
	 */

	private static boolean IsNewInstallPlugin(Context context) {
		// Reads the version that an earlier IsInstallPlugIn call saved under pluginversion. It
		// returns false as soon as any installed package's version name equals that value, not
		// only the plugin's own. It reports a new install only when nothing matches.
		boolean NewInstall = true;
		List<AppInfoBean> mList = queryAppInfo(context);
		SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
		String mPluginVersion = sp.getString("pluginversion");

		for (int i = 0; i < mList.size(); i++) {
			if (mPluginVersion.equals(mList.get(i).getVersion())) {
				return false;
			}
		}

		return NewInstall;
	}

	/**
	 * 判断, 插件包是否安装
	 *
	 * @param context
	 * @param packageName
	 */
	private static boolean IsInstallPlugIn(Context context,
			String packageName) {
		boolean PlugIn = false;
		List<AppInfoBean> mList = queryAppInfo(context);
		for (int i = 0; i < mList.size(); i++) {
			// On the first package whose name matches, it saves that package's version name under
			// pluginversion and returns true. It returns false when no installed package matches.
			if (mList.get(i).getPkgName().equals(packageName)) {
				String mPluginVersion = mList.get(i).getVersion();// 获得插件版本号
				SharedPreferencesUtil sp = new SharedPreferencesUtil(
						context);
				sp.putString("pluginversion", mPluginVersion);
				return true;
			}
		}
		return PlugIn;
	}

	/**
	 * 拷贝安装插件
	 */
	private static boolean copyApkFromAssets(Context context, String fileName,
			String path) {

		// Becomes true only once the whole asset has been written and both streams closed. Any
		// IOException, such as a missing asset, leaves it false.
		boolean copyIsFinish = false;
		try {
			InputStream is = context.getAssets().open(fileName);
			File file = new File(path);
			// createNewFile returns false when the file already exists. The FileOutputStream below
			// truncates the file in either case, so an older copy is overwritten.
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			// read returns -1 at the end of the stream, which ends the loop. Each pass writes only
			// the i bytes just read into the 1024-byte buffer.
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
	 * 获取当前安装程序信息
	 *
	 * @param context
	 */
	private static List queryAppInfo(Context context) {
		// 获得包管理器
		PackageManager pm = context.getPackageManager();

		// Flag 0 asks only for basic package info. versionName can be null for a package, and that
		// null is stored as its version.
		List<PackageInfo> pkInfos = pm.getInstalledPackages(0);
		if (mlistAppInfo != null) {
			mlistAppInfo.clear();

			for (int i = 0; i < pkInfos.size(); i++) {
				PackageInfo pak = pkInfos.get(i);
				String pkgName = pak.packageName;
				String pkgVersion = pak.versionName;

				AppInfoBean appInfo = new AppInfoBean();
				appInfo.setPkgName(pkgName);
				appInfo.setVersion(pkgVersion);
				mlistAppInfo.add(appInfo);
			}
		}
		return mlistAppInfo;
	}
	private void getPopupActivity(){
		MHttpManagerFactory.getUserManager().getAllPopUpActivity(this,new HttpResponseHandler<MPage<PopUpActivityResult>>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(MPage<PopUpActivityResult> result) {
				// Waits one second and skips the dialogs if the activity is finishing by then, so
				// no dialog opens on a closing activity.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()){
							return;
						}
						List<PopUpActivityResult> list = result.getList();
						showPopDialog(list);
					}
				}, 1000);
			}

			@Override
			public void onError(String error) {

			}
		});
	}
	private int popIndex = 0;
	private void showPopDialog(final List<PopUpActivityResult> list) {
		// Shows one popup per call, starting at popIndex, a field kept across calls. It returns
		// when the list is empty or every entry has been shown. Example with three entries:
		// successive calls load entries 0, 1 and 2, popIndex reaches 3, and the fourth call
		// returns.
		if (list.size() == 0|| popIndex == list.size()) {
			return;
		}
		// Falls back to an empty string when no account is saved, so the userid parameter below is
		// then empty.
		String mAccount = getSharedPreferences("C_GameBar_UserInfo",
				MODE_PRIVATE).getString("account", "");
		LogM.e(mAccount);
		Dialog builder = new Dialog(this, R.style.sudoku_dialog);
		builder.setContentView(R.layout.view_r_webview);
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final WebView myWebView = (WebView) builder.findViewById(R.id.web);
		myWebView.setBackgroundColor(Color.TRANSPARENT);
		// 很关键：启用js功能
		WebSettings settings = myWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Page scripts can reach an AndroidKeyBoard object under the name keyboard.
		myWebView.addJavascriptInterface(new AndroidKeyBoard(this,
				myWebView), "keyboard");
		// 这句代码的意思是当你在WebView中加载网页时，需要目标页面通过超链接来改变自己的页面内容的话，这句代码能让你的WebView支持这个功能。
		WebViewClient client = new WebViewClient();
		myWebView.setWebViewClient(client);
		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		builder.show();
		// Replaces the plain client set above. With a client set, links still open inside this
		// WebView instead of leaving the dialog.
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (this == null || isFinishing()){
					return;
				}
			}
		});
		
		// Loads the page 200 ms after the dialog shows, and only then advances popIndex. Example:
		// content ".../act", account "u1" and activityid 5 give ".../act/?userid=u1&activityid=5".
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()){
					return;
				}
				myWebView.loadUrl(list.get(popIndex).getContent()
				+ "/?userid=" + mAccount + "&activityid=" + list.get(popIndex).getActivityid());
				popIndex++;
				
			}
		}, 200);
		// Dismissing a popup schedules the next call 200 ms later. That call opens the following
		// entry, so the list is worked through one dialog at a time.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()){
							return;
						}
						showPopDialog(list);
					}
				}, 200);
			}
		});
	}
	/**
	 * Created along with the activity and bound to the looper of the thread that builds it. It
	 * runs every delayed popup step.
	 */
	private Handler mHandler = new Handler();
}
