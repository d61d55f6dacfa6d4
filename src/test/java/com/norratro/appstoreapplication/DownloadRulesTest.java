/*
 * Exercises the download manager of DownloadService against the test server: a transfer cut off
 * when the process is replaced, a transfer that fails with no server on its port, and the my-games
 * lists when their downloads fail. GameDetailTest.newProcess gives each test a fresh process, so a
 * new manager reads the records the previous one stored. Tests compare each record's state,
 * progress and saved file with the bytes the server serves, while Calls records what the transfer
 * reports.
 */
package com.norratro.appstoreapplication;

import android.app.Application;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.adapter.MyGameAdapter;
import com.norratro.appstoreapplication.common.adapter.MyHGameAdapter;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.common.utils.download.DownloadInfo;
import com.norratro.appstoreapplication.common.utils.download.DownloadManager;
import com.norratro.appstoreapplication.common.utils.download.DownloadService;
import com.norratro.appstoreapplication.common.view.GameListView;
import com.norratro.appstoreapplication.provider.result.GameListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The download records' states over pause, process death, failure and resume, and the progress they report. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
	private Application app;
	private StubServer server;

	/** What a download reports to its caller, as the lists' callbacks see it. */
	static class Calls extends RequestCallBack<File> {
		/**
		 * Every current value in order, so a test can check where progress started and that it
		 * never falls.
		 */
		final List<Long> loaded = new ArrayList<>();
		/**
		 * The total of the latest onLoading call.
		 */
		long total;
		boolean success, failure;

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			this.total = total;
			loaded.add(current);
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			success = true;
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			failure = true;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		app = RuntimeEnvironment.getApplication();
		// Each test starts with a manager of its own process.
		GameDetailTest.newProcess();
	}

	@After
	public void tearDown() {
		// A throttled rate set by a test does not carry into the next one.
		server.setDownloadRate(0);
	}

	/** A game of a list, as GameListView downloads it. */
	private static GameListModel game(int id, String pkg, String url) {
		// Only id, package and APK URL are set, the fields a list download reads.
		GameListModel game = new GameListModel();
		game.setProductid(id);
		game.setPackagename(pkg);
		game.setApkuri(url);
		return game;
	}

	private static String apk(Application app, String name) {
		return new File(FilePathUtils.getDownloadFolder(app), name).getPath();
	}

	@Test
	public void aDownloadCutOffWithItsProcessIsPausedAfterRestartAndResumesFromItsFileWithRisingProgress() throws Exception {
		// 48 KiB per second keeps the transfer running long enough to be cut off midway.
		server.setDownloadRate(48 * 1024);
		// The APK URL is built from the server's base URL by replacing its /wbManager/ path.
		String url = server.baseUrl().replace("/wbManager/", "/files/apk/3.apk"), target = apk(app, "com.stubgames.saiche_3.apk");
		DownloadManager dying = DownloadService.getDownloadManager(app);
		Calls first = new Calls();
		// Download type 2, checked again after the restart.
		dying.addNewDownload(game(3, "com.stubgames.saiche", url), 2, "com.stubgames.saiche_3.apk", target, true, false, first);
		// At least two progress calls with the last above zero, so some bytes are already in the
		// file.
		Backend.waitFor(() -> first.loaded.size() > 1 && first.loaded.get(first.loaded.size() - 1) > 0);

		GameDetailTest.newProcess();
		// The new process's manager has read the record before the old transfer is stopped.
		DownloadInfo info = DownloadService.getDownloadManager(app).getDownloadInfoByProductId(3);
		dying.stopDownload(dying.getDownloadInfoByProductId(3)); // its transfer ends with the old process
		GameDetailTest.settled(new File(target));
		// The record read after restart is cancelled, keeping its type and nonzero progress.
		assertEquals(State.CANCELLED, info.getState());
		assertEquals(2, info.getDownloadType());
		assertTrue(info.getProgress() > 0);

		// Full rate for the resumed transfer.
		server.setDownloadRate(0);
		Calls resumed = new Calls();
		DownloadService.getDownloadManager(app).resumeDownload(info, resumed);
		Backend.waitFor(() -> resumed.success);
		byte[] served = GameDetailTest.bytes(url);
		assertEquals(new File(target).length(), served.length);
		assertArrayEquals(served, GameDetailTest.bytes(new File(target)));
		long from = resumed.loaded.get(0);
		// The first progress lies strictly between 0 and the full length, so the transfer
		// continued from the file.
		assertTrue(from > 0 && from < served.length);
		for (int i = 1; i < resumed.loaded.size(); i++) {
			assertTrue(resumed.loaded.get(i) >= resumed.loaded.get(i - 1));
		}
		// Progress ends at the served length, and the reported total equals it.
		assertEquals(served.length, (long) resumed.loaded.get(resumed.loaded.size() - 1));
		assertEquals(served.length, resumed.total);

		GameDetailTest.newProcess();
		// After another restart the stored record shows the finished download, its lengths and its
		// path.
		DownloadInfo reread = DownloadService.getDownloadManager(app).getDownloadInfoByProductId(3);
		assertEquals(State.SUCCESS, reread.getState());
		assertEquals(served.length, reread.getProgress());
		assertEquals(served.length, reread.getFileLength());
		assertEquals(target, reread.getFileSavePath());
	}

	@Test
	public void aFailedDownloadStaysFailedOverARestartAndResumesWhenItsServerIsBack() throws Exception {
		int port;
		// Binding port 0 yields a free port that is released again, so the download has no server
		// to reach.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		String url = "http://127.0.0.1:" + port + "/files/apk/7.apk", target = apk(app, "com.stubgames.feiting_7.apk");
		Calls failed = new Calls();
		DownloadService.getDownloadManager(app).addNewDownload(game(7, "com.stubgames.feiting", url), 1, "com.stubgames.feiting_7.apk",
				target, true, false, failed);
		// The transfer reports failure and never success.
		Backend.waitFor(() -> failed.failure);
		assertFalse(failed.success);

		GameDetailTest.newProcess();
		DownloadInfo info = DownloadService.getDownloadManager(app).getDownloadInfoByProductId(7);
		// The failure state survives the restart.
		assertEquals(State.FAILURE, info.getState());
		// A server started on that same port makes the URL reachable for the resume.
		StubServer back = StubServer.start(port);
		try {
			Calls resumed = new Calls();
			DownloadService.getDownloadManager(app).resumeDownload(info, resumed);
			Backend.waitFor(() -> resumed.success);
			// The record given to resumeDownload is updated in place.
			assertEquals(State.SUCCESS, info.getState());
			assertArrayEquals(GameDetailTest.bytes(url), GameDetailTest.bytes(new File(target)));
		} finally {
			back.stop();
		}
	}

	@Test
	public void aGameOfTheMyGamesAdaptersWhoseDownloadFailsTurnsPausedWithANotice() {
		// Downloads from these URLs fail, as the wait below expects.
		GameListModel first = game(9, "com.stubgames.lanqiu", "http://127.0.0.1:1/files/apk/9.apk");
		GameListModel second = game(10, "com.stubgames.zuqiu", "http://127.0.0.1:1/files/apk/10.apk");
		GameListModel third = game(11, "com.stubgames.pingpang", "http://127.0.0.1:1/files/apk/11.apk");
		// A game not installed and with no file starts its download on click.
		new MyGameAdapter(app, Arrays.asList(first)).itemClick(0);// not installed, no file yet
		new MyHGameAdapter(app, Arrays.asList(second)).itemClick(0);
		GameListView list = new GameListView(app, null);// the downloads list of my games
		list.setGameList(app, Arrays.asList(third));
		list.setAdapter(null, 0, 3);
		list.itemClick(0, 3);
		// Each game's download state turns to 2 once its download fails.
		Backend.waitFor(() -> first.getDownloadState() == 2 && second.getDownloadState() == 2 && third.getDownloadState() == 2);
		// One notice for each of the three failed games, showing the error text.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
	}
}
