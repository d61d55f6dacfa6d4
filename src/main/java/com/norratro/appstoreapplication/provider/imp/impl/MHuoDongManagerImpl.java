/*
 * Fetches the activity list with one POST, made through the HttpRequestExecutor of a lazily
 * created single instance. The result is an MPage of HuoDongModel and reaches the caller only
 * through the handler.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.MHuoDongManager;
import com.norratro.appstoreapplication.provider.result.HuoDongModel;
import com.norratro.appstoreapplication.provider.result.MPage;

import org.codehaus.jackson.type.TypeReference;

public class MHuoDongManagerImpl implements MHuoDongManager{
	private static MHuoDongManager manager;
	public HttpRequestExecutor excutor = new HttpRequestExecutor();
	private  MHuoDongManagerImpl() {
		
	}
	
	/**
	 * Returns the shared instance, creating it on the first call; the method is named getInstances
	 * here, unlike most managers.
	 */
	public static MHuoDongManager getInstances(){
		if(manager==null){
			manager=new MHuoDongManagerImpl();
		}
		return manager;
	}

	@Override
	public void getHuoDong(Context context, HttpResponseHandler<MPage<HuoDongModel>> mResponseHandler) {
		// Sends no parameters. The anonymous TypeReference preserves MPage<HuoDongModel> so the
		// element type is known at run time.
		excutor.requestPost(context, "activity/getAllActivity.do", new TypeReference<MPage<HuoDongModel>>(){}, null,mResponseHandler);
	}
	
}
