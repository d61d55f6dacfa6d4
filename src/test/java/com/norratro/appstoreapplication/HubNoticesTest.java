/*
 * Starts the hub through StartTest.startHub against the stub server and checks its notices: the
 * coloured marquee, the message dialog and unread badge, the daily sign-in dialog and its step
 * bar, and the pop-up activity web dialogs. It also checks a time format and a native-graphics
 * draw of an AwardDialog. Each test sets ANDROID_ID to its own method name before starting.
 * Dialogs are found through Robolectric's record of shown dialogs, private StepProgressBar fields
 * are read by reflection, and get() fetches server responses so the server's state can be compared
 * with the screen.
 */
package com.norratro.appstoreapplication;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.GameBarActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.activity.StartAppActivity;
import com.norratro.appstoreapplication.common.utils.TimeUtil;
import com.norratro.appstoreapplication.common.view.AwardDialog;
import com.norratro.appstoreapplication.common.view.SignDialog;
import com.norratro.appstoreapplication.common.view.StepProgressBar;
import com.norratro.appstoreapplication.common.view.SysmsgDialog;
import com.norratro.appstoreapplication.provider.result.AwardModel;
import com.norratro.appstoreapplication.provider.result.SignModel;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub's notices: marquee announcements, unread messages, the daily sign-in and the pop-up activities. */
@RunWith(RobolectricTestRunner.class)
public class HubNoticesTest {
	/**
	 * The announcement the marquee is expected to show.
	 */
	private static final String SYS = "系统公告：今晚零点至两点服务器维护。";
	@Rule
	public TestName name = new TestName();
	private StubServer server;

	/** A device of its own for each test, so the server's sign-in and read state start fresh. */
	@Before
	public void device() throws Exception {
		server = Backend.start();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, name.getMethodName());
	}

	@Test
	public void aMarqueeSlidesInScrollsItsColouredTextAndSlidesOut() {
		GameBarActivity hub = StartTest.startHub();
		View banner = hub.findViewById(R.id.toast_layout);
		TextView text = (TextView) hub.findViewById(R.id.toast_tv1);
		Backend.waitFor(() -> banner.isShown() && text.isShown());
		// Compared after trim, so spaces padding the scrolling text don't count.
		assertTrue(text.getText().toString().trim().equals(SYS));
		Spanned spanned = (Spanned) text.getText();
		int at = spanned.toString().indexOf("系统公告：");
		// Spans covering the first character of the announcement's prefix; the last of them is the
		// one checked for red.
		ForegroundColorSpan[] red = spanned.getSpans(at, at + 1, ForegroundColorSpan.class);
		assertEquals(Color.rgb(255, 80, 80), red[red.length - 1].getForegroundColor());
		// After scrolling, the banner leaves the screen.
		Backend.waitFor(() -> !banner.isShown());
	}

	@Test
	public void okOnTheMessageIconListsTheMessagesAndOpeningOneMarksItRead() throws Exception {
		GameBarActivity hub = StartTest.startHub();
		TextView badge = (TextView) hub.findViewById(R.id.msgcount);
		// The badge starts at "0" and changes once the unread count has arrived.
		Backend.waitFor(() -> !"0".equals(badge.getText().toString()));
		hub.findViewById(R.id.sysmsg).requestFocus();
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_CENTER);
		SysmsgDialog dialog = (SysmsgDialog) ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.sysmsg_list);
		Backend.waitFor(() -> list.getCount() == 3 && "3".equals(badge.getText().toString()));
		// OK on the first list item opens its detail.
		key(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
		TextView title = (TextView) dialog.findViewById(R.id.sysmsg_detail_title);
		Backend.waitFor(() -> "维护通知".equals(title.getText().toString()));
		assertEquals("今晚零点至两点服务器维护，期间部分功能不可用。", ((TextView) dialog.findViewById(R.id.sysmsg_detail_content)).getText().toString());
		assertEquals("2", badge.getText().toString());
		// The server's unread count falls to 2 along with the badge.
		assertTrue(get("activity/sysMsg.do?account=" + account(hub)).contains("\"unreadcount\":2"));
	}

	@Test
	public void aTimeInTodaysNoonHourReadsAsAfternoon() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Today's date is used so that only the hour decides the format. For example, 12:30:00
		// today reads "12:30 PM", because the noon hour counts as afternoon.
		assertEquals("12:30 PM", TimeUtil.getTimeStamp(today + " 12:30:00"));
	}

	@Test
	public void theDailySignInShowsItsProgressAndAwardsOnceADay() throws Exception {
		GameBarActivity hub = StartTest.startHub();
		Backend.waitFor(() -> !shown(SignDialog.class).isEmpty());
		Dialog sign = shown(SignDialog.class).get(0);
		assertTrue(sign.isShowing());
		assertEquals("恭喜你获得连续签到1天奖励", ((TextView) sign.findViewById(R.id.titleTextview)).getText().toString());
		StepProgressBar bar = (StepProgressBar) sign.findViewById(R.id.stepprogress);
		// After the first day, the progress is 1, shown against nodes at 1, 3 and 7 days.
		assertEquals(1, field(bar, "progress"));
		assertEquals(Arrays.asList("1天", "3天", "7天"), Arrays.asList((String[]) field(bar, "nodes")));
		assertTrue(get("activity/getAwardList.do?account=" + account(hub)).contains("\"issigned\":1"));
		// Counts the pop-ups so far, so the next start can be detected by a new one appearing.
		int popUps = shown(WebView.class).size();
		StartTest.startHub();// the next start, the same day
		Backend.waitFor(() -> shown(WebView.class).size() > popUps);
		// A new pop-up shows the second start's notices have come, yet no second sign-in dialog
		// was shown on the same day.
		assertEquals(1, shown(SignDialog.class).size());
	}

	/** An award dialog closed and shown again; its day bar, with a left padding, drawn with no days, then with 30. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anAwardDialogShownAgainDrawsAndItsBarPutsTheNodeOnTheFill() throws Exception {
		SignModel model = new SignModel();
		AwardModel award = new AwardModel();
		// A single award at day 7 gives the dialog one node to lay out.
		award.setTargetday(7);
		model.setList(Arrays.asList(award));
		AwardDialog dialog = new AwardDialog(StartTest.startHub(), R.style.blur_dialog);
		dialog.initDialog(model);
		dialog.show();
		dialog.dismiss();// recycles its backdrop
		ShadowLooper.idleMainLooper();
		dialog.show();
		StepProgressBar bar = (StepProgressBar) dialog.findViewById(R.id.stepprogress);
		// The left padding shifts where nodes are drawn; the check below keeps the first node
		// inside the bar regardless.
		bar.setPadding(40, 0, 0, 0);
		ShadowLooper.idleMainLooper();
		// A 960 by 540 bitmap gives the native draw a real surface.
		Canvas canvas = new Canvas(Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888));
		dialog.getWindow().getDecorView().draw(canvas);
		Rect node = ((List<Drawable>) field(bar, "inactiveDrawables")).get(0).getBounds();
		// The first node's bounds must lie within 0 and the bar's width, even with no days
		// reached.
		assertTrue(node.toString(), node.left >= 0 && node.right >= node.left && node.right <= bar.getWidth());
		// With 7 of 30 days, the fill's right edge must meet the centre of the first reached node,
		// within 1 pixel.
		bar.setMax(30);
		bar.setProgress(7);
		bar.draw(canvas);
		Rect fill = ((Drawable) field(bar, "progressDrawable")).getBounds();
		assertEquals(fill.right, ((List<Drawable>) field(bar, "activeDrawables")).get(0).getBounds().centerX(), 1);
	}

	/** The dialogs shown so far that are of the class, or hold a view of it (WebView: the pop-up activities). */
	private static List<Dialog> shown(Class<?> cls) {
		List<Dialog> l = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// A dialog holding the view with id web counts as a pop-up activity when WebView is
			// asked for, even though it is not a WebView itself.
			if (cls.isInstance(d) || (d.findViewById(R.id.web) != null && cls == WebView.class)) {
				l.add(d);
			}
		}
		return l;
	}

	@Test
	public void popUpActivitiesShowOneAfterAnotherWithTheAccountInTheirAddress() throws Exception {
		GameBarActivity hub = StartTest.startHub();
		List<String> urls = new ArrayList<>();
		for (String id : new String[] { "1", "4" }) {
			// Waits for one more pop-up than those already seen, and for its page address to be
			// loaded.
			Backend.waitFor(() -> shown(WebView.class).size() == urls.size() + 1
					&& shadowOf((WebView) popUp().findViewById(R.id.web)).getLastLoadedUrl() != null);
			Dialog pop = popUp();
			String url = shadowOf((WebView) pop.findViewById(R.id.web)).getLastLoadedUrl();
			// Pop-ups 1 and 4 come in that order, each with the account and its own id in the
			// address.
			assertTrue(url, url.endsWith("/pages/activity/" + id + "/?userid=" + account(hub) + "&activityid=" + id));
			// Fetches each page, so its content can be checked after both have been closed.
			urls.add(get(url));
			// Back closes each pop-up before the next one is awaited.
			key(pop, KeyEvent.KEYCODE_BACK);
			assertFalse(pop.isShowing());
		}
		assertTrue(urls.get(0).contains("新春签到送好礼") && urls.get(0).contains("userid: " + account(hub)));
		assertTrue(urls.get(1).contains("绑定手机领金币"));
		// Two more seconds with no third pop-up shows there are only two.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(2, shown(WebView.class).size());
	}

	/** The launcher hands over to the hub, as StartTest.startHub does, kept with its controller to close it. */
	static ActivityController<GameBarActivity> openHub() {
		StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class).setup().get();
		// The launcher finishes once it has handed over, so the hub is built from the intent it
		// started.
		Backend.waitFor(() -> start.isFinishing());
		return Robolectric.buildActivity(GameBarActivity.class, shadowOf(start).getNextStartedActivity()).setup();
	}

	private static Dialog popUp() {
		List<Dialog> l = shown(WebView.class);
		// The most recent pop-up is the last one in the shown order.
		return l.get(l.size() - 1);
	}

	private static void key(Dialog dialog, int keyCode) {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		// Runs the work the key press posted, so the dialog's state is up to date when the call
		// returns.
		ShadowLooper.idleMainLooper();
	}

	private static Object field(Object o, String name) throws Exception {
		// Only fields declared on the object's own class are found, not those inherited from a
		// superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static String account(GameBarActivity hub) {
		// The account the hub saved, or "" if none was stored yet.
		return hub.getSharedPreferences("C_GameBar_UserInfo", 0).getString("account", "");
	}

	private String get(String path) throws Exception {
		// A full URL is used as is; anything else is taken as relative to the server's base
		// address.
		try (InputStream in = new URL(path.startsWith("http") ? path : server.baseUrl() + path).openStream();
				Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}
}
