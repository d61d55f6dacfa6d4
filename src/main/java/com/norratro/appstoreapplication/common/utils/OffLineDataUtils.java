/*
 * Caches raw JSON responses for offline use in the private SharedPreferences file "offData", keyed
 * by request path. saveOffLineData writes only for the six listed paths and only non-empty data;
 * any other key or an empty payload leaves the stored value unchanged. getOffLineData reads any
 * key and returns "" when nothing is stored.
 */
package com.norratro.appstoreapplication.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class OffLineDataUtils {

	
	/**
	 * 
	 *  离线数据的暂存
		将json数据直接存在SharedPreferences里面
		Datas : 需要存放本地的数据
		Type : key
		key值作为键来使用，只能存下面传入的几种
			轮播：recommend/getPptList.do
			推荐：recommend/getTopicList.do
			大厅：lobby/getAllProductList.do
			排行：rank/getAllProductList.do
			我的：mine/getAllProductList.do
			搜索：search/getRecommendProductList.do
	 * 
	 * */
	private final static String C_sOffData_ShareP = "offData";		//离线数据 SharedPreferences名称
	public static void saveOffLineData(Context ctx,String Datas,String Type)
	{
		if(Type!=null&&(Type.equals("recommend/getPptList.do") ||
				(Type.equals("recommend/getTopicList.do")) ||
				(Type.equals("lobby/getAllProductList.do")) ||
				(Type.equals("rank/getAllProductList.do")) ||
				(Type.equals("mine/getAllProductList.do")) ||
				(Type.equals("search/getRecommendProductList.do")) ) 
				){
				SharedPreferences sp = ctx.getSharedPreferences(C_sOffData_ShareP, Context.MODE_PRIVATE);
		    	SharedPreferences.Editor edit = sp.edit();  
		    	if(Datas!=null&&!Datas.equals(""))
		    	{
		    		edit.putString(Type, Datas);
		    		// commit writes synchronously, so a getOffLineData call right after it sees
		    		// the new value.
		    		edit.commit();  
		    	}
		}
	}
	
	
	public static String getOffLineData(Context ctx,String Type)
	{
		SharedPreferences sp = ctx.getSharedPreferences(C_sOffData_ShareP, Context.MODE_PRIVATE);
		
		return sp.getString(Type, "");
	}
}
