/*
 * Singleton that maps the MUserManager calls onto POSTs to fixed relative paths through one shared
 * HttpRequestExecutor. These cover game lists, product details, updates, account info,
 * registration codes, phone binding, login, logout, WeiXin, actions, popups and adverts. A caller
 * gets the instance from getInstance, fills a params object and passes a handler, and the typed
 * result reaches that handler. All but getUserAction forward to requestPost, and paged results
 * come wrapped in MPage.
 */
package com.norratro.appstoreapplication.provider.imp.impl;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpRequestExecutor;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.imp.MUserManager;
import com.norratro.appstoreapplication.provider.params.HPAccountInfoParams;
import com.norratro.appstoreapplication.provider.params.HPActionParams;
import com.norratro.appstoreapplication.provider.params.HPBatchActionParams;
import com.norratro.appstoreapplication.provider.params.HPBindPhoneParams;
import com.norratro.appstoreapplication.provider.params.HPDetailParams;
import com.norratro.appstoreapplication.provider.params.HPGameParams;
import com.norratro.appstoreapplication.provider.params.HPLoginParams;
import com.norratro.appstoreapplication.provider.params.HPRecodeParams;
import com.norratro.appstoreapplication.provider.params.HPUpdateGameParams;
import com.norratro.appstoreapplication.provider.params.HPUserAccountParams;
import com.norratro.appstoreapplication.provider.params.HPUserParams;
import com.norratro.appstoreapplication.provider.params.HPWeiXinParams;
import com.norratro.appstoreapplication.provider.params.HpAdvertParams;
import com.norratro.appstoreapplication.provider.result.AccountInfoModel;
import com.norratro.appstoreapplication.provider.result.ActionResult;
import com.norratro.appstoreapplication.provider.result.AdvertModel;
import com.norratro.appstoreapplication.provider.result.BatchActionResult;
import com.norratro.appstoreapplication.provider.result.BingPhoneModel;
import com.norratro.appstoreapplication.provider.result.GameListModel;
import com.norratro.appstoreapplication.provider.result.GameUpdateModel;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MoreDetailsModel;
import com.norratro.appstoreapplication.provider.result.PopUpActivityResult;
import com.norratro.appstoreapplication.provider.result.RecodeModel;
import com.norratro.appstoreapplication.provider.result.UserAccountModel;
import com.norratro.appstoreapplication.provider.result.UserWXAccountModel;
import com.norratro.appstoreapplication.provider.result.UserWeiXinModel;

import org.codehaus.jackson.type.TypeReference;

public class MUserManagerImpl implements MUserManager {
	/**
	 * Filled on the first getInstance call and returned unchanged on every later call.
	 */
	private static MUserManager manager;

	public static MUserManager getInstance() {
		if (manager == null) {
			manager = new MUserManagerImpl();
		}
		return manager;
	}

	/**
	 * Each request this class sends goes through this one executor. It is public, so code holding
	 * the instance can reach it directly.
	 */
	public HttpRequestExecutor excutor = new HttpRequestExecutor();

	private MUserManagerImpl() {

	}

	@Override
	public void getGameList(Context context, HPGameParams params,
			HttpResponseHandler<MPage<GameListModel>> handler) {
		// The anonymous TypeReference subclass keeps the full generic type MPage<GameListModel>,
		// which a Class literal cannot express because of erasure. Jackson can then build the page
		// with GameListModel items, and the other MPage calls below rely on the same trick.
		excutor.requestPost(context, "common/getProductListByTypeAndId.do",
				new TypeReference<MPage<GameListModel>>() {}, params, handler);
	}

	@Override
	public void getMoreDetails(Context context, HPDetailParams params,
			HttpResponseHandler<MPage<MoreDetailsModel>> handler) {
		excutor.requestPost(context, "common/getProductDetailInfo.do",
				new TypeReference<MPage<MoreDetailsModel>>() {}, params, handler);
	}

	@Override
	public void getUserAction(Context context, HPUserParams params) {

	}

	@Override
	public void getUpdateGame(Context context, HPUpdateGameParams params,
			HttpResponseHandler<MPage<GameUpdateModel>> handler) {
		excutor.requestPost(context, "mine/upgradeProduct.do",
				new TypeReference<MPage<GameUpdateModel>>() {}, params, handler);
	}

	@Override
	public void getAccountInfo(Context context, HPAccountInfoParams params,
			HttpResponseHandler<MPage<AccountInfoModel>> handler) {
		excutor.requestPost(context, "mine/getUserInfo.do",
				new TypeReference<MPage<AccountInfoModel>>() {}, params, handler);
	}

	@Override
	public void getRegcode(Context context, HPRecodeParams params,
			HttpResponseHandler<RecodeModel> handler) {
		excutor.requestPost(context, "mine/getRegCode.do",
				new TypeReference<RecodeModel>() {}, params, handler);
	}

	@Override
	public void getBindPhone(Context context, HPBindPhoneParams params,
			HttpResponseHandler<BingPhoneModel> handler) {
		excutor.requestPost(context, "mine/bindPhone.do",
				new TypeReference<BingPhoneModel>() {}, params, handler);
	}

	@Override
	public void getUserAccount(Context context, HPUserAccountParams params,
			HttpResponseHandler<UserAccountModel> handler) {
		// Passes a Class instead of a TypeReference, so a requestPost overload taking a Class is
		// chosen. This works because UserAccountModel is not generic.
		excutor.requestPost(context, "mine/addAccount.do", UserAccountModel.class, params,
				handler);
	}

	@Override
	public void login(Context context, HPLoginParams params,
			HttpResponseHandler<UserAccountModel> handler) {
		// Uses the same Class form as getUserAccount. Login and addAccount share UserAccountModel
		// as their result type.
		excutor.requestPost(context, "mine/login.do", UserAccountModel.class, params, handler);
	}

	@Override
	public void logout(Context context,
			HttpResponseHandler<UserAccountModel> handler) {
		// Passes null for params because logout takes no params object. RequestWx and
		// getAllPopUpActivity do the same.
		excutor.requestPost(context, "mine/logout.do",
				new TypeReference<UserAccountModel>() {}, null, handler);
	}

	@Override
	public void RequestWx(Context context,
			HttpResponseHandler<UserWeiXinModel> handler) {
		// Takes no params and expects a UserWeiXinModel back from the qrcode path.
		excutor.requestPost(context, "mine/qrcode.do",
				new TypeReference<UserWeiXinModel>() {}, null, handler);
	}

	@Override
	public void AttentionWx(Context context, HPWeiXinParams params,
			HttpResponseHandler<UserWXAccountModel> handler) {
		// Uses the Class form again. This result type, UserWXAccountModel, differs from the
		// UserWeiXinModel that RequestWx yields.
		excutor.requestPost(context, "mine/attention.do", UserWXAccountModel.class,
				params, handler);
	}
	
	@Override
    public void action(Context context,HPActionParams params,HttpResponseHandler<ActionResult> handler){
		// A single action uses the Class form, while batchAction below uses a TypeReference. Both
		// result types are non-generic, so either form names them fully.
		excutor.requestPost(context, "mine/action.do", ActionResult.class, params, handler);
	}
	
	@Override
	public void batchAction(Context context,HPBatchActionParams params,HttpResponseHandler<BatchActionResult> handler){
		excutor.requestPost(context, "mine/batchAction.do", new TypeReference<BatchActionResult>(){}, params, handler);
	}

	@Override
	public void getAllPopUpActivity(Context context,
			HttpResponseHandler<MPage<PopUpActivityResult>> handler) {
		// Sends no params and expects a page of PopUpActivityResult items.
		excutor.requestPost(context, "activity/getAllPopUpActivity.do",
				new TypeReference<MPage<PopUpActivityResult>>() {}, null, handler);

	}

	@Override
	public void getAdvert(Context context, HpAdvertParams params,
			HttpResponseHandler<AdvertModel> handler) {
		// Uses the Class form, since AdvertModel is a plain non-generic type.
		excutor.requestPost(context, "activity/getAdvert.do", AdvertModel.class, params, handler);
	}

}
