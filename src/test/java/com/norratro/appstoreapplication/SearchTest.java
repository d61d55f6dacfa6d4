package com.norratro.appstoreapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.GameBarActivity;
import com.norratro.appstoreapplication.activity.GameDetailActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.utils.LetterUtil;
import com.norratro.appstoreapplication.common.view.GridView;
import com.norratro.appstoreapplication.fragment.SearchFragment;
import com.norratro.appstoreapplication.provider.result.RecommendGameModel;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.node.ArrayNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub's search tab: the keypad, the games grid and the recommendations, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private static final String ALL_GAMES = "王者之剑,星际远征,机甲风暴,街机格斗王,开心斗地主,三国乱斗,末日求生,合金战士,空战英豪,足球联赛,";
	private static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, LEFT = KeyEvent.KEYCODE_DPAD_LEFT,
			RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, OK = KeyEvent.KEYCODE_DPAD_CENTER;
	private static final String S_GAMES = "深海探险,水果切切乐,三国乱斗,疯狂赛车,极速飞艇,魔法森林,篮球大师,足球联赛,贪吃小蛇,合金战士,";

	private GameBarActivity hub;
	private RecyclerView grid;
	private TextView input;

	/** The hub, its search tab (focusing its tab is enough), the grid filled; then RIGHT from the tab to the grid. */
	private void openSearchTab() throws Exception {
		Backend.start();
		hub = StartTest.startHub();
		hub.findViewById(R.id.tv_tab_6).requestFocus();
		Backend.waitFor(() -> hub.getSupportFragmentManager().findFragmentById(R.id.rl_content) instanceof SearchFragment);
		grid = hub.findViewById(R.id.grid);
		input = hub.findViewById(R.id.input);
		Backend.waitFor(() -> grid.getChildCount() == 10 && ((ViewGroup) hub.findViewById(R.id.recommen)).isShown());
		Backend.press(hub, RIGHT);// the tab to the grid
	}

	@Test
	public void anEmptyBoxShowsTheRecommendationsAndAllGamesAndOkOpensADetailPage() throws Exception {
		openSearchTab();
		assertEquals("王者之剑,开心斗地主,星际远征,足球联赛,街机格斗王,", names(hub.findViewById(R.id.recommen)));
		assertEquals(ALL_GAMES, names(grid));
		assertEquals(hub.getString(R.string.allsearch), ((TextView) hub.findViewById(R.id.tip)).getText().toString());
		Backend.press(hub, UP);
		Backend.press(hub, OK);
		Intent detail = shadowOf(hub).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5", detail.getStringExtra("productid"));
	}

	@Test
	public void lettersTypedOnTheKeypadFindGamesByInitialsMarkThemAndLoadMorePages() throws Exception {
		openSearchTab();
		typeS();
		assertEquals(S_GAMES, names(grid));
		assertEquals(hub.getString(R.string.search_result), ((TextView) hub.findViewById(R.id.tip)).getText().toString());
		assertFalse(hub.findViewById(R.id.recommenlayout).isShown());
		Spanned name = (Spanned) ((TextView) grid.getChildAt(1).findViewById(R.id.name)).getText();// 水果切切乐, SGQQL
		assertEquals("10000", colours(name));
		Backend.press(hub, LEFT);// the keypad to the grid's first game
		Backend.press(hub, DOWN);// its second row: near the end
		Backend.waitFor(() -> grid.getAdapter().getItemCount() == 13);
	}

	@Test
	public void noResultThenTheDeleteAndClearKeysRefreshTheGrid() throws Exception {
		openSearchTab();
		typeS();
		Backend.press(hub, UP);
		Backend.press(hub, UP);// key "1"
		Backend.press(hub, OK);
		Backend.waitFor(() -> hub.findViewById(R.id.tip_layout2).isShown());
		assertEquals("S1", input.getText().toString());
		assertEquals(0, grid.getAdapter().getItemCount());
		assertEquals(hub.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			Backend.press(hub, DOWN);// to the delete key
		}
		Backend.press(hub, OK);
		Backend.waitFor(() -> grid.getChildCount() == 10);
		assertEquals("S", input.getText().toString());
		assertEquals(S_GAMES, names(grid));
		assertFalse(hub.findViewById(R.id.tip_layout2).isShown());
		Backend.press(hub, RIGHT);
		Backend.press(hub, RIGHT);// to the clear key
		Backend.press(hub, OK);
		Backend.waitFor(() -> grid.getChildCount() == 10);
		assertEquals("", input.getText().toString());
		assertEquals(ALL_GAMES, names(grid));
		assertTrue(hub.findViewById(R.id.recommen).isShown());
	}

	/** Keys pressed faster than the server answers: the grid still ends up showing what the box holds. */
	@Test
	public void keysPressedBeforeTheReplyArrivesStillGetTheirResults() throws Exception {
		openSearchTab();
		typeS();
		Backend.press(hub, LEFT);
		quick(hub, DOWN, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, OK);// a second page of "S" is on its way as "1" is typed
		Backend.waitFor(() -> hub.findViewById(R.id.tip_layout2).isShown());
		assertEquals("S1", input.getText().toString());
		assertEquals(0, grid.getAdapter().getItemCount());
		int toasts = ShadowToast.shownToastCount();
		quick(hub, DOWN, DOWN, DOWN, OK, UP, UP, UP, OK);// delete, then "1" while "S" is on its way
		Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);// no result for "S1", again
		assertEquals("S1", input.getText().toString());
		assertEquals(0, grid.getAdapter().getItemCount());
		quick(hub, OK, DOWN, DOWN, DOWN, RIGHT, RIGHT, OK);// "1", then clear while "S11" is on its way
		long replied = System.currentTimeMillis() + 500;
		Backend.waitFor(() -> System.currentTimeMillis() > replied);
		assertEquals("", input.getText().toString());
		assertEquals(ALL_GAMES, names(grid));
		assertFalse(hub.findViewById(R.id.tip_layout2).isShown());
		Backend.press(hub, UP);
		Backend.press(hub, OK);// key 9: W X Y Z
		ShadowDialog.getLatestDialog().findViewById(R.id.tv3).performClick();// X: 11 games, 10 a page
		Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && grid.getChildCount() == 10);
		for (int i = 0; i < 3; i++) {
			Backend.press(hub, LEFT);// to the grid
		}
		quick(hub, DOWN, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, DOWN, DOWN, DOWN, OK, UP, RIGHT, RIGHT, OK);// delete "X" while its second page is on its way
		ShadowDialog.getLatestDialog().findViewById(R.id.tv3).performClick();// and type it again
		long settled = System.currentTimeMillis() + 1500;
		Backend.waitFor(() -> System.currentTimeMillis() > settled);
		assertEquals("X", input.getText().toString());
		assertEquals(10, grid.getAdapter().getItemCount());
	}

	/** Fewer recommendations than their places, then a games list that failed: the tab shows them, the keypad still finds games. */
	@Test
	public void fewRecommendationsAndAFailedGamesListLeaveTheSearchWorking() throws Exception {
		Backend.start();
		hub = StartTest.startHub();
		StubServer few = Backend.startWith(data -> {
			while (data.get("games").size() > 3) {
				((ArrayNode) data.get("games")).remove(3);
			}
		});
		String base = System.getProperty("appstore.server");
		System.setProperty("appstore.server", few.baseUrl());
		try {
			hub.findViewById(R.id.tv_tab_6).requestFocus();
			Backend.waitFor(() -> ((ViewGroup) hub.findViewById(R.id.recommen)).isShown());
			assertEquals("星际远征,疯狂赛车,糖果快递,,,", names(hub.findViewById(R.id.recommen)));

			hub.findViewById(R.id.tv_tab_5).requestFocus();
			Backend.waitFor(() -> !(hub.getSupportFragmentManager().findFragmentById(R.id.rl_content) instanceof SearchFragment));
			try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
				System.setProperty("appstore.server", "http://127.0.0.1:" + closed.getLocalPort() + "/wbManager/");
			} // the server can't be reached
			hub.findViewById(R.id.tv_tab_6).requestFocus();
			Backend.waitFor(() -> ShadowToast.showedToast("search/getFavouriteProductList.do" + hub.getString(R.string.servererror)));
		} finally {
			System.setProperty("appstore.server", base);
			few.stop();
		}
		grid = hub.findViewById(R.id.grid);
		input = hub.findViewById(R.id.input);
		hub.findViewById(R.id.sudoku_1).requestFocus();
		typeS();
		assertEquals(S_GAMES, names(grid));
	}

	/** A grid given games before its callback (the all-games list had not come), focused near its end. */
	@Test
	public void aGridWithoutItsCallbackTakesFocus() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GridView games = new GridView(activity);
		activity.setContentView(games);
		games.setDataList(Arrays.asList(new RecommendGameModel()));
		ShadowLooper.idleMainLooper();
		assertTrue(games.getChildAt(0).requestFocus());
	}

	@Test
	public void initialsTakeOneLetterPerCharacterAndKeepLatinAndDigits() {
		LetterUtil letters = new LetterUtil();
		assertEquals("TGKD", letters.getAllFirstLetter("糖果快递"));
		assertEquals("SGQQL", letters.getAllFirstLetter("水果切切乐"));
		assertEquals("FC2GO", letters.getAllFirstLetter("飞车2Go"));
		assertEquals("NBA2K15", letters.getAllFirstLetter("nba2k15"));
	}

	/** Types S from the grid (or key 1): to key 7 (PQRS), OK opens its letters, DOWN picks S; then the results arrive. */
	private void typeS() {
		for (int i = 0; i < 5 && !hub.findViewById(R.id.sudoku_1).isFocused(); i++) {
			Backend.press(hub, RIGHT);
		}
		Backend.press(hub, DOWN);
		Backend.press(hub, DOWN);
		Backend.press(hub, OK);
		Dialog letters = ShadowDialog.getLatestDialog();
		assertTrue(letters.isShowing());
		letters.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, DOWN));
		letters.getCurrentFocus().focusSearch(View.FOCUS_DOWN).requestFocus();// the window moves the focus down
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertFalse(letters.isShowing());
		assertEquals("S", input.getText().toString());
		Backend.waitFor(() -> grid.getChildCount() == 10);
	}

	/** Keys as a user presses them faster than the server answers: no reply is handled in between. */
	private static void quick(Activity activity, int... keys) {
		for (int key : keys) {
			boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			int direction = key == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : key == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
					: key == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
			if (!handled && direction != 0) {
				activity.getWindow().getDecorView().findFocus().focusSearch(direction).requestFocus(direction);
			}
		}
	}

	private static String names(ViewGroup parent) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < parent.getChildCount(); i++) {
			s.append(((TextView) parent.getChildAt(i).findViewById(R.id.name)).getText()).append(',');
		}
		return s.toString();
	}

	/** 1 for each character drawn red (a matched initial), 0 for each drawn white. */
	private static String colours(Spanned text) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			ForegroundColorSpan[] span = text.getSpans(i, i + 1, ForegroundColorSpan.class);
			s.append(span[0].getForegroundColor() == 0xffff0000 ? '1' : '0');
		}
		return s.toString();
	}
}
