/*
 * Fills a list of game categories (LobbyAllGameModel), each row showing the category name and up
 * to three pictures taken from that category's sub-list. Data comes from the constructor or the
 * notifyDataSetChanged overloads, which replace the list reference before a redraw; the
 * two-argument overload also sets mflag, which decides how each row is filled. With mflag 4 a row
 * shows a count and default backgrounds; otherwise each slot gets an installed mark, found by
 * asking PackageManager for the sub-item's package, and an exclusive or first-release tag icon.
 * Row views are reused through a HolderView kept in the view tag.
 */
package com.norratro.appstoreapplication.common.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.utils.PicassoUD;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameModel;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameSubModel;

import java.util.ArrayList;
import java.util.List;

public class VeriCommAdapter extends BaseAdapter {

	/**
	 * Holds the holder of the row being bound; getView overwrites it on each call, so it means
	 * nothing between calls.
	 */
	private HolderView mHolderView = null;
	private Context mContext;
	private LayoutInflater mLayInf;
	private boolean isSelected = false;
	private List<LobbyAllGameModel> mListItems;
	private List<LobbyAllGameSubModel> mSublist;
	/**
	 * Display mode set only by notifyDataSetChanged(List, int); it starts at 0, and 4 selects the
	 * count display.
	 */
	private int mflag;
	private PackageManager mPackageManager;

	public VeriCommAdapter(Context context) {
		mContext = context;
		mLayInf = LayoutInflater.from(mContext);
		mPackageManager = context.getPackageManager();
	}

	public VeriCommAdapter(Context context, List list) {
		mContext = context;
		mLayInf = LayoutInflater.from(mContext);
		mPackageManager = context.getPackageManager();
		mListItems = list;
	}

	@Override
	public int getCount() {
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
			convertView = mLayInf.inflate(R.layout.fragment_vericomm_listview_item, null);

			// Each list is filled in the same slot order, so index 0, 1 and 2 in every list refer
			// to the first, second and third picture of the row.
			mHolderView.imageViewsbg.add((ImageView) convertView.findViewById(R.id.vericomm_lv_baffl_item1));
			mHolderView.imageViewsbg.add((ImageView) convertView.findViewById(R.id.vericomm_lv_baffl_item2));
			mHolderView.imageViewsbg.add((ImageView) convertView.findViewById(R.id.vericomm_lv_baffl_item3));
			
			mHolderView.imageViews.add((ImageView) convertView.findViewById(R.id.vericomm_lv_item));
			mHolderView.imageViews.add((ImageView) convertView.findViewById(R.id.vericomm_lv_item1));
			mHolderView.imageViews.add((ImageView) convertView.findViewById(R.id.vericomm_lv_item2));
			mHolderView.mImgTitleBg = (ImageView)convertView.findViewById(R.id.vericomm_tv_title_img);
			mHolderView.mTxtView = (TextView)convertView.findViewById(R.id.vericomm_tv_title);
			mHolderView.mTxtViewNum = (TextView)convertView.findViewById(R.id.vericomm_tv_num);
			
			mHolderView.mTagImagV.add((ImageView)convertView.findViewById(R.id.vericomm_lv_tag1_imgv));
			mHolderView.mTagImagV.add((ImageView)convertView.findViewById(R.id.vericomm_lv_tag2_imgv));
			mHolderView.mTagImagV.add((ImageView)convertView.findViewById(R.id.vericomm_lv_tag3_imgv));
			
			
			mHolderView.mInStallImagV.add((ImageView)convertView.findViewById(R.id.vericomm_lv_install1_imgv));
			mHolderView.mInStallImagV.add((ImageView)convertView.findViewById(R.id.vericomm_lv_install2_imgv));
			mHolderView.mInStallImagV.add((ImageView)convertView.findViewById(R.id.vericomm_lv_install3_imgv));

			convertView.setTag(mHolderView);
		} else {
			mHolderView = (HolderView) convertView.getTag();
		}
		// Rows are read through the shared mSublist field, which is replaced for each position.
		mSublist = mListItems.get(position).getSublist();
		// A recycled row keeps no tag or install icon of an earlier row, and shows the ones set below.
		for (int i = 0; i < 3; i++) {
			mHolderView.mTagImagV.get(i).setImageDrawable(null);
			mHolderView.mTagImagV.get(i).setVisibility(View.VISIBLE);
			mHolderView.mInStallImagV.get(i).setImageDrawable(null);
			mHolderView.mInStallImagV.get(i).setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < mSublist.size(); i++) {

			// Only the first three sub-items get a slot; later ones are not drawn.
			if (i > 2) {
				break;
			}

			PicassoUD.loadImage(mContext, mSublist.get(i).getImageuri(),
					mHolderView.imageViews.get(i));
			
			if(mflag ==4){
				// Puts the default background on slots 0 up to the sub-list size, capped at index
				// 2.
				for(int n=0;n<=mSublist.size();n++){
					if(n > 2){
						break;
					}
					mHolderView.imageViews.get(n).setBackgroundResource(R.drawable.bg_default);
				}
				
				mHolderView.mTxtViewNum.setVisibility(View.VISIBLE);
				if(mSublist == null){
					mHolderView.mTxtViewNum.setText("（0）");
				}else{
					// Shows how many sub-items exceed the three slots, e.g. a sub-list of 5 shows
					// （2）.
					mHolderView.mTxtViewNum.setText("（" + (mSublist.size()-3) +"）");
				}
			}else{
				int mTag = mSublist.get(i).getTag();
				//应用包名
				String mInstallpkg = mSublist.get(i).getPackagename();
				PackageInfo packageInfo = null;
				// getPackageInfo throws NameNotFoundException when the package is not installed;
				// the catch leaves packageInfo null, which selects the transparent icon.
				try {
					packageInfo = mPackageManager.getPackageInfo(mInstallpkg, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();

				}
				if(packageInfo != null){
					//已安装
					mHolderView.mInStallImagV.get(i).setImageResource(R.drawable.installed_icon_smart);
				}else{
					mHolderView.mInStallImagV.get(i).setImageResource(R.drawable.transparent);
				}
				
				// Tags other than 1 and 2 leave the slot without a tag icon.
				switch (mTag) {
				case 1:
					//独占
						mHolderView.mTagImagV.get(i).setImageResource(R.drawable.sole_icon);
					break;

				case 2:
					//首发
						mHolderView.mTagImagV.get(i).setImageResource(R.drawable.starters_icon);
					break;
				}
			}
			
			// Each pass rewrites the visibility of all three slots, so the pass for the last
			// sub-item wins: one sub-item leaves only slot 0 shown, two leave slots 0 and 1, three
			// or more show all.
			switch (i) {
			case 0:
				for(int n=0;n<3;n++){
					mHolderView.imageViews.get(n).setVisibility(View.VISIBLE);
					mHolderView.imageViewsbg.get(n).setVisibility(View.VISIBLE);
					if(n <=0){
						continue;
					}
					mHolderView.imageViews.get(n).setVisibility(View.INVISIBLE);
					mHolderView.imageViewsbg.get(n).setVisibility(View.INVISIBLE);
				}
				break;
			case 1:
				for(int n=0;n<3;n++){
					mHolderView.imageViews.get(n).setVisibility(View.VISIBLE);
					mHolderView.imageViewsbg.get(n).setVisibility(View.VISIBLE);
					if(n <= 1){
						continue;
					}
					mHolderView.imageViews.get(n).setVisibility(View.INVISIBLE);
					mHolderView.imageViewsbg.get(n).setVisibility(View.INVISIBLE);
					break;
				}
				break;
			case 2:
				for(int n=0;n<3;n++){
					mHolderView.imageViews.get(n).setVisibility(View.VISIBLE);
					mHolderView.imageViewsbg.get(n).setVisibility(View.VISIBLE);
				}
				break;
			}	
		}
		// With no sub-items the loop above never runs, so this block sets the placeholder picture
		// in every slot and hides backgrounds, tags and install marks.
		if (mSublist.size() == 0) {
			// 集合0个的时候肯定会是一个空集合
			for (int i = 0; i < 3; i++) {
				mHolderView.imageViews.get(i).setVisibility(View.VISIBLE);
				mHolderView.imageViews.get(i).setImageResource(R.drawable.baffle_title_bg);
				mHolderView.imageViewsbg.get(i).setVisibility(View.INVISIBLE);
				mHolderView.mTagImagV.get(i).setVisibility(View.INVISIBLE);
				mHolderView.mInStallImagV.get(i).setVisibility(View.INVISIBLE);
			}}
		mHolderView.mTxtView.setText(mListItems.get(position).getTypename());
		// Clears the selected state of the title background on each bind, so a recycled row
		// carries none over.
		mHolderView.mImgTitleBg.setSelected(false);

		return convertView;
	}

	/**
	 * 
	 * 保存数据源，进行数据匹配
	 */
	public void notifyDataSetChanged(List mListItem) {
		this.mListItems = mListItem;
		super.notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged(List mListItem,int flag) {
		// Unlike the one-argument overload, this also changes mflag, which stays in effect for
		// later redraws through either overload.
		this.mListItems = mListItem;
		this.mflag = flag;
		super.notifyDataSetChanged();
	}
	


	/**
	 * Holds the row's child views; the four lists each hold three views indexed by slot.
	 */
	public final class HolderView {
		private List<ImageView> imageViews = new ArrayList<ImageView>();
		private List<ImageView> imageViewsbg = new ArrayList<ImageView>();
		private ImageView mImgTitleBg;
		private TextView mTxtView;
		TextView mTxtViewNum;
		private List<ImageView> mTagImagV = new ArrayList<ImageView>();
		private List<ImageView> mInStallImagV = new ArrayList<ImageView>(); 
	}

	public interface OnItemSelectedListener {

		/**
		 * Callback receiving the AdapterView, the chosen view and its position.
		 */
		void onItemSelected(AdapterView<?> parent, View view, int position);

	}
}
