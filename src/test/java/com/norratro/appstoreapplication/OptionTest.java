/*
 * Robolectric tests for the settings menu that RIGHT on the "mine" tab opens, with its five tiles,
 * and for the app's own update. The update is offered either by the hub's prompt dialog or by the
 * version tile, and runs through UpdateService. Each test starts the hub without the plugin
 * prompt, opens the menu, and walks the tiles by reading the "n/5" counter. A tile's screen is
 * built from the intent the menu started. Updates are driven by running the UpdateService intent
 * the app asked for, then waiting for the installer intent. The update cases vary the installed
 * version code or the server's data, and the phone test talks to the server directly as the phone
 * app would.
 */
package com.norratro.appstoreapplication;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.BuyActivity;
import com.norratro.appstoreapplication.activity.DeclarActivity;
import com.norratro.appstoreapplication.activity.FeedBackActivity;
import com.norratro.appstoreapplication.activity.GameBarActivity;
import com.norratro.appstoreapplication.activity.OptionActivity;
import com.norratro.appstoreapplication.activity.PhoneConnectActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.activity.VersionActivity;
import com.norratro.appstoreapplication.activity.ViewPagerActivity;
import com.norratro.appstoreapplication.common.constant.Constants;
import com.norratro.appstoreapplication.service.UpdateService;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings menu (RIGHT on the "mine" tab) and the app's own update, against the stand-in server (it offers version 2). */
@RunWith(RobolectricTestRunner.class)
public class OptionTest {
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	/**
	 * Set by each test; openOptions needs it to reach the menu.
	 */
	private GameBarActivity hub;
	/**
	 * Kept so a test can pause and resume the menu after a screen it opened has closed.
	 */
	private ActivityController<OptionActivity> options;

	@Before
	public void freshProcess() throws Exception {
		Backend.start();
		Constants.RelationPhoneNum = null;// a new process: nothing read yet
		Constants.APK_DOWNLOAD_URL = null;
	}

	@Test
	public void phoneTileShowsTheBoundPhoneUnbindsItAndThenShowsThePairingGuide() throws Exception {
		hub = StartTest.startHubWithoutPluginPrompt();
		String account = hub.getSharedPreferences("C_GameBar_UserInfo", 0).getString("account", "");
		String regcode = post("mine/getRegCode.do", "account=" + account + "&phone=13912345678").get("regcode").asText();
		post("mine/bindPhone.do", "account=" + account + "&phone=13912345678&regcode=" + regcode);// the phone app binds
		OptionActivity menu = openOptions();
		// The menu loads both values in the background as it shows; the phone tile needs them.
		Backend.waitFor(() -> "13912345678".equals(Constants.RelationPhoneNum) && Constants.APK_DOWNLOAD_URL != null);
		PhoneConnectActivity phone = open(menu, 0, PhoneConnectActivity.class);
		assertEquals("13912345678", ((TextView) phone.findViewById(R.id.tv_phoneNum)).getText().toString());
		Backend.press(phone, KeyEvent.KEYCODE_DPAD_RIGHT);// "I know"
		Backend.press(phone, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(phone.isFinishing());
		phone = open(menu, 0, PhoneConnectActivity.class);// "cancel binding" has the focus
		Backend.press(phone, KeyEvent.KEYCODE_DPAD_CENTER);
		// An effectively final copy for the lambda below.
		PhoneConnectActivity unbinding = phone;
		Backend.waitFor(() -> unbinding.isFinishing());
		// Checked on the server itself, so the unbinding did not only change what the app shows.
		assertEquals("", post("mine/getRelationPhone.do", "account=" + account).get("relationphone").asText());
		options.pause().resume();// back on the menu
		// With no phone bound, the first tile opens the pairing guide instead of the phone screen.
		ViewPagerActivity guide = open(menu, 0, ViewPagerActivity.class);
		assertEquals("1/3", ((TextView) guide.findViewById(R.id.tv_guide_tip)).getText().toString());
		assertTrue(((TextView) guide.findViewById(R.id.tv_apk_url)).getText().toString().endsWith("/files/phone/phone.apk"));
		Backend.press(guide, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, ((ViewPager) guide.findViewById(R.id.vp_guide)).getCurrentItem());
		assertEquals("2/3", ((TextView) guide.findViewById(R.id.tv_guide_tip)).getText().toString());
	}

	@Test
	public void gamepadTileShowsTheGamepadPicture() throws Exception {
		hub = StartTest.startHubWithoutPluginPrompt();
		BuyActivity buy = open(openOptions(), 1, BuyActivity.class);
		ImageView picture = buy.findViewById(R.id.img);
		Backend.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		// The width tells the bundled picture apart from a placeholder.
		assertEquals(128, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());// buy_gamepad.png, 128 x 72
	}

	@Test
	public void versionTileShowsTheNewVersionAndOkDownloadsItForTheInstaller() throws Exception {
		hub = StartTest.startHubWithoutPluginPrompt();
		VersionActivity version = open(openOptions(), 2, VersionActivity.class);
		// The message combines the installed version name with the latest version from the server.
		assertEquals("当前版本：v1.0.tv.default，最新版本：1.1.0", ((TextView) version.findViewById(R.id.version_Msg)).getText().toString());
		assertTrue(((TextView) version.findViewById(R.id.update_message)).getText().toString().startsWith("1. 新增主题专区"));
		assertTrue(version.findViewById(R.id.update_cancle).isShown());// an optional update
		Backend.press(version, KeyEvent.KEYCODE_DPAD_CENTER);// "update now"
		Intent installer = download();
		assertEquals(APK_TYPE, installer.getType());
		// Once the download is done, the text and the bar are both at their end.
		assertEquals("100%", ((TextView) version.findViewById(R.id.progress_txt)).getText().toString());
		ProgressBar bar = version.findViewById(R.id.progressbar);
		assertEquals(bar.getMax(), bar.getProgress());
	}

	@Test
	public void feedbackTileOpensItsPageAndLeftClosesIt() throws Exception {
		hub = StartTest.startHubWithoutPluginPrompt();
		FeedBackActivity feedback = open(openOptions(), 3, FeedBackActivity.class);
		// The feedback text is searched among the texts of all views on the page.
		assertTrue(texts(feedback.getWindow().getDecorView()).contains(feedback.getString(R.string.feedback_content)));
		Backend.press(feedback, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void disclaimerTileOpensItsPageAndLeftClosesIt() throws Exception {
		hub = StartTest.startHubWithoutPluginPrompt();
		DeclarActivity disclaimer = open(openOptions(), 4, DeclarActivity.class);
		assertFalse(texts(disclaimer.getWindow().getDecorView()).isEmpty());
		Backend.press(disclaimer, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(disclaimer.isFinishing());
	}

	@Test
	public void theHubPromptsForTheNewVersionAndUpdateNowDownloadsItForTheInstaller() throws Exception {
		hub = StartTest.startHubWithoutPluginPrompt();
		Dialog prompt = updatePrompt();
		assertEquals("当前版本：v1.0.tv.default，最新版本：1.1.0", ((TextView) prompt.findViewById(R.id.version_Msg)).getText().toString());
		assertTrue(prompt.findViewById(R.id.update_cancle).isShown());// "later": an optional update
		press(prompt, KeyEvent.KEYCODE_DPAD_CENTER);// "update now"
		assertEquals(APK_TYPE, download().getType());
		assertFalse(prompt.isShowing());
		assertEquals("100%", ((TextView) prompt.findViewById(R.id.progress_txt)).getText().toString());
	}

	// ---- the update rules: none, optional, forced

	@Test
	public void withNoNewerVersionTheHubAsksNothingAndTheVersionTileSaysSo() throws Exception {
		// With the installed code raised to 2, the server's version is not newer.
		installedVersionCode(2);
		hub = StartTest.startHubWithoutPluginPrompt();
		OptionActivity menu = openOptions();
		// Two RIGHTs move from tile 1 to tile 3, the version tile.
		Backend.press(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
		Backend.press(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
		Backend.press(menu, KeyEvent.KEYCODE_DPAD_CENTER);
		Backend.waitFor(() -> "已是最新版本：v1.0.tv.default".equals(ShadowToast.getTextOfLatestToast()));
		// No screen opens; a toast is the only answer.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertNull(updatePromptOrNull());// the hub asked before the menu did
	}

	@Test
	public void anOptionalUpdateCanBePutOff() throws Exception {
		hub = StartTest.startHubWithoutPluginPrompt();
		Dialog prompt = updatePrompt();
		// RIGHT moves the focus from "update now" to "later".
		press(prompt, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(prompt, KeyEvent.KEYCODE_DPAD_CENTER);// "later"
		assertFalse(prompt.isShowing());
		VersionActivity version = open(openOptions(), 2, VersionActivity.class);
		Backend.press(version, KeyEvent.KEYCODE_DPAD_RIGHT);
		Backend.press(version, KeyEvent.KEYCODE_DPAD_CENTER);// "cancel"
		assertTrue(version.isFinishing());
		// Neither the prompt nor the tile asked for UpdateService.
		assertNull(updateService());
	}

	@Test
	public void aForcedUpdateCannotBePutOff() throws Exception {
		installedVersionCode(0);// below the server's "forcebelow"
		hub = StartTest.startHubWithoutPluginPrompt();
		Dialog prompt = updatePrompt();
		assertFalse(prompt.findViewById(R.id.update_cancle).isShown());
		// BACK does not dismiss a forced prompt.
		press(prompt, KeyEvent.KEYCODE_BACK);
		assertTrue(prompt.isShowing());
		VersionActivity version = open(openOptions(), 2, VersionActivity.class);
		assertFalse(version.findViewById(R.id.update_cancle).isShown());
	}

	/** The system restarts the killed service without the intent that named the download. */
	@Test
	public void anUpdateServiceRestartedWithoutItsIntentStopsItself() {
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		// A null intent with START_FLAG_RETRY is what the system delivers when it recreates a
		// killed service.
		service.onStartCommand(null, Service.START_FLAG_RETRY, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/** An update over 21 MB (more bytes than an int can multiply by 100): the percentage shown still ends at 100 %. */
	@Test
	public void theProgressOfALargeUpdateEndsAtAHundredPercent() throws Exception {
		// 22 × 1024 KiB is 23,068,672 bytes, and × 100 is 2,306,867,200, which is above
		// Integer.MAX_VALUE (2,147,483,647).
		StubServer large = Backend.startWith(data -> ((ObjectNode) data.get("appversion")).put("size", 22 * 1024));// KiB
		String server = System.getProperty("appstore.server");
		System.setProperty("appstore.server", large.baseUrl());
		try {
			hub = StartTest.startHubWithoutPluginPrompt();
			Dialog prompt = updatePrompt();
			press(prompt, KeyEvent.KEYCODE_DPAD_CENTER);
			// The download is run twice, once from the prompt and once from the version tile,
			// since each screen shows its own progress.
			download();
			assertEquals("100%", ((TextView) prompt.findViewById(R.id.progress_txt)).getText().toString());
			VersionActivity version = open(openOptions(), 2, VersionActivity.class);
			Backend.press(version, KeyEvent.KEYCODE_DPAD_CENTER);
			download();
			assertEquals("100%", ((TextView) version.findViewById(R.id.progress_txt)).getText().toString());
		} finally {
			System.setProperty("appstore.server", server);
			large.stop();
		}
	}

	/** RIGHT on the "mine" tab opens the menu, which asks for the phone binding and the phone app's address as it shows. */
	private OptionActivity openOptions() {
		// Focusing the "mine" tab first makes RIGHT open the menu, which starts on tile 1 of 5.
		hub.findViewById(R.id.tv_tab_7).requestFocus();
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_RIGHT);
		Intent intent = shadowOf(hub).getNextStartedActivity();
		assertEquals(OptionActivity.class.getName(), intent.getComponent().getClassName());
		options = Robolectric.buildActivity(OptionActivity.class, intent).setup();
		assertEquals("1/5", ((TextView) options.get().findViewById(R.id.tip)).getText().toString());
		return options.get();
	}

	/** Moves right to the tile, presses OK and shows the screen it starts. */
	private static <T extends Activity> T open(OptionActivity menu, int tile, Class<T> screen) {
		// The tip's first digit gives the current tile. For "2/5", charAt(0) − '1' is 1; if that
		// is below the target, RIGHT is pressed, otherwise LEFT, until the tip reads tile+1. This
		// relies on single-digit counters, which hold for five tiles.
		while (!((TextView) menu.findViewById(R.id.tip)).getText().toString().equals((tile + 1) + "/5")) {
			Backend.press(menu, ((TextView) menu.findViewById(R.id.tip)).getText().charAt(0) - '1' < tile ? KeyEvent.KEYCODE_DPAD_RIGHT
					: KeyEvent.KEYCODE_DPAD_LEFT);
		}
		Backend.press(menu, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent[] next = new Intent[1];
		// The array lets the lambda hand the popped intent out; the menu starts the screen after
		// its OK handler runs.
		Backend.waitFor(() -> (next[0] = shadowOf(menu).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(screen, next[0]).setup().get();
	}

	/** The system runs the UpdateService that was asked for; returns the installer request once the download is done. */
	private static Intent download() {
		Application app = RuntimeEnvironment.getApplication();
		Intent service = updateService();
		// Creates and starts the service with the app's intent, as the system would.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		Intent[] installer = new Intent[1];
		// Other started activities are popped and skipped until an ACTION_VIEW intent, the
		// installer request, appears.
		Backend.waitFor(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(installer[0].getAction()));
		// The installer's file is non-empty, so the service downloaded before asking.
		assertTrue(new File(installer[0].getData().getPath()).length() > 0);
		return installer[0];
	}

	/** The next UpdateService the app asked the system to start (it also starts services of its own), or null. */
	private static Intent updateService() {
		Intent service;
		// Pops started services until one is UpdateService; the others are discarded. It returns
		// null when the queue runs out.
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& !UpdateService.class.getName().equals(service.getComponent().getClassName())) {
		}
		return service;
	}

	private Dialog updatePrompt() {
		Backend.waitFor(() -> updatePromptOrNull() != null);
		return updatePromptOrNull();
	}

	/** The hub's update prompt (a DialogBox) if it shows. */
	private static Dialog updatePromptOrNull() {
		// The shown-dialogs list also holds dismissed dialogs, so only one that is still showing
		// and has the version message counts.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.version_Msg) != null) {
				return dialog;
			}
		}
		return null;
	}

	private static void installedVersionCode(int code) {
		Application app = RuntimeEnvironment.getApplication();
		// Changes the package info the package manager holds for the app, so the app reads this
		// version code for itself.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
	}

	/** A key of the remote on a dialog, as Backend.press does for an activity. */
	private static void press(Dialog dialog, int keyCode) {
		boolean handled = dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		View focused = dialog.getWindow().getDecorView().findFocus();
		// The dialog did not handle RIGHT, so the focus is moved to the next view on the right by
		// hand.
		if (!handled && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && focused != null) {
			focused.focusSearch(View.FOCUS_RIGHT).requestFocus();
		}
		// Runs the work the key posted to the main looper before the caller checks the result.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	/** A form post to the stand-in server, as the phone app makes; returns the reply's object. */
	private static JsonNode post(String method, String form) throws Exception {
		// The method path is appended to the server address the app uses.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("appstore.server") + method).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		JsonNode reply = new ObjectMapper().readTree(c.getInputStream());
		// An rltcode of 0 is the server's success code; any other value fails the test.
		assertEquals(0, reply.get("rltcode").asInt());
		return reply.get("object");
	}

	private static String texts(View view) {
		// Walks the view tree depth first and joins every TextView's text, one per line.
		StringBuilder s = new StringBuilder();
		if (view instanceof TextView) {
			s.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				s.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return s.toString();
	}
}
