/*
 * Shows HTML5 content in a WebView that sits inside its own FrameLayout, and callers place that
 * layout (from getLayout) on screen rather than the WebView itself. A second container in the same
 * layout starts hidden and receives any full-screen view the page asks for. The chrome client
 * swaps visibility between the WebView and that container, and it keeps the view and its callback
 * so that hiding can undo the swap.
 */
package com.norratro.appstoreapplication.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * 放 HTML5 游戏的 WebView。getLayout() 返回包住它的布局，
 * 网页要求全屏(视频等)时，全屏的 View 放进同一布局的容器里盖住 WebView。
 */
public class HTML5WebView extends WebView {
	private FrameLayout mLayout;
	private FrameLayout mCustomViewContainer;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;

	@SuppressLint("SetJavaScriptEnabled")
	public HTML5WebView(Context context) {
		super(context);
		mLayout = new FrameLayout(context);
		// The WebView is added first, so the container added next is drawn above it.
		mLayout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mCustomViewContainer = new FrameLayout(context);
		mCustomViewContainer.setVisibility(GONE);
		mLayout.addView(mCustomViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 链接在本 WebView 里打开
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// If a full-screen view is already showing, the new request is refused at once
				// through its own callback.
				if (mCustomView != null) {
					callback.onCustomViewHidden();
					return;
				}
				mCustomView = view;
				mCustomViewCallback = callback;
				mCustomViewContainer.addView(view);
				mCustomViewContainer.setVisibility(VISIBLE);
				HTML5WebView.this.setVisibility(GONE);
			}

			@Override
			public void onHideCustomView() {
				if (mCustomView == null) {
					return;
				}
				// The view is removed and the container hidden before the page is told the view is
				// gone, and only then does the WebView show again.
				mCustomViewContainer.removeView(mCustomView);
				mCustomViewContainer.setVisibility(GONE);
				mCustomView = null;
				mCustomViewCallback.onCustomViewHidden();
				HTML5WebView.this.setVisibility(VISIBLE);
			}
		});
	}

	public View getLayout() {
		return mLayout;
	}
}
