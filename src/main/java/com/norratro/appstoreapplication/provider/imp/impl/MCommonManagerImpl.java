/*
 * Sends each shared catalog operation as one POST to a relative server path, and hands transport
 * and response handling to a single HttpRequestExecutor. That executor belongs to one lazily
 * created instance. Callers get the instance through getInstance and may then call the methods in
 * any order. Each method passes four things to requestPost: the path, the expected response type,
 * the parameter object (or null) and the handler. Every method returns void, so results reach
 * callers only through the handler.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.MCommonManager;
import com.norratro.appstoreapplication.provider.params.HPCountParams;
import com.norratro.appstoreapplication.provider.params.HPDetailParams;
import com.norratro.appstoreapplication.provider.params.HPGameParams;
import com.norratro.appstoreapplication.provider.params.HPPraiseParams;
import com.norratro.appstoreapplication.provider.params.HPUpdateParams;
import com.norratro.appstoreapplication.provider.params.ThemeListParams;
import com.norratro.appstoreapplication.provider.result.BindWanBarTvModel;
import com.norratro.appstoreapplication.provider.result.DetaileThemeListModel;
import com.norratro.appstoreapplication.provider.result.GameCountModel;
import com.norratro.appstoreapplication.provider.result.GameListModel;
import com.norratro.appstoreapplication.provider.result.GetwbPhoneApkModel;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MoreDetailsModel;
import com.norratro.appstoreapplication.provider.result.RelationPhoneModel;
import com.norratro.appstoreapplication.provider.result.UpdateVersionModel;

import org.codehaus.jackson.type.TypeReference;

public class MCommonManagerImpl implements MCommonManager {
	/**
	 * Holds the single instance; it stays null until the first getInstance call and is reused
	 * after that.
	 */
	private static MCommonManager manager;
	/**
	 * Every request from this instance goes through this one executor. Because the field is
	 * public, outside code can replace it, and all later calls then use the replacement.
	 */
	public HttpRequestExecutor excutor = new HttpRequestExecutor();

	/**
	 * Private, so instances can come only from getInstance.
	 */
	private MCommonManagerImpl() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MCommonManager getInstance() {
		if (manager == null) {
			manager = new MCommonManagerImpl();
		}
		return manager;
	}

	@Override
	public void getMoreDetails(Context context, HPDetailParams params, HttpResponseHandler<MoreDetailsModel> mResponseHandler) {
		// A plain Class literal is enough here because the expected result is a single
		// MoreDetailsModel, not a generic page.
		excutor.requestPost(context, "common/getProductDetailInfo.do", MoreDetailsModel.class, params, mResponseHandler);
	}

	@Override
	public void doPraise(Context context, HPPraiseParams params, HttpResponseHandler<Object> mResponseHandler) {
		// Object.class matches the handler's Object type parameter, so no specific result model is
		// requested for this call.
		excutor.requestPost(context, "common/praise.do", Object.class, params, mResponseHandler);
	}

	@Override
	public void getGameCount(Context context, HPCountParams params, HttpResponseHandler<MPage<GameCountModel>> mResponseHandler) {
		// The anonymous TypeReference subclass keeps the full generic type MPage<GameCountModel>
		// at run time. A class literal would lose the element type to erasure.
		excutor.requestPost(context, "common/getProductNumberByTypeAndId.do", new TypeReference<MPage<GameCountModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void getGameList(Context context, HPGameParams params, HttpResponseHandler<MPage<GameListModel>> mResponseHandler) {
		// Uses the same path as getDetailThemeGameList, but here the page elements are requested
		// as GameListModel.
		excutor.requestPost(context, "common/getProductListByTypeAndId.do", new TypeReference<MPage<GameListModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void updateVersion(Context context, HPUpdateParams params, HttpResponseHandler<UpdateVersionModel> mResponseHandler) {
		// Uses the wbupdate path rather than common, and the result is a single
		// UpdateVersionModel.
		excutor.requestPost(context, "wbupdate/update.do", UpdateVersionModel.class, params, mResponseHandler);
	}

	@Override
	public void getRelationPhone(Context context, HttpResponseHandler<RelationPhoneModel> mResponseHandler) {
		// Takes no parameter object, so null is passed as params.
		excutor.requestPost(context, "mine/getRelationPhone.do", RelationPhoneModel.class, null, mResponseHandler);
	}

	@Override
	public void getwbPhoneApkUrl(Context context, HttpResponseHandler<GetwbPhoneApkModel> mResponseHandler) {
		// Also takes no parameters; the result type is GetwbPhoneApkModel.
		excutor.requestPost(context, "mine/getwbPhoneApk.do", GetwbPhoneApkModel.class, null, mResponseHandler);
	}

	@Override
	public void getDetailThemeGameList(Context context, ThemeListParams params, HttpResponseHandler<MPage<DetaileThemeListModel>> mResponseHandler) {
		// Uses the same product-list path as getGameList; only the requested element type,
		// DetaileThemeListModel, differs.
		excutor.requestPost(context, "common/getProductListByTypeAndId.do", new TypeReference<MPage<DetaileThemeListModel>>() {
		}, params, mResponseHandler);
	}

	@Override
	public void getUnBindWB(Context context, HttpResponseHandler<BindWanBarTvModel> mResponseHandler) {
		// Sends no parameters and expects a BindWanBarTvModel.
		excutor.requestPost(context, "mine/unrelated.do", BindWanBarTvModel.class, null, mResponseHandler);
	}

}
