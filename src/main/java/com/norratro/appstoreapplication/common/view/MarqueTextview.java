/*
 * A single-line TextView that always reports itself as focused, so marquee scrolling runs without
 * real focus. It refuses focus itself, so the list item that contains it keeps focus.
 */
package com.norratro.appstoreapplication.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 列表项里的跑马灯文字：和 MarqueenTextView 一样总是报告有焦点，所以 ellipsize 设为
 * MARQUEE 时就会滚动；但它自己不能获得焦点，焦点留给列表项的根布局。
 * 是否滚动由调用者切换 ellipsize (MARQUEE / null) 决定。
 */
public class MarqueTextview extends TextView {

	public MarqueTextview(Context context) {
		super(context);
		init();
	}

	public MarqueTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MarqueTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine();
		setFocusable(false);
		setFocusableInTouchMode(false);
	}

	@Override
	public boolean isFocused() {
		// TextView scrolls a marquee only while it is focused, so returning true here lets it
		// scroll without focus.
		return true;
	}
}
