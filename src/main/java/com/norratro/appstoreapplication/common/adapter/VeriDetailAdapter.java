/*
 * Shows one rounded-corner picture per row, loading each element's image URI through PicassoUD
 * with a corner value of 20. Elements are kept as a raw List and cast to ImageuriModel in getView,
 * so every element must be of that type. The list comes from the constructor or
 * notifyDataSetChanged(List), which swaps the reference and redraws; rows are reused through a
 * HolderView kept in the view tag.
 */
package com.norratro.appstoreapplication.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.utils.PicassoUD;
import com.norratro.appstoreapplication.provider.result.ImageuriModel;

import java.util.List;

public class VeriDetailAdapter extends BaseAdapter {

	/**
	 * Overwritten on each getView call with the holder of the row being bound.
	 */
	private HolderView mHolderView = null;
	private Context mContext;
	private LayoutInflater mLayInf;
	private boolean isSelected = false;
	private List mListItems;
	private int mflag;
	

	public VeriDetailAdapter(Context context) {
		mContext = context;
		mLayInf = LayoutInflater.from(mContext);
	}

	public VeriDetailAdapter(Context context, List list) {
		mContext = context;
		mLayInf = LayoutInflater.from(mContext);
		mListItems = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not asked for any.
		return (mListItems == null) ? 0 : mListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LogM.i("===getView==");
		if (convertView == null) {
			mHolderView = new HolderView();
			convertView = mLayInf.inflate(R.layout.game_detail_listview_item,null);
			
			mHolderView.mImgTitleBg = (ImageView)convertView.findViewById(R.id.detail_listview_imgv_baff);
			mHolderView.mItemImg = (ImageView)convertView.findViewById(R.id.detail_listview_imgv);
			
			convertView.setTag(mHolderView);
		} else {
			mHolderView = (HolderView) convertView.getTag();
		}

		String mImgUrl = ((ImageuriModel)mListItems.get(position)).getImageuri();
		PicassoUD.loadRoundCornerImage(mContext, mImgUrl,
				mHolderView.mItemImg,20);

		return convertView;
	}

	/**
	 * 
	 * 保存数据源，进行数据匹配
	 */
	public void notifyDataSetChanged(List mListItem) {
		// Replaces the reference rather than copying, so later changes to the caller's list show
		// on the next redraw.
		this.mListItems = mListItem;
		super.notifyDataSetChanged();
	}
	
	

	public final class HolderView {
		private ImageView mImgTitleBg;
		private ImageView mItemImg;
	
	}

	public interface OnItemSelectedListener {

		void onItemSelected(AdapterView<?> parent, View view, int position);

	}
}
