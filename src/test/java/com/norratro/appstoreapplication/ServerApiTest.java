/*
 * Exercises the app's request managers end to end: each test fills a params object, hands it with
 * a Reply to a manager from MHttpManagerFactory or straight to HttpRequestExecutor, then blocks in
 * await or bind until onSuccess or onError sets done. The @Before step starts the Backend server
 * and a FeedBackActivity whose instance is the request Context for most calls; one test uses the
 * application context instead. Results are checked against data that server holds, such as topic
 * 6's games and the SMS code it sends.
 */
package com.norratro.appstoreapplication;

import android.app.Activity;
import android.content.Context;

import com.norratro.appstoreapplication.activity.FeedBackActivity;
import com.norratro.appstoreapplication.common.utils.LetterUtil;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPBindPhoneParams;
import com.norratro.appstoreapplication.provider.params.HPKeyParams;
import com.norratro.appstoreapplication.provider.params.HPRecodeParams;
import com.norratro.appstoreapplication.provider.params.ThemeListParams;
import com.norratro.appstoreapplication.provider.result.BingPhoneModel;
import com.norratro.appstoreapplication.provider.result.DetaileThemeListModel;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.RecodeModel;
import com.norratro.appstoreapplication.provider.result.RecommendGameModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's requests go through its own managers and HttpRequestExecutor to the stand-in server and back. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
	/**
	 * Built anew in start before each test and passed as the Context of every request except the
	 * application-context one.
	 */
	private Activity screen;

	/** A reply as a screen's handler gets it. */
	static class Reply<T> extends HttpResponseHandler<T> {
		T result;
		String error;
		/**
		 * The only flag await and bind poll; result stays null after onError, so a failed request
		 * reads back as null.
		 */
		boolean done;

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(T object) {
			result = object;
			done = true;
		}

		@Override
		public void onError(String msg) {
			error = msg;
			done = true;
		}
	}

	@Before
	public void start() throws Exception {
		Backend.start();
		screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
	}

	/**
	 * Polls through Backend.waitFor until either callback has run, then returns result, which is
	 * null when onError ran.
	 */
	private <T> T await(Reply<T> reply) {
		Backend.waitFor(() -> reply.done);
		return reply.result;
	}

	@Test
	public void searchPagesThroughTheGamesWhosePinyinInitialsHoldTheKey() {
		Set<Integer> seen = new HashSet<>();
		// Starts at MAX_VALUE so the loop runs at least once; the first reply's getSize sets the
		// real count. With 2 a page and 5 matches, pages 1 to 3 bring 2, 2 and 1 games and the
		// loop stops once seen holds 5.
		int total = Integer.MAX_VALUE;
		for (int page = 1; seen.size() < total; page++) {
			HPKeyParams key = new HPKeyParams();
			key.setKey("K");
			key.setNumber(2);
			key.setPage(page);
			Reply<MPage<RecommendGameModel>> reply = new Reply<>();
			MHttpManagerFactory.getSearchManager().getGameListByKey(screen, key, reply);
			MPage<RecommendGameModel> result = await(reply);
			total = result.getSize();
			// Every page but the last is full; the last holds only the remainder.
			assertEquals(Math.min(2, total - seen.size()), result.getList().size());
			for (RecommendGameModel game : result.getList()) {
				assertTrue(new LetterUtil().getAllFirstLetter(game.getProductname()).contains("K"));
				// add returns false for a game already seen, so a game repeated across pages fails
				// here.
				assertTrue(seen.add(game.getProductid()));
			}
		}
		// Makes sure the key matched enough games for more than one page to be fetched.
		assertTrue(total > 2);
	}

	@Test
	public void aListAskedFromTheApplicationContextIsOfTheTypeAskedAndKeepsTheSession() {
		Context app = RuntimeEnvironment.getApplication();
		ThemeListParams topic = new ThemeListParams();
		topic.setSelecttypeid(1);// topic 6: games 22, 23, 24
		topic.setId(6);
		topic.setNumber(10);
		topic.setPage(1);
		Reply<MPage<DetaileThemeListModel>> reply = new Reply<>();
		MHttpManagerFactory.getCommonManager().getDetailThemeGameList(app, topic, reply);
		List<Integer> ids = new ArrayList<>();
		for (DetaileThemeListModel game : await(reply).getList()) {
			ids.add(game.getProductid());
		}
		assertEquals(Arrays.asList(22, 23, 24), ids);
		// The session cookie was stored in the application context's preferences, so the executor
		// keeps the session without an Activity.
		assertTrue(app.getSharedPreferences(HttpRequestExecutor.C_sSession_Share, 0).getString(HttpRequestExecutor.C_sSession_Key, "").startsWith("SID="));
	}

	@Test
	public void aReplyThatIsNotTheClassAskedReachesOnError() {
		Reply<Integer> reply = new Reply<>();
		// The reply cannot be read as Integer, so onError gets the path followed by the
		// server-error text.
		new HttpRequestExecutor().requestPost(screen, "recommend/getTopicList.do", Integer.class, null, reply);
		assertNull(await(reply));
		assertEquals("recommend/getTopicList.do：服务器错误", reply.error);
	}

	@Test
	public void aWrongSmsCodeReachesOnErrorAndTheSentOneBindsThePhoneToTheAccountAsWritten() {
		HPRecodeParams ask = new HPRecodeParams();
		ask.setAccount("客厅100999");
		ask.setPhone("13912345678");
		Reply<RecodeModel> code = new Reply<>();
		MHttpManagerFactory.getUserManager().getRegcode(screen, ask, code);
		String sent = await(code).getRegcode();

		// Appending a digit makes the code surely differ from the one sent.
		Reply<BingPhoneModel> wrong = bind(sent + "0");
		assertNull(wrong.result);
		assertTrue(wrong.error.contains("验证码错误"));
		// The error text is also shown as a toast.
		assertTrue(ShadowToast.showedToast(wrong.error));

		BingPhoneModel bound = await(bind(sent));
		assertEquals("客厅100999 13912345678", bound.getAccount() + " " + bound.getPhone());
	}

	/**
	 * Waits on done itself rather than through await, so the caller can still read error when
	 * result is null.
	 */
	private Reply<BingPhoneModel> bind(String regcode) {
		HPBindPhoneParams bind = new HPBindPhoneParams();
		bind.setAccount("客厅100999");
		bind.setPhone("13912345678");
		bind.setRegcode(regcode);
		Reply<BingPhoneModel> reply = new Reply<>();
		MHttpManagerFactory.getUserManager().getBindPhone(screen, bind, reply);
		Backend.waitFor(() -> reply.done);
		return reply;
	}
}
