/*
 * Robolectric tests that run the app's launcher, hub and services against a local server, which
 * Backend starts before each test. They check what happens around the screens: the splash refresh,
 * exiting with a logout, restarting after a crash, the plugin's install prompt, the APK scan, the
 * account and DLNA services, and cached data when offline. Most tests open the hub through
 * StartTest.startHub, then read the queues of started activities and services that Robolectric
 * records. Those queues are emptied as they are read, so a test drains them before starting the
 * hub again. Tests that need other server data point the "appstore.server" system property at a
 * second server and restore it in a finally block.
 */
package com.norratro.appstoreapplication;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.FeedBackActivity;
import com.norratro.appstoreapplication.activity.GameBarActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.activity.StartAppActivity;
import com.norratro.appstoreapplication.common.utils.ApkSearchUtils;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.common.utils.SharedPreferencesUtil;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.params.HPAccountInfoParams;
import com.norratro.appstoreapplication.provider.result.AccountInfoModel;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.service.GamingbarDlnaService;
import com.norratro.appstoreapplication.service.GetMyUserAccountInterface;
import com.norratro.appstoreapplication.service.GetUserAccountService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app does around its screens: splash refresh, exit, crash restart, plugin, services, offline data. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	/**
	 * Package name of the plugin the hub checks for; the account service's bind action is built
	 * from it too.
	 */
	private static final String PLUGIN = "com.norratro.appstoreapplication.service";
	private Context app;

	@Before
	public void server() throws Exception {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** The launcher's hand-over to the hub, keeping the hub's controller. */
	private static ActivityController<GameBarActivity> hub() {
		// The launcher is set up and left to finish on its own. Only then has it started the hub,
		// whose intent is popped from the launcher's queue, so the hub gets the same extras.
		StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class).setup().get();
		Backend.waitFor(() -> start.isFinishing());
		// Returns the controller rather than the activity so a test can drive the hub through
		// pause, stop and destroy.
		return Robolectric.buildActivity(GameBarActivity.class, shadowOf(start).getNextStartedActivity()).setup();
	}

	/** The activities started since the last call, in order. */
	private List<Intent> startedActivities() {
		List<Intent> started = new ArrayList<>();
		// Pops intents from the application's queue until it is empty, so each call also clears
		// it. A later call sees only activities started after this one.
		for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null; i = shadowOf(
				RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
			started.add(i);
		}
		return started;
	}

	@Test
	public void theHubDownloadsANewSplashThatTheNextStartShows() throws Exception {
		GameBarActivity hub = StartTest.startHub();
		File splash = new File(FilePathUtils.getApplicationFolder(hub), "downloads/splash/splash.png");
		// The saved splash URL becomes non-empty once the hub has handled the server's splash, so
		// the next launcher start has a downloaded file to show.
		Backend.waitFor(() -> !new SharedPreferencesUtil(hub).getString("splashUrl").isEmpty());

		StartAppActivity next = Robolectric.buildActivity(StartAppActivity.class).setup().get();
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) next.findViewById(R.id.iv_splash)).getDrawable();
		assertEquals(1280, shown.getBitmap().getWidth());// the server's splash image, not the bundled one

		// a server with no boot image: the hub removes the downloaded one
		StubServer other = Backend.startWith(data -> data.putNull("splash"));
		String base = System.getProperty("appstore.server");
		System.setProperty("appstore.server", other.baseUrl());
		try {
			assertTrue(splash.exists());
			// Discards the intents left over from the first start before the hub is started again.
			startedActivities();
			StartTest.startHub();
			// Polled, because the removal happens after the hub's request returns, not during its
			// start-up.
			Backend.waitFor(() -> !splash.exists());
		} finally {
			System.setProperty("appstore.server", base);
			other.stop();
		}
	}

	@Test
	public void backOnceWarnsAndTwiceWithinTwoSecondsLogsOutAndClosesTheApp() {
		GameBarActivity hub = StartTest.startHub();
		FeedBackActivity other = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// The feedback screen is only a second open activity and the context for the account
		// request.
		assertFalse(accountInfoFails(other));// the server knows the device's session
		Backend.press(hub, KeyEvent.KEYCODE_BACK);
		assertTrue(ShadowToast.showedToast(hub.getString(R.string.again_exit)));
		assertFalse(hub.isFinishing());

		// The second press follows the first at once, well inside the window, so the hub finishes
		// and takes the other activity with it.
		Backend.press(hub, KeyEvent.KEYCODE_BACK);
		assertTrue(hub.isFinishing() && other.isFinishing());
		// mine/logout.do has ended that session
		FeedBackActivity probe = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// A fresh activity serves as the context because the other two are finishing. The check is
		// polled because the logout request runs in the background.
		Backend.waitFor(() -> accountInfoFails(probe));
	}

	/**
	 * Sends the app's account-info request with empty parameters and blocks, through
	 * Backend.waitFor, until the reply's done flag is set. A non-null error in the reply means the
	 * server refused the session.
	 */
	private static boolean accountInfoFails(FeedBackActivity probe) {
		ServerApiTest.Reply<MPage<AccountInfoModel>> reply = new ServerApiTest.Reply<>();
		MHttpManagerFactory.getUserManager().getAccountInfo(probe, new HPAccountInfoParams(), reply);
		Backend.waitFor(() -> reply.done);
		return reply.error != null;
	}

	@Test
	public void anUncaughtExceptionShowsTheToastSchedulesARestartAndClosesTheActivities() throws Exception {
		GameBarActivity hub = StartTest.startHub();
		// The thread has no handler of its own, so the exception goes to the default
		// uncaught-exception handler. join makes sure that handler has finished before the
		// assertions run.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("crash");
		});
		crashing.start();
		crashing.join();

		assertTrue(ShadowToast.showedToast("很抱歉，应用出现问题，即将重启！"));
		// The restart is an alarm whose PendingIntent wraps an intent for the launcher, so the app
		// comes back through StartAppActivity.
		ShadowAlarmManager.ScheduledAlarm restart = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(StartAppActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(hub.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void withoutThePluginTheHubCopiesItsApkOutAndAsksTheInstaller() throws Exception {
		StartTest.startHub();
		Intent install = null;
		// Keeps the last started intent whose MIME type is the APK type and skips the other
		// started activities, such as the hub.
		for (Intent i : startedActivities()) {
			install = "application/vnd.android.package-archive".equals(i.getType()) ? i : install;
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("content", install.getData().getScheme());// the app's own copy, lent to the installer
		File copy = new File(app.getCacheDir(), "installer.apk");
		// The content URI is read through the resolver, copied to a cache file and parsed as an
		// archive. This shows the offered file is the plugin's own APK.
		Files.copy(app.getContentResolver().openInputStream(install.getData()), copy.toPath());
		PackageInfo apk = app.getPackageManager().getPackageArchiveInfo(copy.getPath(), 0);
		assertEquals(PLUGIN, apk.packageName);
	}

	@Test
	public void anOlderPluginIsUpdatedFromTheHubsOwnAndWithThatInstalledTheHubAsksNoInstaller() {
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = PLUGIN;
		plugin.versionName = "0.9";
		plugin.applicationInfo = new ApplicationInfo();
		plugin.applicationInfo.packageName = PLUGIN;
		// This package info has versionName 0.9 and the default versionCode 0, so the installed
		// plugin is older than the one the hub carries.
		shadowOf(app.getPackageManager()).installPackage(plugin);
		StartTest.startHub();
		assertTrue(startedActivities().stream().anyMatch(i -> "application/vnd.android.package-archive".equals(i.getType())));
		plugin.versionName = "1.0";
		plugin.versionCode = 1;// the version the hub carries
		// Installing the same package name again replaces the earlier info, so the second start
		// sees versionCode 1.
		shadowOf(app.getPackageManager()).installPackage(plugin);
		StartTest.startHub();
		for (Intent i : startedActivities()) {
			assertFalse("application/vnd.android.package-archive".equals(i.getType()));
		}
	}

	@Test
	public void theApkScanSkipsABrokenApkAndTakesThePluginAsInstalledOnlyByItsOwnNameAtItsVersionOrNewer() throws Exception {
		File dir = new File(app.getCacheDir(), "apks");
		dir.mkdirs();
		// The plugin's APK, copied from the assets under the name the scanner itself uses, next to
		// a two-byte file that cannot be parsed.
		Files.copy(app.getAssets().open(ApkSearchUtils.fileName), new File(dir, "plugin.apk").toPath());
		Files.write(new File(dir, "broken.apk").toPath(), new byte[] { 'P', 'K' });// cut off in its download
		int[] installed = new int[2];
		for (int i = 0; i < 2; i++) {// a package whose name ends the plugin's, at the archive's version 1; then the plugin at 2
			PackageInfo pkg = new PackageInfo();
			// The first name is only a suffix of the plugin's package name, so it must not count
			// as the plugin being installed.
			pkg.packageName = i == 0 ? "appstoreapplication.service" : PLUGIN;
			pkg.versionCode = i + 1;
			pkg.applicationInfo = new ApplicationInfo();
			pkg.applicationInfo.packageName = pkg.packageName;
			shadowOf(app.getPackageManager()).installPackage(pkg);
			// A new scanner each round, so its list holds only this round's results. Exactly one
			// entry shows that the broken file was skipped.
			ApkSearchUtils scan = new ApkSearchUtils(app);
			scan.FindAllAPKFile(dir);
			assertEquals(1, scan.getMyFiles().size());
			installed[i] = scan.getMyFiles().get(0).getInstalled();
		}
		assertArrayEquals(new int[] { 1, 0 }, installed);// not installed, then installed with nothing to update
	}

	@Test
	public void anotherAppBindingTheAccountServiceGetsTheSavedAccountAndTheChannel() throws RemoteException {
		StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class).setup().get();
		Backend.waitFor(() -> start.isFinishing());
		// The account the launcher saved during start-up. It has to be non-empty for the
		// comparison below to prove anything.
		String saved = app.getSharedPreferences("C_GameBar_UserInfo", 0).getString("account", "");

		Intent bind = new Intent(PLUGIN + ".GetUserAccountService");
		final IBinder service = Robolectric.buildService(GetUserAccountService.class, bind).create().get().onBind(bind);
		// across processes the other app holds only a binder that passes parcels on
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return service.transact(code, data, reply, flags);
			}
		};
		GetMyUserAccountInterface account = GetMyUserAccountInterface.Stub.asInterface(remote);
		assertFalse(saved.isEmpty());
		assertEquals(saved, account.getUserAccount());
		assertEquals("tv_default", account.getVsnCode());
	}

	@Test
	public void theDlnaServiceStartsWithTheHubAndStaysRunning() {
		ActivityController<GameBarActivity> hub = hub();
		Intent started = null;
		// Drains the hub's started services and keeps the last intent aimed at the DLNA service.
		for (Intent i = shadowOf(hub.get()).getNextStartedService(); i != null; i = shadowOf(hub.get()).getNextStartedService()) {
			started = GamingbarDlnaService.class.getName().equals(i.getComponent().getClassName()) ? i : started;
		}
		assertNotNull(started);
		GamingbarDlnaService service = Robolectric.buildService(GamingbarDlnaService.class, started).create().get();
		assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));

		// Destroying the hub starts the DLNA service once more, so it keeps running after the hub
		// is gone.
		hub.pause().stop().destroy();
		assertEquals(GamingbarDlnaService.class.getName(), shadowOf(hub.get()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void offlineTheHomeTabShowsTheLastSlidesAndTopicsAndTheNetworkErrorToast() {
		GameBarActivity online = StartTest.startHub();
		RecyclerView topics = (RecyclerView) online.findViewById(R.id.id_recyclerview_horizontal);
		TextView slide = (TextView) online.findViewById(R.id.tv_slide_5);
		// Waits until both the topic row and the fifth slide hold server data. Their values are
		// kept to compare with the offline start.
		Backend.waitFor(() -> topics.getAdapter().getItemCount() > 0 && slide.getText().length() > 0);
		int topicCount = topics.getAdapter().getItemCount();
		String slideText = slide.getText().toString();

		// With no active network the app counts as offline. The toast log is reset so only the
		// offline start's toasts are checked, and earlier started intents are discarded.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShadowToast.reset();
		startedActivities();
		GameBarActivity offline = StartTest.startHub();
		assertTrue(ShadowToast.showedToast(offline.getString(R.string.neterror)));
		// With no network, the slide text and the topic count have to come from what the first
		// start stored.
		assertEquals(slideText, ((TextView) offline.findViewById(R.id.tv_slide_5)).getText().toString());
		assertEquals(topicCount, ((RecyclerView) offline.findViewById(R.id.id_recyclerview_horizontal)).getAdapter().getItemCount());
	}
}
