package com.norratro.appstoreapplication.provider.imp;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpManager;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.result.HuoDongModel;
import com.norratro.appstoreapplication.provider.result.MPage;

/**
 * Takes only a Context. Any filtering comes from elsewhere, and the result is always a page of
 * HuoDongModel.
 */
public interface MHuoDongManager extends HttpManager {
    /**
     *     获取活动列表数据
     * @param context
     * @param responseHandler
     */
    public void getHuoDong(Context context, HttpResponseHandler<MPage<HuoDongModel>> responseHandler);
}
