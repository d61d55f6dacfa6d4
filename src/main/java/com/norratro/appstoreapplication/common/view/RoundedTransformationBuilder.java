/*
 * Collects a corner radius, a border color and an oval flag, and build turns them into a Picasso
 * Transformation. That transformation paints each bitmap through a bitmap shader into a rounded
 * rectangle or an oval. Its key includes all three values, so Picasso caches results with
 * different settings apart.
 */
package com.norratro.appstoreapplication.common.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * 生成 Picasso 圆角(或椭圆)图片变换
 */
public class RoundedTransformationBuilder {
	private float cornerRadius;
	private int borderColor;
	private boolean oval;

	/**
	 * 圆角半径，单位像素
	 */
	public RoundedTransformationBuilder cornerRadius(float radius) {
		this.cornerRadius = radius;
		return this;
	}

	/**
	 * 边框颜色；没有设置边框宽度的方法，所以不画边框，只区分缓存
	 */
	public RoundedTransformationBuilder borderColor(int color) {
		this.borderColor = color;
		return this;
	}

	public RoundedTransformationBuilder oval(boolean oval) {
		this.oval = oval;
		return this;
	}

	public Transformation build() {
		// The values are copied at build time, so later builder calls don't change transformations
		// already built.
		final float radius = cornerRadius;
		final int color = borderColor;
		final boolean isOval = oval;
		return new Transformation() {

			@Override
			public Bitmap transform(Bitmap source) {
				// The output has the same size as the source, and ARGB_8888 keeps the corners
				// outside the shape transparent.
				Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
						Bitmap.Config.ARGB_8888);
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
				RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
				Canvas canvas = new Canvas(output);
				if (isOval) {
					canvas.drawOval(rect, paint);
				} else {
					canvas.drawRoundRect(rect, radius, radius, paint);
				}
				// The source is recycled once it has been drawn, because a new bitmap is returned
				// in its place.
				source.recycle();
				return output;
			}

			@Override
			public String key() {
				return "rounded(r=" + radius + ", c=" + color + ", oval=" + isOval + ")";
			}
		};
	}
}
