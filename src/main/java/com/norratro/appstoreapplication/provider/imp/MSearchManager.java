/*
 * Declares four requests: recommended games, favourite products, a keyword search and a detail
 * lookup. Each takes a Context, a params object and a typed handler, and returns void.
 */
package com.norratro.appstoreapplication.provider.imp;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpManager;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPDetailParams;
import com.norratro.appstoreapplication.provider.params.HPKeyParams;
import com.norratro.appstoreapplication.provider.params.HPRecommendParams;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MoreDetailsModel;
import com.norratro.appstoreapplication.provider.result.RecommendGameModel;

/**
 * getRecommendGameList and getFavouriteProductList take the same HPRecommendParams and yield the
 * same MPage<RecommendGameModel>. getGameListByKey also yields that type, from an HPKeyParams, so
 * one handler type can serve all three calls.
 */
public interface MSearchManager extends HttpManager {

    /**
     *     获取推荐游戏列表
     *
     * @param context
     * @param responseHandler
     */
    public void getRecommendGameList(Context context, HPRecommendParams parmas, HttpResponseHandler<MPage<RecommendGameModel>> responseHandler);


    /**
     *     获取知名产品
     *
     * @param context
     * @param responseHandler
     */
    public void getFavouriteProductList(Context context, HPRecommendParams parmas, HttpResponseHandler<MPage<RecommendGameModel>> responseHandler);


    /**
     *     通过关键字搜索游戏列表
     *
     * @param context
     * @param responseHandler
     */
    public void getGameListByKey(Context context, HPKeyParams parmas, HttpResponseHandler<MPage<RecommendGameModel>> responseHandler);


    /**
     *   获取详细内容
     * @param context
     * @param parmas
     * @param httpResponseHandler
     */
    public void getMoreDetails(Context context, HPDetailParams parmas, HttpResponseHandler<MPage<MoreDetailsModel>> httpResponseHandler);

}
