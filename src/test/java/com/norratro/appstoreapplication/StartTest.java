/*
 * Robolectric tests that start the app the way a device does and check what the user first sees.
 * Each test builds the launcher activity, takes the intent it records as started next, and builds
 * the hub activity from that intent. The tests then check the saved account, the visible tabs, how
 * moving focus switches the shown fragment, and the colour of a tab's text. The two static helpers
 * are package-visible so other tests can reuse the same start path. Backend.start runs before
 * every test.
 */
package com.norratro.appstoreapplication;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.GameBarActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.activity.StartAppActivity;
import com.norratro.appstoreapplication.fragment.CategoryFragment;
import com.norratro.appstoreapplication.fragment.HomeFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher hands over to the hub, whose tabs switch fragments under the D-pad. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void server() throws Exception {
		Backend.start();
	}

	/** Starts from the launcher as a user does and returns the hub it hands over to. */
	static GameBarActivity startHub() {
		// setup() takes the launcher through create, start and resume, so its start-up work has
		// begun before the wait below.
		final StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class).setup().get();
		Backend.waitFor(() -> start.isFinishing());
		// Robolectric records started activities instead of launching them, so the hub is built by
		// hand from the recorded intent. Building it from that intent keeps the launcher's extras,
		// such as "channel".
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(GameBarActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<GameBarActivity> hub = Robolectric.buildActivity(GameBarActivity.class, next).setup();
		return hub.get();
	}

	/** The hub, without the plugin installer prompt its start asks for (LifecycleTest covers that). */
	static GameBarActivity startHubWithoutPluginPrompt() {
		GameBarActivity hub = startHub();
		// Drops the start requests the hub has made so far, so a later getNextStartedActivity sees
		// only what the calling test triggers.
		shadowOf(hub).clearNextStartedActivities();
		return hub;
	}

	@Test
	public void launcherSavesTheDeviceAccountAndOpensTheHubWithItsTabs() {
		GameBarActivity hub = startHub();
		// An empty default turns a missing value into a failed assertion rather than a null.
		String account = hub.getSharedPreferences("C_GameBar_UserInfo", 0).getString("account", "");
		assertFalse(account.isEmpty());
		assertNotNull(hub.getIntent().getStringExtra("channel"));
		for (int id : new int[] { R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4, R.id.tv_tab_5, R.id.tv_tab_6,
				R.id.tv_tab_7, R.id.tv_tab_huodong }) {
			assertTrue(hub.findViewById(id).isShown());
		}
		// rl_content is the container the tabs swap their fragments into.
		Fragment shown = hub.getSupportFragmentManager().findFragmentById(R.id.rl_content);
		assertTrue(shown instanceof HomeFragment);
	}

	@Test
	public void movingDownTheTabsShowsTheNextTabsFragment() {
		GameBarActivity hub = startHub();
		// Focus has to start on tab 1, so that DPAD_DOWN moves it to tab 2.
		hub.findViewById(R.id.tv_tab_1).requestFocus();
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_DOWN);
		Backend.waitFor(() -> hub.getSupportFragmentManager().findFragmentById(R.id.rl_content) instanceof CategoryFragment);
		assertTrue(hub.findViewById(R.id.tv_tab_2).hasFocus());
	}

	@Test
	public void aTabLeftBeforeItsColourComesStaysWhite() {
		GameBarActivity hub = startHub();
		ViewGroup tab = (ViewGroup) hub.findViewById(R.id.tv_tab_3);
		tab.requestFocus();
		hub.findViewById(R.id.sysmsg).requestFocus();// within the 700 ms the focused tab waits for its colour
		// Advances the main looper by one second, past that 700 ms delay, so any colour change
		// still pending for tab 3 would already be applied.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The tab is a ViewGroup whose first child is the label whose text colour is read.
		assertEquals(hub.getResources().getColor(R.color.white), ((TextView) tab.getChildAt(0)).getCurrentTextColor());
	}
}
