/*
 * Starts three developer screens directly and checks what each draws or loads: MainActivity's
 * focus frame following keys, a touch and reFoucsView, TestActivity's HTML sample with its span
 * colours, and HTML5Activity's web view and the URL it loads. frameCentre advances the main looper
 * past FrameView's move time and then records the rounded rectangle the frame draws, so it is
 * called after each input whose effect it measures.
 */
package com.norratro.appstoreapplication;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.HTML5Activity;
import com.norratro.appstoreapplication.activity.MainActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.activity.TestActivity;
import com.norratro.appstoreapplication.common.view.FrameView;
import com.norratro.appstoreapplication.common.view.HTML5WebView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The developer screens, started directly. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperScreensTest {

	/** The centre of the focus frame the view draws once its move has run. */
	private static float[] frameCentre(FrameView frame) {
		// DuringTime plus 100 ms lets the frame's move finish before it is drawn.
		ShadowLooper.idleMainLooper(FrameView.DuringTime + 100, TimeUnit.MILLISECONDS);
		final RectF[] drawn = new RectF[1];
		// A Canvas that keeps a copy of the rectangle of the last drawRoundRect call; nothing is
		// really drawn.
		frame.draw(new Canvas() {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				drawn[0] = new RectF(rect);
			}
		});
		return new float[] { drawn[0].centerX(), drawn[0].centerY() };
	}

	@Test
	public void mainActivityMovesItsFocusFrameWithTheDpadAndTouch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FrameView frame = (FrameView) main.findViewById(R.id.lunc);
		Backend.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
		float[] down = frameCentre(frame);
		Backend.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
		float[] right = frameCentre(frame);
		// RIGHT moves the frame right and leaves its height unchanged.
		assertTrue(right[0] > down[0]);
		assertEquals(down[1], right[1], 0);

		// A touch at (300, 200) must centre the frame exactly on that point.
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
		float[] touched = frameCentre(frame);
		assertEquals(300, touched[0], 0);
		assertEquals(200, touched[1], 0);

		main.reFoucsView(R.id.lunc);// the screen's own frame goes round the view with that id
		// The centre's x must be within 1 of half the view's width.
		assertEquals(main.findViewById(R.id.lunc).getWidth() / 2, frameCentre(main.getFrameView())[0], 1);
	}

	@Test
	public void testActivityShowsItsHtmlSampleWithTheColoursOfItsSpans() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		TextView text = (TextView) ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0);
		Spanned shown = (Spanned) text.getText();
		// The markup and entities have become the plain characters shown, spaces kept.
		assertEquals("我马上要换号大声道小于<大于>空格   颜色", shown.toString());
		// Each part is checked against the colour of the span covering it.
		assertEquals(Color.rgb(255, 0, 0), colourOf(shown, "马上"));
		assertEquals(Color.rgb(0, 0, 255), colourOf(shown, "色"));
		assertEquals(Color.BLACK, colourOf(shown, "我"));
	}

	private static int colourOf(Spanned text, String part) {
		// Only the first occurrence of the part is checked.
		int at = text.toString().indexOf(part);
		int colour = 0;
		for (ForegroundColorSpan span : text.getSpans(at, at + part.length(), ForegroundColorSpan.class)) {
			// Of the spans touching the part, the last one that covers all of it sets the colour;
			// with none, the result stays 0.
			colour = text.getSpanStart(span) <= at && text.getSpanEnd(span) >= at + part.length() ? span.getForegroundColor() : colour;
		}
		return colour;
	}

	@Test
	public void html5ActivityLoadsItsPageInAnHtml5WebView() {
		HTML5Activity html5 = Robolectric.buildActivity(HTML5Activity.class).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) html5.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) layout.getChildAt(0);
		assertTrue(web instanceof HTML5WebView);
		// Without an extra the activity loads its page under /html5/index.html.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/html5/index.html"));

		String url = "http://127.0.0.1/pages/h5/11.html";// a game's own page
		// The html5Url extra replaces that page with the given one.
		html5 = Robolectric.buildActivity(HTML5Activity.class, new Intent().putExtra("html5Url", url)).setup().get();
		layout = (ViewGroup) ((ViewGroup) html5.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());
	}
}
