/*
 * Shows a horizontal list of event images fetched from the server, and opens a game's detail
 * screen when an item with a product id is clicked. requestData attaches the list over an empty
 * mHuoDong, and initData then fetches the events and swaps the list in. The callbacks read the
 * field on each call, so they see the new list after notifyDataSetChanged. checkedPosition follows
 * focus and lets the left key close the screen from the first item.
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
import com.norratro.appstoreapplication.provider.result.HuoDongModel;
import com.norratro.appstoreapplication.provider.result.MPage;

import java.util.ArrayList;
import java.util.List;

public class HuoDongActivity extends BaseActivity {

	@InjectView(R.id.huodong_recyclerView_hv) HListView mRecyclerView;
	@InjectView(R.id.tip)
	TextView tipTextView;
	private List<HuoDongModel> mHuoDong;

	private int mCurProductID;
	private LinearLayoutManager layoutManager;
	private int checkedPosition=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_huodong);
		ButterKnife.inject(this);

		// requestData must run first, since it creates the adapter and the empty list that
		// initData's response relies on.
		requestData();

		initData();

	}

	private void requestData() {
		mHuoDong = new ArrayList<HuoDongModel>();
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		// The list starts with zero items, and the int array gives the item layout and the id of
		// its icon.
		mRecyclerView.setAdapter(mHuoDong.size(), new int[] { R.layout.item_huodong, R.id.icon }, new HListView.CallBack() {

			@Override
			public void itemClick(View view, int position) {
				if (mHuoDong != null) {
					mCurProductID = mHuoDong.get(position).getProductid();
					// A product id of 0 opens nothing.
					if( mCurProductID!=0)
					{
						ActivityUtil.startGameDetailActivity(HuoDongActivity.this, mHuoDong.get(position));
					}
				}
			}

			@Override
			public void bindViewHolder(HListView.Holder holder, int position) {
				holder.iconImageView.setHasAnim(true);
				// Each bound item gets rounded corners of radius 20 with a black border, and
				// Picasso shows bg_default until the image arrives.
				Transformation mTransformation = new RoundedTransformationBuilder().cornerRadius(20).borderColor(Color.BLACK).oval(false).build();
				Picasso.with(getApplication()).load(mHuoDong.get(position).getImageurl()).placeholder(R.drawable.bg_default).config(Bitmap.Config.ALPHA_8).fit()
						.transform(mTransformation).into(holder.iconImageView.getSrcImageView());
			}
			
			@Override
			public void upDateUI(View v, int position) {
				checkedPosition = position;
				tipTextView.setText((position + 1)  + "/" + mHuoDong.size());
			}
			
			@Override
			public void loadData() {
				
			}
		}, 1);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			// Left on the first item finishes the screen and returns true, so the key is consumed;
			// other keys and positions go to super.
			if(checkedPosition==0)
			{
				this.finish();
			}
			else
			{
				flag = super.onKeyDown(keyCode, event);	
			}
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
	
	private void initData() {
		MHttpManagerFactory.getHuoDongManager().getHuoDong(this, new HttpResponseHandler<MPage<HuoDongModel>>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(MPage<HuoDongModel> result) {
				// A null page leaves the empty list in place; otherwise the list field is replaced
				// and the item count refreshed.
				if (result != null) {
					mHuoDong = result.getList();
					mRecyclerView.notifyDataSetChanged(mHuoDong.size());
				}
			}

			@Override
			public void onError(String message) {

			}
		});
	}

}
