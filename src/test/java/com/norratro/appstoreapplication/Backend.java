package com.norratro.appstoreapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/** Test helpers: the stand-in server the app is pointed at, waiting on the main looper, and the remote's keys. */
public final class Backend {
	private static StubServer server;

	/** Starts the server once; this test's device is a TV (no touch mode) with its id. */
	public static synchronized StubServer start() throws java.io.IOException {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("appstore.server", server.baseUrl());
		}
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		try {// FileProvider keeps each authority's folders for the process; each test has a data folder of its own
			java.lang.reflect.Field folders = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
			folders.setAccessible(true);
			((java.util.Map<?, ?>) folders.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "tv0001");
		return server;
	}

	/** A second stand-in server on the stand-in's data as the change makes it; the caller points the app at it. */
	public static StubServer startWith(java.util.function.Consumer<ObjectNode> change) throws java.io.IOException {
		ObjectNode data = (ObjectNode) new ObjectMapper().readTree(new File("stubs/server/data.json"));
		change.accept(data);
		File file = File.createTempFile("data", ".json");
		new ObjectMapper().writeValue(file, data);
		System.setProperty("stubserver.data", file.getPath());
		try {
			return StubServer.start(0);
		} finally {
			System.clearProperty("stubserver.data");
		}
	}

	/** Runs the main looper (and its clock) until the condition holds, as the app would while replies arrive. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not reached");
	}

	/** A key of the remote: the activity handles it first; an unhandled arrow moves the focus, as ViewRootImpl does. */
	public static void press(Activity activity, int keyCode) {
		boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		View focused = activity.getWindow().getDecorView().findFocus();
		int direction = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
				: keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
		if (!handled && direction != 0 && focused != null) {
			View next = focused.focusSearch(direction);
			if (next != null) {
				next.requestFocus(direction);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A package broadcast as the system delivers it: to each receiver whose manifest filter takes it. (Robolectric
	 * registers manifest receivers by their actions only, so its sendBroadcast misses filters with a data scheme.)
	 */
	public static void systemBroadcast(Intent intent) {
		Context app = RuntimeEnvironment.getApplication();
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertFalse(receivers.isEmpty());
		for (ResolveInfo receiver : receivers) {
			app.sendBroadcast(new Intent(intent).setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name));
		}
	}

	private Backend() {
	}
}
