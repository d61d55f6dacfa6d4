/*
 * Sends the ranking screen's requests: rank types, game lists, counts, details and the full game
 * list. Each is one POST through the HttpRequestExecutor of a lazily created single instance.
 * Every response is typed as an MPage of a model using an anonymous TypeReference, so the element
 * type survives erasure. Callers take the instance from getInstance and get results only through
 * the handler.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.MRankManager;
import com.norratro.appstoreapplication.provider.params.HPAllGameParams;
import com.norratro.appstoreapplication.provider.params.HPCountParams;
import com.norratro.appstoreapplication.provider.params.HPDetailParams;
import com.norratro.appstoreapplication.provider.params.HPGameParams;
import com.norratro.appstoreapplication.provider.result.GameCountModel;
import com.norratro.appstoreapplication.provider.result.GameListModel;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameModel;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MoreDetailsModel;
import com.norratro.appstoreapplication.provider.result.RankTypeModel;

import org.codehaus.jackson.type.TypeReference;

public class MRankManagerImpl implements MRankManager {
	/**
	 * Stays null until getInstance first runs, then holds the single instance.
	 */
	private static MRankManager manager;
	/**
	 * Public; every request made by this instance uses whatever executor this field holds at call
	 * time.
	 */
	public HttpRequestExecutor excutor = new HttpRequestExecutor();

	private MRankManagerImpl() {

	}

	/**
	 * Creates the instance lazily and returns the same object on each later call.
	 */
	public static MRankManager getInstance() {
		if (manager == null) {
			manager = new MRankManagerImpl();
		}
		return manager;
	}

	@Override
	public void getRankTypeList(Context context, HttpResponseHandler<MPage<RankTypeModel>> mResponseHandler) {
		// Reads rank types from rank/getProductTypeList.do with no parameters.
		excutor.requestPost(context, "rank/getProductTypeList.do", new TypeReference<MPage<RankTypeModel>>() {
		}, null, mResponseHandler);
	}

	@Override
	public void getGameList(Context context, HPGameParams params, HttpResponseHandler<MPage<GameListModel>> mResponseHandler) {
		// Uses the same product-list path and GameListModel elements as the other managers.
		excutor.requestPost(context, "common/getProductListByTypeAndId.do", new TypeReference<MPage<GameListModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void getGameCount(Context context, HPCountParams params, HttpResponseHandler<MPage<GameCountModel>> mResponseHandler) {
		// Requests the count through the shared count path as a page of GameCountModel.
		excutor.requestPost(context, "common/getProductNumberByTypeAndId.do", new TypeReference<MPage<GameCountModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void getMoreDetails(Context context, HPDetailParams params, HttpResponseHandler<MPage<MoreDetailsModel>> mResponseHandler) {
		// Wraps the detail response in MPage, matching the home and lobby managers.
		excutor.requestPost(context, "common/getProductDetailInfo.do", new TypeReference<MPage<MoreDetailsModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void getAllGameList(Context context, HPAllGameParams params, HttpResponseHandler<MPage<LobbyAllGameModel>> mResponseHandler) {
		// Uses the rank path with HPAllGameParams, and reads the elements as LobbyAllGameModel,
		// the same model the lobby uses.
		excutor.requestPost(context, "rank/getAllProductList.do", new TypeReference<MPage<LobbyAllGameModel>>() {
		}, params, mResponseHandler);

	}

}
