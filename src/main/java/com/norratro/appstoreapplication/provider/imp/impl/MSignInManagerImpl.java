/*
 * Sends the award-list and daily sign-in requests as POSTs through the HttpRequestExecutor of a
 * lazily created single instance. Each call gives its result type as a TypeReference, and results
 * reach callers only through the handler.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.MSignInManager;
import com.norratro.appstoreapplication.provider.params.HPSignParams;
import com.norratro.appstoreapplication.provider.result.SignModel;
import com.norratro.appstoreapplication.provider.result.SignResultModel;

import org.codehaus.jackson.type.TypeReference;

public class MSignInManagerImpl implements MSignInManager {
	private static MSignInManager manager;
	public HttpRequestExecutor excutor = new HttpRequestExecutor();

	private MSignInManagerImpl() {

	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static MSignInManager getInstance() {
		if (manager == null) {
			manager = new MSignInManagerImpl();
		}
		return manager;
	}

	@Override
	public void getAwardList(Context context, HPSignParams params, HttpResponseHandler<SignModel> mResponseHandler) {
		// Passes the HPSignParams through and expects a single SignModel rather than a page.
		excutor.requestPost(context, "activity/getAwardList.do", new TypeReference<SignModel>() {
		}, params, mResponseHandler);
	}

	@Override
	public void sign(Context context, HPSignParams params, HttpResponseHandler<SignResultModel> mResponseHandler) {
		// Passes null as the params argument, so the request carries no parameter object; the
		// result is a SignResultModel.
		excutor.requestPost(context, "mine/userSign.do", new TypeReference<SignResultModel>() {
		}, null, mResponseHandler);
	}

}
