/*
 * Login screen offering two ways in: scanning a WeChat QR code, or binding a phone number with an
 * SMS code. onCreate binds the views, wires the listeners, reads the saved account and requests
 * the QR image. Once the image arrives, a Handler polls the server every five seconds with a
 * ticket taken from the image URL, until a WeChat name comes back. The phone path checks the
 * number when its field loses focus, requests a code with a 60-second resend lock, and on login
 * sends account, phone and code to be bound. Either path saves login flags in preferences, opens
 * AccountActivity and finishes.
 */
package com.norratro.appstoreapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;
import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.utils.SharedPreferencesUtil;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPBindPhoneParams;
import com.norratro.appstoreapplication.provider.params.HPRecodeParams;
import com.norratro.appstoreapplication.provider.params.HPWeiXinParams;
import com.norratro.appstoreapplication.provider.result.BingPhoneModel;
import com.norratro.appstoreapplication.provider.result.RecodeModel;
import com.norratro.appstoreapplication.provider.result.UserWXAccountModel;
import com.norratro.appstoreapplication.provider.result.UserWeiXinModel;

import java.net.URLDecoder;

/**
 * 注册、登录界面
 * 
 */
public class RegistLoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message code for the WeChat poll; it is the only code the Handler acts on.
	 */
	private static final int WEIXIN_REQUEST = 0;

	@InjectView(R.id.captchas)
	EditText captchasEditText;
	@InjectView(R.id.getcaptchas)
	Button getcaptchasButton;
	@InjectView(R.id.tel)
	EditText telEditText;
	@InjectView(R.id.login)
	Button loginButton;
	/**
	 * Static, so the resend countdown is shared by every instance of this activity; onDestroy
	 * cancels it.
	 */
	private static CountDownTimer timer;
	/**
	 * Account read from preferences in InitData, or empty if none was saved; a poll reply replaces
	 * it, and it is sent with the code and bind requests.
	 */
	private String account = "";
	/**
	 * Trimmed phone number, captured only when the phone field loses focus, so it can lag behind
	 * what is currently typed.
	 */
	private String mCurrText;
	/**
	 * Code returned by the server in RequestRegCode; it is compared only in the error branch of
	 * onClick.
	 */
	private String mRegCode = "";
	/**
	 * Trimmed code text, captured when the code field loses focus.
	 */
	private String mEtRegCode = "";
	private String mBindStatus = "";
	@InjectView(R.id.weixin_img)
	ImageView mWeiXinImg;
	/**
	 * QR image URL from RequestWeiXin; each poll parses its ticket out of this URL.
	 */
	private String WeiXinUrl = "";
	private String WeiXinName = "";
	private String mTemp = "";
	private String mticket;
	/**
	 * Cleared once a WeChat name arrives or the activity is destroyed; while it is true, the
	 * Handler reschedules the poll.
	 */
	private boolean keepPolling = true;
	private SharedPreferencesUtil util;
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case WEIXIN_REQUEST:
				// Runs one poll, then replaces any queued poll with one due five seconds later, so
				// at most one is ever pending. The reply is asynchronous, so the flag checked here
				// reflects earlier replies only; a reply carrying a name removes the message
				// queued at this point.
				AttentionWeiXin();
				if (keepPolling) {
					mHandler.removeMessages(WEIXIN_REQUEST);
					mHandler.sendEmptyMessageDelayed(WEIXIN_REQUEST, 5000);
				}
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registlogin);
		// Must come after setContentView and before InitListener, which calls methods on the
		// injected fields.
		ButterKnife.inject(this);
		InitListener();
		InitData();
		RequestWeiXin();
	}

	private void InitData() {
		SharedPreferences share = getSharedPreferences(
				"C_GameBar_UserInfo", Context.MODE_PRIVATE);
		account = share.getString("account", account); // 读取数据
		LogM.i("account--->" + account);
	}

	// 获取微信账号和名称
	private void AttentionWeiXin() {
		if (WeiXinUrl != null) {
			// Takes the text between the first and second '=' of the image URL, so the URL must
			// contain '='. For example, 'x?ticket=ab%2Bc' gives 'ab%2Bc', which decodes to 'ab+c'.
			mticket = WeiXinUrl.split("=")[1];
			mticket = URLDecoder.decode(mticket);
		}
		LogM.e("mticket-->", mticket);
		HPWeiXinParams mHpWeiXinParams = new HPWeiXinParams();
		mHpWeiXinParams.setTicket(mticket);
		MHttpManagerFactory.getUserManager().AttentionWx(this,
				mHpWeiXinParams,
				new HttpResponseHandler<UserWXAccountModel>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(UserWXAccountModel result) {
						if (result != null) {
							account = result.getAccount();
							WeiXinName = result.getWeixin();
							SharedPreferencesUtil utils = new SharedPreferencesUtil(getApplicationContext());
							// 自动登录
							utils.getBoolean("isLogin");
							String phone = utils.getString("wxname");
							LogM.e("GameConstant.phone--->", phone);
							// 扫码之后才有微信名，这时登录；之前继续轮询
							if (!TextUtils.isEmpty(WeiXinName)) {
								// Drops the poll the Handler already queued, because keepPolling
								// was still true when that poll was scheduled.
								mHandler.removeMessages(WEIXIN_REQUEST);
								keepPolling = false;
								WeiXinlogin();
							} else {
								keepPolling = true;
							}
						}
					}

					@Override
					public void onError(String message) {
						LogM.i("message" + message);
					}
				});
	}

	
	//请求获取微信二维码
		private void RequestWeiXin() {
			MHttpManagerFactory.getUserManager().RequestWx(this,
					new HttpResponseHandler<UserWeiXinModel>() {

						@Override
						public void onStart() {
							LogM.i("onStart");
						}

						@Override
						public void onSuccess(UserWeiXinModel result) {
							if (result != null) {
								WeiXinUrl = result.getImgurl();
								Picasso.with(RegistLoginActivity.this)
										.load(WeiXinUrl).resize(460, 460)
										.into(mWeiXinImg);
								// The first poll runs 10 ms after the image load is started; later
								// polls follow every 5000 ms from the Handler.
								mHandler.sendEmptyMessageDelayed(WEIXIN_REQUEST,
										10);
							}
						}

						@Override
						public void onError(String message) {
							LogM.i("message" + message);
						}
					});
		}

	private void InitListener() {
		telEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Validates only when focus leaves the field: an invalid number clears the field
				// and disables the code button, and a valid one enables it.
				if (!hasFocus) {
					mCurrText = telEditText.getText().toString().trim();
					if (!isMobileNO(mCurrText)) {
						Toast.makeText(RegistLoginActivity.this, "电话号码错误，请重新输入！",
								Toast.LENGTH_SHORT).show();
						telEditText.setText("");
						getcaptchasButton.setEnabled(false);
					} else {
						getcaptchasButton.setEnabled(true);
					}
				}
				LogM.i("mCurrText--->" + mCurrText);
			}
		});
		captchasEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mEtRegCode = captchasEditText.getText().toString().trim();
					if (mEtRegCode.equals("")) {
						Toast.makeText(RegistLoginActivity.this, "请输入验证码！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		loginButton.setOnClickListener(this);
		getcaptchasButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 手机登录
	private void PhoneLogin() {
		// Stores the untrimmed field text as phone and marks a phone login with WX_phone_Flag true
		// before moving on; finish removes this screen so Back does not return to it.
		util = new SharedPreferencesUtil(this);
		util.putString("phone", telEditText.getText().toString());
		util.putBoolean("isLogin", true);
		util.putBoolean("WX_phone_Flag", true);
		startActivity(new Intent(RegistLoginActivity.this, AccountActivity.class));
		finish();
	}

	// 微信登录
	private void WeiXinlogin() {
		// Clears the ticket and records a WeChat login with WX_phone_Flag false and the scanned
		// name.
		mticket = "";
		util = new SharedPreferencesUtil(this);
		util.putString("wxname", WeiXinName);
		util.putBoolean("isLogin", true);
		util.putBoolean("WX_phone_Flag", false);
		startActivity(new Intent(RegistLoginActivity.this, AccountActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcaptchas:
			RequestRegCode();
			break;
		case R.id.login:
			// Reached when the phone or the code is missing. The toast is chosen in this order:
			// empty code, then a code that differs from the one the server sent, else the generic
			// prompt. For example, an empty phone with a code equal to mRegCode gives the generic
			// message.
			if (mCurrText == null || mEtRegCode == null || mCurrText.equals("")
					|| mEtRegCode.equals("")) {
				if (mEtRegCode.equals("")) {
					Toast.makeText(RegistLoginActivity.this, "亲，请输入验证码哦！",
							Toast.LENGTH_SHORT).show();
				} else if (!mEtRegCode.equals(mRegCode)) {
					Toast.makeText(RegistLoginActivity.this, "亲，验证码输入错误！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RegistLoginActivity.this,
							"请输入电话号码和验证码!", Toast.LENGTH_SHORT).show();
				}
			} else {
				// With both values present, the pair goes to the server; no local check against
				// mRegCode is made on this path.
				BindPhone();
			}
			break;
		default:
			break;
		}
	}

	// 手机验证
	private void BindPhone() {
		HPBindPhoneParams mHPBindPhoneParams = new HPBindPhoneParams();
		mHPBindPhoneParams.setAccount(account);
		mHPBindPhoneParams.setPhone(mCurrText);
		mHPBindPhoneParams.setRegcode(mEtRegCode);
		LogM.i("account--" + account + "--mCurrText--" + mCurrText);
		MHttpManagerFactory.getUserManager().getBindPhone(this,
				mHPBindPhoneParams,
				new HttpResponseHandler<BingPhoneModel>() {

					@Override
					public void onStart() {
						LogM.i("mBindStatus-->" + mBindStatus);
					}

					@Override
					public void onSuccess(BingPhoneModel result) {
						if (result.getAccount().equals(account)
								&& result.getRegcode().equals(mEtRegCode)
								&& result.getPhone().equals(mCurrText)) {
						}
						// The status is set to success for every reply delivered here, so the
						// phone login always follows.
						mBindStatus = "success";
						LogM.i("mBindStatus-->" + mBindStatus);
						if (mBindStatus.equals("success")) {
							PhoneLogin();
							// Runs after PhoneLogin and overwrites the stored phone with the
							// trimmed number.
							util=new SharedPreferencesUtil(RegistLoginActivity.this);
							LogM.e("mCurrText-->",mCurrText);
							util.putString("phone",mCurrText);
						}
					}

					@Override
					public void onError(String message) {
						// Keeps the server message as the status; the user has to request a fresh
						// code.
						mBindStatus = message;
						Toast.makeText(RegistLoginActivity.this,
								"验证码错误，请重新获取！", Toast.LENGTH_SHORT).show();
						LogM.i("mBindStatus-->" + mBindStatus);
					}
				});
	}

	// 获取验证码
	private void RequestRegCode() {
		HPRecodeParams recodeParams = new HPRecodeParams();
		recodeParams.setAccount(account);
		// Uses mCurrText, so the number sent is the one captured at the last focus change of the
		// phone field.
		recodeParams.setPhone(mCurrText);
		LogM.i("account" + account + "mCurrText" + mCurrText);
		MHttpManagerFactory.getUserManager().getRegcode(this, recodeParams,
				new HttpResponseHandler<RecodeModel>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(RecodeModel result) {
						mRegCode = result.getRegcode();
						LogM.i("mRegCode received");
					}

					@Override
					public void onError(String message) {
						Toast.makeText(RegistLoginActivity.this, "验证码获取失败！",
								Toast.LENGTH_SHORT).show();
					}
				});

		// Starts at once, whatever the request's outcome. Each 1 s tick disables the button and
		// shows the whole seconds left, e.g. 45300 ms shows '45秒后可重发'. After 60 s the button is
		// enabled again and its label restored.
		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getcaptchasButton.setText(millisUntilFinished / 1000 + "秒后可重发");
				getcaptchasButton.setEnabled(false);
			}

			@Override
			public void onFinish() {
				getcaptchasButton.setEnabled(true);
				getcaptchasButton.setText("获取验证码");
			}
		}.start();
	}

	// 验证电话号码
	private static boolean isMobileNO(String mobiles) {
		// Whole-string match of 11 digits: a 1, then a digit from 3 to 9, then nine more.
		// '13912345678' passes, while '12912345678' and '1391234567' fail; empty or null input
		// returns false before matching.
		String telRegex = "[1][3-9]\\d{9}";
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		} else {
			return mobiles.matches(telRegex);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops polling and removes any queued poll, so no request or login fires after the screen
		// is gone; it also stops the shared countdown.
		keepPolling = false;
		mHandler.removeMessages(WEIXIN_REQUEST);
		if (timer != null) {
			timer.cancel();
		}
	}

}
