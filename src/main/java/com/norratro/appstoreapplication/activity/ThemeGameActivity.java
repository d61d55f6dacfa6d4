/*
 * Shows theme entries in a horizontal HListView and opens ThemeItemListActivity for the theme that
 * is clicked. onCreate sets the layout and binds the views. requestData then attaches an adapter
 * over an empty list, and initData starts the theme-list request. When that request succeeds, the
 * list is replaced with the server's list and the HListView is told the new count. upDateUI
 * records the focused position, and onKeyDown uses it to close the screen when left is pressed on
 * the first item.
 */
package com.norratro.appstoreapplication.activity;

import android.content.Intent;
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
import com.norratro.appstoreapplication.common.view.HListView;
import com.norratro.appstoreapplication.common.view.RoundedTransformationBuilder;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.ThemeListModel;

import java.util.ArrayList;
import java.util.List;

public class ThemeGameActivity extends BaseActivity {
	
	@InjectView(R.id.themegame_recyclerView_hv)
	HListView mRecyclerView;
	@InjectView(R.id.tip_themegame)
	TextView tipTextView;
	private List<ThemeListModel> theme;
	private LinearLayoutManager layoutManager;
	private int checkedPosition;
	private int mCurThemeID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_themegame);
		ButterKnife.inject(this);
		// Order matters here: the adapter callbacks read theme, so requestData must create the
		// list and attach the adapter before initData can report new data to the view.
		requestData();
		initData();
	}
	
	private void requestData() {
		theme = new ArrayList<ThemeListModel>();
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		 // The adapter starts with a count of 0 because theme is still empty. The int array gives
		 // the item layout and the id of its icon view.
		 mRecyclerView.setAdapter(theme.size(),new int[]{R.layout.item_huodong,R.id.icon},new HListView.CallBack() {
			@Override
			public void upDateUI(View switcher, int position) {
				checkedPosition = position;
				// Shows the focused item as a 1-based counter; position 2 of 7 themes reads 3/7.
				tipTextView.setText((position+1)+"/"+theme.size());
			}
			
			@Override
			public void loadData() {
				
			}
			
			@Override
			public void itemClick(View switcher, int position) {
				if(theme != null){
					mCurThemeID = theme.get(position).getThemeid();
					// A theme id of 0 opens nothing.
					if(mCurThemeID != 0){
						Intent intent = new Intent();
						intent.setClass(ThemeGameActivity.this, ThemeItemListActivity.class);
						// ThemeItemListActivity reads both of these extras. No "selecttypeid" is
						// sent, so that screen uses 5.
						intent.putExtra("productid", mCurThemeID);
						intent.putExtra("typeName", "主题游戏列表");
						startActivity(intent);
					}
				}
			}
			
			@Override
			public void bindViewHolder(HListView.Holder holder, int position) {
				// A new rounded-corner transformation (corner radius 20, not oval) is built each
				// time an item is bound.
				holder.iconImageView.setHasAnim(true);
				Transformation mTransformation = new RoundedTransformationBuilder()
	            .cornerRadius(20)
	            .borderColor(Color.BLACK)
	            .oval(false)
	            .build();
				
				// Picasso shows bg_default until the theme image arrives, fits the image to the
				// icon view and decodes it with the ALPHA_8 config.
				Picasso.with(getApplication())
					.load(theme.get(position).getThemeuri())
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
		// Pressing left on the first item closes the screen; every other key goes to BaseActivity.
		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && checkedPosition == 0){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initData() {
		MHttpManagerFactory.getHomeManager().getThemeList(this,
				new HttpResponseHandler<MPage<ThemeListModel>>() {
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
					public void onSuccess(MPage<ThemeListModel> page) {
						// onStart and onError do nothing, so a failed request or a null page
						// leaves the list empty.
						if(page != null){
							// The list is replaced, not appended to. The adapter callbacks read
							// the field on every call, so they see the new list.
							theme = page.getList();
							mRecyclerView.notifyDataSetChanged(theme.size());
						}
					}
				});
	}
	
	
	
}
