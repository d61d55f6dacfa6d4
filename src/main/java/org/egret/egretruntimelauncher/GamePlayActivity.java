/*
 * Shows a full-screen, title-less WebView with JavaScript and DOM storage on, and loads the URL
 * passed in the Intent. A loading view sits over the WebView in the same FrameLayout. The
 * WebChromeClient forwards page progress to that view as a fraction from 0 to 1. At 100 it removes
 * the view and nulls the field, and later progress callbacks then return early.
 */
package org.egret.egretruntimelauncher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Stands in for the Egret runtime launcher, which can't be had: plays the H5 game at the
 * "html5content" URL in a WebView, with GameLoadingView over it until the page has loaded.
 */
@SuppressLint("SetJavaScriptEnabled")
public class GamePlayActivity extends Activity {
	private WebView webView;
	private GameLoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView at the end of onCreate, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		final FrameLayout layout = new FrameLayout(this);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// After the first load reaches 100 the field is null, so progress from any later
				// page load is ignored and the loading view does not come back.
				if (loadingView == null) {
					return;
				}
				// For example, 45 becomes 0.45f; the float literal avoids int division, which
				// would give 0.
				loadingView.onProgress(newProgress / 100f);
				if (newProgress >= 100) {// 加载完成,移除加载界面
					layout.removeView(loadingView);
					loadingView = null;
				}
			}
		});
		// Added before loadingView, so the FrameLayout draws the loading view on top of the page.
		layout.addView(webView, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		loadingView = new GameLoadingView(this);
		layout.addView(loadingView, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		setContentView(layout);
		webView.loadUrl(getIntent().getStringExtra("html5content"));
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView's resources before the activity is torn down.
		webView.destroy();
		super.onDestroy();
	}
}
