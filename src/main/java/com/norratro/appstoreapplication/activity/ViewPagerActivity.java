/*
 * Builds one swipeable text page per entry of the phone_guide_steps array and shows a
 * "current/total" indicator plus the phone download address. The adapter creates each page on
 * demand and removes it when the pager releases it. The page listener keeps the indicator in step
 * with the pager. D-pad left on the first page closes the screen.
 */
package com.norratro.appstoreapplication.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.constant.Constants;

/**
 * 手机玩吧连接引导:左右翻页的步骤说明,并显示手机端的下载地址(Constants.APK_DOWNLOAD_URL)
 */
public class ViewPagerActivity extends BaseActivity {
	private ViewPager mViewPager;
	private TextView mTip;
	/**
	 * Loaded before the adapter is set, because getCount and instantiateItem read it.
	 */
	private String[] steps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
		steps = getResources().getStringArray(R.array.phone_guide_steps);
		mTip = (TextView) findViewById(R.id.tv_guide_tip);
		((TextView) findViewById(R.id.tv_apk_url)).setText(Constants.APK_DOWNLOAD_URL);
		mViewPager = (ViewPager) findViewById(R.id.vp_guide);
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return steps.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The key object returned by instantiateItem is the page view itself, so identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(ViewPagerActivity.this);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(30);
				page.setText(steps[position]);
				// The adapter must add the page to the container itself; the pager does not do it.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so the first of four pages shows "1/4".
				mTip.setText((position + 1) + "/" + steps.length);
			}
		});
		// The listener does not fire for the initial page, so the indicator is set by hand.
		mTip.setText("1/" + steps.length);
		// Focus on the pager lets the D-pad keys turn its pages.
		mViewPager.requestFocus();
	}

	/**
	 * 第一页按左键关闭
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first page closes the screen; on other pages the key falls through to the
		// inherited handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mViewPager.getCurrentItem() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
