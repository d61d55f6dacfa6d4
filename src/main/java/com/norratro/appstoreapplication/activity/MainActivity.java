/*
 * Shows the activity_main layout and moves the point of its FrameView from two inputs. A
 * touch-down sets the point straight to the touch coordinates. D-pad keys shift a separate
 * position kept in cWidth and cHeight by fixed steps and then send it. Touches never update that
 * position, so the next key press continues from the key-driven position and not from the last
 * touch.
 */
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

	/**
	 * Key-driven point, starting at (100, 100); a press and release of RIGHT moves it to (400,
	 * 100), and nothing keeps it above zero or inside the view.
	 */
	private int cWidth = 100;
	private int cHeight = 100;

	/**
	 * The D-pad up, down, left and right keys move the point. The action is not checked,
	 * so a press and its release each apply the step.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogM.i(event.getKeyCode() + "#" + event.getAction());
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			cHeight -= 50;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			cHeight += 50;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			cWidth -= 150;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			cWidth += 150;
			break;
		}
		// Runs for every key, so any other key resends the unchanged position.
		frameView.setPoint(cWidth, cHeight);
		return super.dispatchKeyEvent(event);
	}

}
