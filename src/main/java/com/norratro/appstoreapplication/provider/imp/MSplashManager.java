/*
 * Declares one request, getSplashUrl, which takes an HPSplashParams and passes a single
 * SplashModel, not an MPage, to the given handler; the method itself returns void.
 */
package com.norratro.appstoreapplication.provider.imp;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpManager;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPSplashParams;
import com.norratro.appstoreapplication.provider.result.SplashModel;

public interface MSplashManager extends HttpManager {
    /**
     *     获取启动广告
     * @param context
     * @param params
     * @param httpResponseHandler
     */
    public void getSplashUrl(Context context, HPSplashParams params, HttpResponseHandler<SplashModel> httpResponseHandler);
}
