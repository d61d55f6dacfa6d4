/*
 * Declares two message requests: getSysMessageList takes an HPSysMessageListParams and yields a
 * SysMessageListModel, and getSysMeaageDetail takes an HPSysMessageDetailParams and yields a
 * SysMessageModel.
 */
package com.norratro.appstoreapplication.provider.imp;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpManager;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPSysMessageDetailParams;
import com.norratro.appstoreapplication.provider.params.HPSysMessageListParams;
import com.norratro.appstoreapplication.provider.result.SysMessageListModel;
import com.norratro.appstoreapplication.provider.result.SysMessageModel;

/**
 * Neither result is wrapped in MPage; the list request has its own SysMessageListModel type, and
 * both results reach the caller only through the handler argument.
 */
public interface MSysMessageManager extends HttpManager {
    /**
     *  获取消息的消息列表
     * @param context
     * @param params
     * @param httpResponseHandler
     */
    public void getSysMessageList(Context context, HPSysMessageListParams params, HttpResponseHandler<SysMessageListModel> httpResponseHandler);


    /**
     *  获取消息的详情
     * @param context
     * @param params
     * @param httpResponseHandler
     */
    public void getSysMeaageDetail(Context context, HPSysMessageDetailParams params, HttpResponseHandler<SysMessageModel> httpResponseHandler);

}
