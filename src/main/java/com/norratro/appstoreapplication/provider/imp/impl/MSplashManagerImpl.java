/*
 * Requests boot page data with one POST through the HttpRequestExecutor of a lazily created single
 * instance. The result is a single SplashModel, delivered only through the handler.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.MSplashManager;
import com.norratro.appstoreapplication.provider.params.HPSplashParams;
import com.norratro.appstoreapplication.provider.result.SplashModel;

import org.codehaus.jackson.type.TypeReference;

public class MSplashManagerImpl implements MSplashManager {
	private static MSplashManager manager;
	public HttpRequestExecutor excutor = new HttpRequestExecutor();

	private MSplashManagerImpl() {

	}

	/**
	 * Creates the instance on the first call; each later call returns the same object.
	 */
	public static MSplashManager getInstance() {
		if (manager == null) {
			manager = new MSplashManagerImpl();
		}
		return manager;
	}

	@Override
	public void getSplashUrl(Context context, HPSplashParams params, HttpResponseHandler<SplashModel> mResponseHandler) {
		// Passes null as the params argument, so the request carries no parameter object. The
		// TypeReference names the plain SplashModel type.
		excutor.requestPost(context, "activity/bootPage.do", new TypeReference<SplashModel>() {
		}, null, mResponseHandler);
	}

}
