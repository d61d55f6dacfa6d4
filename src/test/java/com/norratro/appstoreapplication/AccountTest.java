/*
 * Robolectric tests that drive the account screens with remote-control key presses against a local
 * StubServer backend. Before each test, deviceAccount sets the device id, runs StartAppActivity
 * until it finishes, and reads back the account it saved for later server queries. The helpers
 * askCode, type and keys move focus down the login screen and type into it. smsCode and get query
 * the stub server directly for what a phone or the server would hold. weChatLogin takes the QR
 * ticket from the app's log and simulates the scan on the server.
 */
package com.norratro.appstoreapplication;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.AccountActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.activity.RegistLoginActivity;
import com.norratro.appstoreapplication.activity.StartAppActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account: binding a phone by SMS code, logging in by WeChat QR code, the account screen and changing account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * One number shared by the phone tests; smsCode looks up the SMS on the server by this same
	 * number.
	 */
	private static final String PHONE = "13800138000";
	/**
	 * Supplies the running test's method name, which deviceAccount uses as the device's
	 * ANDROID_ID.
	 */
	@Rule
	public TestName name = new TestName();
	private StubServer server;
	/**
	 * Read from the launcher's saved preferences; it is an empty string if none was saved.
	 */
	private String account;

	/** A device of its own for each test (the phone bound to it stays on the server), its account saved by the launcher. */
	@Before
	public void deviceAccount() throws Exception {
		server = Backend.start();
		// Set before the launcher is built, so whatever it reads from ANDROID_ID is already the
		// method name.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, name.getMethodName());
		StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class).setup().get();
		Backend.waitFor(() -> start.isFinishing());
		shadowOf(start).getNextStartedActivity();// the hub: these screens are started directly
		// The preferences file and key the launcher wrote; the account is later used in the
		// relation-phone query of the bind test.
		account = start.getSharedPreferences("C_GameBar_UserInfo", 0).getString("account", "");
	}

	@Test
	public void aValidNumberAndItsSmsCodeBindThePhoneAndOpenTheAccountScreen() throws Exception {
		RegistLoginActivity login = Robolectric.buildActivity(RegistLoginActivity.class).setup().get();
		Button getCode = askCode(login, PHONE);
		// Shows 59 rather than 60 because askCode idles the looper one second after the press,
		// which is one tick of the countdown.
		assertEquals("59秒后可重发", getCode.getText().toString());
		String code = smsCode();
		type(login, code);
		Backend.press(login, KeyEvent.KEYCODE_DPAD_CENTER);
		Backend.waitFor(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
		// Asks the server which phone the account is bound to and cuts the digits out of the
		// relationphone field. If that field is absent, the regex does not match, the whole body
		// comes back and the comparison fails.
		assertEquals(PHONE, get("mine/getRelationPhone.do?account=" + account).replaceAll(".*\"relationphone\":\"(\\d*)\".*", "$1"));
		// Built from the intent the login started, so any extras it carries reach the account
		// screen.
		AccountActivity screen = Robolectric.buildActivity(AccountActivity.class, next).setup().get();
		assertEquals(PHONE, ((TextView) screen.findViewById(R.id.info)).getText().toString());
	}

	@Test
	public void theWeChatQrCodeLogsInOnceItIsScanned() throws Exception {
		AccountActivity screen = weChatLogin(Robolectric.buildActivity(RegistLoginActivity.class).setup().get());
		// Where the phone test expects the bound number, a WeChat login shows this fixed text.
		assertEquals("游戏玩家", ((TextView) screen.findViewById(R.id.info)).getText().toString());
	}

	@Test
	public void changeAccountReturnsToTheLoginWhereTheQrCodeLogsInAgain() throws Exception {
		AccountActivity screen = weChatLogin(Robolectric.buildActivity(RegistLoginActivity.class).setup().get());
		// Focus starts on the change-account button, so the centre press that follows presses it.
		assertTrue(screen.findViewById(R.id.changeAccount).hasFocus());
		Backend.press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(screen.isFinishing());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(RegistLoginActivity.class.getName(), next.getComponent().getClassName());
		// The login rebuilt from the account screen's own intent must reach the QR login again.
		screen = weChatLogin(Robolectric.buildActivity(RegistLoginActivity.class, next).setup().get());
		assertEquals("游戏玩家", ((TextView) screen.findViewById(R.id.info)).getText().toString());
	}

	/** The QR code shows; polls before the scan don't log in; the phone's scan does, opening the account screen. */
	private AccountActivity weChatLogin(RegistLoginActivity login) throws Exception {
		ImageView qr = (ImageView) login.findViewById(R.id.weixin_img);
		// Waits until the QR image has been set as a bitmap.
		Backend.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
		String ticket = null;
		// Goes through every log under the tag result and keeps the ticket from the last qrcode.do
		// response; other entries leave ticket unchanged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("result")) {
			ticket = item.msg.startsWith("mine/qrcode.do") ? item.msg.replaceAll("(?s).*\"ticket\":\"(\\w+)\".*", "$1") : ticket;
		}
		// 11 seconds covers two 5-second poll intervals with one second to spare.
		long later = SystemClock.uptimeMillis() + 11000;// two polls
		Backend.waitFor(() -> SystemClock.uptimeMillis() > later);
		// Without a scan, neither poll may log in.
		assertFalse(login.isFinishing());
		get("scan?ticket=" + ticket);
		// After the scan, a later poll finds it and the login screen finishes.
		Backend.waitFor(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(AccountActivity.class, next).setup().get();
	}

	@Test
	public void aLoginScreenThatIsGoneAsksForTheScanNoMore() {
		ActivityController<RegistLoginActivity> login = Robolectric.buildActivity(RegistLoginActivity.class).setup();
		// Waits for the first poll's log, which shows polling has started before the screen is
		// torn down.
		Backend.waitFor(() -> !ShadowLog.getLogsForTag("mticket-->").isEmpty());// the first poll, the next 5 s on
		login.pause().stop().destroy();
		// Count taken right after destroy. Six seconds is more than one 5-second interval, so any
		// poll still scheduled would add an entry.
		int polls = ShadowLog.getLogsForTag("mticket-->").size();
		long later = SystemClock.uptimeMillis() + 6000;
		Backend.waitFor(() -> SystemClock.uptimeMillis() > later);
		assertEquals(polls, ShadowLog.getLogsForTag("mticket-->").size());
	}

	@Test
	public void anInvalidNumberIsClearedAndKeepsGetCodeOffWhichAnyMobileNumberTurnsOn() {
		RegistLoginActivity login = Robolectric.buildActivity(RegistLoginActivity.class).setup().get();
		// Ten digits, one short of a mobile number.
		keys(login, "1380013800");
		// Moving off the field is what triggers the number check.
		Backend.press(login, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("电话号码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) login.findViewById(R.id.tel)).getText().toString());
		assertFalse(login.findViewById(R.id.getcaptchas).isEnabled());
		// While get code is disabled, moving right cannot put focus on it.
		Backend.press(login, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertFalse(login.findViewById(R.id.getcaptchas).hasFocus());
		// The field lost focus on the earlier move down, so focus is put back before typing again.
		login.findViewById(R.id.tel).requestFocus();
		keys(login, "17012345678");// mobile numbers also begin with 14, 16, 17 and 19
		Backend.press(login, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(login.findViewById(R.id.getcaptchas).isEnabled());
	}

	@Test
	public void aWrongCodeShowsTheErrorAndStaysAndGetCodeComesBackAfterAMinute() throws Exception {
		RegistLoginActivity login = Robolectric.buildActivity(RegistLoginActivity.class).setup().get();
		Button getCode = askCode(login, PHONE);
		String code = smsCode();
		// Picks whichever of 0000 and 1111 differs from the real code, so the typed code is always
		// wrong.
		type(login, code.equals("0000") ? "1111" : "0000");
		Backend.press(login, KeyEvent.KEYCODE_DPAD_CENTER);
		Backend.waitFor(() -> "验证码错误，请重新获取！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// Null means no activity was started, so the login screen stayed.
		assertNull(shadowOf(login).getNextStartedActivity());
		// The countdown is still running right after the error, so the error does not reset it.
		assertTrue(getCode.getText().toString().endsWith("秒后可重发"));
		// Advances the main looper a full minute, so the countdown ends without any real waiting.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertTrue(getCode.isEnabled());
		assertEquals("获取验证码", getCode.getText().toString());
	}

	/** Types the number, moves down to "get code" and presses OK; returns that button. */
	private static Button askCode(RegistLoginActivity login, String phone) {
		EditText tel = (EditText) login.findViewById(R.id.tel);
		// The number field must have focus at the start, because keys types into whatever view is
		// focused.
		assertTrue(tel.hasFocus());
		keys(login, phone);
		Backend.press(login, KeyEvent.KEYCODE_DPAD_DOWN);
		Backend.press(login, KeyEvent.KEYCODE_DPAD_RIGHT);
		Button getCode = (Button) login.findViewById(R.id.getcaptchas);
		assertTrue(getCode.hasFocus());
		Backend.press(login, KeyEvent.KEYCODE_DPAD_CENTER);
		// One simulated second lets the request go out and the countdown tick once.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return getCode;
	}

	/** From the number (where the focus returns once "get code" is off), types the code and moves down to "log in". */
	private static void type(RegistLoginActivity login, String code) {
		Backend.press(login, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(login.findViewById(R.id.captchas).hasFocus());
		keys(login, code);
		Backend.press(login, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(login.findViewById(R.id.login).hasFocus());
	}

	/** Digits typed on the remote into the focused field. */
	private static void keys(RegistLoginActivity login, String digits) {
		for (char c : digits.toCharArray()) {
			// Maps a digit character to its key code: '7' gives KEYCODE_0 + 7, which is KEYCODE_7,
			// because the digit key codes are consecutive.
			Backend.press(login, KeyEvent.KEYCODE_0 + c - '0');
		}
	}

	/** The code the phone received by SMS, once the server has sent it. */
	private String smsCode() {
		// A one-element array lets the lambda store the result, which it cannot do with a plain
		// local variable.
		String[] code = new String[1];
		Backend.waitFor(() -> {
			try {
				// openStream throws FileNotFoundException while the stub answers not found,
				// meaning no SMS has been sent yet; the exception is swallowed so the wait polls
				// again.
				code[0] = get("sms?phone=" + PHONE);
			} catch (java.io.FileNotFoundException notYet) {
			}
			return code[0] != null;
		});
		return code[0];
	}

	private String get(String path) throws Exception {
		// Using \A as the delimiter makes next() return the whole stream as one token; an empty
		// body has no token, hence the hasNext check.
		try (InputStream in = new URL(server.baseUrl() + path).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}
}
