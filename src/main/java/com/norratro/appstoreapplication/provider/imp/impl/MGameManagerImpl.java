/*
 * Sends the user's game-list and simulator-update requests as POSTs through one
 * HttpRequestExecutor. That executor belongs to a lazily created single instance. Each call names
 * the response type it expects, and results come back only through the handler.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.MGameManager;
import com.norratro.appstoreapplication.provider.params.HPMyGameParams;
import com.norratro.appstoreapplication.provider.params.HPSimulatorupdateParams;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameModel;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.SimulatorupdateModel;

import org.codehaus.jackson.type.TypeReference;

public class MGameManagerImpl implements MGameManager{
	/**
	 * Stays null until the first getInstance call, then holds the one instance.
	 */
	private static MGameManager manager;
	/**
	 * Public, so outside code can replace it; every later request from this instance then uses the
	 * new executor.
	 */
	public HttpRequestExecutor excutor = new HttpRequestExecutor();
	private MGameManagerImpl() {
		
	}
	
	/**
	 * Returns the existing instance, or creates it on the first call.
	 */
	public static MGameManager getInstance( ) {
		if(manager==null) {
			manager=new MGameManagerImpl();
		}
		return manager;
	}
	@Override
	public void getMyGameList(Context context, HPMyGameParams params,HttpResponseHandler<MPage<LobbyAllGameModel>> mResponseHandler) {
		// Requests from mine/getAllProductList.do. The anonymous TypeReference keeps the element
		// type LobbyAllGameModel of the MPage at run time.
		excutor.requestPost(context, "mine/getAllProductList.do",new TypeReference<MPage<LobbyAllGameModel>>() {},params,mResponseHandler);
	}
	@Override
	public void simulatorupdate(Context context, HPSimulatorupdateParams params,HttpResponseHandler<SimulatorupdateModel> mResponseHandler) {
		// Here the TypeReference names SimulatorupdateModel with no type arguments. It carries the
		// same type a class literal would.
		excutor.requestPost(context, "wbupdate/simulatorupdate.do",new TypeReference<SimulatorupdateModel>() {},params,mResponseHandler);
		
	}

}
