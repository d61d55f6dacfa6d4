/*
 * Robolectric tests for the hub's "my games" tab and for the GameActivity lists it opens:
 * installed games, updates and downloads. Each test sets up the device state first. It installs
 * packages through GameDetailTest.install, writes ROM files, and inserts rows into the app's
 * download.db as an earlier run would have left them. It then calls GameDetailTest.newProcess so
 * the app reads that state anew. Tests open a list by its id, move with remote keys, and check the
 * "n/total" counter, the intents started, the download records and the files on disk. The server
 * is checked directly through its file URLs and its product-detail request, which carries the
 * app's session cookie.
 */
package com.norratro.appstoreapplication;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.GameActivity;
import com.norratro.appstoreapplication.activity.GameBarActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.utils.ActivityManager;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.common.utils.download.DownloadInfo;
import com.norratro.appstoreapplication.common.utils.download.DownloadService;
import com.norratro.appstoreapplication.fragment.MyGameFragment;
import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub's "my games" tab and its three lists (GameActivity): installed games, updates, downloads. */
@RunWith(RobolectricTestRunner.class)
public class MyGameTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshProcess() throws Exception {
		// The server must be up before the app's singletons are reset, since the fresh process
		// reads from it.
		Backend.start();
		// The app's singletons outlive a test in this JVM: a fresh process has no open screens and reads its records anew.
		ActivityManager.getInstance().finishAllActivity();
		GameDetailTest.newProcess();
	}

	@After
	public void fullSpeed() throws Exception {
		// Puts the server's download rate back to 0 after each test, because some tests throttle
		// it to 50 KiB/s.
		Backend.start().setDownloadRate(0);
	}

	@Test
	public void myGamesTabShowsInstalledUpdatableAndDownloadedGroupsAndOkOpensOne() throws Exception {
		// Two installed APKs and one ROM file on disk. Then two records: a ROM game download (type
		// 1, product 19) and an APK update download (type 2, product 9).
		GameDetailTest.install("com.stubgames.tangguo", 0);
		GameDetailTest.install("com.stubgames.xingji", 0);
		rom("jjgdw");
		earlierRun(19, "bxxd", 1, new File(FilePathUtils.getRomloadFolder(), "bxxd.zip"), 100, 1000, "CANCELLED");
		earlierRun(9, "com.stubgames.lanqiu", 2, apk(9, "com.stubgames.lanqiu"), 100, 1000, "CANCELLED");
		GameBarActivity hub = StartTest.startHub();
		hub.findViewById(R.id.tv_tab_4).requestFocus();
		Backend.waitFor(() -> hub.getSupportFragmentManager().findFragmentById(R.id.rl_content) instanceof MyGameFragment);
		ListView groups = (ListView) hub.findViewById(R.id.vericomm_lv);
		// Waits for all three group rows and for the first count to be filled, since the counts
		// arrive after the rows.
		Backend.waitFor(() -> groups.getChildCount() == 3 && text(groups.getChildAt(0), R.id.vericomm_tv_num).length() > 0);
		// installed: two APKs and the ROM on disk; updates: installed APKs; downloads: the game download, not the update
		assertEquals("全部游戏（3）", text(groups.getChildAt(0), R.id.vericomm_tv_title) + text(groups.getChildAt(0), R.id.vericomm_tv_num));
		assertEquals("可更新（2）", text(groups.getChildAt(1), R.id.vericomm_tv_title) + text(groups.getChildAt(1), R.id.vericomm_tv_num));
		assertEquals("下载管理（1）", text(groups.getChildAt(2), R.id.vericomm_tv_title) + text(groups.getChildAt(2), R.id.vericomm_tv_num));
		((MyGameFragment) hub.getSupportFragmentManager().findFragmentById(R.id.rl_content)).updateData(); // the same lists filtered again
		// One second of main-looper time lets the re-filtered counts reach the views.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("（3）（2）", text(groups.getChildAt(0), R.id.vericomm_tv_num) + text(groups.getChildAt(1), R.id.vericomm_tv_num));

		// RIGHT enters the group list and two DOWNs reach the third row, so OK opens the downloads
		// list; the intent carries selecttypeid 4 and id 3.
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_RIGHT);
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_DOWN);
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_DOWN);
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("selecttypeid", 0));
		assertEquals(3, next.getIntExtra("id", 0));
	}

	@Test
	public void installedListOkLaunchesTheGameAndTheButtonUninstallsIt() {
		GameDetailTest.install("com.stubgames.tangguo", 0);
		GameDetailTest.install("com.stubgames.xingji", 0);
		rom("jjgdw");
		// List 1 is the installed games. The tip reads "position/total", and the order here is the
		// two APKs first, then the ROM.
		GameActivity list = open(1);
		assertEquals("1/3", text(list, R.id.tip));
		assertEquals("糖果快递", text(list, R.id.tvTitle));

		BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("2/3", text(list, R.id.tip));
		Backend.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("com.stubgames.xingji.Main", shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("3/3", text(list, R.id.tip)); // the arrows still move after OK
		Backend.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("com.udte.gamebar.fc", shadowOf(list).getNextStartedActivity().getAction()); // the ROM in the emulator
		BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_LEFT);
		BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("1/3", text(list, R.id.tip));
		Backend.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent launched = shadowOf(list).getNextStartedActivity();
		assertEquals("com.stubgames.tangguo.Main", launched.getComponent().getClassName());

		// DOWN moves from the game onto the button below it, which asks the system to uninstall
		// the selected package.
		Backend.press(list, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(list.findViewById(R.id.btnStop).isFocused());
		Backend.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent uninstall = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.stubgames.tangguo", uninstall.getDataString());
		assertEquals("1/3", text(list, R.id.tip)); // the item stays until the system has removed the package

		// The package is deleted first and the removal broadcast follows, as the system does. The
		// list then drops the item and shows the next game at "1/2".
		shadowOf(app.getPackageManager()).deletePackage("com.stubgames.tangguo");
		Backend.systemBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.stubgames.tangguo")));
		Backend.waitFor(() -> "1/2".equals(text(list, R.id.tip)));
		assertEquals("星际远征", text(list, R.id.tvTitle));
	}

	@Test
	public void updatesListOkDownloadsTheUpdateAndTheReplacedPackageLeavesTheList() throws Exception {
		GameDetailTest.install("com.stubgames.xiangqi", 0);
		GameDetailTest.install("com.stubgames.wuziqi", 0);
		// Throttled so the download is still running when the progress circle is checked.
		Backend.start().setDownloadRate(50 * 1024);
		Files.write(apk(24, "com.stubgames.wuziqi").toPath(), new byte[] { 1 }); // a file with no download record: downloaded anew
		GameActivity list = open(2);
		// The server has not yet recorded this update as done for the session.
		assertEquals("0", detail(24).get("ishave").asText());
		BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("2/2", text(list, R.id.tip));
		Backend.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		DownloadInfo update = DownloadService.getDownloadManager(app).getDownloadInfoByProductId(24);
		// Download type 2 marks an update; the game downloads in the records above use type 1.
		assertEquals(2, update.getDownloadType());
		// Item 1 is the second game, the one selected when OK was pressed.
		Backend.waitFor(() -> update.getFileLength() > 0 && item(list, 1).findViewById(R.id.progressCircle).isShown());

		Intent installer = waitForStarted(list);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File file = apk(24, "com.stubgames.wuziqi");
		assertEquals(Uri.fromFile(file), installer.getData());
		// The installer gets the file the app downloaded, which now holds the server's full APK
		// instead of the one stray byte.
		assertArrayEquals(serverFile("/files/apk/24.apk"), Files.readAllBytes(file.toPath()));

		Backend.systemBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.stubgames.wuziqi"))); // an update brings both
		Backend.systemBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.stubgames.wuziqi")));
		// After the replace broadcast the updated game leaves the list and the remaining game
		// becomes the selection.
		Backend.waitFor(() -> "1/1".equals(text(list, R.id.tip))); // the other game stays, selected
		assertEquals("中国象棋", text(list, R.id.tvTitle));
		BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_LEFT); // from the button the removed game's focus went to, back onto the game
		assertFalse(list.isFinishing());
		BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(list.isFinishing());
		assertNull(DownloadService.getDownloadManager(app).getDownloadInfoByProductId(24));
		assertFalse(file.exists());
		// Polled, because the app reports the update to the server in the background.
		Backend.waitFor(() -> "1".equals(detail(24).get("ishave").asText())); // the update was reported
	}

	@Test
	public void downloadsListPausesResumesInstallsAndTheButtonDeletesTheDownload() throws Exception {
		byte[] whole = serverFile("/files/apk/23.apk");
		File file = apk(23, "com.stubgames.xiangqi");
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(whole, 0, whole.length / 2);
		}
		// The record says half the bytes are on disk in state LOADING, matching the half file just
		// written.
		earlierRun(23, "com.stubgames.xiangqi", 1, file, whole.length / 2, whole.length, "LOADING");
		Backend.start().setDownloadRate(50 * 1024);
		GameActivity list = open(3);
		assertEquals("中国象棋", text(list, R.id.tvTitle));
		assertPaused(list, true); // left unfinished by the earlier run

		// Each OK toggles the download: resume, pause (recorded as CANCELLED), then resume to the
		// end.
		Backend.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		assertPaused(list, false);
		Backend.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		assertPaused(list, true);
		assertEquals("CANCELLED", DownloadService.getDownloadManager(app).getDownloadInfoByProductId(23).getState().name());
		Backend.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		assertPaused(list, false);
		assertEquals(Uri.fromFile(file), waitForStarted(list).getData());
		// The file holds the whole server APK, so the resumed download carried on from the half
		// already on disk.
		assertArrayEquals(whole, Files.readAllBytes(file.toPath()));

		// DOWN reaches the delete button; OK removes both the record and the file.
		Backend.press(list, KeyEvent.KEYCODE_DPAD_DOWN);
		Backend.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		assertNull(DownloadService.getDownloadManager(app).getDownloadInfoByProductId(23));
		assertFalse(file.exists());
		assertTrue(list.isFinishing()); // its list is empty
	}

	/** The downloads list asks only for game downloads (not updates), and a finished ROM there opens in the emulator. */
	@Test
	public void downloadsListHoldsGameDownloadsOnlyAndOpensAFinishedRomInTheEmulator() {
		File rom = rom("jjgdw");
		// A finished ROM game download (type 1) beside an APK update download (type 2). Only the
		// first may appear in list 3.
		earlierRun(15, "jjgdw", 1, rom, rom.length(), rom.length(), "SUCCESS");
		earlierRun(9, "com.stubgames.lanqiu", 2, apk(9, "com.stubgames.lanqiu"), 100, 1000, "CANCELLED");
		GameActivity list = open(3);
		assertEquals("1/1", text(list, R.id.tip));
		assertEquals("街机格斗王", text(list, R.id.tvTitle));

		Backend.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent emulator = shadowOf(list).getNextStartedActivity();
		assertEquals("com.udte.gamebar.fc", emulator.getAction());
		assertEquals(rom.getAbsolutePath(), emulator.getStringExtra("romPath"));
	}

	private GameActivity open(int id) {
		// selecttypeid 4 is the value the hub passes, and id picks the list: 1 installed, 2
		// updates, 3 downloads.
		Intent intent = new Intent(app, GameActivity.class).putExtra("selecttypeid", 4).putExtra("id", id);
		GameActivity list = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		// Key presses reach the list only once its first item exists and holds the focus, so every
		// test waits for that here.
		Backend.waitFor(() -> item(list, 0) != null && item(list, 0).hasFocus());
		return list;
	}

	private static View item(GameActivity list, int position) {
		// Returns null while the gallery has not laid out that position.
		return ((android.view.ViewGroup) list.findViewById(R.id.gallery)).getChildAt(position);
	}

	/** A paused item shows the paused mark; a running one its progress circle. */
	private static void assertPaused(GameActivity list, boolean paused) {
		// Waits for the circle to match the expected state, because pausing and resuming reach the
		// views asynchronously.
		Backend.waitFor(() -> item(list, 0).findViewById(R.id.progressCircle).isShown() != paused);
		assertEquals(paused, ((ImageView) item(list, 0).findViewById(R.id.ivPaused)).getDrawable() != null);
	}

	private static Intent waitForStarted(GameActivity activity) {
		// Peeks rather than pops while polling, so the intent is still there to be returned.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(GameActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static File apk(int productId, String packageName) {
		// The name the app gives an APK download, packageName_productId.apk, as the installer URI
		// in the update test confirms.
		return new File(FilePathUtils.getDownloadFolder(), packageName + "_" + productId + ".apk");
	}

	/** A ROM on disk, where the app keeps ROMs. */
	private static File rom(String packageName) {
		// A 2048-byte file of zeros. IOException becomes an AssertionError so callers need no
		// throws clause.
		File file = new File(FilePathUtils.getRomloadFolder(), packageName + ".zip");
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(new byte[2048]);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return file;
	}

	/** A download record as an earlier run of the app left it in its database. */
	private void earlierRun(int productId, String packageName, int downloadType, File file, long progress, long length, String state) {
		DownloadService.getDownloadManager(app); // its table
		ContentValues values = new ContentValues();
		values.put("state", state);
		values.put("downloadUrl", url(file.getName().endsWith(".zip") ? "/files/rom/" + file.getName() : "/files/apk/" + productId + ".apk"));
		values.put("fileSavePath", file.getAbsolutePath());
		values.put("progress", progress);
		values.put("fileLength", length);
		values.put("autoResume", true);
		values.put("autoRename", false);
		values.put("productId", productId);
		values.put("packagename", packageName);
		values.put("downloadType", downloadType);
		// The same database file and table the download manager uses; the keys above are its
		// column names.
		SQLiteDatabase db = app.openOrCreateDatabase("download.db", 0, null);
		db.insertOrThrow("downloadinfo", null, values);
		db.close();
		try {
			// Makes the download manager read its records again, so the inserted row is seen as
			// left by an earlier run.
			GameDetailTest.newProcess();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String url(String path) {
		try {
			// Swaps the base URL's "/wbManager/" for the given path. A base ending in /wbManager/
			// with "/files/apk/24.apk" gives a URL ending in /files/apk/24.apk.
			return Backend.start().baseUrl().replace("/wbManager/", path);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private static byte[] serverFile(String path) throws java.io.IOException {
		try (InputStream in = new URL(url(path)).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The server's detail of a game, as the app's requests see it. */
	private static org.codehaus.jackson.JsonNode detail(int productId) throws java.io.IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url("/wbManager/common/getProductDetailInfo.do")).openConnection();
		// Sends the session cookie the app stored, so the server answers for the same session as
		// the app's own requests.
		c.setRequestProperty("Cookie", RuntimeEnvironment.getApplication().getSharedPreferences(HttpRequestExecutor.C_sSession_Share, 0)
				.getString(HttpRequestExecutor.C_sSession_Key, "")); // the app's session
		c.setDoOutput(true);
		c.getOutputStream().write(("productId=" + productId).getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			// The reply's object.detailinfo node, where the "ishave" flag checked by the update
			// test lives.
			return new ObjectMapper().readTree(in).get("object").get("detailinfo");
		}
	}
}
