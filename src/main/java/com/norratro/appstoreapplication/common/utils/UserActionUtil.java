/*
 * Reports user actions on products to the server and resends the ones whose report did not
 * succeed. userAction stores a GameLog through BatchActionManager when the request starts and
 * deletes it by product id and action type on success, so a failed report leaves its log in
 * storage. batchAction reads those stored logs, sends them in one JSON request and deletes only
 * the entries the server returns in its result list.
 */
package com.norratro.appstoreapplication.common.utils;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.norratro.appstoreapplication.common.db.BatchActionManager;
import com.norratro.appstoreapplication.common.entity.GameLog;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPActionParams;
import com.norratro.appstoreapplication.provider.params.HPBatchActionParams;
import com.norratro.appstoreapplication.provider.request.BatchActionRequestBean;
import com.norratro.appstoreapplication.provider.result.ActionResult;
import com.norratro.appstoreapplication.provider.result.BatchActionResult;

import java.util.ArrayList;
import java.util.List;

public class UserActionUtil {

	public static void userAction(final Context context,final int actionType,final int productid){
		HPActionParams params=new HPActionParams();
		params.setOperatetype(actionType);
		params.setProductid(productid);
		LogM.d("action", "params:: "+params.toString());
		MHttpManagerFactory.getUserManager().action(context, params, new HttpResponseHandler<ActionResult>() {

			@Override
			public void onStart() {
				LogM.d("action", "onStart:::::::");
				// Saving in onStart, before any answer arrives, is what lets an error or a lost
				// response leave a record for batchAction to resend.
				GameLog mGameLog=new GameLog();
				mGameLog.setDate(System.currentTimeMillis());
				mGameLog.setOperatortype(actionType);
				mGameLog.setProductid(productid);
				try {
					BatchActionManager.getInstance(context).addNewGameLog(mGameLog);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(ActionResult result) {
				LogM.d("action", "onSuccess:::::::上报成功");
				try {
					// Removal matches on product id and action type only, not on the stored date.
					BatchActionManager.getInstance(context).removGameLogByProductidAndActiontype(productid, actionType);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String message) {
				if(message!=null){
					LogM.d("action", "onError:::::::"+message);
				}
			}
			
		});
	}
	public static void batchAction(final Context context){
		List<GameLog> gamelist=BatchActionManager.getInstance(context).getFailGameLogList();
		BatchActionRequestBean brb=new BatchActionRequestBean();
		BatchActionRequestBean.Data data=new BatchActionRequestBean.Data();
		List<BatchActionRequestBean.DataItem> datalist =new ArrayList<BatchActionRequestBean.DataItem>();
		// Copies only product id, action type and date into each request item. An empty list still
		// yields a request with size 0.
		for (int i = 0; i < gamelist.size(); i++) {
			BatchActionRequestBean.DataItem item=new BatchActionRequestBean.DataItem();
			item.setProductid(gamelist.get(i).getProductid());
			item.setOperatortype(gamelist.get(i).getOperatortype());
			item.setDate(gamelist.get(i).getDate());
			datalist.add(item);
		}
		data.setList(datalist);
		data.setSize(gamelist.size());
		brb.setObject(data);
		
		String reqStr = "";
		try {
			// If serialization throws, reqStr stays empty and the request is still sent.
			reqStr=JSONUtil.writeEntityToJSONString(brb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HPBatchActionParams params=new HPBatchActionParams();
		params.setReqStr(reqStr);
		LogM.d("action", "params:: "+reqStr);
		MHttpManagerFactory.getUserManager().batchAction(context, params, new HttpResponseHandler<BatchActionResult>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(BatchActionResult result) {
				if(result!=null){
					List<GameLog> gameList=result.getList();
					// Only logs echoed back by the server are deleted. The rest stay for the next
					// batch, and onError deletes nothing.
					if(gameList!=null&&gameList.size()>0){
						for (GameLog gameLog : gameList) {
							try {
								BatchActionManager.getInstance(context).removGameLogByProductidAndActiontype(gameLog.getProductid(), gameLog.getOperatortype());
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			@Override
			public void onError(String message) {
				
			}
		});
	}
	
}
