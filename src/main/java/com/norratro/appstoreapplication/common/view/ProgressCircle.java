/*
 * Draws a ring whose stroke is a tenth of the view's smaller side: first a translucent full
 * circle, then a white arc that starts at the top and runs clockwise over progress/max of the
 * turn. setProgress tells the optional listener before it redraws, while setMax only redraws.
 */
package com.norratro.appstoreapplication.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形下载进度：底圈上按 progress/max 画一段圆弧
 */
public class ProgressCircle extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int max = 100;
	private int progress;
	private ProgressChangeListener listener;

	public interface ProgressChangeListener {
		void onProgressChange(int current, int max);
	}

	public ProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public void setOnProgressChangeListener(ProgressChangeListener listener) {
		this.listener = listener;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		if (listener != null) {
			listener.onProgressChange(progress, max);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a 100×80 view gets an 8px stroke, and the oval is inset by 4px so the stroke
		// stays inside the bounds.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		mPaint.setStrokeWidth(stroke);
		mOval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		mPaint.setColor(0x55FFFFFF);
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		// When max is zero or less, only the background ring is drawn, so there is no division by
		// zero.
		if (max > 0) {
			mPaint.setColor(Color.WHITE);
			// Progress above max is capped at a full circle, and -90 degrees starts the arc at
			// twelve o'clock. Progress 25 of 100 sweeps 90 degrees.
			canvas.drawArc(mOval, -90, 360f * Math.min(progress, max) / max, false, mPaint);
		}
	}
}
