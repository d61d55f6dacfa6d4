package com.norratro.appstoreapplication.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.view.FrameView;

public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		frameView = (FrameView) findViewById(R.id.lunc);
	}

	private FrameView frameView;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			frameView.setPoint((int) event.getX(), (int) event.getY());
		}
		return super.onTouchEvent(event);
	}

	private int cWidth = 100;
	private int cHeight = 100;

	/**
	 * Key codes 19 to 22 are the D-pad up, down, left and right keys. The action is not checked,
	 * so a press and its release each apply the step.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogM.i(event.getKeyCode() + "#" + event.getAction());
		switch (event.getKeyCode()) {
		case 19:
			cHeight -= 50;
			break;
		case 20:
			cHeight += 50;
			break;
		case 21:
			cWidth -= 150;
			break;
		case 22:
			cWidth += 150;
			break;
		}
		// Called for every key, including ones that leave the point unchanged.
		frameView.setPoint(cWidth, cHeight);
		return super.dispatchKeyEvent(event);
	}

}
