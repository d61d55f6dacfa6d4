/*
 * Keeps a single-line TextView scrolling as a marquee whether or not it really holds focus, and
 * reports when that marquee stops. Registering a listener starts a background thread that polls
 * the marquee status every three seconds through reflection. When the status reads as stopped, the
 * thread posts a message to a Handler, which calls the listener's onStop on the handler's thread
 * and ends the polling.
 */
package com.norratro.appstoreapplication.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

@SuppressLint("HandlerLeak")
public class MarqueenTextView extends TextView implements Runnable{
	
	public MarqueenTextView(Context context) {
		super(context);
		init();
	}
	
	public MarqueenTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public MarqueenTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Every constructor runs this, because MARQUEE ellipsizing only scrolls a single-line,
	 * focusable view.
	 */
	private void init() {
		setSingleLine();
		setFocusable(true);
		setFocusableInTouchMode(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}

	@Override
	protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
		super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
	}
	
	/**
	 * Left empty, so focus changes never reach TextView and cannot stop or restart the marquee.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	}
	
	/**
	 * Always reporting focus lets the marquee run while another view holds the real focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
	
	/**
	 * Bound to the thread that constructs the view, so onStop runs there rather than on the
	 * polling thread.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(onMarqueeStatusListener != null)
				onMarqueeStatusListener.onStop();
		}
	};
	
	/**
	 * The first check runs three seconds after the thread starts, and later checks follow every
	 * three seconds; statuses 1 to 3 keep the loop going.
	 */
	@Override
	public void run() {
		while (true) {
			
			try {
				Thread.sleep(3000);
				byte mStatus = getMarqueeStatus();
				switch (mStatus) {
				case 0:// STOPPED
					// Reporting happens once per thread, because returning here ends the thread.
					handler.sendEmptyMessage(0);
					return;
				case 1:// STARTING
					break;
				case 2:// RUNNING
					break;
				case 3:// RESTARTING
					break;
				default:
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * Reads the private marquee status of TextView via reflection.
	 * STOPPED = 0;
	 * STARTING = 1;
	 * RUNNING = 2;
	 * RESTARTING = 3;
	 * @return the marquee status, 0 if it cannot be read
	 */
	private byte getMarqueeStatus(){
		byte mStatus = 0;
		// Reads the fields from the direct superclass, because getDeclaredField does not search
		// inherited fields.
		Class<?> cls = this.getClass().getSuperclass();
		try {
			Field mMarqueeFiled = cls.getDeclaredField("mMarquee");
			mMarqueeFiled.setAccessible(true);
			Object mMarqueeObject = mMarqueeFiled.get(this);
			
			Field mMarqueeStatusField = mMarqueeObject.getClass().getDeclaredField("mStatus");
			mMarqueeStatusField.setAccessible(true);
			
			// If mMarquee is still null, this chain throws, the catch swallows it, and the method
			// returns 0, which run treats as stopped.
			mStatus = (Byte) mMarqueeStatusField.get(mMarqueeObject);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mStatus;
	}
	
	private OnMarqueeStatusListener onMarqueeStatusListener;
	
	public void setOnMarqueeStatusListener(
			OnMarqueeStatusListener onMarqueeStatusListener) {
		this.onMarqueeStatusListener = onMarqueeStatusListener;
		// Each call starts another polling thread, and each thread reports its own stop.
		new Thread(this).start();
	}

	public static interface OnMarqueeStatusListener {
		void onStop();
	}
	
}
