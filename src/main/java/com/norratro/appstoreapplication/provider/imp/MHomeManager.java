/*
 * Declares six requests: the theme list, the first-level type list, the slide list, and the game
 * list, count and detail lookups. Every method returns void and passes its result to the given
 * HttpResponseHandler, and all six wrap their model in MPage. getThemeList and getTopicTypeList
 * need only a Context, while getSlidetList also takes an HPPageParams.
 */
package com.norratro.appstoreapplication.provider.imp;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpManager;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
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

/**
 * getGameList, getGameCount and getMoreDetails carry the same parameter and handler types here as
 * in MLobbyManager and MRankManager, so one class can implement all three interfaces with a single
 * method for each. MCommonManager's getMoreDetails uses a different handler type and would clash
 * with these.
 */
public interface MHomeManager extends HttpManager {

    /**
     *     获取专题列表
     *
     * @param context
     * @param responseHandler
     */
    public void getThemeList(Context context, HttpResponseHandler<MPage<ThemeListModel>> responseHandler);

    /**
     *     获取一级类型列表（游戏）
     *
     * @param context
     * @param responseHandler
     */
    public void getTopicTypeList(Context context, HttpResponseHandler<MPage<TopicTypeModel>> responseHandler);

    /**
     *     获取幻灯列表
     *
     * @param context
     * @param responseHandler
     */
    public void getSlidetList(Context context, HPPageParams page, HttpResponseHandler<MPage<SlideModel>> responseHandler);

    /**
     *     获取普通分类游戏列表
     *
     * @param context
     * @param responseHandler
     */
    public void getGameList(Context context, HPGameParams parmas, HttpResponseHandler<MPage<GameListModel>> responseHandler);

    /**
     *     获取普通分类游戏数量
     *
     * @param context
     * @param responseHandler
     */
    public void getGameCount(Context context, HPCountParams parmas, HttpResponseHandler<MPage<GameCountModel>> responseHandler);

    /**
     *    获取更多内容详细信息
     * @param context
     * @param parmas
     * @param httpResponseHandler
     */
    public void getMoreDetails(Context context, HPDetailParams parmas, HttpResponseHandler<MPage<MoreDetailsModel>> httpResponseHandler);
}
