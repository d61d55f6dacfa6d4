/*
 * Drives CategoryItemListActivity against the stub server, opened as a hub row would open it: with
 * a type id, a list id and a type name. The tests check the side panel that follows the focused
 * game, the loading of the next ten-game page when focus nears the end, tag and installed badges
 * on recycled poster views, and leaving the list with Left on the first game or Back. open waits
 * until the panel shows "1/", and panel joins several TextViews with single spaces so one
 * assertion covers them all. One test builds ProgressHListView and GameListView by hand in a bare
 * activity, to check that an item inserted after focus is taken is laid out.
 */
package com.norratro.appstoreapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.CategoryItemListActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.view.GameListView;
import com.norratro.appstoreapplication.common.view.HListView;
import com.norratro.appstoreapplication.common.view.ProgressHListView;
import com.norratro.appstoreapplication.common.view.ShimmerImageView;
import com.norratro.appstoreapplication.provider.result.GameListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CategoryItemListActivity: a type's games in a row, ten a page, with the focused game's details beside them. */
@RunWith(RobolectricTestRunner.class)
public class GameListTest {

	@Before
	public void server() throws Exception {
		// The server is only needed as a data source; no test here throttles it or counts its
		// actions.
		Backend.start();
	}

	@Test
	public void sidePanelFollowsTheFocusedGameAndOkOpensIt() {
		Activity list = open(3, 2, "下载榜");// the downloads ranking, most downloaded first
		assertEquals("下载榜 1/30 王者之剑 银河互动 手持圣剑踏上征途，击败魔王拯救王国。", panel(list, R.id.gameType, R.id.num,
				R.id.productname, R.id.providername, R.id.desc));
		assertTrue(panel(list, R.id.praise).matches("\\(\\d+\\)"));
		assertTrue(panel(list, R.id.downCount).matches("下载数量:\\d+") && list.findViewById(R.id.downCount).isShown());
		// A star value of 9 out of 10 shows as 4.5 stars.
		assertEquals(4.5f, ((RatingBar) list.findViewById(R.id.productstar)).getRating(), 0);// 9 of 10
		BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("2/30 开心斗地主", panel(list, R.id.num, R.id.productname));
		Backend.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		// The second game in the downloads ranking is product 22.
		BrowseTest.assertDetail(list, "22");
	}

	@Test
	public void theNextPageLoadsWhenFocusComesFourGamesFromTheEnd() {
		Activity list = open(3, 3, "新品榜");// newest first: games 30, 29, ... 1
		HListView games = (HListView) list.findViewById(R.id.id_recyclerview_horizontal);
		int items = games.getAdapter().getItemCount();
		// Five steps reach the 6th game, which is not yet close enough to the end to load more.
		for (int i = 0; i < 5; i++) {
			BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertEquals(items, games.getAdapter().getItemCount());
		// On the 7th of 10 games, four games remain up to and including the focused one, and the
		// next page is requested. The adapter goes from 10 to 20 items.
		BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_RIGHT);// the 7th of 10
		Backend.waitFor(() -> games.getAdapter().getItemCount() == items + 10);
		for (int i = 0; i < 4; i++) {
			BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		// Four more steps land on the 11th game, the first of the second page; newest first, that
		// is game 20.
		assertEquals("11/30 钢铁坦克", panel(list, R.id.num, R.id.productname));
		assertFalse(list.findViewById(R.id.downCount).isShown());// only the downloads ranking counts downloads
	}

	/** The list views of a row of games, focused before they hold items, then grown by one game. */
	@Test
	public void rowsTakeFocusBeforeTheirItemsAndGrowByOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		ProgressHListView row = new ProgressHListView(activity, null);
		row.setAdapter(2, new int[] { R.layout.item_huodong, R.id.icon }, new ProgressHListView.CallBack() {
			public void itemClick(int position) {}
			public void bindViewHolder(ProgressHListView.Holder holder, int position) {}
			public void upDateUI(int position) {}
			public void loadData() {}
		}, 0);
		GameListView games = new GameListView(activity, null);
		List<GameListModel> list = new ArrayList<>(Arrays.asList(new GameListModel(), new GameListModel()));
		games.setGameList(activity, list);
		games.setAdapter(new GameListView.CallBack() {
			public void upDateUI(int position) {}
			public void bindViewHolder(GameListView.Holder holder, int position) {}
			public void loadData() {}
			public void itemClick(View v, int position) {}
		}, 0, 1);
		// Focus is requested before the view is attached and before it holds any laid-out items.
		for (RecyclerView view : new RecyclerView[] { row, games }) {
			view.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
			view.requestFocus();
			root.addView(view, 960, 200);
		}
		activity.setContentView(root);
		// Runs the pending layout so both views lay out their first two items.
		ShadowLooper.idleMainLooper();
		// The data grows from two games to three, and both views are told the new count is 3.
		list.add(new GameListModel());
		row.notifyItemRangeInserted(3);
		games.notifyItemRangeInserted(3);
		ShadowLooper.idleMainLooper();
		// Child 2 is the new third item, and it must be laid out and visible in both views.
		assertTrue(row.getChildAt(2).isShown() && games.getChildAt(2).isShown());
	}

	@Test
	public void badgesMarkTags1And2AndInstalledGamesAlsoOnReusedItems() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.stubgames.qiusheng";// game 26
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		Activity list = open(3, 3, "新品榜");// games 30, 29, ... 18 have tags 0, 0, 0, 0, 1, 2, 0 ...
		int[] badges = { R.drawable.transparent, R.drawable.sole_icon, R.drawable.starters_icon };
		// Indexed by adapter position, giving the badge index: 0 is transparent, 1 is sole_icon
		// and 2 is starters_icon. Position 4 is game 26.
		int[] tags = { 0, 0, 0, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0 };
		HListView games = (HListView) list.findViewById(R.id.id_recyclerview_horizontal);
		int items = games.getAdapter().getItemCount();
		for (int step = 0; step < tags.length; step++) {
			// Each check goes by the child's current adapter position, so a view recycled to a new
			// game is checked against that game's tag.
			for (int i = 0; i < games.getChildCount(); i++) {
				int position = games.getChildAdapterPosition(games.getChildAt(i));
				ShimmerImageView poster = (ShimmerImageView) games.getChildAt(i).findViewById(R.id.icon);
				if (position < tags.length) {
					assertEquals("game " + position, badges[tags[position]],
							shadowOf(poster.getMarkImageView1().getBackground()).getCreatedFromResId());
					// Only position 4, which is game 26 (installed above), shows the second mark.
					assertEquals("game " + position, position == 4, poster.getMarkImageView2().getVisibility() == View.VISIBLE);
				}
			}
			BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_RIGHT);
			// After the 7th step the second page is requested; waiting for it keeps later
			// positions bound.
			if (step == 6) {
				Backend.waitFor(() -> games.getAdapter().getItemCount() > items);// the second page
			}
		}
	}

	@Test
	public void leftOnTheFirstGameOrBackClosesTheList() {
		Activity list = open(2, 4, "体育运动");
		BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		// Left from the second game only moves back to the first game.
		BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("1/3", panel(list, R.id.num));
		assertFalse(list.isFinishing());
		// Left on the first game closes the list.
		BrowseTest.step(list, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(list.isFinishing());
		Activity other = open(2, 4, "体育运动");
		Backend.press(other, KeyEvent.KEYCODE_BACK);
		assertTrue(other.isFinishing());
	}

	/** The list as a hub row opens it, once its first game has focus. */
	private static Activity open(int selecttypeid, int id, String typeName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryItemListActivity.class).putExtra("selecttypeid", selecttypeid)
				.putExtra("id", id).putExtra("typeName", typeName).putExtra("mItemClickPos", 1).putExtra("mSelPosMax", 6);
		Activity list = Robolectric.buildActivity(CategoryItemListActivity.class, intent).setup().get();
		// The panel shows "1/" only once the first page has loaded and the first game has focus.
		Backend.waitFor(() -> panel(list, R.id.num).startsWith("1/"));
		return list;
	}

	private static String panel(Activity activity, int... ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			// The separator is added only between texts, so a single id yields its text alone.
			text.append(text.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
		}
		return text.toString();
	}
}
