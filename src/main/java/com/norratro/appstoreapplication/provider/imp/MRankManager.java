/*
 * Declares five requests: the rank type list, a full game list driven by HPAllGameParams, and the
 * game list, count and detail lookups shared in signature with MHomeManager and MLobbyManager. All
 * return void and pass an MPage-wrapped model to the HttpResponseHandler given last.
 */
package com.norratro.appstoreapplication.provider.imp;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpManager;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPAllGameParams;
import com.norratro.appstoreapplication.provider.params.HPCountParams;
import com.norratro.appstoreapplication.provider.params.HPDetailParams;
import com.norratro.appstoreapplication.provider.params.HPGameParams;
import com.norratro.appstoreapplication.provider.result.GameCountModel;
import com.norratro.appstoreapplication.provider.result.GameListModel;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameModel;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MoreDetailsModel;
import com.norratro.appstoreapplication.provider.result.RankTypeModel;

/**
 * getAllGameList takes HPAllGameParams but yields the same LobbyAllGameModel elements as
 * MLobbyManager.getLobbyAllGameList, which takes HPLobbyGameParams, so the element type alone does
 * not show which request produced a page. getRankTypeList is the only method here that needs no
 * params object.
 */
public interface MRankManager extends HttpManager {

    /**
     *   获取排行榜分类列表
     *
     * @param context
     * @param responseHandler
     */
    public void getRankTypeList(Context context, HttpResponseHandler<MPage<RankTypeModel>> responseHandler);

    /**
     *     获取排行榜普通分类游戏列表
     *
     * @param context
     * @param responseHandler
     */
    public void getAllGameList(Context context,HPAllGameParams parmas, HttpResponseHandler<MPage<LobbyAllGameModel>> responseHandler);
    /**
     *     获取排行榜普通分类游戏列表
     *
     * @param context
     * @param responseHandler
     */
    public void getGameList(Context context, HPGameParams parmas, HttpResponseHandler<MPage<GameListModel>> responseHandler);


    /**
     *     获取排行榜普通分类游戏数量
     *
     * @param context
     * @param responseHandler
     */
    public void getGameCount(Context context, HPCountParams parmas, HttpResponseHandler<MPage<GameCountModel>> responseHandler);


    /**
     *    获取排行榜普通分类更多内容详细信息
     * @param context
     * @param parmas
     * @param httpResponseHandler
     */
    public void getMoreDetails(Context context, HPDetailParams parmas, HttpResponseHandler<MPage<MoreDetailsModel>> httpResponseHandler);
}
