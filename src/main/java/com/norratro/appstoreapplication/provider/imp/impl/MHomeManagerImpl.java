/*
 * Serves the home screen's requests: game lists and counts, theme lists, product details, slides
 * and topic types. Each is one POST through the HttpRequestExecutor of a lazily created single
 * instance. Every response type is a page, MPage of some model, given as an anonymous
 * TypeReference so the element type survives erasure. Callers use getInstance and then any method
 * in any order; results arrive only through the handler.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.MHomeManager;
import com.norratro.appstoreapplication.provider.params.HPCountParams;
import com.norratro.appstoreapplication.provider.params.HPDetailParams;
import com.norratro.appstoreapplication.provider.params.HPGameParams;
import com.norratro.appstoreapplication.provider.params.HPPageParams;
import com.norratro.appstoreapplication.provider.result.GameCountModel;
import com.norratro.appstoreapplication.provider.result.GameListModel;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MoreDetailsModel;
import com.norratro.appstoreapplication.provider.result.SlideModel;
import com.norratro.appstoreapplication.provider.result.ThemeListModel;
import com.norratro.appstoreapplication.provider.result.TopicTypeModel;

import org.codehaus.jackson.type.TypeReference;

public class MHomeManagerImpl implements MHomeManager {
	/**
	 * Null until getInstance first runs, then the single shared instance.
	 */
	private static MHomeManager manager;
	/**
	 * Public and shared by every caller of this manager; replacing it redirects all later
	 * requests.
	 */
	public HttpRequestExecutor excutor = new HttpRequestExecutor();

	private MHomeManagerImpl() {

	}

	/**
	 * The first call constructs the instance; each later call returns the same object.
	 */
	public static MHomeManager getInstance() {
		if (manager == null) {
			manager = new MHomeManagerImpl();
		}
		return manager;
	}

	@Override
	public void getGameList(Context context, HPGameParams params, HttpResponseHandler<MPage<GameListModel>> mResponseHandler) {
		// Uses the same path and element type as getGameList in the other managers.
		excutor.requestPost(context, "common/getProductListByTypeAndId.do", new TypeReference<MPage<GameListModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void getThemeList(Context context, HttpResponseHandler<MPage<ThemeListModel>> mResponseHandler) {
		// The theme list takes no parameters, so null is passed as params.
		excutor.requestPost(context, "recommend/getThemeList.do", new TypeReference<MPage<ThemeListModel>>() {
		}, null, mResponseHandler);
	}

	@Override
	public void getGameCount(Context context, HPCountParams params, HttpResponseHandler<MPage<GameCountModel>> mResponseHandler) {
		// The count is requested as a page of GameCountModel, not as a single number.
		excutor.requestPost(context, "common/getProductNumberByTypeAndId.do", new TypeReference<MPage<GameCountModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void getMoreDetails(Context context, HPDetailParams params, HttpResponseHandler<MPage<MoreDetailsModel>> mResponseHandler) {
		// Uses the same path as the common manager's getMoreDetails, but here the handler expects
		// the details wrapped in an MPage.
		excutor.requestPost(context, "common/getProductDetailInfo.do", new TypeReference<MPage<MoreDetailsModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void getSlidetList(Context context, HPPageParams params, HttpResponseHandler<MPage<SlideModel>> mResponseHandler) {
		// Slides come from the recommend/getPptList.do path; the HPPageParams are passed through
		// unchanged.
		excutor.requestPost(context, "recommend/getPptList.do", new TypeReference<MPage<SlideModel>>() {
		}, params, mResponseHandler);

	}

	@Override
	public void getTopicTypeList(Context context, HttpResponseHandler<MPage<TopicTypeModel>> mResponseHandler) {
		// Takes no parameters and returns a page of TopicTypeModel.
		excutor.requestPost(context, "recommend/getTopicList.do", new TypeReference<MPage<TopicTypeModel>>() {
		}, null, mResponseHandler);
	}
}
