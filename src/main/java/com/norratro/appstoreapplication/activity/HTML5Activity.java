/*
 * Hosts a full-screen HTML5WebView. After recreation it restores the saved state; otherwise it
 * loads the html5Url extra, or a fixed game page when that extra is absent.
 */
package com.norratro.appstoreapplication.activity;

import android.os.Bundle;

import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.view.HTML5WebView;

public class HTML5Activity extends BaseActivity {

	private String html5Url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		html5Url = getIntent().getStringExtra("html5Url");

		HTML5WebView mWebView = new HTML5WebView(this);

		if (savedInstanceState != null) {
			mWebView.restoreState(savedInstanceState);
		} else {
			mWebView.loadUrl(html5Url != null ? html5Url : "http://static.egret-labs.org/h5game/aoyou_games/1_V1/html5/index.html?platInfo=YOUR_PLAT_INFO");
		}

		setContentView(mWebView.getLayout());
	}

}
