/*
 * Shows a horizontal row of theme images on the home page. onCreateView inflates the layout,
 * injects the list view, sets up the list with an empty backing list, and then asks the home
 * manager for the theme list. When the reply arrives, the list field is replaced and the view is
 * given the new count, so bindViewHolder can load each entry's image. The setup has to run before
 * the request, because it creates the list and adapter that the success callback relies on.
 */
package com.norratro.appstoreapplication.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.base.BaseFragment;
import com.norratro.appstoreapplication.common.utils.PicassoUD;
import com.norratro.appstoreapplication.common.view.HListView;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.ThemeListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页主题游戏
 *
 */
public class ThemeGameFragment extends BaseFragment {
	@InjectView(R.id.themegame_recyclerView)
	HListView mRecyclerView;
	private View rootView;
	private LinearLayoutManager layoutManager;
	private List<ThemeListModel> theme;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_themegame, container,
				false);
		// Injection must come before requestData, because that method uses mRecyclerView, which
		// stays null until ButterKnife assigns it.
		ButterKnife.inject(this, rootView);
		requestData();
		initData(); // 请求主题列表
		return rootView;
	}

	/**
	 * 初始化横向列表。
	 */
	private void requestData() {
		// Starts empty, so the adapter is built with a count of zero. The callbacks read this
		// field rather than a copy, so the list that initData assigns later is the one they see.
		theme = new ArrayList<ThemeListModel>();
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		// Passes the starting count (zero here), the item layout paired with the icon view id, the
		// callbacks, and a trailing 1 that goes straight to HListView.
		mRecyclerView.setAdapter(theme.size(), new int[] {
				R.layout.item_huodong, R.id.icon }, new HListView.CallBack() {

			@Override
			public void loadData() {

			}

			@Override
			public void bindViewHolder(HListView.Holder holder, int position) {
				// Loads the entry's theme URI into the holder's icon image, passing
				// R.drawable.bg_default and 24 on to PicassoUD unchanged.
				PicassoUD.loadImage(getActivity(),
						theme.get(position).getThemeuri(),
						R.drawable.bg_default, 24,
						holder.iconImageView.getSrcImageView());
				holder.iconImageView.setHasAnim(false);
				holder.iconImageView.closeShadow();
			}

			@Override
			public void itemClick(View view, int position) {
				switch (position) {

				default:
					break;
				}
			}

			@Override
			public void upDateUI(View contentView, int position) {
			}
		}, 1);
	}

	private void initData() {
		MHttpManagerFactory.getHomeManager().getThemeList(getActivity(),
				new HttpResponseHandler<MPage<ThemeListModel>>() {

					@Override
					public void onSuccess(MPage<ThemeListModel> result) {
						// A null result leaves the empty list and the view as they were. onStart
						// and onError do nothing, so a failed request shows no items.
						if (result != null) {
							theme = result.getList();
							// Passing the new size lets bindViewHolder reach positions up to size
							// minus one in the new list.
							mRecyclerView.notifyDataSetChanged(theme.size(),
									false);

						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onError(String errorMsg) {

					}
				});
	}

	@Override
	public void reFoucsView(int index) {
	}
}
