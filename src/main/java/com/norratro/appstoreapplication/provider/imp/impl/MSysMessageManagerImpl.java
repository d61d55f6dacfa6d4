/*
 * Singleton that sends the two system-message requests as POSTs through one shared
 * HttpRequestExecutor: a list fetch and a detail fetch for one message. Each method hands the
 * context, a relative path, a Jackson TypeReference naming the result type, the caller's params
 * and the handler straight to requestPost. The parsed result reaches the caller only through that
 * handler.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.MSysMessageManager;
import com.norratro.appstoreapplication.provider.params.HPSysMessageDetailParams;
import com.norratro.appstoreapplication.provider.params.HPSysMessageListParams;
import com.norratro.appstoreapplication.provider.result.SysMessageListModel;
import com.norratro.appstoreapplication.provider.result.SysMessageModel;

import org.codehaus.jackson.type.TypeReference;

public class MSysMessageManagerImpl implements MSysMessageManager {
	/**
	 * Created lazily by getInstance. The constructor is private, so no other code in the program
	 * can make a second instance.
	 */
	private static MSysMessageManager manager;
	
	public static MSysMessageManager getInstance(){
		if(manager == null){
			manager = new MSysMessageManagerImpl();
		}
		return manager;
	}

	public HttpRequestExecutor excutor = new HttpRequestExecutor();
	
	private MSysMessageManagerImpl(){
		
	}

	@Override
	public void getSysMessageList(
			Context context,
			HPSysMessageListParams params,
			HttpResponseHandler<SysMessageListModel> handler) {
		// The anonymous TypeReference subclass records the target type SysMessageListModel so
		// Jackson knows what to build from the response.
		excutor.requestPost(context, "activity/sysMsg.do", new TypeReference<SysMessageListModel>() {}, params, handler);
		
	}
	
	@Override
	public void getSysMeaageDetail(
			Context context,
			HPSysMessageDetailParams params,
			HttpResponseHandler<SysMessageModel> handler) {
		excutor.requestPost(context, "activity/readMsg.do", new TypeReference<SysMessageModel>() {}, params, handler);
		
	}


}
