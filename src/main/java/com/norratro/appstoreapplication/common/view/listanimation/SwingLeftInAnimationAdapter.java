/*
 * Passes every data call, and data-change observer registration, to a wrapped BaseAdapter, and
 * adds only an entrance animation in getView. A row animates the first time its position is higher
 * than any position animated so far: it starts shifted left by the list's width and slides back to
 * zero over 400 ms. setListView must be called first, otherwise no row animates.
 */
package com.norratro.appstoreapplication.common.view.listanimation;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 包装一个 BaseAdapter：每一行第一次出现时从列表左边外面滑进来。
 * 数据和刷新都交给被包装的 adapter。
 */
public class SwingLeftInAnimationAdapter extends BaseAdapter {
	private static final long ANIMATION_DURATION = 400;
	private BaseAdapter mAdapter;
	private ListView mListView;
	/** 已经做过进入动画的最大位置 */
	private int mLastAnimatedPosition = -1;

	public SwingLeftInAnimationAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return mAdapter.getItemViewType(position);
	}

	@Override
	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}

	// 被包装的 adapter 调 notifyDataSetChanged 时，列表直接收到通知
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mAdapter.getView(position, convertView, parent);
		// Scrolling back shows earlier positions without animation. For example, after positions 0
		// to 9 have animated, position 5 is drawn in place and only position 10 animates next.
		if (position > mLastAnimatedPosition && mListView != null) {
			mLastAnimatedPosition = position;
			// The list width is read when the row is bound; before layout it is 0, so the row does
			// not visibly move.
			view.setTranslationX(-mListView.getWidth());
			view.animate().translationX(0).setDuration(ANIMATION_DURATION).start();
		}
		return view;
	}
}
