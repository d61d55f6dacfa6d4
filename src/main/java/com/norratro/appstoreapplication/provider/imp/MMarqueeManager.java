/*
 * Declares one request, getMarquee, which takes an HPMarqueeParams and delivers an MPage of
 * MarqueeModel to the given handler instead of returning a value.
 */
package com.norratro.appstoreapplication.provider.imp;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpManager;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPMarqueeParams;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MarqueeModel;

public interface MMarqueeManager extends HttpManager {
    /**
     *     获取滚动条广告信息
     * @param context
     * @param params
     * @param httpResponseHandler
     */
    public void getMarquee(Context context, HPMarqueeParams params, HttpResponseHandler<MPage<MarqueeModel>> httpResponseHandler);
}
