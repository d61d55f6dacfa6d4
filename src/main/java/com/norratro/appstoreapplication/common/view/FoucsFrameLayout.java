/*
 * A frame layout that can redirect focus requests to the parent of a designated view. When a
 * designated view is attached, the request is forwarded and false is returned, whatever the parent
 * did with it; otherwise focus follows the default behaviour.
 */
package com.norratro.appstoreapplication.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FoucsFrameLayout extends FrameLayout {

	private View foucsView;

	public FoucsFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only delegates; it adds no behaviour.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Hand the focus request to the parent of the designated view, if any
		boolean b = true;
		if (foucsView != null && foucsView.getParent() != null) {
			((ViewGroup) foucsView.getParent()).requestFocus(direction,
					previouslyFocusedRect);
			b = false;
		} else {
			b = super.requestFocus(direction, previouslyFocusedRect);
		}

		return b;
	}

	/**
	 * Passing null restores the default focus handling.
	 */
	public void setUFoucsView(View view) {
		this.foucsView = view;
	}
}
