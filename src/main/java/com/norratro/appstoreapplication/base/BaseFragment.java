package com.norratro.appstoreapplication.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norratro.appstoreapplication.common.view.FrameView;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {
	protected View v;
	protected Rect rect = new Rect();
	protected FrameView mFrameView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameView = ((BaseActivity) getActivity()).getFrameView();
	}

	public void reFoucsView(int id) {
		View btn = v.findViewById(id);
		btn.getGlobalVisibleRect(rect);
		mFrameView.setRoundRect(rect, -1, null);

	}

	public void reFoucsView(View view) {
		view.getGlobalVisibleRect(rect);
		int xCenter = (rect.right + rect.left) / 2;
		int xR = (int) ((rect.right - rect.left) / 2 * 1.2f);
		rect.left = xCenter - xR;
		rect.right = xCenter + xR;
		int yCenter = (rect.top + rect.bottom) / 2;
		int yR = (int) ((rect.bottom - rect.top) / 2 * 1.05f);
		rect.top = yCenter - yR;
		rect.bottom = yCenter + yR;
		mFrameView.setRoundRect(rect, -1, null);

	}
}
