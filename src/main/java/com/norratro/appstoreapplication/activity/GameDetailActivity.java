/*
 * Shows one product, fetched by the productid intent extra, and drives a single button whose
 * meaning depends on the product type. Type 1 APKs are downloaded, installed or opened. Type 2 H5
 * games open in GamePlayActivity. Type 3 emulator games use a ROM zip or a simulator update URL.
 * onCreate reads the id, requests details and checks the simulator version. The detail callback
 * stores mDetailInfo, which every click handler and download callback reads, and sets the button
 * label. Download progress arrives through DownloadRequestCallBack, which updates the button, and
 * through update(), the Observer entry point. A handler message opens a dialog of old products
 * when storage is short.
 */
package com.norratro.appstoreapplication.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.norratro.appstoreapplication.R;
import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.adapter.RelationImagesAdapter;
import com.norratro.appstoreapplication.common.adapter.VeriDetailAdapter;
import com.norratro.appstoreapplication.common.utils.ActivityManager;
import com.norratro.appstoreapplication.common.utils.AppUtil;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.common.utils.InfoHelper;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.utils.PicassoUD;
import com.norratro.appstoreapplication.common.utils.UserActionUtil;
import com.norratro.appstoreapplication.common.utils.download.DownloadInfo;
import com.norratro.appstoreapplication.common.utils.download.DownloadManager;
import com.norratro.appstoreapplication.common.utils.download.DownloadService;
import com.norratro.appstoreapplication.common.utils.observer.Observer;
import com.norratro.appstoreapplication.common.view.HListView;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPDetailParams;
import com.norratro.appstoreapplication.provider.params.HPPraiseParams;
import com.norratro.appstoreapplication.provider.params.HPSimulatorupdateParams;
import com.norratro.appstoreapplication.provider.result.DelApkModel;
import com.norratro.appstoreapplication.provider.result.MoreDetailsModel;
import com.norratro.appstoreapplication.provider.result.RelationImage;
import com.norratro.appstoreapplication.provider.result.SimulatorupdateModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.egret.egretruntimelauncher.GamePlayActivity;

/**
 * The lint warning about a non-static Handler is silenced because the anonymous handler below
 * needs the activity's instance methods.
 */
@SuppressLint("HandlerLeak")
public class GameDetailActivity extends BaseActivity implements Observer  {
	
	@InjectView(R.id.ivGameIcon)
	ImageView ivGameIcon;
	@InjectView(R.id.rbProductstar)
	RatingBar rbProductstar;
	@InjectView(R.id.tvGameSize)
	TextView tvGameSize;
	@InjectView(R.id.tvGameType)
	TextView tvGameType;
	@InjectView(R.id.tvPraise)
	TextView tvPraise;
	@InjectView(R.id.tvDesc)
	TextView tvDesc;
	@InjectView(R.id.lvRelationImages)
	ListView lvRelationImages;
	@InjectView(R.id.ivZan)
	ImageButton ivZan;
	@InjectView(R.id.btnDownload)
	Button btnDownload;
	@InjectView(R.id.ivHandler)
	ImageView ivHandler;
	@InjectView(R.id.ivRemote)
	ImageView ivRemote;
	@InjectView(R.id.ivPhone)
	ImageView ivPhone;
	@InjectView(R.id.tvGameTitle)
	TextView tvGameTitle;
	@InjectView(R.id.btnDownload_pb)
	ProgressBar mProBar;
	/**
	 * Last total and current byte counts reported by onLoading. A resume click reuses them to show
	 * the percentage straight away.
	 */
	private long downloadTotal;
	private long downloadCurrent;
	@InjectView(R.id.iv_detail_listview)
	ListView mVerDetailListView;
	@InjectView(R.id.iv_detail_listview_ll)
	LinearLayout mDetailLL;
	/**
	 * Parsed from the productid extra, or -1 when the extra is not an integer. It is sent
	 * unchanged to the detail and praise requests.
	 */
	private int productid;
	private MoreDetailsModel.DetailInfo mDetailInfo;
	private RelationImagesAdapter relationAdater;
	private VeriDetailAdapter mVeriDetailAdapter;
	/**
	 * Starts at -1, so no praise request is sent until ispraise reads "0" or "1". The field is not
	 * reset afterwards, so a later unexpected ispraise value reuses the last type.
	 */
	private int praiseType = -1;
	private DownloadManager downloadManager;
	private AdapterView<?> mLikeAdapterView;
	private boolean isDownLoadFinish;
	private static final int MSG_SHOW_RELATION_GAME = 1; 
	private static final int MSG_PROGRESSBAR_CHANGE= 2; 
	private static final int MSG_DOWNLOAD_CHANGE= 3; 
	/**
	 * Size of the package as parsed from getApksize. It stays at its last value (0 at first) while
	 * mDetailInfo is null.
	 */
	private double mCurApkCap;
	private String mCurSDCap;
	private String mCurSystemCap;
	/**
	 * choosePosition remembers the last selected related game. isFirst keeps that selection from
	 * being highlighted until the related list first gains focus.
	 */
	private int choosePosition = 0;
	private boolean isFirst = true;
	
	/**
	 * Only MSG_SHOW_RELATION_GAME is acted on; any other what value falls to default and is
	 * ignored. Posting through the handler shows the dialog from the main looper.
	 */
	private Handler handler = new Handler(){
		 public void handleMessage(android.os.Message msg) {
			 switch (msg.what) {
			 case MSG_SHOW_RELATION_GAME:
				 showRelativeGame();
				break;


			default:
				break;
			}
		 }
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters. init fills productid from the intent before getDetailData sends it.
		// downloadManager is set before any click or callback can use it.
		setContentView(R.layout.activity_game_detail_layout);
		downloadManager = DownloadService.getDownloadManager(mContext);
		init();
		getDetailData(productid);
		checkRomApk();
	}
	
	
	
	private void init(){
		getIntentData();
		initListener();
		// The button starts enabled and focused, so its focus listener shows the focused
		// background from the start.
		btnDownload.setEnabled(true);
		btnDownload.requestFocus();
	}
	
	
	
	/**
	 * Returns true only when the package fits and more than 100 units stay free. Worked example:
	 * free space reads "2.15 GB", so the unit is "GB" and the number is 2.15, giving 2.15 * 1024 =
	 * 2201.6. With an apksize of "50", 50 - 2201.6 < 0 and 2201.6 > 100, so the result is true. A
	 * value in any other unit is compared as it stands, without scaling.
	 */
	private boolean hasRoomForGame(){
		boolean  result = false;
		//本地现有内存空间大小
		mCurSystemCap = getRomAvailableSize();
		double mCurSysCap ;
		
		// The last two characters of the formatted size are taken as the unit. The rest of the
		// string is the number that still has to be cleaned.
		String mCurStCapUnit = mCurSystemCap.substring(mCurSystemCap.length() - 2, mCurSystemCap.length());
		String mCurStCap = mCurSystemCap.substring(0, mCurSystemCap.length()-2);
		if(!InfoHelper.isBlank(mCurStCap)){
			mCurStCap = mCurStCap.replaceAll(" ", "");
		}
		mCurSysCap = Double.parseDouble(mCurStCap.replaceAll("[^\\d,.]", "").replace(',', '.'));// a German device writes "2,15" and a no-break space
		//如果是G单位
		if(mCurStCapUnit.equals("GB")||mCurStCapUnit.equals("G")){
			mCurSysCap = mCurSysCap*1024;
		}
		if(mDetailInfo!=null&&!mDetailInfo.equals("")){
			// getApksize must be a plain decimal string, because Double.parseDouble throws on
			// anything else. The same value is shown with an "M" suffix in updateViewData.
			mCurApkCap = Double.parseDouble(mDetailInfo.getApksize());
		}
		//如果游戏小于本地空闲空间
		if(mCurApkCap - mCurSysCap<0&&mCurSysCap>100){
			result = true;
		}
		
		return result;
	}
	//接收intent参数
	private void getIntentData(){
		Intent intent = getIntent();
		// Any missing or non-numeric productid extra ends in the catch, which sets -1.
		String id = intent.getExtras().getString("productid");
		try{
			productid = Integer.parseInt(id);
		}catch(Exception e){
			productid = -1;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	private void initListener(){
		// Swaps the download button's background between its focused and normal drawables as focus
		// moves.
		btnDownload.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					btnDownload.setBackgroundResource(R.drawable.button_download_normal);
				}else{
					btnDownload.setBackgroundResource(R.drawable.button_download_focus);
				}
			}
		});
		
		// Dispatches on mDetailInfo.getType(). Nothing happens until the detail request has filled
		// mDetailInfo.
		btnDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDetailInfo != null) {
					
					if (mDetailInfo.getType() == 1) {
						//检测apk是否已经被安装了
						if (AppUtil.getAppIsInstalled(mContext,mDetailInfo.getPackagename())) {
							if (mDetailInfo.getIshave() == 0) {
								UserActionUtil.userAction(mContext,2,mDetailInfo.getProductid());
								UserActionUtil.userAction(mContext,3,mDetailInfo.getProductid());
							}
							AppUtil.openApp(mDetailInfo.getPackagename(), mContext);
							
						} else {
							//是否有下载任务存在
							DownloadInfo downloadInfo = downloadManager.getDownloadInfoByProductId(mDetailInfo.getProductid());
							if(downloadInfo == null){
								// The file name is packagename_productid.apk in the download
								// folder, the same name that download() and onSuccess build.
								String fileName = mDetailInfo.getPackagename()+"_"+mDetailInfo.getProductid()+".apk";
								File file = new File(FilePathUtils.getDownloadFolder(mContext).getAbsolutePath() + "/" + fileName);
								// A leftover file with no download record is deleted, and the
								// label is reset. The next click then starts a fresh download
								// instead of installing an untracked file.
								if (file.exists() && isPlainFileName(fileName)) {
									file.delete();
									btnDownload.setText(R.string.game_download);
								}else{
									/**
			    					 * 根据手机容量大小弹出窗口
			    					 */
			    					 if(hasRoomForGame())
			    						download();
			    					 else{
			    						 Message msg = Message.obtain();
			    						 msg.what = MSG_SHOW_RELATION_GAME;
			    						 handler.sendMessage(msg);
			    					 }
								}
							}else{
								HttpHandler.State state = downloadInfo.getState();
								// Toggles a tracked download. A running or waiting task is paused.
								// A failed or cancelled one resumes, with a new callback and the
								// last known percentage on the button. A finished one is checked
								// before install.
								switch (state) {
								case WAITING:
								case STARTED:
								case LOADING:
									btnDownload.setText(R.string.download_paused);
									try {
										downloadManager.stopDownload(downloadInfo);
									} catch (DbException e) {
										LogUtils.e(e.getMessage(), e);
									}
									break;
								case FAILURE:
								case CANCELLED:
									btnDownload.setText(InfoHelper.percent(downloadCurrent, downloadTotal));
									try {
										downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
									} catch (DbException e) {
									}
									break;
								case SUCCESS:
									String fileName = mDetailInfo.getPackagename()+"_"+mDetailInfo.getProductid()+".apk";
									File file = new File(FilePathUtils.getDownloadFolder(mContext).getAbsolutePath() + "/" + fileName);
									if (file.exists() && isPlainFileName(fileName)) {
										// The file is installed only if the recorded progress
										// equals the file length and there is room. A short file
										// is reported with a toast and removed, and a missing file
										// drops the record and restarts the download.
										if(downloadInfo.getProgress()== downloadInfo.getFileLength()){
											if(hasRoomForGame())
					    						AppUtil.insallApk(file.getAbsolutePath(), getApplicationContext());
					    					 else{
					    						 Message msg = Message.obtain();
					    						 msg.what = MSG_SHOW_RELATION_GAME;
					    						 handler.sendMessage(msg);
					    					 }
										}else{
											Toast.makeText(mContext, R.string.tips_bad_apk, Toast.LENGTH_SHORT).show();
											FilePathUtils.deleteFile(file);
										}
									} else {
										try {
											downloadManager.removeDownload(downloadInfo);
										} catch (DbException e) {
											e.printStackTrace();
										}
										download();
									}
									break;
								}
							}
						}
					} else if (mDetailInfo.getType() == 2) { //type==2表示H5
						// H5 products are not downloaded. Their apkuri goes to GamePlayActivity as
						// the html5content extra.
						Intent intent = new Intent();
						intent.setClass(GameDetailActivity.this, GamePlayActivity.class);
						intent.putExtra("html5content", mDetailInfo.getApkuri());
						startActivity(intent);
					} else if (mDetailInfo.getType() == 3) { //type==3表示模拟器游戏
						// apkurl is non-empty only after checkRomApk got update type 1 or 2. It is
						// passed once to SimulatorPlayActivity and then cleared, so the next click
						// goes on to downloadRom.
						if(!apkurl.equals("")){
							Intent intent = new Intent(GameDetailActivity.this,SimulatorPlayActivity.class);
			             	intent.putExtra("downUrl", apkurl);
			             	startActivity(intent);
			             	apkurl="";
						}else{
							downloadRom();
						}
			             
						
					}

				}

			}

		});
		ivZan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivZan.setEnabled(true);
				}
			}
		});
		// Maps the current ispraise flag to the opposite request: "0" sends praise (1) and "1"
		// sends cancel (0). The local count changes only when doPraise succeeds.
		ivZan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDetailInfo!=null){
					if(mDetailInfo.getIspraise().equals("0")){//0未点赞，1已点赞
						praiseType = 1;//'点赞类型(0:取消  1:点赞)
					}else if(mDetailInfo.getIspraise().equals("1")){
						praiseType = 0;
					}
					if(praiseType==1||praiseType==0){
						doPraise(productid, praiseType);
					}
				}
			}
		});
		// Opens the chosen related game in a new GameDetailActivity, passing its productid as a
		// string, and finishes this one so the detail screens do not pile up.
		lvRelationImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if(relationAdater!=null&&relationAdater.getCount()>0){
					Intent intent = new Intent(mContext,GameDetailActivity.class);
					Bundle bundle = new Bundle();
					RelationImage ri = (RelationImage)relationAdater.getItem(position);
					bundle.putString("productid", ri.getProductid()+"");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}
		});
		// Records the selection for later focus changes. Before the list has first been focused
		// (isFirst), the adapter highlight is not changed.
		lvRelationImages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				choosePosition  = position; 
				mLikeAdapterView = parent;
				if(!isFirst){
					if(relationAdater!=null&&relationAdater.getCount()>0){
						relationAdater.setSelected(position);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// Losing focus clears the highlight with -1. Gaining focus marks the list as no longer
		// first and highlights the remembered position.
		lvRelationImages.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					if(relationAdater!=null&&relationAdater.getCount()>0){
						relationAdater.setSelected(-1);
					}
				}else{
					isFirst = false;
					relationAdater.setSelected(choosePosition);
				}
			}
		});
	}
	
	/**
	 * Simulator update URL set by checkRomApk; empty means there is no pending update to launch.
	 */
	private String apkurl = "";
	/**
	 * Sends the installed version code of the com.seleuco.mame4all package, or 0 when it is not
	 * installed, to the simulatorupdate request. Only update types 1 and 2 store a URL, and errors
	 * are ignored.
	 */
	private void checkRomApk() {
		int code = 0;
        try {
            PackageInfo pc = getPackageManager().getPackageInfo("com.seleuco.mame4all", 0);
            if (pc != null) code = pc.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		
        HPSimulatorupdateParams  user = new HPSimulatorupdateParams();
        user.setVersioncode(code);
        MHttpManagerFactory.getMyGameManager().simulatorupdate(this,  user,new HttpResponseHandler<SimulatorupdateModel>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(SimulatorupdateModel result) {
				if(result.getUpdatetype() == 1|| result.getUpdatetype()==2){
					apkurl = result.getApkurl();
				}
			}

			@Override
			public void onError(String message) {
			}
        });
	}
	/**
	 * Handles the ROM flow for emulator games. If the ROM is already present and no record is
	 * pending or the record is complete, the game opens and the method returns. Otherwise the
	 * tracked task is toggled in the same way as the APK flow, or a new zip download is added.
	 */
	private void downloadRom() {
		DownloadInfo downloadInfo = downloadManager.getDownloadInfoByProductId(mDetailInfo.getProductid());
		if (AppUtil.isHasRom(mContext, mDetailInfo.getPackagename())) {
			//检测rom是否存在
			if (downloadInfo == null || downloadInfo.getProgress()==downloadInfo.getFileLength()) {
				AppUtil.openRomGame(this,mDetailInfo.getPackagename());
				btnDownload.setText(R.string.open_app);
				return;
			}else{
				// ROM present but a partial record exists: the label shows paused and control
				// falls through to the state switch below.
				btnDownload.setText(R.string.download_paused);
			}
		}
		
		if(downloadInfo == null){
			String fileName = mDetailInfo.getPackagename()+".zip";
			File file = new File(FilePathUtils.getRomloadFolder().getAbsolutePath() + "/" + fileName);
			addRomDownload();
		}else{
			HttpHandler.State state = downloadInfo.getState();
			switch (state) {
			case WAITING:
			case STARTED:
			case LOADING:
				btnDownload.setText(R.string.download_paused);
				try {
					downloadManager.stopDownload(downloadInfo);
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				break;
			case FAILURE:
			case CANCELLED:
				btnDownload.setText(InfoHelper.percent(downloadCurrent, downloadTotal));
				try {
					downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
				} catch (DbException e) {
				}
				break;
			case SUCCESS:
				// For type 3, which is always the case here, the name becomes packagename.zip,
				// matching what addRomDownload saves.
				String fileName = mDetailInfo.getPackagename()+"_"+mDetailInfo.getProductid()+".zip";
				if (mDetailInfo.getType() == 3) {
					fileName = mDetailInfo.getPackagename()+".zip";
				}
				File file = new File(FilePathUtils.getRomloadFolder().getAbsolutePath() + "/" + fileName);
				if (file.exists() && isPlainFileName(fileName)) {
					if(downloadInfo.getProgress() == downloadInfo.getFileLength()){
						openRom(file.getAbsolutePath());
					}else{
						Toast.makeText(mContext, R.string.tips_bad_apk, Toast.LENGTH_SHORT).show();
						FilePathUtils.deleteFile(file);
					}
				} else {
					try {
						downloadManager.removeDownload(downloadInfo);
					} catch (DbException e) {
						e.printStackTrace();
					}
					// After the stale record is removed, the method calls itself so that the
					// lookup and the branch choice run afresh.
					downloadRom();
				}
				break;
			}
		}
	}
	
	/**
	 * Sets the button label from install, file and record state, then fills the static views. For
	 * type 1, an installed package shows open. A complete recorded file shows install and a
	 * partial one shows paused. An unrecorded file is deleted, and with no file the label shows
	 * download.
	 */
	private void updateViewData(MoreDetailsModel.DetailInfo detailInfo){
		if (detailInfo != null) {
			if (detailInfo.getType() == 1) {
				//判断游戏是否有安装
				if (AppUtil.getAppIsInstalled(mContext,detailInfo.getPackagename())) {
					btnDownload.setText(R.string.open_app);
				}else {
					//文件下载地址
					String fileName = mDetailInfo.getPackagename()+"_"+mDetailInfo.getProductid()+".apk";
					File file = new File(FilePathUtils.getDownloadFolder().getAbsolutePath() + "/" + fileName);
					if (mDetailInfo.getType() == 3) {
						fileName = mDetailInfo.getPackagename()+".zip";
						file = new File(FilePathUtils.getRomloadFolder().getAbsolutePath() + "/" + fileName);
					}
					LogM.i("FilePathUtils.getDownloadFolder().getAbsolutePath()------"+FilePathUtils.getDownloadFolder(mContext).getAbsolutePath());
					LogM.i("fileName:::"+fileName);
					if (file.exists() && isPlainFileName(fileName)) {
						DownloadInfo downloadInfo = downloadManager.getDownloadInfoByProductId(mDetailInfo.getProductid());
						if(downloadInfo!=null){
							if(downloadInfo.getProgress()==downloadInfo.getFileLength()){
								btnDownload.setText(R.string.install_app);
							}else{
								btnDownload.setText(R.string.download_paused);
							}
						}else{
							file.delete();
							btnDownload.setText(R.string.game_download);
						}
					} else {
						btnDownload.setText(R.string.game_download);
						
					}
					
				}
			} else if (detailInfo.getType() == 2) {
				btnDownload.setText(R.string.open_app);
			}else if (detailInfo.getType() == 3) {
				String fileName = mDetailInfo.getPackagename()+".zip";
				LogM.i("FilePathUtils.getDownloadFolder().getAbsolutePath()------"+FilePathUtils.getRomloadFolder().getAbsolutePath());
				LogM.i("fileName:::"+fileName);
				File file = new File(FilePathUtils.getRomloadFolder().getAbsolutePath() + "/" + fileName);
				if (file.exists()) {
					DownloadInfo downloadInfo = downloadManager.getDownloadInfoByProductId(mDetailInfo.getProductid());
					if(downloadInfo!=null){
						if(downloadInfo.getProgress()==downloadInfo.getFileLength()){
							btnDownload.setText(R.string.open_app);
						}else{
							btnDownload.setText(R.string.download_paused);
						}
					}else{
						//判断游戏是否有安装
						if (AppUtil.isHasRom(mContext, detailInfo.getPackagename())) {
							btnDownload.setText(R.string.open_app);
						}
					}
				} else {
					btnDownload.setText(R.string.game_download);
					
				}
			}
				
			if ("0".equals(detailInfo.getIspraise())) {
				ivZan.setImageResource(R.drawable.zan_not);
			} else if ("1".equals(detailInfo.getIspraise())) {
				ivZan.setImageResource(R.drawable.zan_yes);
			}
			PicassoUD.loadRoundCornerImage(getApplicationContext(), detailInfo.getImageuri(), ivGameIcon, 20,R.drawable.loading_small);
			tvGameSize.setText(detailInfo.getApksize()+"M");
			// getProductmode is a bit mask: bit 1 lights the controller icon, bit 2 the remote and
			// bit 4 the phone. For example, 5 lights the controller and phone icons only.
			if ((detailInfo.getProductmode()&1)==1) {
				ivHandler.setImageResource(R.drawable.controller_y);
			}
			if ((detailInfo.getProductmode()&2)==2) {
				ivRemote.setImageResource(R.drawable.remote_y);
			}
			if ((detailInfo.getProductmode()&4)==4) {
				ivPhone.setImageResource(R.drawable.phone_y);
			}
			tvGameTitle.setText(detailInfo.getProductname());
			tvGameType.setText("类型："+detailInfo.getProducttype());
			// Star values are out of 10, so a productstar of 7 fills 7 of 10 steps.
			rbProductstar.setMax(10);
			rbProductstar.setProgress(detailInfo.getProductstar());
			tvPraise.setText("（"+detailInfo.getPraise()+"）");
			
			tvDesc.setText(detailInfo.getDesc());
			
			// The screenshot adapter is set only for a non-empty list. The related games adapter
			// is always replaced, even when its list is empty.
			if( detailInfo.getScreenshotlist()!=null &&  detailInfo.getScreenshotlist().size()>0){
				mVeriDetailAdapter = new VeriDetailAdapter(this,  detailInfo.getScreenshotlist());
				mVerDetailListView.setAdapter(mVeriDetailAdapter);
			}
			relationAdater = new RelationImagesAdapter(mContext,detailInfo.getRelationlist());
			lvRelationImages.setAdapter(relationAdater);
		}
	}


	private void getDetailData(int productId) {
		HPDetailParams params = new HPDetailParams();
		params.setProductid(productId);
		MHttpManagerFactory.getCommonManager().getMoreDetails(mContext, params,new HttpResponseHandler<MoreDetailsModel>() {
						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(final MoreDetailsModel result) {
							// A null result or an error leaves mDetailInfo null, so the button
							// click does nothing.
							if (result != null) {
								// isDownLoadFinish becomes true when the product's ROM is already
								// on the device.
								if (AppUtil.isHasRom(GameDetailActivity.this,result.getDetailinfo().getPackagename())) {
									isDownLoadFinish = true;
								}
								btnDownload.setEnabled(true);
								mDetailInfo = result.getDetailinfo();
								updateViewData(mDetailInfo);
							}
						}

						@Override
						public void onError(String message) {

						}
					});
	}
	/**
	 * 点赞、取消点赞接口
	 * @param productId
	 * @param praiseType 点赞类型(0:取消  1:点赞)
	 */
	private void doPraise(int productId,final int praiseType) {
		// The praiseType parameter hides the field of the same name, so the callback uses the
		// value passed in.
		HPPraiseParams  params = new HPPraiseParams();
		params.setProductid(productId);
		params.setPraise(praiseType);
		MHttpManagerFactory.getCommonManager().doPraise(mContext, params,new HttpResponseHandler<Object>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(Object result) {
						//点赞、取消点赞动画
						final ScaleAnimation mScleAnim = new ScaleAnimation(1f, 1.05f, 1f, 1.05f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
						mScleAnim.setDuration(1*1000);
						mScleAnim.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								if(praiseType == 0){//取消点赞
									mDetailInfo.setPraise(mDetailInfo.getPraise()-1);
									mDetailInfo.setIspraise("0");
									ivZan.setImageResource(R.drawable.zan_not);
								}else if(praiseType == 1){//点赞
									mDetailInfo.setPraise(mDetailInfo.getPraise() + 1); 
									mDetailInfo.setIspraise("1");
									ivZan.setImageResource(R.drawable.zan_yes);
								}
								tvPraise.setText("（"+mDetailInfo.getPraise() +"）");
							}
						});
						ivZan.startAnimation(mScleAnim);
					}

					@Override
					public void onError(String message) {
						LogM.d("aaa", "onError:" + message);
					}
				});
	}
	
	/**
	 * True only for a bare name with no directory parts. For example, "a.b_42.apk" passes, while
	 * "../x.apk" fails because getName gives "x.apk"; null also fails. Every path built from
	 * package names is checked this way before any file is used or created.
	 */
	private static boolean isPlainFileName(String fileName) {
		return fileName != null && new File(fileName).getName().equals(fileName);
	}
	
	/**
	 * Queues the APK into the download folder under packagename_productid.apk and records user
	 * action 2. A DbException from the manager is swallowed, so the button simply does not change.
	 */
	private void download() {
		String fileName = mDetailInfo.getPackagename()+"_"+mDetailInfo.getProductid()+".apk";
		if (!isPlainFileName(fileName)) {
			return;
		}
		String savePath = FilePathUtils.getDownloadFolder(mContext).getAbsolutePath() + "/" + fileName;
		try {
			downloadManager.addNewDownload(mDetailInfo, 1, fileName, savePath , true, false, new DownloadRequestCallBack());
		} catch (DbException e) {
		}
		UserActionUtil.userAction(mContext,2,productid);
	}
	
	/**
	 * Same as download(), but it queues packagename.zip into the ROM folder and records no user
	 * action.
	 */
	private void addRomDownload() {
		String fileName = mDetailInfo.getPackagename()+".zip";
		if (!isPlainFileName(fileName)) {
			return;
		}
		String savePath = FilePathUtils.getRomloadFolder().getAbsolutePath() + "/" + fileName;
		try {
			downloadManager.addNewDownload(mDetailInfo, 1, fileName, savePath , true, false, new DownloadRequestCallBack());
		} catch (DbException e) {
		}
	}
	
	/**
	 * Progress and completion callback passed with every new or resumed download. The overrides
	 * that only call super change nothing.
	 */
	private class DownloadRequestCallBack extends RequestCallBack<File> {
		
		@Override
		public Object getUserTag() {
			return super.getUserTag();
		}
		@Override
		public void onCancelled() {
			super.onCancelled();
		}
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
			// Kept so a later resume click can show the last percentage before new progress
			// arrives.
			downloadTotal = total;
			downloadCurrent = current;
			btnDownload.setText(InfoHelper.percent(current, total));
			// At completion the bar is set to 100. Emulator games record action 3, drop their
			// download record and show open; other games show install.
			if (total == current) {
				isDownLoadFinish = true;
				mProBar.setProgress(100);
				if(mDetailInfo.getType() == 3){
					UserActionUtil.userAction(mContext,3,productid);
					try {
						DownloadInfo downloadInfo = downloadManager.getDownloadInfoByProductId(mDetailInfo.getProductid());
						downloadManager.removeDownload(downloadInfo);
					} catch (DbException e) {
						e.printStackTrace();
					}
					btnDownload.setText(R.string.open_app);
				}else{
					btnDownload.setText(R.string.install_app);
				}
			}
			// Publishes progress in the map shape that update() reads, using the keys updateType,
			// totalSize, downloadSize and productid.
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("updateType", "download");
			map.put("totalSize", total);
			map.put("downloadSize", current);
			map.put("productid", mDetailInfo.getProductid());
			ActivityManager.getInstance().getSubject().change(map);
		}
		
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void setUserTag(Object userTag) {
			super.setUserTag(userTag);
		}
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			LogM.i("---onSuccess");
			String fileName = mDetailInfo.getPackagename()+"_"+mDetailInfo.getProductid()+".apk";
			String apkFilePath = FilePathUtils.getDownloadFolder(mContext).getAbsolutePath() + "/" + fileName;
			if (mDetailInfo.getType() == 3) {
				fileName = mDetailInfo.getPackagename()+".zip";
				apkFilePath = FilePathUtils.getRomloadFolder().getAbsolutePath() + "/" + fileName;
			}
			File file = new File(apkFilePath);
			if (file.exists() && isPlainFileName(fileName)) {
				DownloadInfo downloadInfo = downloadManager.getDownloadInfoByProductId(mDetailInfo.getProductid());
				if(downloadInfo!=null){
					if(downloadInfo.getProgress()== downloadInfo.getFileLength()){
						if(mDetailInfo.getType() == 3){
							openRom(apkFilePath);
						}else{
							if(hasRoomForGame())
	    						AppUtil.insallApk(apkFilePath, GameDetailActivity.this);
	    					 else{
	    						 Message msg = Message.obtain();
	    						 msg.what = MSG_SHOW_RELATION_GAME;
	    						 handler.sendMessage(msg);
	    					 }
						}
					}else{
						Toast.makeText(mContext, R.string.tips_bad_apk, Toast.LENGTH_SHORT).show();
						FilePathUtils.deleteFile(file);
					}
				}else{
					file.delete();
					btnDownload.setText(R.string.game_download);
				}
			}else{
				btnDownload.setText(R.string.game_download);
			}
		}
		@Override
		public void onFailure(HttpException error, String msg) {
		}
	}
	
	/**
	 * Without an SD card, FilePathUtils.chmodFile is applied to the ROM first. The ROM path goes
	 * to whatever activity handles the com.udte.gamebar.fc action. If starting it throws, for
	 * example because nothing handles the action, a toast is shown instead.
	 */
	private void openRom(String romPath){
		if(!FilePathUtils.judgeIsExistSdCard()){
			FilePathUtils.chmodFile(romPath);
		}
		UserActionUtil.userAction(mContext,3,productid);
		try {
			Intent in = new Intent("com.udte.gamebar.fc");				
			in.putExtra("romPath", romPath); 
			startActivity(in);
		} catch (Exception e) {
			Toast.makeText(this, "请安装模拟器插件", Toast.LENGTH_SHORT).show();
		}
	}

	
	@Override
	public void update(Map<String, Object> map) {
		LogM.i("...观察者接受....update.....");
		String updateType = (String) map.get("updateType");
		String packageName = (String) map.get("packageName");
		if (mDetailInfo != null) {
			if ("install".equals(updateType)) {
				if(mDetailInfo.getPackagename().equals(packageName)) {
					btnDownload.setText(R.string.open_app);
				}
			}else if ("download".equals(updateType)) {
				// The casts need the Long and Integer values that onLoading puts in the map. A map
				// built with other value types fails with a ClassCastException here.
				long current = (Long) map.get("downloadSize");
				long total = (Long) map.get("totalSize");
				int productid = (Integer) map.get("productid");
				if (mDetailInfo.getProductid()==productid) {
					if(InfoHelper.percentInt(current, total)!=100){
						mProBar.setProgress(InfoHelper.percentInt(current, total));
						btnDownload.setText(InfoHelper.percent(current, total));
						btnDownload.setClickable(true);
						btnDownload.setBackgroundResource(R.drawable.button_download_normal);
						mProBar.setClickable(true);
						mProBar.setVisibility(View.VISIBLE);					
					}else if(InfoHelper.percentInt(current, total)==100){
						//需要判断游戏是否是模拟器游戏
						if(mDetailInfo.getType() == 3){
							DownloadInfo downloadInfo = downloadManager.getDownloadInfoByProductId(mDetailInfo.getProductid());
							try {
								downloadManager.removeDownload(downloadInfo);
							} catch (DbException e) {
								e.printStackTrace();
							}
							btnDownload.setText(R.string.open_app);
						}else{
							btnDownload.setText(R.string.install_app);
							btnDownload.setClickable(true);
							btnDownload.setVisibility(View.VISIBLE);
							mProBar.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}
	}
	
	//获取本地内存可用空间
	private String getRomAvailableSize() {
		// Environment.getDataDirectory()得到的是data目录
		File path = Environment.getDataDirectory();
		// Free bytes on the data partition are the block size times the available blocks.
		// Formatter turns them into a string such as "2.15 GB", whose last two characters
		// hasRoomForGame reads as the unit.
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();//获取单个数据块的大小(Byte)。
		long availableBlocks = stat.getAvailableBlocks();//空闲的数据块的数量。
		
		return Formatter.formatFileSize(this, blockSize*availableBlocks);
	}
	
	/** 
	 * 获取sd卡容量 
	 * @return 
	 */  
	public String sdcardCapacity() {  
	    File sdData = Environment.getExternalStorageDirectory();  
	    String filePath = sdData.getPath();  
	    String sdcardCapacity = null;
	          
	    StatFs sdStatFs = new StatFs(filePath);  
	  
	    // 计算可用block数；  
	    int sdAvailableBlocks = sdStatFs.getAvailableBlocks();  
	  
	    // 计算总的block数；  
	    int sdBlockcount = sdStatFs.getBlockCount();  
	  
	    // 计算每一个block的大小；  
	    int sdSize = sdStatFs.getBlockSize();  
	  
	    // 计算sd卡的总容量；  
	    long sdTotalSize = (long) sdBlockcount * sdSize;  
	  
	    // 计算sd卡可用总容量  
	    long sdAvailableSize = (long) sdAvailableBlocks * sdSize;  
	      
	    //sd卡可用数量和容量  
	    sdcardCapacity = new StringBuilder().append(Long.toString((sdAvailableSize / 1024) / 1024)).append("MB/").append(Long.toString((sdTotalSize / 1024) / 1024)).append("MB").toString();  
	      
	    return sdcardCapacity;  
	}
	
	/**
	 * Shows the old products dialog only while this activity is still in ActivityManager's stack
	 * and the detail lists at least one old product. The dialog is sized to the full display width
	 * and height.
	 */
	private void showRelativeGame(){
		if(ActivityManager.getInstance().getActivityStack().contains(this)){
			if(mDetailInfo!=null&&mDetailInfo.getOldproductlist()!=null
					&&mDetailInfo.getOldproductlist().size()!=0){
					Dialog dialog = new Dialog(mContext, R.style.my_dialog);
					int h = this.getResources().getDisplayMetrics().heightPixels;
					int w = this.getResources().getDisplayMetrics().widthPixels;
					View contentView = View.inflate(mContext,R.layout.dialog_relative_game, null);
					dialog.setContentView(contentView, new RelativeLayout.LayoutParams(w, h));
					dialog.show();
					HListView mRecyclerView = (HListView) contentView.findViewById(R.id.hlistGame);
		        	LinearLayoutManager myLayoutManager = new LinearLayoutManager(mContext);
		        	myLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		        	mRecyclerView.setLayoutManager(myLayoutManager); 
		        	// The adapter is told the list size, the item layout with its icon id, and
		        	// callbacks that bind and handle clicks by position in getOldproductlist.
		        	mRecyclerView.setAdapter(mDetailInfo.getOldproductlist().size() ,
		     				new int[]{R.layout.item_relative_game, R.id.icon},
		     				new HListView.CallBack() {
		     					@Override
		     					public void upDateUI(View view, int position) {
		     					}
		     					@Override
		     					public void loadData() {
		     					}
		     					@Override
		     					public void itemClick(View v, int position) {
		     						Intent intent = new Intent(mContext,GameDetailActivity.class);
		     						Bundle bundle = new Bundle();
		     						// Clicking an old product asks to uninstall that package and
		     						// then finishes this activity; no new detail screen is
		     						// started.
		     						DelApkModel ri = mDetailInfo.getOldproductlist().get(position);
		     						String packageName = ri.getPackagename();
		     						AppUtil.uninstallAPK(packageName, mContext);
		    	    				finish();
		     						
		     					}
		     					@Override
		     					public void bindViewHolder(HListView.Holder holder, int position) {
		     						DelApkModel ri = mDetailInfo.getOldproductlist().get(position);
		     						// Each icon loads through PicassoUD with the loading_icon
		     						// placeholder and a value of 24.
		     						PicassoUD.loadImage(getApplicationContext(),ri.getImageuri(),
		     								R.drawable.loading_icon,24,holder.iconImageView.getSrcImageView());
		     					}
		     				}, 0);
			}
		}
	}

}
