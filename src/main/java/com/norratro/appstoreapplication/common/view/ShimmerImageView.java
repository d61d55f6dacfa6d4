/*
 * A FrameLayout that holds a full-size image, a top-left badge and a top-right installed badge
 * that starts hidden; two overlays are drawn over these children in dispatchDraw. openShadow and
 * closeShadow switch a translucent black cover on and off. startShimmerAnimation runs an endless
 * animator whose value moves a white gradient band across the view, and stopShimmerAnimation
 * cancels it. The animator field also serves as the running flag: when it is non-null the shimmer
 * is drawn and a second start is ignored. Setting hasAnim to false stops a running shimmer and
 * blocks new ones.
 */
package com.norratro.appstoreapplication.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norratro.appstoreapplication.activity.R;

/**
 * 图片格子：图片、左上角标签(mark1)、右上角已安装标记(mark2)，
 * 阴影打开时整张图片盖一层半透明黑色，闪光打开时一道白光从左扫到右。
 */
public class ShimmerImageView extends FrameLayout {
	private ImageView srcImageView;
	private ImageView markImageView1;
	private ImageView markImageView2;
	private boolean hasShadow;
	private boolean hasAnim = true;
	private ValueAnimator shimmerAnimator;
	private float shimmerOffset;
	private Paint shadowPaint = new Paint();
	private Paint shimmerPaint = new Paint();

	public ShimmerImageView(Context context) {
		super(context);
		init();
	}

	public ShimmerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShimmerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		shadowPaint.setColor(0x99000000);
		srcImageView = new ImageView(getContext());
		// FIT_XY stretches the image to fill the cell whatever its aspect ratio.
		srcImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(srcImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		markImageView1 = new ImageView(getContext());
		addView(markImageView1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.TOP));
		markImageView2 = new ImageView(getContext());
		markImageView2.setImageResource(R.drawable.installed_icon_smart);
		markImageView2.setVisibility(GONE);
		addView(markImageView2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.TOP));
	}

	public ImageView getSrcImageView() {
		return srcImageView;
	}

	public ImageView getMarkImageView1() {
		return markImageView1;
	}

	public ImageView getMarkImageView2() {
		return markImageView2;
	}

	/**
	 * 是否允许闪光动画，关掉时正在进行的闪光也停止
	 */
	public void setHasAnim(boolean hasAnim) {
		this.hasAnim = hasAnim;
		if (!hasAnim) {
			stopShimmerAnimation();
		}
	}

	public void openShadow() {
		hasShadow = true;
		invalidate();
	}

	public void closeShadow() {
		hasShadow = false;
		invalidate();
	}

	public void startShimmerAnimation() {
		if (!hasAnim || shimmerAnimator != null) {
			return;
		}
		// The band reaches a quarter of the width on each side of its center, so running from -0.5
		// to 1.5 widths lets it start and end fully outside the view. At -0.5 it covers -0.75w to
		// -0.25w.
		shimmerAnimator = ValueAnimator.ofFloat(-0.5f, 1.5f);
		shimmerAnimator.setDuration(1500);
		shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
		shimmerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				shimmerOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		shimmerAnimator.start();
	}

	public void stopShimmerAnimation() {
		if (shimmerAnimator != null) {
			shimmerAnimator.cancel();
			shimmerAnimator = null;
			// One more redraw clears the last shimmer frame from the screen.
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The overlays are drawn after the children, so they cover the image and both badges.
		super.dispatchDraw(canvas);
		if (hasShadow) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), shadowPaint);
		}
		if (shimmerAnimator != null) {
			// 光带宽度为控件宽度的一半，中心在 shimmerOffset * 宽度处
			float center = shimmerOffset * getWidth();
			// Example: in a 200px view at offset 0.5, the band spans 50 to 150 and is brightest at
			// 100; with CLAMP, the transparent end colors fill everything outside the band.
			float half = getWidth() / 4f;
			shimmerPaint.setShader(new LinearGradient(center - half, 0, center + half, 0,
					new int[] { 0x00ffffff, 0x66ffffff, 0x00ffffff }, null, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
		}
	}
}
