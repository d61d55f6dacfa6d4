/*
 * Shows the feedback layout with no input of its own; D-pad left closes it and every other key
 * goes to the inherited BaseActivity handler.
 */
package com.norratro.appstoreapplication.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.norratro.appstoreapplication.base.BaseActivity;

/**
 * 意见反馈:静态说明页,左键或返回键关闭
 */
public class FeedBackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			finish();
			// Returning true consumes the left key so the inherited handler never sees it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
