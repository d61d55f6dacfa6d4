/*
 * Declares two requests that both take an HPSignParams: sign, which delivers a SignResultModel,
 * and getAwardList, which delivers a SignModel.
 */
package com.norratro.appstoreapplication.provider.imp;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpManager;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPSignParams;
import com.norratro.appstoreapplication.provider.result.SignModel;
import com.norratro.appstoreapplication.provider.result.SignResultModel;

/**
 * Neither result is wrapped in MPage, and both reach the caller only through the handler because
 * the methods return void.
 */
public interface MSignInManager extends HttpManager {
    /**
     *    签到
     * @param context
     * @param params
     * @param httpResponseHandler
     */
    public void sign(Context context, HPSignParams params, HttpResponseHandler<SignResultModel> httpResponseHandler);

    /**
     *     是否显示签到
     * @param context
     * @param params
     * @param httpResponseHandler
     */
    public void getAwardList(Context context, HPSignParams params, HttpResponseHandler<SignModel> httpResponseHandler);
}
