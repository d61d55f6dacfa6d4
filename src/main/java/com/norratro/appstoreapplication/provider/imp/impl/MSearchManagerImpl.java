/*
 * Sends the search screen's requests: recommended games, keyword search, product details and
 * favourite products. Each is one POST through the HttpRequestExecutor of a lazily created single
 * instance. Three of these requests expect a page of RecommendGameModel, and the details request
 * expects a page of MoreDetailsModel. Results reach callers only through the handler.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.MSearchManager;
import com.norratro.appstoreapplication.provider.params.HPDetailParams;
import com.norratro.appstoreapplication.provider.params.HPKeyParams;
import com.norratro.appstoreapplication.provider.params.HPRecommendParams;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MoreDetailsModel;
import com.norratro.appstoreapplication.provider.result.RecommendGameModel;

import org.codehaus.jackson.type.TypeReference;

public class MSearchManagerImpl implements MSearchManager {
	/**
	 * Null until the first getInstance call, then the shared instance.
	 */
	private static MSearchManager manager;
	/**
	 * Public; replacing it changes the executor for all later requests from this instance.
	 */
	public HttpRequestExecutor excutor = new HttpRequestExecutor();

	private MSearchManagerImpl() {

	}

	/**
	 * Builds the instance on the first call; later calls return the same object.
	 */
	public static MSearchManager getInstance() {
		if (manager == null) {
			manager = new MSearchManagerImpl();
		}
		return manager;
	}

	@Override
	public void getRecommendGameList(Context context, HPRecommendParams params, HttpResponseHandler<MPage<RecommendGameModel>> mResponseHandler) {
		// Recommendations use HPRecommendParams, and the results are a page of RecommendGameModel.
		excutor.requestPost(context, "search/getRecommendProductList.do", new TypeReference<MPage<RecommendGameModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void getGameListByKey(Context context, HPKeyParams params, HttpResponseHandler<MPage<RecommendGameModel>> mResponseHandler) {
		// Keyword search reuses RecommendGameModel as its element type, so the recommended and
		// searched lists share one model.
		excutor.requestPost(context, "search/getProductListByKey.do", new TypeReference<MPage<RecommendGameModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void getMoreDetails(Context context, HPDetailParams params, HttpResponseHandler<MPage<MoreDetailsModel>> mResponseHandler) {
		// Uses the shared detail path with the result wrapped in MPage.
		excutor.requestPost(context, "common/getProductDetailInfo.do", new TypeReference<MPage<MoreDetailsModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void getFavouriteProductList(Context context, HPRecommendParams params, HttpResponseHandler<MPage<RecommendGameModel>> mResponseHandler) {
		// Takes the same HPRecommendParams type as getRecommendGameList but uses a different path.
		excutor.requestPost(context, "search/getFavouriteProductList.do", new TypeReference<MPage<RecommendGameModel>>() {
		}, params, mResponseHandler);
	}

}
