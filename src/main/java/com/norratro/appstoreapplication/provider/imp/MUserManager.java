/*
 * Declares sixteen user-side requests. These cover single and batch action reporting; advert,
 * update-game, game list and detail lookups; account data, registration code and account info;
 * login and logout; the AttentionWx and RequestWx calls; phone binding; and the list of pop-up
 * activities. Each method takes an Android Context first and returns void. Apart from
 * getUserAction, each takes a typed HttpResponseHandler last, so results arrive only through that
 * handler. Five methods wrap their model in MPage: getUpdateGame, getGameList, getMoreDetails,
 * getAccountInfo and getAllPopUpActivity. The rest deliver a single model.
 */
package com.norratro.appstoreapplication.provider.imp;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpManager;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPAccountInfoParams;
import com.norratro.appstoreapplication.provider.params.HPActionParams;
import com.norratro.appstoreapplication.provider.params.HPBatchActionParams;
import com.norratro.appstoreapplication.provider.params.HPBindPhoneParams;
import com.norratro.appstoreapplication.provider.params.HPDetailParams;
import com.norratro.appstoreapplication.provider.params.HPGameParams;
import com.norratro.appstoreapplication.provider.params.HPLoginParams;
import com.norratro.appstoreapplication.provider.params.HPRecodeParams;
import com.norratro.appstoreapplication.provider.params.HPUpdateGameParams;
import com.norratro.appstoreapplication.provider.params.HPUserAccountParams;
import com.norratro.appstoreapplication.provider.params.HPUserParams;
import com.norratro.appstoreapplication.provider.params.HPWeiXinParams;
import com.norratro.appstoreapplication.provider.params.HpAdvertParams;
import com.norratro.appstoreapplication.provider.result.AccountInfoModel;
import com.norratro.appstoreapplication.provider.result.ActionResult;
import com.norratro.appstoreapplication.provider.result.AdvertModel;
import com.norratro.appstoreapplication.provider.result.BatchActionResult;
import com.norratro.appstoreapplication.provider.result.BingPhoneModel;
import com.norratro.appstoreapplication.provider.result.GameListModel;
import com.norratro.appstoreapplication.provider.result.GameUpdateModel;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MoreDetailsModel;
import com.norratro.appstoreapplication.provider.result.PopUpActivityResult;
import com.norratro.appstoreapplication.provider.result.RecodeModel;
import com.norratro.appstoreapplication.provider.result.UserAccountModel;
import com.norratro.appstoreapplication.provider.result.UserWXAccountModel;
import com.norratro.appstoreapplication.provider.result.UserWeiXinModel;

/**
 * getUserAction is the only method here without a handler, so its signature gives the caller no
 * way to receive a result or an error. login and logout both deliver a UserAccountModel, the same
 * type getUserAccount yields, so one handler type serves all three. logout, RequestWx and
 * getAllPopUpActivity take no params object. getGameList and getMoreDetails share their signatures
 * with MHomeManager, MLobbyManager and MRankManager, and getMoreDetails also with MSearchManager,
 * so one class can implement several of these interfaces with a single method for each.
 */
public interface MUserManager extends HttpManager {

    /**
     *    游戏updateUserAction接口
     * @param context
     * @param parmas
     */
    public void getUserAction(Context context, HPUserParams parmas);
    /**
     *    游戏action接口
     * @param context
     * @param parmas
     * @param httpResponseHandler
     */
    public void action(Context context, HPActionParams parmas, HttpResponseHandler<ActionResult> httpResponseHandler);

    /**
     *    游戏batchAction接口
     * @param context
     * @param parmas
     * @param httpResponseHandler
     */

    public void batchAction(Context context, HPBatchActionParams parmas, HttpResponseHandler<BatchActionResult> httpResponseHandler);

    /**
     *    获取两个广告的对应的url
     * @param context
     * @param parmas
     * @param httpResponseHandler
     */

    public void getAdvert(Context context, HpAdvertParams parmas, HttpResponseHandler<AdvertModel> httpResponseHandler);

    /**
     *    获取软件更新接口的游戏信息
     * @param context
     * @param parmas
     * @param httpResponseHandler
     */
    public void getUpdateGame(Context context, HPUpdateGameParams parmas, HttpResponseHandler<MPage<GameUpdateModel>> httpResponseHandler);


    /**
     *    获取游戏列表
     * @param context
     * @param parmas
     * @param httpResponseHandler
     */
    public void getGameList(Context context, HPGameParams parmas, HttpResponseHandler<MPage<GameListModel>> httpResponseHandler);

    /**
     *    获取播放内容的详情
     * @param context
     * @param parmas
     * @param httpResponseHandler
     */
    public void getMoreDetails(Context context, HPDetailParams parmas, HttpResponseHandler<MPage<MoreDetailsModel>> httpResponseHandler);


    /**
     *    获取账户数据
     *
     * @param context
     * @param httpResponseHandler
     */
    public void getUserAccount(Context context, HPUserAccountParams parmas, HttpResponseHandler<UserAccountModel> httpResponseHandler);


    /**
     *    获取注册码
     *
     * @param context
     * @param httpResponseHandler
     */
    public void getRegcode(Context context, HPRecodeParams parmas, HttpResponseHandler<RecodeModel> httpResponseHandler);

    /**
     *    获取账户详情
     *
     * @param context
     * @param httpResponseHandler
     */
    public void getAccountInfo(Context context, HPAccountInfoParams parmas, HttpResponseHandler<MPage<AccountInfoModel>> httpResponseHandler);


    /**
     *    登录接口
     * @param context
     * @param parmas
     * @param httpResponseHandler
     */
    public void login(Context context, HPLoginParams parmas, HttpResponseHandler<UserAccountModel> httpResponseHandler);


    /**
     *    登出接口
     * @param context
     * @param httpResponseHandler
     */
    public void logout(Context context, HttpResponseHandler<UserAccountModel> httpResponseHandler);

    /**
     *    关注微信
     * @param context
     * @param httpResponseHandler
     */
    public void AttentionWx(Context context, HPWeiXinParams params, HttpResponseHandler<UserWXAccountModel> httpResponseHandler);

    /**
     *    请求微信接口
     * @param context
     * @param httpResponseHandler
     */
    public void RequestWx(Context context, HttpResponseHandler<UserWeiXinModel> httpResponseHandler);


    /**
     *    绑定手机接口
     * @param context
     * @param httpResponseHandler
     */
    public void getBindPhone(Context context, HPBindPhoneParams parmas, HttpResponseHandler<BingPhoneModel> httpResponseHandler);






    /**
     *    获取全部弹出活动
     * @param context
     * @param httpResponseHandler
     */
    public void getAllPopUpActivity(Context context, HttpResponseHandler<MPage<PopUpActivityResult>> httpResponseHandler);


}
