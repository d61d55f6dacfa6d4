/*
 * Declares two game requests, simulatorupdate and getMyGameList. Each takes a Context, a params
 * object and a typed HttpResponseHandler, and returns void, so results come back only through that
 * handler.
 */
package com.norratro.appstoreapplication.provider.imp;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpManager;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPMyGameParams;
import com.norratro.appstoreapplication.provider.params.HPSimulatorupdateParams;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameModel;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.SimulatorupdateModel;

/**
 * getMyGameList delivers MPage<LobbyAllGameModel>, the same type that
 * MLobbyManager.getLobbyAllGameList and MRankManager.getAllGameList deliver, so one handler type
 * can serve all three; simulatorupdate yields a single SimulatorupdateModel instead.
 */
public interface MGameManager extends HttpManager {


    /**
     *    仿真器更新
     * @param context
     * @param parmas
     * @param responseHandler
     */

    public void simulatorupdate(Context context, HPSimulatorupdateParams parmas, HttpResponseHandler<SimulatorupdateModel> responseHandler);

    /**
     *   获取我的游戏列表
     * @param context
     * @param parmas
     * @param responseHandler
     */
    public void getMyGameList(Context context, HPMyGameParams parmas, HttpResponseHandler<MPage<LobbyAllGameModel>> responseHandler);

}
