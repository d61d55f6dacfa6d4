package com.norratro.appstoreapplication.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norratro.appstoreapplication.activity.GameBarActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.constant.Constants;
import com.norratro.appstoreapplication.common.utils.ActivityManager;
import com.norratro.appstoreapplication.common.utils.HtmlUtil;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.utils.SharedPreferencesUtil;
import com.norratro.appstoreapplication.common.view.FrameView;
import com.norratro.appstoreapplication.common.view.MarqueenTextView;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.impl.MMarqueeManagerImpl;
import com.norratro.appstoreapplication.provider.imp.impl.MSysMessageManagerImpl;
import com.norratro.appstoreapplication.provider.params.HPSysMessageListParams;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MarqueeModel;
import com.norratro.appstoreapplication.provider.result.SysMessageListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * activity基类
 */
@SuppressLint("HandlerLeak")
public class BaseActivity extends FragmentActivity implements
		FrameView.OnFoucsXListener {
	protected View v;
	protected Context mContext = this;
	// 带跑马灯的空间
	MarqueenTextView tv2;
	MarqueenTextView tv1;
	int screenW;
	float measureText;
	// 滚动跑马灯之后显示的动画
	TranslateAnimation animation1;
	TranslateAnimation animation2;
	FrameLayout toastLayout;
	SpannableStringBuilder spanBuilder;
	DisplayMetrics dm;
	// 滚动跑马灯之前要显示的动画
	TranslateAnimation showToastAnimation;
	TranslateAnimation hideToastAnimation;
	protected SharedPreferencesUtil util;
	private List<MarqueeModel> sysMarquees = new ArrayList<MarqueeModel>();
	private List<MarqueeModel> generalMarquees = new ArrayList<MarqueeModel>();
	private List<Integer> marqueeIDs = new ArrayList<Integer>();
	private boolean isRunning;
	// 跑马灯的时间间距
	private long interval = 30 * 1000;
	private final String FAIL_COUNT = "FAIL_COUNT";
	private final String IS_FINISHED = "IS_FINISHED";
	private final String lastMarqueeID = "lastMarqueeID";
	private int marqueeType;
	FrameView mFrameView;
	Timer mTimer;
	TimerTask mTimerTask;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getToastAndMsg();
			getSysInfoData();
		}
	};

	private static int FragmentSysMsgStyleFlag;
	protected Rect rect = new Rect();
	private List<AsyncHttpClient> httpClientList = new ArrayList<AsyncHttpClient>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogM.e("ba--->", "onCreate");
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.setContentView(R.layout.activity_base);
		mFrameView = (FrameView) findViewById(R.id.frameview);
		flContent = (FrameLayout) findViewById(R.id.fl_base);
		mFrameView.setOnFoucsXListener(this);
		ActivityManager.getInstance().pushOneActivity(this);
		// 添加到管理器中
		((GameStopApplication) getApplicationContext()).addActivity(this);
		initToast();
		DisMidu();
	}

	private void DisMidu() {
		Constants.Width = getWindowManager().getDefaultDisplay().getWidth();
		Constants.Hight = getWindowManager().getDefaultDisplay().getHeight();
		
		DisplayMetrics dm = new DisplayMetrics();
		
		dm = getResources().getDisplayMetrics();

		float density  = dm.density;        // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
		int densityDpi = dm.densityDpi;     // 屏幕密度（每寸像素：120/160/240/320）
		float xdpi     = dm.xdpi;
		float ydpi     = dm.ydpi;
		
		if (Constants.Width==0) {
			Constants.Width = dm.widthPixels;
			Constants.Hight = dm.heightPixels;
		}
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		density  = dm.density;         // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
		densityDpi = dm.densityDpi;     // 屏幕密度（每寸像素：120/160/240/320）
		xdpi     = dm.xdpi;
		ydpi     = dm.ydpi;
		
		if (Constants.Width==0) {
			Constants.Width = dm.widthPixels;
			Constants.Hight = dm.heightPixels;
		}
	}

	protected void getToastAndMsg() {
		MMarqueeManagerImpl.getInstance().getMarquee(this, null,
				new HttpResponseHandler<MPage<MarqueeModel>>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(MPage<MarqueeModel> result) {
						if (result != null && result.getList().size() > 0) {
							List<MarqueeModel> list = result.getList();
							for (int i = 0; i < list.size(); i++) {
								MarqueeModel model = list.get(i);
								if (!marqueeIDs.contains(model.getId())) {
									marqueeIDs.add(model.getId());
									if (model.isSys()) {
										sysMarquees.add(model);
									} else {
										generalMarquees.add(model);
									}
								}
							}
							int id = util.getInt(lastMarqueeID);
							int failCount = util.getInt(FAIL_COUNT);

							// 跑马灯列表没有更新
							if (id == list.get(list.size() - 1).getId()) {
								boolean isfinished = util
										.getBoolean(IS_FINISHED);
								// 上次结束启动了新的跑马灯
								if (isfinished) {
									util.putInt(FAIL_COUNT, 0);
								} else {
									if (failCount <= 1) {
										if (sysMarquees.size() > 0) {
											startSysMarquee();
										} else {
											startGeneralMarquee();
										}
									} else {
										util.putInt(FAIL_COUNT, 0);
										util.putBoolean(IS_FINISHED, true);
									}
								}

							} else {
								util.putInt(FAIL_COUNT, 0);
								if (sysMarquees.size() > 0) {
									startSysMarquee();
								} else {
									startGeneralMarquee();
								}
							}

							// 将最后一条跑马灯信息放进，用以判断后面跑马灯是否有更新
							util.putInt(lastMarqueeID,
									list.get(list.size() - 1).getId());
						}
					}

					@Override
					public void onError(String message) {
						System.out.println();
					}
				});
	}

	/**
	 * 系统消息数
	 */
	protected void getSysInfoData() {
		HPSysMessageListParams params = new HPSysMessageListParams();
		params.setNumber(10);
		params.setPage(1);
		MSysMessageManagerImpl.getInstance().getSysMessageList(mContext,
				params, new HttpResponseHandler<SysMessageListModel>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(SysMessageListModel result) {
						if (result != null) {

							TextView countTextView = (TextView) findViewById(R.id.msgcount);
							if (countTextView != null) {
								int num = Integer.parseInt(countTextView.getText()
										.toString());
								int unreadcount = result.getUnreadcount();
								if (unreadcount > 0 && num != unreadcount) {
									countTextView.setText(new StringBuilder(String
											.valueOf(unreadcount)).toString());
								}
							}
						}
					}

					@Override
					public void onError(String message) {
					}
				});
	}

	/**
	 * 开始系统消息跑马灯
	 */
	private synchronized void startSysMarquee() {
		if (marqueeType == 0) {
			clearAllMarquee();
		} else {
			if (marqueeType == 1 && isRunning) {
				return;
			}
		}

		if (sysMarquees.size() > 0) {
			MarqueeModel tmp = null;
			for (int i = 0; i < sysMarquees.size(); i++) {
				MarqueeModel marqueeModel = sysMarquees.get(i);
				if (marqueeModel.isfinish()) {
					sysMarquees.remove(marqueeModel);
					i--;
				} else {
					if (tmp == null) {
						tmp = new MarqueeModel();
						tmp.setContent(marqueeModel.getContent());
						tmp.setInternal(marqueeModel.getInternal());
					} else {
						String content = marqueeModel.getContent();
						tmp.setContent(new StringBuilder(String.valueOf(tmp
								.getContent())).append("              ").append(content).toString());
					}
					marqueeModel.decrement();
				}
			}

			if (tmp != null) {
				marqueeType = 1;
				isRunning = true;
				startMarquee(tmp);
			} else {
				startGeneralMarquee();
			}
		} else {
			startGeneralMarquee();
		}
	}

	/**
	 * 清除所有的跑马灯
	 */
	private void clearAllMarquee() {
		tv1.setVisibility(View.INVISIBLE);
		tv2.setVisibility(View.INVISIBLE);
		toastLayout.setVisibility(View.INVISIBLE);
		tv1.clearAnimation();
		tv2.clearAnimation();
		toastLayout.clearAnimation();
	}

	/**
	 * 开始普通滚动消息的跑马灯
	 */
	private synchronized void startGeneralMarquee() {
		if (!isRunning) {
			if (generalMarquees.size() > 0) {
				MarqueeModel tmp = null;
				for (int i = 0; i < generalMarquees.size(); i++) {
					MarqueeModel marqueeModel = generalMarquees.get(i);
					if (marqueeModel.isfinish()) {
						generalMarquees.remove(marqueeModel);
						i--;
					} else {
						if (tmp == null) {
							tmp = new MarqueeModel();
							tmp.setContent(marqueeModel.getContent());
							tmp.setInternal(marqueeModel.getInternal());
						} else {
							String content = marqueeModel.getContent();							
							tmp.setContent(new StringBuilder(String.valueOf(
									tmp.getContent())).append(String.format("%10s", "")).append(
									content).toString());
						}
						marqueeModel.decrement();
					}
				}

				if (tmp != null) {
					marqueeType = 0;
					isRunning = true;
					startMarquee(tmp);
				}
			} else {
				util.putBoolean(IS_FINISHED, true);
			}
		}
	}

	// 跑马灯的布局
	FrameLayout.LayoutParams params;

	/**
	 * 开启跑马灯
	 * 
	 * @param result
	 */
	protected void startMarquee(MarqueeModel result) {
		interval = result.getInternal() * 1000L;
		util.putBoolean(IS_FINISHED, false);
		spanBuilder = HtmlUtil.parseHtml(result.getContent());

		measureText = tv1.getPaint().measureText(spanBuilder.toString());
		tv1.setVisibility(View.INVISIBLE);
		tv2.setVisibility(View.INVISIBLE);
		showToastAnimation = new TranslateAnimation(0, 0,
				-toastLayout.getMeasuredHeight(), 0);
		showToastAnimation.setDuration(1000);
		showToastAnimation.setFillAfter(true);
		showToastAnimation.setInterpolator(new AccelerateInterpolator());
		showToastAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				toastLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				initToastText();

			}
		});
		toastLayout.startAnimation(showToastAnimation);
	}

	protected void initToastText() {
		tv1.clearAnimation();
		tv2.clearAnimation();
		int num = (int) (screenW / tv1.getPaint().measureText(" "));
		String format1 = String.format("%" + num + "s", " ");
		
		tv1.setMarqueeRepeatLimit(1);
		tv1.setText(format1);
		tv1.append(spanBuilder);

		tv1.setVisibility(View.VISIBLE);
		System.out.println(tv1.getText().toString());

		tv1.setOnMarqueeStatusListener(new MarqueenTextView.OnMarqueeStatusListener() {
			@Override
			public void onStop() {
				stopMarquee();
			}
		});
	}

	private void hideToastLayout() {
		hideToastAnimation = new TranslateAnimation(0, 0, 0,
				-toastLayout.getMeasuredHeight());
		hideToastAnimation.setDuration(1000);
		hideToastAnimation.setFillAfter(true);
		hideToastAnimation.setInterpolator(new AccelerateInterpolator());
		hideToastAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clearAllMarquee();
			}
		});
		toastLayout.startAnimation(hideToastAnimation);
	}

	protected void startGetToastAndMeaasge() {
		mTimer = new Timer();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {

				handler.sendEmptyMessage(0);

			}
		};

		/* 每隔5分钟触发一次 */
		mTimer.schedule(mTimerTask, 0, 5 * 60 * 1000);
	}

	protected void stopGetToastAndMeaasge() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}

	public FrameView getFrameView() {
		return mFrameView;
	}

	private void initToast() {
		util = new SharedPreferencesUtil(mContext);
		toastLayout = (FrameLayout) findViewById(R.id.toast_layout);
		tv1 = (MarqueenTextView) findViewById(R.id.toast_tv1);
		tv2 = (MarqueenTextView) findViewById(R.id.toast_tv2);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		animation1 = new TranslateAnimation(screenW, 0, 0, 0);
		animation1.setFillAfter(true);
		animation1.setDuration(20 * 1000);
		animation1.setInterpolator(new LinearInterpolator());
		animation1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Animation a1 = tv1.getAnimation();
				if (a1 != null && a1.equals(animation)) {
					tv1.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Animation a1 = tv1.getAnimation();
				if (a1 != null && a1.equals(animation)) {
					stopMarquee();
				}
			}
		});
		animation2 = new TranslateAnimation(0, -screenW, 0, 0);
		animation2.setInterpolator(new LinearInterpolator());
		animation2.setFillAfter(true);
		animation2.setDuration(20 * 1000);
	}

	protected void stopMarquee() {
		isRunning = false;

		tv1.setVisibility(View.INVISIBLE);
		tv2.setVisibility(View.INVISIBLE);
		hideToastLayout();

		if (marqueeType == 1) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startSysMarquee();
				}
			}, interval);
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startGeneralMarquee();
				}
			}, interval);
		}
	}

	@Override
	public void onFrameFoucs(int state, Object obj) {
	}

	/**
	 * 加载父类布局
	 */
	FrameLayout flContent;

	protected void setBaseBackgroundColor(int color) {
		findViewById(R.id.rl_base).setBackgroundColor(color);
	}

	@Override
	public void setContentView(int layoutResID) {
		v = LayoutInflater.from(this).inflate(layoutResID, null);
		flContent.addView(v, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// 将控件注入到activity  
		ButterKnife.inject(this);
	}

	public void reFoucsView(View view) {
		view.getGlobalVisibleRect(rect);
		int xCenter = (rect.right + rect.left) / 2;
		int xR = (int) ((rect.right - rect.left) / 2 * 1.06f);
		rect.left = xCenter - xR;
		rect.right = xCenter + xR;
		int yCenter = (rect.top + rect.bottom) / 2;
		int yR = (int) ((rect.bottom - rect.top) / 2 * 0.58f);
		rect.top = yCenter - yR;
		rect.bottom = yCenter + yR;
		mFrameView.setRoundRect(rect, -1, null);
	}

	public void reFoucsView(int id) {
		View btn = v.findViewById(id);
		btn.getGlobalVisibleRect(rect);
		mFrameView.setRoundRect(rect, -1, null);
	}

	@Override
	protected void onPause() {

		LogM.e("ba--->", "onPause");
		if (this instanceof GameBarActivity) {
			LogM.i("===onPause===");
		}
		super.onPause();

	}

	private Animation mAnim;

	public void setUnVisiableView() {

		mAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		flContent.startAnimation(mAnim);
		flContent.setVisibility(View.INVISIBLE);
		mFrameView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		LogM.e("ba--->", "onResume");

		if (this instanceof GameBarActivity) {
			mFrameView.setVisibility(View.VISIBLE);
			flContent.setVisibility(View.VISIBLE);
		}

		super.onResume();

	}

	public void addHttpClient(AsyncHttpClient client) {
		httpClientList.add(client);
	}

	@Override
	protected void onDestroy() {
		LogM.e("ba--->", "onDestroy");
		ImageLoader.getInstance().clearMemoryCache();
		ActivityManager.getInstance().finishOneActivity(this);
		super.onDestroy();

		// 释放activity
		((GameStopApplication) getApplicationContext()).removeActivity(this);
		stopGetToastAndMeaasge();
		handler.removeCallbacksAndMessages(null);
		if (httpClientList != null && httpClientList.size() > 0) {
			for (AsyncHttpClient client : httpClientList) {
				client.cancelAllRequests(true);
			}
			httpClientList = null;
		}

		if (this instanceof GameBarActivity) {
			int failCount = util.getInt(FAIL_COUNT);
			failCount++;
			util.putInt(FAIL_COUNT, failCount);
		}
	}

	public void setLogoInvisiable() {
		findViewById(R.id.iv_logo).setVisibility(View.GONE);
	}

	/**
	 * @return the fragmentSysMsgStyleFlag
	 */
	public static int getFragmentSysMsgStyleFlag() {
		return FragmentSysMsgStyleFlag;
	}

	/**
	 * @param fragmentSysMsgStyleFlag
	 *            the fragmentSysMsgStyleFlag to set
	 */
	public void setFragmentSysMsgStyleFlag(int fragmentSysMsgStyleFlag) {
		FragmentSysMsgStyleFlag = fragmentSysMsgStyleFlag;
	}

}
