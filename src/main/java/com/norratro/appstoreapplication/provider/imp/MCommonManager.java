/*
 * Declares a shared set of requests: version checks, game lists and counts, detail lookups, praise
 * actions, relation and binding queries, and theme game lists. Every method returns void and
 * passes its outcome to the HttpResponseHandler it is given, typed to the model that request
 * yields, so a caller reads results only through that handler. Each call takes an Android Context
 * first; requests that need inputs take a params object from the params package before the
 * handler.
 */
package com.norratro.appstoreapplication.provider.imp;

import android.content.Context;

import com.norratro.appstoreapplication.provider.base.HttpManager;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPCountParams;
import com.norratro.appstoreapplication.provider.params.HPDetailParams;
import com.norratro.appstoreapplication.provider.params.HPGameParams;
import com.norratro.appstoreapplication.provider.params.HPPraiseParams;
import com.norratro.appstoreapplication.provider.params.HPUpdateParams;
import com.norratro.appstoreapplication.provider.params.ThemeListParams;
import com.norratro.appstoreapplication.provider.result.BindWanBarTvModel;
import com.norratro.appstoreapplication.provider.result.DetaileThemeListModel;
import com.norratro.appstoreapplication.provider.result.GameCountModel;
import com.norratro.appstoreapplication.provider.result.GameListModel;
import com.norratro.appstoreapplication.provider.result.GetwbPhoneApkModel;
import com.norratro.appstoreapplication.provider.result.MPage;
import com.norratro.appstoreapplication.provider.result.MoreDetailsModel;
import com.norratro.appstoreapplication.provider.result.RelationPhoneModel;
import com.norratro.appstoreapplication.provider.result.UpdateVersionModel;

/**
 * getGameList and getGameCount match the signatures of the same methods in MHomeManager,
 * MLobbyManager and MRankManager. getMoreDetails is different: here it delivers a bare
 * MoreDetailsModel rather than MPage<MoreDetailsModel>. Both versions erase to the same signature,
 * so one class cannot implement this interface and one of those with a single getMoreDetails
 * method. doPraise is typed to Object, so its handler receives no specific model.
 * getRelationPhone, getUnBindWB and getwbPhoneApkUrl take no params object at all.
 */
public interface MCommonManager extends HttpManager {
    /**
     *     检查更新版本信息
     * @param context
     * @param params
     * @param responseHandler
     */
    public void updateVersion(Context context, HPUpdateParams params, HttpResponseHandler<UpdateVersionModel> responseHandler);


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
    public void getMoreDetails(Context context, HPDetailParams parmas, HttpResponseHandler<MoreDetailsModel> httpResponseHandler);





    /**
     *    执行是否点赞我效果动作
     * @param context
     * @param parmas
     * @param httpResponseHandler
     */
    public void doPraise(Context context, HPPraiseParams parmas, HttpResponseHandler<Object> httpResponseHandler);
    /**
     *    获取铂金厅管理员关联信息
     * @param context
     * @param httpResponseHandler
     */

    public void getRelationPhone(Context context, HttpResponseHandler<RelationPhoneModel> httpResponseHandler);

    /**
     *    获取WB账号是否已绑定
     * @param context
     * @param httpResponseHandler
     */
    public void getUnBindWB(Context context, HttpResponseHandler<BindWanBarTvModel> httpResponseHandler);

    /**
     *    获取WB手机APK下载地址
     * @param context
     * @param httpResponseHandler
     */
    public void getwbPhoneApkUrl(Context context, HttpResponseHandler<GetwbPhoneApkModel> httpResponseHandler);
    /**
     *    获取专题游戏列表数据
     * @param context
     * @param params
     * @param responseHandler
     */
    public void getDetailThemeGameList(Context context, ThemeListParams params, HttpResponseHandler<MPage<DetaileThemeListModel>> responseHandler);

}
