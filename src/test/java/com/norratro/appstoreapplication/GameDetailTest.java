/*
 * Drives GameDetailActivity under Robolectric against a stub server and checks what the detail
 * page shows and what OK does for each kind of game. The kinds covered are an APK download with
 * pause, resume across a simulated restart and the installer hand-off, clean-up after the package
 * is added, the low-space dialog, the simulator download screen, ROM download and emulator launch,
 * the H5 player, and the resending of failed action reports. Before each test, setUp starts the
 * server, sets 2048 MB of free space and clears the two static stores, in that order. It then
 * attaches an observer that appends every event map the activity subject publishes to the shared
 * events list. Tests clear that list just before the step whose first event they read. Server-side
 * counts are always compared with a count taken earlier in the same test, so actions left by other
 * tests don't matter.
 */
package com.norratro.appstoreapplication;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.GameDetailActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.activity.SimulatorPlayActivity;
import com.norratro.appstoreapplication.common.db.BatchActionManager;
import com.norratro.appstoreapplication.common.entity.GameLog;
import com.norratro.appstoreapplication.common.utils.ActivityManager;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.common.utils.UserActionUtil;
import com.norratro.appstoreapplication.common.utils.download.DownloadService;
import com.norratro.appstoreapplication.common.utils.observer.Observer;

import org.egret.egretruntimelauncher.GameLoadingView;
import org.egret.egretruntimelauncher.GamePlayActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game detail page: see a game, like it, download/pause/resume/install/open it, ROM, H5 and simulator games. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {
	/**
	 * The remote's centre key, used as the confirm press throughout.
	 */
	private static final int OK = KeyEvent.KEYCODE_DPAD_CENTER;
	private Application app;
	private StubServer server;
	private ActivityController<GameDetailActivity> controller;
	/**
	 * Written from whatever thread publishes the event and read by the tests in arrival order, so
	 * index 0 is the first event after the last clear().
	 */
	private final List<Map<String, Object>> events = new ArrayList<>();
	private final Observer observer = map -> events.add(map);

	@Before
	public void setUp() throws Exception {
		// Kept so tests can throttle downloads and count the actions the server accepted.
		server = Backend.start();
		app = RuntimeEnvironment.getApplication();
		// Enough room for every download here; the low-space test lowers it to 50 before opening a
		// page.
		freeSpace(2048);
		newProcess();
		// Attached after newProcess and detached in tearDown, so one test's observer never records
		// events for the next test.
		ActivityManager.getInstance().getSubject().attach(observer);
	}

	@After
	public void tearDown() {
		// Rate 0 is treated as unthrottled, as the resume test's own comment says, so a throttled
		// test can't slow down the next one.
		server.setDownloadRate(0);
		ActivityManager.getInstance().getSubject().detach(observer);
	}

	/** Free space on the data partition, in MB. */
	static void freeSpace(int mb) {
		// There are 256 blocks per MB at Robolectric's 4096-byte block size. For example, 2048
		// gives 524288 blocks, which is 2147483648 bytes and shows as "2,15 GB" under the German
		// locale.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), mb * 256, mb * 256, mb * 256);
	}

	/** As after a restart of the app: the download and action-log stores are opened anew. */
	static void newProcess() throws Exception {
		// A static field is set with null as its target object. If either field is renamed,
		// getDeclaredField throws NoSuchFieldException, and every test then fails in setUp.
		java.lang.reflect.Field f = DownloadService.class.getDeclaredField("DOWNLOAD_MANAGER");
		f.setAccessible(true);
		f.set(null, null);
		f = BatchActionManager.class.getDeclaredField("manager");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Opens a game's page as the lists do: a Bundle String "productid". */
	private GameDetailActivity open(int productid) {
		Intent intent = new Intent(app, GameDetailActivity.class);
		Bundle bundle = new Bundle();
		// The id goes in as text, for example 1 becomes "1", because the page reads it as a String
		// extra.
		bundle.putString("productid", productid + "");
		intent.putExtras(bundle);
		// setup() runs create, start and resume, so the page is on screen and its loads have
		// begun.
		controller = Robolectric.buildActivity(GameDetailActivity.class, intent).setup();
		GameDetailActivity page = controller.get();
		// The title is filled only once the detail has arrived from the server; waiting for it
		// keeps later reads of the other views from seeing empty widgets.
		Backend.waitFor(() -> ((TextView) page.findViewById(R.id.tvGameTitle)).length() > 0);
		return page;
	}

	private static String text(android.app.Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static int drawable(ImageView v) {
		// Returns the resource id the drawable was created from, or 0 when the view shows nothing;
		// the ivPhone check relies on that 0.
		return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** The next activity started with this action (others started before it are skipped), waiting for it. */
	private Intent started(String action) {
		// A one-element array, because a lambda can't assign to a local variable.
		Intent[] found = new Intent[1];
		Backend.waitFor(() -> {
			// Each non-matching intent is taken off the queue and lost. If the wanted action
			// hasn't started yet, waitFor repeats the check and later intents are drained the same
			// way.
			for (Intent i = shadowOf(app).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(app).getNextStartedActivity()) {
				found[0] = action.equals(i.getAction()) ? i : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Waits until a paused transfer has written its last bytes (the file stops growing). */
	static void settled(File f) {
		// Starts at -1, which no file length can equal, so the first poll can never succeed.
		long[] last = { -1 };
		Backend.waitFor(() -> {
			long before = f.length();
			Thread.sleep(300);
			// True only when the length is unchanged across the 300 ms sleep and also equals the
			// previous poll's reading, which takes at least two quiet polls.
			boolean same = before == f.length() && before == last[0];
			last[0] = before;
			return same;
		});
	}

	static byte[] bytes(String url) throws Exception {
		// Fetches the whole body straight from the server, so it can be compared byte for byte
		// with the downloaded file.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	static byte[] bytes(File f) throws Exception {
		return java.nio.file.Files.readAllBytes(f.toPath());
	}

	/** The system installs a package that has a launcher activity. */
	static void install(String pkg, int versionCode) {
		android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionCode = versionCode;
		shadowOf(pm).installPackage(pi);
		// A MAIN/LAUNCHER activity named pkg + ".Main" lets a launch intent for the package
		// resolve; the install test checks the package of that launch.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, filter);
	}

	/** How many actions of this type for this game the server has accepted. */
	private long reported(int productid, int type) {
		// Matches on the suffix ":productid:type". For example, productid 1 and type 2 match
		// ":1:2", while an action for product 11 ends ":11:2" and doesn't match.
		return server.actions().stream().filter(a -> a.endsWith(":" + productid + ":" + type)).count();
	}

	@Test
	public void pageShowsTheGameAndOkOnARelatedGameOpensItsPage() {
		GameDetailActivity page = open(1);
		assertEquals("糖果快递", text(page, R.id.tvGameTitle));
		ImageView icon = (ImageView) page.findViewById(R.id.ivGameIcon);
		// The placeholder drawable is shown first, so the test waits for a different drawable
		// rather than just a non-null one.
		Backend.waitFor(() -> icon.getDrawable() != null && drawable(icon) != R.drawable.loading_small); // the loaded icon
		assertEquals("类型：休闲益智", text(page, R.id.tvGameType));
		assertTrue(text(page, R.id.tvGameSize).matches("0\\.3\\dM"));
		assertEquals("（126）", text(page, R.id.tvPraise));
		assertEquals(8, ((android.widget.RatingBar) page.findViewById(R.id.rbProductstar)).getProgress());
		assertEquals(R.drawable.controller_y, drawable((ImageView) page.findViewById(R.id.ivHandler)));
		assertEquals(R.drawable.remote_y, drawable((ImageView) page.findViewById(R.id.ivRemote)));
		// 0 means no drawable at all, so this game shows no phone badge.
		assertEquals(0, drawable((ImageView) page.findViewById(R.id.ivPhone)));
		assertTrue(text(page, R.id.tvDesc).startsWith("驾驶糖果货车"));
		assertEquals(3, ((ListView) page.findViewById(R.id.iv_detail_listview)).getCount());
		assertEquals("下载", text(page, R.id.btnDownload));

		ListView related = (ListView) page.findViewById(R.id.lvRelationImages);
		assertEquals(3, related.getCount());
		// With focus in the related row, OK opens the first related game, product 4, and closes
		// the current page.
		related.requestFocus();
		Backend.press(page, OK);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getExtras().getString("productid"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void likeThenUnlikeChangesIconAndCountAndTheServerFollows() {
		GameDetailActivity page = open(2);
		assertEquals(R.drawable.zan_not, drawable((ImageView) page.findViewById(R.id.ivZan)));
		// Both texts are built from the count before pressing. For example, a count of 126 gives
		// liked "（127）" and unliked "（126）".
		String liked = "（" + (praise(page) + 1) + "）", unliked = "（" + praise(page) + "）";
		// Right moves focus from the download button to the like icon.
		Backend.press(page, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(page.findViewById(R.id.ivZan).hasFocus());
		Backend.press(page, OK);
		Backend.waitFor(() -> text(page, R.id.tvPraise).equals(liked));
		assertEquals(R.drawable.zan_yes, drawable((ImageView) page.findViewById(R.id.ivZan)));

		// A fresh page must show the liked state and count, so the like is not kept only in the
		// first page's views.
		GameDetailActivity again = open(2);
		assertEquals(liked, text(again, R.id.tvPraise));
		assertEquals(R.drawable.zan_yes, drawable((ImageView) again.findViewById(R.id.ivZan)));
		Backend.press(again, KeyEvent.KEYCODE_DPAD_RIGHT);
		Backend.press(again, OK);
		Backend.waitFor(() -> text(again, R.id.tvPraise).equals(unliked));
		assertEquals(R.drawable.zan_not, drawable((ImageView) again.findViewById(R.id.ivZan)));
		// A third page confirms the unlike was kept the same way.
		assertEquals(unliked, text(open(2), R.id.tvPraise));
	}

	private static int praise(GameDetailActivity page) {
		// Strips every non-digit, so "（126）" becomes 126.
		return Integer.parseInt(text(page, R.id.tvPraise).replaceAll("\\D", ""));
	}

	@Test
	public void apkDownloadShowsPercentPausesAndResumesFromWhereItStoppedThenAsksTheInstaller() throws Exception {
		// Throttled so that a percentage below 100 can be seen and the download paused mid-way.
		server.setDownloadRate(48 * 1024);
		long before = reported(1, 2);
		GameDetailActivity page = open(1);
		Backend.press(page, OK);
		// Matches 1% to 99% only, so the pause below lands after some bytes have been written and
		// before the end.
		Backend.waitFor(() -> text(page, R.id.btnDownload).matches("[1-9]\\d?%"));
		Backend.press(page, OK);
		assertEquals("已暂停", text(page, R.id.btnDownload));
		File apk = new File(FilePathUtils.getDownloadFolder(app), "com.stubgames.tangguo_1.apk");
		// The resume offset is read later, so the file must stop growing first.
		settled(apk);

		// leave the page, the app restarts, open the page again: the paused download is still there
		controller.pause().stop().destroy();
		newProcess();
		GameDetailActivity again = open(1);
		assertEquals("已暂停", text(again, R.id.btnDownload));
		// Cleared so that events.get(0) below is the first event after the resume press.
		events.clear();
		Backend.press(again, OK);
		assertTrue(text(again, R.id.btnDownload).matches("\\d+%"));
		server.setDownloadRate(0);// the rest at full speed, once the percentage has been seen
		// Waits for the installer intent, which comes only after the download has finished.
		Intent installer = started(Intent.ACTION_VIEW);

		byte[] served = bytes(server.baseUrl().replace("/wbManager/", "/files/apk/1.apk"));
		// The first event after resume must report a size strictly between 0 and the file length,
		// which shows the transfer went on from the stored offset rather than starting over or
		// counting as already done.
		long resumedAt = (Long) events.get(0).get("downloadSize");
		assertTrue(resumedAt > 0 && resumedAt < served.length);
		// Identical bytes show that the two parts of the transfer were joined with no gap or
		// overlap.
		assertArrayEquals(served, bytes(apk));
		assertEquals(Uri.parse("file://" + apk.getAbsolutePath()), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("安装", text(again, R.id.btnDownload));
		// Exactly one type-2 action for the game, despite the pause, restart and resume.
		assertEquals(before + 1, reported(1, 2));
	}

	@Test
	public void packageAddedRemovesTheRecordAndApkReportsTheInstallAndOkOpensTheGame() throws Exception {
		long before = reported(4, 3);
		RuntimeEnvironment.setQualifiers("+de");// the free space reads "2,15 GB"
		GameDetailActivity page = open(4);
		Backend.press(page, OK);
		// At full speed the download finishes and hands off to the installer; the APK is still on
		// disk at this point.
		started(Intent.ACTION_VIEW);
		File apk = new File(FilePathUtils.getDownloadFolder(app), "com.stubgames.xiongmao_4.apk");
		assertTrue(apk.exists());

		install("com.stubgames.xiongmao", 1);
		// The system's broadcast for a newly added package, with a "package:" data URI naming it.
		Backend.systemBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.stubgames.xiongmao")));
		// After the broadcast, the page reports the install once, drops the download record,
		// deletes the APK and switches its button to open.
		Backend.waitFor(() -> reported(4, 3) == before + 1);
		assertNull(DownloadService.getDownloadManager(app).getDownloadInfoByProductId(4));
		assertFalse(apk.exists());
		assertEquals("打开", text(page, R.id.btnDownload));

		Backend.press(page, OK);
		// Resolves through the launcher activity that install() registered.
		Intent launch = started(Intent.ACTION_MAIN);
		assertEquals("com.stubgames.xiongmao", launch.getComponent().getPackageName());
	}

	@Test
	public void notEnoughSpaceListsTheOldProductsAndOkOnOneAsksToUninstallIt() {
		// With 50 MB free, OK opens a dialog listing old products instead of starting the
		// download.
		freeSpace(50);
		GameDetailActivity page = open(1);
		Backend.press(page, OK);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup list = (ViewGroup) dialog.findViewById(R.id.hlistGame);
		// The dialog's list fills from the server, so the test waits for its single item.
		Backend.waitFor(() -> list.getChildCount() == 1);
		list.getChildAt(0).requestFocus();
		// Both a down and an up event, as a real key press sends.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, OK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, OK));
		Intent uninstall = started(Intent.ACTION_DELETE);
		assertEquals("package:com.stubgames.tangguo.lite", uninstall.getDataString());
		assertTrue(page.isFinishing());
		// Choosing to uninstall closes the page without ever creating a download record for the
		// game.
		assertNull(DownloadService.getDownloadManager(app).getDownloadInfoByProductId(1));
	}

	@Test
	public void simulatorUpdateOpensItsScreenWhichDownloadsWithProgressAndAsksTheInstaller() throws Exception {
		// For this game, OK starts SimulatorPlayActivity instead of downloading on the detail
		// page.
		GameDetailActivity page = open(15);
		Backend.press(page, OK);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(SimulatorPlayActivity.class.getName(), next.getComponent().getClassName());
		// The screen is built from the exact intent the page sent, so it sees the same extras,
		// including downUrl.
		SimulatorPlayActivity screen = Robolectric.buildActivity(SimulatorPlayActivity.class, next).setup().get();
		Intent installer = started(Intent.ACTION_VIEW);
		// The progress text already reads 100% by the time the installer has been asked.
		assertEquals("正在下载模拟器：100%", text(screen, R.id.tv_progress));
		File apk = new File(installer.getData().getPath());
		assertEquals("UDSimulator.apk", apk.getName());
		// The saved file must match what the downUrl extra serves.
		assertArrayEquals(bytes(next.getStringExtra("downUrl")), bytes(apk));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void romDownloadPausesResumesAndWhenPresentOkStartsTheEmulator() throws Exception {
		install("com.seleuco.mame4all", 5); // the simulator is up to date
		server.setDownloadRate(64 * 1024);
		GameDetailActivity page = open(16);
		assertEquals("下载", text(page, R.id.btnDownload));
		Backend.press(page, OK);
		Backend.waitFor(() -> text(page, R.id.btnDownload).matches("[1-9]\\d?%"));
		Backend.press(page, OK);
		assertEquals("已暂停", text(page, R.id.btnDownload));
		// The ROM is saved in the ROM folder under its archive name, not in the APK download
		// folder.
		File rom = new File(FilePathUtils.getRomloadFolder(), "sgld.zip");
		settled(rom);
		server.setDownloadRate(0);
		// Cleared so that events.get(0) is the resume event.
		events.clear();
		Backend.press(page, OK);
		Backend.waitFor(() -> text(page, R.id.btnDownload).equals("打开"));
		// Once the ROM is complete, its download record is removed as well.
		Backend.waitFor(() -> DownloadService.getDownloadManager(app).getDownloadInfoByProductId(16) == null);

		assertTrue((Long) events.get(0).get("downloadSize") > 0);
		assertArrayEquals(bytes(server.baseUrl().replace("/wbManager/", "/files/rom/sgld.zip")), bytes(rom));
		assertEquals("打开", text(page, R.id.btnDownload));
		Backend.press(page, OK);
		// The emulator is started by action string, with the ROM's absolute path as an extra.
		Intent emulator = started("com.udte.gamebar.fc");
		assertEquals(rom.getAbsolutePath(), emulator.getStringExtra("romPath"));
	}

	@Test
	public void h5GameOpensTheEgretPlayerWhichPlaysItsAddressWithTheLoadingView() {
		GameDetailActivity page = open(11);
		// An H5 game has nothing to download, so the button offers to open it straight away.
		assertEquals("打开", text(page, R.id.btnDownload));
		Backend.press(page, OK);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(GamePlayActivity.class.getName(), next.getComponent().getClassName());
		String url = next.getStringExtra("html5content");
		assertTrue(url.endsWith("/pages/h5/11.html"));

		GamePlayActivity player = Robolectric.buildActivity(GamePlayActivity.class, next).setup().get();
		ViewGroup root = (ViewGroup) player.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) root.getChildAt(0);
		// The player's layout holds the WebView first and the loading view second.
		WebView web = (WebView) layout.getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(layout.getChildAt(1) instanceof GameLoadingView);
		// Reporting 100% progress removes the loading view, leaving only the WebView.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void failedActionReportsAreKeptAndResentInOneBatchWhenTheHubStarts() throws Exception {
		// Saved so it can be restored after pointing the app at a port that can't be reached.
		String base = System.getProperty("appstore.server");
		// A free port is bound and then closed when the try block ends, so connecting to it
		// afterwards is refused.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			System.setProperty("appstore.server", "http://127.0.0.1:" + closed.getLocalPort() + "/wbManager/");
		} // the server can't be reached
		UserActionUtil.userAction(app, 3, 5);
		System.setProperty("appstore.server", base);
		// The server is reachable again, but it rejects product 999, so this report fails too.
		UserActionUtil.userAction(app, 2, 999); // a game the server doesn't know: rejected
		BatchActionManager store = BatchActionManager.getInstance(app);
		// Both failed reports are kept in the store.
		Backend.waitFor(() -> store.getFailGameLogList().size() == 2);
		long before = reported(5, 3);

		StartTest.startHub();
		// Starting the hub resends the kept reports: game 5's is accepted and removed, while 999's
		// is rejected again and stays.
		Backend.waitFor(() -> store.getFailGameLogList().size() == 1);
		GameLog left = store.getFailGameLogList().get(0);
		assertEquals(999, left.getProductid());
		assertEquals(before + 1, reported(5, 3));
	}
}
