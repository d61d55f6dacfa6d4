/*
 * Draws an animated focus highlight as a filled rectangle or a stroked rounded rectangle, centred
 * at oldX/oldY with half-sizes radiusX/radiusY. Two Scrollers move the centre and the half-sizes
 * over DuringTime ms. A handler runnable advances them every 16 ms and redraws. When the centre
 * animation ends, the listener receives the state and object last given to setRect or
 * setRoundRect. setRect and setRoundRect turn a screen rect, shifted up by the status bar height,
 * into a centre and half-sizes.
 */
package com.norratro.appstoreapplication.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.norratro.appstoreapplication.common.utils.LogM;

import java.lang.reflect.Field;
import java.util.Random;

public class FrameView extends View {
	private RectF mRectF = new RectF();
	private Paint paint = new Paint();
	private OnFoucsXListener mOnFoucsXListener;
	/**
	 * Duration in milliseconds shared by both scrollers.
	 */
	public static final int DuringTime = 600;
	private Scroller scroll, radiusScroll;
	private int state;
	/**
	 * Current centre, which is also the start point of the next animation.
	 */
	private int oldX, oldY;

	private Object obj;
	private final static int C_iFramView_RoundRect = 0;
	private final static int C_iFramView_Rect = 1;
	private int drawState;

	int radiusX, radiusY;
	int targetRadiusX;
	int targetRadiusY;
	Random r = new Random();
	private Handler handler = new Handler();
	/**
	 * Only the centre scroller's finish is checked, which works because both scrollers get the
	 * same duration. Once finished, the listener fires once and reposting stops.
	 */
	private Runnable run = new Runnable() {
		public void run() {
			if (!scroll.isFinished()) {
				scroll.computeScrollOffset();
				radiusScroll.computeScrollOffset();
				oldX = scroll.getCurrX();
				oldY = scroll.getCurrY();
				radiusX = radiusScroll.getCurrX();
				radiusY = radiusScroll.getCurrY();
				invalidate();
				handler.postDelayed(run, 16);
			} else {
				if (mOnFoucsXListener != null) {
					mOnFoucsXListener.onFrameFoucs(state, obj);
				}
			}

		}
	};

	public FrameView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5);
		paint.setAlpha(100);
		scroll = new Scroller(context);
		radiusScroll = new Scroller(context);
	}

	/**
	 * Picks random half-sizes, 50 to 149 wide and 100 to 199 high: a nextInt() % 100 of -37
	 * becomes 37 + 50 = 87.
	 */
	public void setPoint(int newX, int newY) {
		targetRadiusX = Math.abs(r.nextInt() % 100) + 50;
		targetRadiusY = Math.abs(r.nextInt() % 100) + 100;

		scroll.startScroll(oldX, oldY, newX - oldX, newY - oldY, DuringTime);
		radiusScroll.startScroll(radiusX, radiusY, targetRadiusX - radiusX, targetRadiusY - radiusY,
				DuringTime);
		// Removing the pending tick first keeps two tick loops from running at once.
		handler.removeCallbacks(run);
		handler.post(run);
	}

	/**
	 * 设置焦框是圆角
	 * 
	 */
	public void setRoundRect(Rect rect, int state, Object obj) {
		drawState = C_iFramView_RoundRect;
		paint.setStyle(Paint.Style.STROKE);
		paint.setAlpha(200);
		setRectData(rect, state, obj);
	}

	/**
	 * 设置焦框是矩形
	 */
	public void setRect(Rect rect, int state, Object obj) {
		drawState = C_iFramView_Rect;
		paint.setAlpha(100);
		paint.setStyle(Paint.Style.FILL);
		setRectData(rect, state, obj);

	}

	/**
	 * Modifies the caller's Rect. Example: left 100, right 300, top 200, bottom 260 and a 50-pixel
	 * status bar give top 150 and bottom 210, half-sizes 100 and 30, and centre (200, 180).
	 */
	private void setRectData(Rect rect, int state, Object obj) {
		LogM.i("state" + state);
		handler.removeCallbacks(run);
		rect.top = rect.top - getStatusBarHeight();
		rect.bottom = rect.bottom - getStatusBarHeight();
		this.state = state;
		this.obj = obj;
		int rx = (rect.right - rect.left) / 2;
		int ry = (rect.bottom - rect.top) / 2;
		int newX = (rect.right - rect.left) / 2 + rect.left;
		int newY = (rect.bottom - rect.top) / 2 + rect.top;

		// The animation restarts from the current centre and half-sizes, so an interrupted move
		// continues smoothly.
		scroll.startScroll(oldX, oldY, newX - oldX, newY - oldY, DuringTime);
		radiusScroll.startScroll(radiusX, radiusY, rx - radiusX, ry - radiusY,
				DuringTime);
		handler.post(run);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);// 需调用父类函数
		// The bounds span the centre plus or minus the half-sizes.
		mRectF.set(oldX - radiusX, oldY - radiusY, oldX + radiusX, oldY
				+ radiusY);
		switch (drawState) {
		case C_iFramView_RoundRect:// 是圆角
			canvas.drawRoundRect(mRectF, 10, 10, paint);

			break;
		case C_iFramView_Rect:
			canvas.drawRect(mRectF, paint);
			break;
		default:
			break;
		}
	}

	public void setOnFoucsXListener(OnFoucsXListener l) {
		this.mOnFoucsXListener = l;
	}

	public OnFoucsXListener getOnFoucsXListener() {
		return mOnFoucsXListener;
	}

	public interface OnFoucsXListener {
		/**
		 * Receives the state passed to setRect or setRoundRect.
		 */
		public void onFrameFoucs(int state, Object obj);
	}

	/**
	 * Reads the system status bar dimension by reflection; on any failure it returns 0, so rects
	 * are not shifted.
	 */
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
}
