/*
 * Shows the products of one theme in a horizontal HListView, using the same layout and list setup
 * as ThemeGameActivity. onCreate binds the views and then calls requestData, which attaches an
 * adapter over an empty list. It then calls initData, which reads the productid extra and asks for
 * up to 100 products of that theme in a single request. On success the list is replaced and the
 * view is given the new count. Clicking an item with a nonzero product id opens the game detail
 * screen through ActivityUtil. Pressing left on the first item closes the screen.
 */
package com.norratro.appstoreapplication.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.norratro.appstoreapplication.R;
import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.utils.ActivityUtil;
import com.norratro.appstoreapplication.common.view.HListView;
import com.norratro.appstoreapplication.common.view.RoundedTransformationBuilder;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.ThemeListParams;
import com.norratro.appstoreapplication.provider.result.DetaileThemeListModel;
import com.norratro.appstoreapplication.provider.result.MPage;

import java.util.ArrayList;
import java.util.List;

public class ThemeGameDetailActivity extends BaseActivity {
	
	@InjectView(R.id.tip_themegame)
	TextView tipTextView;
	@InjectView(R.id.themegame_recyclerView_hv)
	HListView mRecyclerView;
	private List<DetaileThemeListModel> detailThemeList;
	private LinearLayoutManager layoutManager;
	private int checkedPosition;
	private int mCurProductID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_themegame);
		ButterKnife.inject(this);
		// The adapter callbacks read detailThemeList, so the list and adapter must exist before
		// the request can report data.
		requestData();
		initData();
	}
	
	private void requestData() {
		detailThemeList = new ArrayList<DetaileThemeListModel>();
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		 // The adapter starts with a count of 0; the int array gives the item layout and the id of
		 // its icon view.
		 mRecyclerView.setAdapter(detailThemeList.size(),new int[]{R.layout.item_huodong,R.id.icon},new HListView.CallBack() {
			@Override
			public void upDateUI(View switcher, int position) {
				checkedPosition = position;
				// A 1-based counter; position 0 of 12 products reads 1/12.
				tipTextView.setText((position+1)+"/"+detailThemeList.size());
			}
			
			@Override
			public void loadData() {
				
			}
			
			@Override
			public void itemClick(View switcher, int position) {
				if(detailThemeList != null){
					mCurProductID = detailThemeList.get(position).getProductid();
					// A product id of 0 opens nothing.
					if(mCurProductID != 0){
						ActivityUtil.startGameDetailActivity(ThemeGameDetailActivity.this, detailThemeList.get(position));
					}
				}
			}
			
			@Override
			public void bindViewHolder(HListView.Holder holder, int position) {
				holder.iconImageView.setHasAnim(true);
				// A new rounded-corner transformation (corner radius 20, not oval) is built each
				// time an item is bound.
				Transformation mTransformation = new RoundedTransformationBuilder()
	            .cornerRadius(20)
	            .borderColor(Color.BLACK)
	            .oval(false)
	            .build();
				Picasso.with(getApplication())
					.load(detailThemeList.get(position).getImageuri())
					.placeholder(R.drawable.bg_default)
					.config(Bitmap.Config.ALPHA_8)
					.fit()
					.transform(mTransformation)
					.into(holder.iconImageView.getSrcImageView());
			}
		},1);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pressing left while the first item is focused closes the screen; other keys go to
		// BaseActivity.
		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && checkedPosition == 0){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initData() {
		// Without a productid extra the default -1 applies, so no request is sent and the list
		// stays empty.
		int pid = getIntent().getIntExtra("productid", -1);
		if(pid != -1){
			ThemeListParams params = new ThemeListParams();
			// A single request for page 1 with up to 100 items of type 5. loadData is empty, so no
			// further pages are ever fetched.
			params.setSelecttypeid(5);
			params.setPage(1);
			params.setNumber(100);
			params.setId(pid);
			MHttpManagerFactory.getCommonManager().getDetailThemeGameList(this, params,
					new HttpResponseHandler<MPage<DetaileThemeListModel>>() {
						/**
						 * 请求开始
						 */
						@Override
						public void onStart() {
						}
						
						/**
						 * 请求失败
						 */
						@Override
						public void onError(String errorInfo) {
						}
						
						/**
						 * 请求成功
						 */
						@Override
						public void onSuccess(MPage<DetaileThemeListModel> page) {
							if(page != null){
								// The list is replaced by the page's list. The callbacks read the
								// field on every call, so they pick up the new data.
								detailThemeList = page.getList();
								mRecyclerView.notifyDataSetChanged(detailThemeList.size());
							}
						}
					});
		}
	}
	
	
	
}
