package com.norratro.appstoreapplication;

import android.view.View;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.GameBarActivity;
import com.norratro.appstoreapplication.activity.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The marquee's repeat rules, alone in a fresh app process: no earlier hub's marquee runs beside it. */
@RunWith(RobolectricTestRunner.class)
public class MarqueeRulesTest {
	private static final String SYS = "系统公告：今晚零点至两点服务器维护。";
	private static final String GENERAL = "新游上线：星际远征独家首发，快来体验！";

	@Before
	public void server() throws Exception {
		Backend.start();
	}

	@Test
	public void eachAnnouncementRepeatsItsCountAtItsIntervalSystemOnesFirstAndAnUnchangedListStops() {
		ActivityController<GameBarActivity> hub = HubNoticesTest.openHub();
		View banner = hub.get().findViewById(R.id.toast_layout);
		TextView text = (TextView) hub.get().findViewById(R.id.toast_tv1);
		int[] intervals = { 0, 30, 30, 30, 60 };// before each round: system 101 thrice every 30 s, then 102 and 103 twice every 60 s
		for (int round = 0; round < intervals.length; round++) {
			if (round > 0) {
				ShadowLooper.idleMainLooper(intervals[round] - 2, TimeUnit.SECONDS);
				assertFalse(banner.isShown());
				ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			}
			Backend.waitFor(() -> text.isShown());
			String shown = text.getText().toString().trim();
			assertTrue(shown, round < 3 ? shown.equals(SYS) : shown.startsWith(GENERAL) && shown.endsWith("活动：连续签到七天赢取游戏手柄。"));
			Backend.waitFor(() -> !text.isShown());// the marquee has run
		}
		ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
		assertFalse(banner.isShown());
		for (int start = 0; start < 2; start++) {// the user leaves and comes back: the same list may be resumed once
			hub.pause().stop().destroy();
			hub = HubNoticesTest.openHub();
		}
		TextView badge = (TextView) hub.get().findViewById(R.id.msgcount);
		Backend.waitFor(() -> !"0".equals(badge.getText().toString()));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(hub.get().findViewById(R.id.toast_layout).isShown());
	}

}
