/*
 * Opens GameDetailActivity for a game picked from one of six list model types and passes its id as
 * a string extra under "productid". Each type supplies the id through its own getter: the topic id
 * for TopicTypeModel, the ppt id for SlideModel and the product id for the other four. The chain
 * checks the types in order and uses the first match.
 */
package com.norratro.appstoreapplication.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norratro.appstoreapplication.activity.GameDetailActivity;
import com.norratro.appstoreapplication.provider.result.DetaileThemeListModel;
import com.norratro.appstoreapplication.provider.result.GameListModel;
import com.norratro.appstoreapplication.provider.result.HuoDongModel;
import com.norratro.appstoreapplication.provider.result.RecommendGameModel;
import com.norratro.appstoreapplication.provider.result.SlideModel;
import com.norratro.appstoreapplication.provider.result.TopicTypeModel;

public class ActivityUtil {
	public static void startGameDetailActivity(Context context,Object obj) {
		
		Bundle bundle = new Bundle();
		Intent intent = new Intent(context,GameDetailActivity.class);
		if (obj instanceof TopicTypeModel) {
			TopicTypeModel model = (TopicTypeModel) obj;
			// Appending "" stores the id in its string form, so the detail screen must read the
			// extra as a string.
			bundle.putString("productid", model.getTopicid()+"");
		}else if(obj instanceof RecommendGameModel){
			RecommendGameModel model = (RecommendGameModel) obj;
			bundle.putString("productid", model.getProductid()+"");
		}else if(obj instanceof GameListModel){
			GameListModel model = (GameListModel) obj;
			bundle.putString("productid", model.getProductid()+"");
		}else if(obj instanceof SlideModel){
			SlideModel model = (SlideModel) obj;
			bundle.putString("productid", model.getPptid()+"");
		}else if(obj instanceof HuoDongModel){
			HuoDongModel model = (HuoDongModel) obj;
			bundle.putString("productid", model.getProductid()+"");
		}else if(obj instanceof DetaileThemeListModel){
			DetaileThemeListModel model = (DetaileThemeListModel) obj;
			bundle.putString("productid", model.getProductid()+"");
		}
		
		// For any other object type the bundle stays empty, so the activity starts with no
		// productid extra.
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
}
