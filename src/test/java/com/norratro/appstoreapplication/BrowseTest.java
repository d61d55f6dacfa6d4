/*
 * Drives the hub and the screens it starts against the server Backend starts, checking what each
 * screen shows and which Intent a remote key launches. A test reaches its screen through
 * StartTest.startHubWithoutPluginPrompt, the tab helper or a direct start, moves focus with
 * Backend.press, remote or step, and advances the main looper's clock so timed carousel turns and
 * delayed focus calls run. It then takes the launched Intent with next or assertDetail and checks
 * its extras. The constant arrays follow the order of the slides and topics in the server's data,
 * so front and the index arithmetic of the carousel tests depend on that order.
 */
package com.norratro.appstoreapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.CategoryItemListActivity;
import com.norratro.appstoreapplication.activity.GameBarActivity;
import com.norratro.appstoreapplication.activity.GameDetailActivity;
import com.norratro.appstoreapplication.activity.HuoDongActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.activity.ThemeGameActivity;
import com.norratro.appstoreapplication.activity.ThemeGameDetailActivity;
import com.norratro.appstoreapplication.activity.ThemeItemListActivity;
import com.norratro.appstoreapplication.common.adapter.VeriCommAdapter;
import com.norratro.appstoreapplication.common.view.HListView;
import com.norratro.appstoreapplication.common.view.SlideLayout;
import com.norratro.appstoreapplication.fragment.CategoryFragment;
import com.norratro.appstoreapplication.fragment.HuoDongFragment;
import com.norratro.appstoreapplication.fragment.RankingFragment;
import com.norratro.appstoreapplication.fragment.ThemeGameFragment;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameModel;
import com.norratro.appstoreapplication.provider.result.SlideModel;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing from the hub: the home carousel and topics, categories, rankings, themes and activities. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	// stubs/server/data.json: the slides in order with the games they show, the topics in order
	private static final String[] SLIDES = { "王者之剑全新版本", "星际远征独家首发", "街机格斗王怀旧来袭", "开心斗地主天天有奖", "糖果快递甜蜜上线" };
	/**
	 * SLIDE_GAMES[i] is the product id expected when SLIDES[i] is in front, so the carousel tests
	 * index both arrays with the same number.
	 */
	private static final String[] SLIDE_GAMES = { "5", "2", "15", "22", "1" };
	/**
	 * TOPICS[i] is the typeName expected from the topic at adapter position i, whose id extra is
	 * then i + 1.
	 */
	private static final String[] TOPICS = { "编辑推荐", "独家首发", "街机怀旧", "合家欢乐", "体育竞技", "棋牌天地" };

	@Before
	public void server() throws Exception {
		// Runs before every test, so each one talks to the shared server with touch mode off and
		// the fixed device id set.
		Backend.start();
	}

	@Test
	public void homeCarouselTurnsAndOkOpensTheFrontGameThenATopicOpensItsGames() {
		GameBarActivity hub = StartTest.startHubWithoutPluginPrompt();
		ViewGroup titles = (ViewGroup) hub.findViewById(R.id.ll_slide);
		// The titles hold a known slide only once the server's reply has been shown, so nothing is
		// read before that.
		Backend.waitFor(() -> front(titles) >= 0);
		int shown = front(titles);
		// 5600 ms covers one 5 s turn with a margin but not a second one, so exactly one step is
		// expected.
		ShadowLooper.idleMainLooper(5600, TimeUnit.MILLISECONDS);// unfocused, it turns every 5 s
		// The front index wraps at five slides: with shown 4, (4 + 1) % 5 gives 0, the first
		// slide.
		assertEquals((shown + 1) % 5, front(titles));
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_RIGHT);// from the home tab onto the carousel
		assertTrue(hub.findViewById(R.id.cv_home_1).isFocused());
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_CENTER);
		// OK opens the game of the slide now in front, one turn past the one first seen.
		assertDetail(hub, SLIDE_GAMES[(shown + 1) % 5]);
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_RIGHT);// turns it once more
		// The 600 ms let the turn that RIGHT started finish before the front title is read.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals((shown + 2) % 5, front(titles));
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_CENTER);
		assertDetail(hub, SLIDE_GAMES[(shown + 2) % 5]);

		Backend.press(hub, KeyEvent.KEYCODE_DPAD_DOWN);// onto the topics row
		HListView topics = (HListView) hub.findViewById(R.id.id_recyclerview_horizontal);
		// The focused child's adapter position indexes TOPICS and gives the id the list must
		// receive.
		int topic = topics.getChildAdapterPosition(hub.getWindow().getDecorView().findFocus());
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent list = next(hub, CategoryItemListActivity.class);
		// The topic list is asked for with selecttypeid 1, while the category and ranking tests
		// expect 2 and 3.
		assertEquals(1, list.getIntExtra("selecttypeid", 0));
		assertEquals(topic + 1, list.getIntExtra("id", 0));
		assertEquals(TOPICS[topic], list.getStringExtra("typeName"));
	}

	/** The carousel given its slides again while focused, then three of them; then another tab replaces the home screen. */
	@Test
	public void carouselRestsWhileFocusedTurnsThreeSlidesAndStopsWithItsScreen() throws Exception {
		GameBarActivity hub = StartTest.startHubWithoutPluginPrompt();
		ViewGroup titles = (ViewGroup) hub.findViewById(R.id.ll_slide);
		Backend.waitFor(() -> front(titles) >= 0);
		SlideLayout carousel = (SlideLayout) hub.findViewById(R.id.cv_home_1);
		// The private listSlide field is read so the carousel can be given back the very slides it
		// already holds.
		java.lang.reflect.Field slides = SlideLayout.class.getDeclaredField("listSlide");
		slides.setAccessible(true);
		List<SlideModel> list = (List<SlideModel>) slides.get(carousel);
		// Focus comes first, so the reset that setListSlide makes happens while the carousel is
		// focused.
		carousel.requestFocus();
		carousel.setListSlide(list);
		int shown = front(titles);
		ShadowLooper.idleMainLooper(5600, TimeUnit.MILLISECONDS);
		assertEquals(shown, front(titles));// no turn while focused
		// With three slides the turns wrap at 3 instead of 5.
		carousel.setListSlide(list.subList(0, 3));
		// Five RIGHT presses, each followed by 600 ms so its turn completes before the next key.
		for (int i = 0; i < 5; i++) {
			Backend.press(hub, KeyEvent.KEYCODE_DPAD_RIGHT);
			ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		}
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_CENTER);
		// Five turns over three slides leave (shown + 5) % 3 in front; with shown 2 that is 7 % 3
		// = 1, so game "2".
		assertDetail(hub, SLIDE_GAMES[(shown + 5) % 3]);
		hub.findViewById(R.id.tv_tab_2).requestFocus();
		// Focusing another tab swaps CategoryFragment into rl_content in place of the home screen.
		Backend.waitFor(() -> hub.getSupportFragmentManager().findFragmentById(R.id.rl_content) instanceof CategoryFragment);
		shown = front(titles);
		ShadowLooper.idleMainLooper(5600, TimeUnit.MILLISECONDS);
		// The titles no longer turn after 5.6 s, so the carousel's timer ended with its screen.
		assertEquals(shown, front(titles));
	}

	@Test
	public void categoriesShowTypesWithTheirGamesAndOkOpensTheSelectedType() {
		// Installing this package makes the installed icon appear on its game in the first
		// category row.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.stubgames.wangzhe";// game 5, second of type 1
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		GameBarActivity hub = tab(R.id.tv_tab_2, CategoryFragment.class);
		View row = ((ListView) hub.findViewById(R.id.vericomm_lv)).getChildAt(0);
		assertEquals("动作冒险", ((TextView) row.findViewById(R.id.vericomm_tv_title)).getText().toString());
		// its games 2, 5, 6 have tags 2, 1, 0
		assertEquals(Arrays.asList(R.drawable.starters_icon, R.drawable.sole_icon, -1, R.drawable.transparent,
				R.drawable.installed_icon_smart, R.drawable.transparent), pictures(row, R.id.vericomm_lv_tag1_imgv,
				R.id.vericomm_lv_tag2_imgv, R.id.vericomm_lv_tag3_imgv, R.id.vericomm_lv_install1_imgv,
				R.id.vericomm_lv_install2_imgv, R.id.vericomm_lv_install3_imgv));
		// The first RIGHT leaves the tab column and enters the rows.
		remote(hub, KeyEvent.KEYCODE_DPAD_RIGHT);// into the rows
		// Three DOWN presses reach the fourth row, position 3, whose intent carries id 4.
		for (int i = 0; i < 3; i++) {
			remote(hub, KeyEvent.KEYCODE_DPAD_DOWN);
		}
		remote(hub, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent list = next(hub, CategoryItemListActivity.class);
		// Categories use selecttypeid 2.
		assertEquals(2, list.getIntExtra("selecttypeid", 0));
		assertEquals(4, list.getIntExtra("id", 0));
		assertEquals("体育运动", list.getStringExtra("typeName"));
	}

	@Test
	public void rankingsSecondRightOpensTheSelectedRanking() {
		GameBarActivity hub = tab(R.id.tv_tab_3, RankingFragment.class);
		remote(hub, KeyEvent.KEYCODE_DPAD_RIGHT);// into the rows: the first RIGHT marks the row
		remote(hub, KeyEvent.KEYCODE_DPAD_DOWN);
		// After the DOWN nothing has started, so moving onto a ranking row alone launches nothing.
		assertNull(shadowOf(hub).getNextStartedActivity());
		remote(hub, KeyEvent.KEYCODE_DPAD_RIGHT);
		Intent list = next(hub, CategoryItemListActivity.class);
		// Rankings use selecttypeid 3; the second row here carries id 2.
		assertEquals(3, list.getIntExtra("selecttypeid", 0));
		assertEquals(2, list.getIntExtra("id", 0));
		assertEquals("下载榜", list.getStringExtra("typeName"));
	}

	@Test
	public void movingOverTheCategoriesCoversThePicturesOfEveryOtherRow() {
		GameBarActivity hub = tab(R.id.tv_tab_2, CategoryFragment.class);
		ListView rows = (ListView) hub.findViewById(R.id.vericomm_lv);
		remote(hub, KeyEvent.KEYCODE_DPAD_RIGHT);
		// Four DOWN presses and one UP, each given 500 ms for the row animation, end on position
		// 3.
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP }) {
			remote(hub, key);
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		}
		assertEquals(3, rows.getSelectedItemPosition());// back up from row 4 (3 games) to row 3, below the 2-game row 2
		// Every visible row other than the selected one must have each of its visible covers
		// showing baffle_bg; covers left hidden are not checked.
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			int[] covers = { R.id.vericomm_lv_baffl_item1, R.id.vericomm_lv_baffl_item2, R.id.vericomm_lv_baffl_item3 };
			for (int k = 0; k < 3; k++) {
				if (!row.isSelected() && row.findViewById(covers[k]).getVisibility() == View.VISIBLE) {
					// The message names the list position and the picture, so a failure points at
					// the row that kept an uncovered picture.
					assertEquals("row " + (rows.getFirstVisiblePosition() + i) + " picture " + (k + 1), R.drawable.baffle_bg,
							(int) pictures(row, covers[k]).get(0));
				}
			}
		}
	}

	@Test
	public void aReusedRowShowsOnlyItsOwnGamesTagAndInstallIcons() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.stubgames.wangzhe";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		// One installed game with tag 1, repeated, fills all three slots of the first row.
		String wangzhe = "{\"tag\": 1, \"packagename\": \"com.stubgames.wangzhe\"}";
		// Three types: three installed tag-1 games, one uninstalled tag-0 game, and none.
		List<LobbyAllGameModel> types = new ObjectMapper().readValue("[{\"sublist\": [" + wangzhe + ", " + wangzhe + ", " + wangzhe
				+ "]}, {\"sublist\": [{\"tag\": 0, \"packagename\": \"com.stubgames.saiche\"}]}, {\"sublist\": []}]",
				new TypeReference<List<LobbyAllGameModel>>() {
				});
		// The adapter is used directly, without a ListView, so each getView call can be given the
		// previous row to reuse.
		VeriCommAdapter adapter = new VeriCommAdapter(RuntimeEnvironment.getApplication(), types);
		int[] icons = { R.id.vericomm_lv_tag1_imgv, R.id.vericomm_lv_tag2_imgv, R.id.vericomm_lv_tag3_imgv,
				R.id.vericomm_lv_install1_imgv, R.id.vericomm_lv_install2_imgv, R.id.vericomm_lv_install3_imgv };
		// A null convertView makes a fresh row; every later call passes that same row back in.
		View row = adapter.getView(0, null, null);// three installed games with tag 1
		adapter.getView(1, row, null);// one game, tag 0, not installed
		// Only slot one's install picture is set, to transparent; every tag picture and the other
		// install pictures are empty, so nothing from the first type remains.
		assertEquals(Arrays.asList(-1, -1, -1, R.drawable.transparent, -1, -1), pictures(row, icons));
		// An empty type and then the full one again: all six icons must come back visible on the
		// reused row.
		adapter.getView(2, row, null);// no games
		adapter.getView(0, row, null);
		for (int icon : icons) {
			assertEquals(View.VISIBLE, row.findViewById(icon).getVisibility());
		}
	}

	@Test
	public void themeTabRightOpensThemesWhoseGamesOpenTheirDetail() {
		GameBarActivity hub = tab(R.id.tv_tab_5, ThemeGameFragment.class);
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_RIGHT);
		// The Intent the hub started is built into its activity, as the test runner records starts
		// without running them.
		Activity themes = Robolectric.buildActivity(ThemeGameActivity.class, next(hub, ThemeGameActivity.class)).setup().get();
		TextView tip = (TextView) themes.findViewById(R.id.tip_themegame);
		// Waits until the four themes show with the first focused and its own delayed focus call
		// has run, so that call cannot undo the next key.
		firstTakesFocus(tip);
		step(themes, KeyEvent.KEYCODE_DPAD_RIGHT);
		// One RIGHT moves the tip from 1/4 to 2/4.
		assertEquals("2/4", tip.getText().toString());
		Backend.press(themes, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent games = next(themes, ThemeItemListActivity.class);
		// The second theme opens its game list with productid 2.
		assertEquals(2, games.getIntExtra("productid", 0));
		Activity list = Robolectric.buildActivity(ThemeItemListActivity.class, games).setup().get();
		TextView name = (TextView) list.findViewById(R.id.productname);
		// The list's name is empty until the server's reply is shown.
		Backend.waitFor(() -> name.getText().length() > 0);
		// Name, position of the focused game out of six, and the screen's type label, joined with
		// spaces.
		assertEquals("开心斗地主 1/6 主题游戏列表", name.getText() + " " + ((TextView) list.findViewById(R.id.num)).getText() + " "
				+ ((TextView) list.findViewById(R.id.gameType)).getText());
		Backend.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		// The first game of theme 2 is game 22.
		assertDetail(list, "22");
	}

	@Test
	public void themeGameDetailShowsTheGamesOfTheThemeItIsGiven() {
		Application app = RuntimeEnvironment.getApplication();
		// Started from the application, the Intent needs FLAG_ACTIVITY_NEW_TASK; the shadow then
		// records it.
		app.startActivity(new Intent(app, ThemeGameDetailActivity.class).putExtra("productid", 3).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Resolving through the package manager only finds the activity if the manifest declares
		// it.
		assertEquals(ThemeGameDetailActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name); // declared
		Activity games = Robolectric.buildActivity(ThemeGameDetailActivity.class, intent).setup().get();
		TextView tip = (TextView) games.findViewById(R.id.tip_themegame);
		firstTakesFocus(tip);
		step(games, KeyEvent.KEYCODE_DPAD_RIGHT);
		Backend.press(games, KeyEvent.KEYCODE_DPAD_CENTER);
		assertDetail(games, "7");// theme 3: games 3, 7, 20, 25
	}

	@Test
	public void activitiesTabRightOpensBannersAndOnlyOneWithAGameOpensIt() {
		// The activities tab, like the theme tab, opens a screen of its own on RIGHT.
		GameBarActivity hub = tab(R.id.tv_tab_huodong, HuoDongFragment.class);
		Backend.press(hub, KeyEvent.KEYCODE_DPAD_RIGHT);
		Activity banners = Robolectric.buildActivity(HuoDongActivity.class, next(hub, HuoDongActivity.class)).setup().get();
		TextView tip = (TextView) banners.findViewById(R.id.tip);
		firstTakesFocus(tip);
		Backend.press(banners, KeyEvent.KEYCODE_DPAD_CENTER);// activity 1 has no game
		assertNull(shadowOf(banners).getNextStartedActivity());
		// Moving to the second banner, the one linked to a game.
		step(banners, KeyEvent.KEYCODE_DPAD_RIGHT);
		Backend.press(banners, KeyEvent.KEYCODE_DPAD_CENTER);
		// The second banner's game is game 5.
		assertDetail(banners, "5");
	}

	/** Index in SLIDES of the title shown in front of the carousel, -1 before the slides arrive. */
	private static int front(ViewGroup titles) {
		// Child 4 of the titles holds the front title; line breaks and spaces are removed before
		// matching, and a title not in SLIDES gives -1.
		return Arrays.asList(SLIDES).indexOf(((TextView) titles.getChildAt(4)).getText().toString().replace("\n", "").replace(" ", ""));
	}

	/** The hub with a tab focused, once its fragment shows its first rows. */
	private static GameBarActivity tab(int tabId, Class<? extends Fragment> fragment) {
		GameBarActivity hub = StartTest.startHubWithoutPluginPrompt();
		hub.findViewById(tabId).requestFocus();
		// The tab's fragment must be the one in rl_content before its rows are looked for.
		Backend.waitFor(() -> fragment.isInstance(hub.getSupportFragmentManager().findFragmentById(R.id.rl_content)));
		ListView rows = (ListView) hub.findViewById(R.id.vericomm_lv);
		// A tab without a vericomm_lv list returns at once; otherwise its first rows must be laid
		// out.
		Backend.waitFor(() -> rows == null || rows.getChildCount() > 0);
		return hub;
	}

	/** A key as the device delivers it: the press, the focus move an unhandled arrow makes, the release to the new focus. */
	static void remote(Activity activity, int keyCode) {
		boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		int direction = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
				: keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
		// The focused view is only searched from for an unhandled arrow; a handled key or any
		// other key leaves focus where the activity put it.
		View next = handled || direction == 0 ? null : activity.getWindow().getDecorView().findFocus().focusSearch(direction);
		if (next != null) {
			next.requestFocus(direction);
		}
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		ShadowLooper.idleMainLooper();
	}

	/** A row of four shows with its first item focused, and its own focus call for that item, 1300 ms after the data, is past. */
	private static void firstTakesFocus(TextView tip) {
		// The tip reads 1/4 once the four items show with the first focused.
		Backend.waitFor(() -> "1/4".equals(tip.getText().toString()));
		// 1300 ms is when the row calls focus on its first item after the data arrives.
		ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
	}

	/** A key in a row of items, the time its focus animation takes, then a user's pause. */
	static void step(Activity activity, int keyCode) {
		Backend.press(activity, keyCode);
		// 400 ms of looper time covers the focus animation that the key started.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		try {
			Thread.sleep(200); // a row waits 100 ms after a focus animation that a key started
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static Intent next(Activity activity, Class<?> started) {
		// Takes the next recorded start, so a second call returns the following one; a different
		// class fails the test.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(started.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static void assertDetail(Activity activity, String productid) {
		// The product id travels as a String extra.
		assertEquals(productid, next(activity, GameDetailActivity.class).getStringExtra("productid"));
	}

	/** The resource each ImageView shows (-1: none). */
	static java.util.List<Integer> pictures(View root, int... ids) {
		Integer[] res = new Integer[ids.length];
		for (int i = 0; i < ids.length; i++) {
			ImageView view = (ImageView) root.findViewById(ids[i]);
			// The shadow gives the resource id the drawable was created from, so pictures compare
			// as ids; an empty ImageView gives -1.
			res[i] = view.getDrawable() == null ? -1 : shadowOf(view.getDrawable()).getCreatedFromResId();
		}
		return Arrays.asList(res);
	}
}
