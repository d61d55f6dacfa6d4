/*
 * Declares five requests: the game type list, a full game list filtered by HPLobbyGameParams, and
 * the shared game list, count and detail lookups. Each returns void and sends its MPage-wrapped
 * model to the HttpResponseHandler passed last.
 */
package com.norratro.appstoreapplication.provider.imp;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpManager;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPCountParams;
import com.norratro.appstoreapplication.provider.params.HPDetailParams;
import com.norratro.appstoreapplication.provider.params.HPGameParams;
import com.norratro.appstoreapplication.provider.params.HPLobbyGameParams;
import com.norratro.appstoreapplication.provider.result.GameCountModel;
import com.norratro.appstoreapplication.provider.result.GameListModel;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameModel;
import com.norratro.appstoreapplication.provider.result.LobbyGameTypeModel;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MoreDetailsModel;

/**
 * getLobbyGameTypeList needs no params object, so a Context alone is enough to call it; the other
 * four each require their own params type. getLobbyAllGameList yields LobbyAllGameModel elements,
 * while getGameList yields GameListModel, so a handler written for one does not accept the other.
 */
public interface MLobbyManager extends HttpManager {

    /**
     *     获取游戏分类列表
     *
     * @param context
     * @param responseHandler
     */
    public void getLobbyGameTypeList(Context context, HttpResponseHandler<MPage<LobbyGameTypeModel>> responseHandler);
    /**
     *     获取普通分类游戏列表
     *
     * @param context
     * @param responseHandler
     */
    public void getLobbyAllGameList(Context context,HPLobbyGameParams parmas, HttpResponseHandler<MPage<LobbyAllGameModel>> responseHandler);

    /**
     *     获取游戏列表入口
     *
     * @param context
     * @param responseHandler
     */
    public void getGameList(Context context, HPGameParams parmas, HttpResponseHandler<MPage<GameListModel>> responseHandler);

    /**
     *     获取游戏分类数量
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
