/*
 * Sends the lobby screen's requests: game types, filtered and full game lists, counts and product
 * details. Each is one POST through the HttpRequestExecutor of a lazily created single instance.
 * Every response is typed as an MPage of a model via an anonymous TypeReference. The instance
 * comes from getInstances, and results reach callers only through the handler.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.MLobbyManager;
import com.norratro.appstoreapplication.provider.params.HPCountParams;
import com.norratro.appstoreapplication.provider.params.HPDetailParams;
import com.norratro.appstoreapplication.provider.params.HPGameParams;
import com.norratro.appstoreapplication.provider.params.HPLobbyGameParams;
import com.norratro.appstoreapplication.provider.result.GameCountModel;
import com.norratro.appstoreapplication.provider.result.GameListModel;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameModel;
import com.norratro.appstoreapplication.provider.result.LobbyGameTypeModel;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MoreDetailsModel;

import org.codehaus.jackson.type.TypeReference;

public class MLobbyManagerImpl implements MLobbyManager {
	/**
	 * Null until the first getInstances call, then the one shared instance.
	 */
	private static MLobbyManager manager;
	/**
	 * Public and used for all of this instance's requests; assigning a new executor changes where
	 * later calls go.
	 */
	public HttpRequestExecutor excutor = new HttpRequestExecutor();

	private MLobbyManagerImpl() {

	}

	/**
	 * Constructs the instance on the first call and returns the same object afterwards.
	 */
	public static MLobbyManager getInstances() {
		if (manager == null) {
			manager = new MLobbyManagerImpl();
		}
		return manager;
	}

	@Override
	public void getLobbyGameTypeList(Context context, HttpResponseHandler<MPage<LobbyGameTypeModel>> mResponseHandler) {
		// Requests the type list from lobby/getProductTypeList.do with null params.
		excutor.requestPost(context, "lobby/getProductTypeList.do", new TypeReference<MPage<LobbyGameTypeModel>>() {
		}, null, mResponseHandler);
	}

	@Override
	public void getGameList(Context context, HPGameParams params, HttpResponseHandler<MPage<GameListModel>> mResponseHandler) {
		// Uses the same shared product-list path as the home, rank and common managers.
		excutor.requestPost(context, "common/getProductListByTypeAndId.do", new TypeReference<MPage<GameListModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void getLobbyAllGameList(Context context, HPLobbyGameParams params, HttpResponseHandler<MPage<LobbyAllGameModel>> mResponseHandler) {
		// Uses the lobby path and HPLobbyGameParams, and reads the elements as LobbyAllGameModel.
		excutor.requestPost(context, "lobby/getAllProductList.do", new TypeReference<MPage<LobbyAllGameModel>>() {
		}, params, mResponseHandler);

	}

	@Override
	public void getGameCount(Context context, HPCountParams params,HttpResponseHandler<MPage<GameCountModel>> mResponseHandler) {
		// Requests the count as a page of GameCountModel through the shared count path.
		excutor.requestPost(context, "common/getProductNumberByTypeAndId.do", new TypeReference<MPage<GameCountModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void getMoreDetails(Context context, HPDetailParams params, HttpResponseHandler<MPage<MoreDetailsModel>> mResponseHandler) {
		// Expects the detail response wrapped in MPage, as the home, rank and search managers do.
		excutor.requestPost(context, "common/getProductDetailInfo.do", new TypeReference<MPage<MoreDetailsModel>>() {
		}, params, mResponseHandler);
	}

}
