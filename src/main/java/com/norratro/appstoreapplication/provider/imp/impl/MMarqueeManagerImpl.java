/*
 * Requests the marquee entries with one POST through the HttpRequestExecutor of a lazily created
 * single instance. The result is typed as MPage<MarqueeModel> and is delivered only through the
 * handler.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.MMarqueeManager;
import com.norratro.appstoreapplication.provider.params.HPMarqueeParams;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MarqueeModel;

import org.codehaus.jackson.type.TypeReference;

public class MMarqueeManagerImpl implements MMarqueeManager {
	private static MMarqueeManager manager;
	public HttpRequestExecutor excutor = new HttpRequestExecutor();

	private MMarqueeManagerImpl() {

	}

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static MMarqueeManager getInstance() {
		if (manager == null) {
			manager = new MMarqueeManagerImpl();
		}
		return manager;
	}

	@Override
	public void getMarquee(Context context, HPMarqueeParams mHPMarqueeParams, HttpResponseHandler<MPage<MarqueeModel>> mResponseHandler) {
		// Passes null as the params argument, so the request carries no parameter object. The
		// TypeReference keeps the MarqueeModel element type.
		excutor.requestPost(context, "activity/marquee.do", new TypeReference<MPage<MarqueeModel>>() {
		}, null, mResponseHandler);
	}

}
