/*
 * Shows a full-screen, paged horizontal list of games for one theme or type, with a detail panel
 * for the focused game. The intent extras choose the entry animation, the type and id that are
 * requested, and the title. getData asks for pages of 10 items through getDetailThemeGameList and
 * appends each non-empty page to mGameList. HListView's loadData callback asks for the next page
 * until count items are held. upDateUI fills the panel for the focused item, and itemClick opens
 * the game detail screen. Pressing left on the first item runs finish, which clears the base
 * background and logo.
 */
package com.norratro.appstoreapplication.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norratro.appstoreapplication.R;
import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.utils.ActivityUtil;
import com.norratro.appstoreapplication.common.utils.PicassoUD;
import com.norratro.appstoreapplication.common.view.HListView;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.ThemeListParams;
import com.norratro.appstoreapplication.provider.result.DetaileThemeListModel;
import com.norratro.appstoreapplication.provider.result.MPage;

import java.util.ArrayList;
import java.util.List;

public class ThemeItemListActivity extends BaseActivity {
	public int mPositionId;
	private HListView mRecyclerView;
	private Intent mIntent;
	private TextView gameTypeTextView,numTextView,productnameTextView,providernameTextView,praiseTextView,descTextView,downTextView;
	private RatingBar productstarBar;
	
	boolean isAnimationFInish = true;
	/**
	 * Both values come from intent extras and only decide which entry animation the list plays.
	 */
	private int mSelPosMax = 0;
	private int mItemClickPos = 0;

	/**
	 * The last page requested; it stays 0 until getData first runs.
	 */
	private int pageIndex = 0;
	private int id = 0;
	private int number = 0;
	private int selecttypeid = 5;
	/**
	 * Holds page.getSize() from the latest non-empty page. While it is 0, loadData fetches nothing
	 * more.
	 */
	private int count = 0;
	// 声明Animation动画的变量
	private Animation mAnimSet;
	private String typeName;
	private List<DetaileThemeListModel> mGameList;
	private PackageManager mPackageManager;
	private ThemeListParams params;
	private boolean isloadfinish;
	private LinearLayoutManager myLayoutManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is set before the content view, so the window starts in full screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		mIntent = getIntent();
		mSelPosMax = mIntent.getIntExtra("mSelPosMax", mSelPosMax);
		mItemClickPos = mIntent.getIntExtra("mItemClickPos", mItemClickPos);
		setContentView(R.layout.activity_gamelist);
		
		mRecyclerView = (HListView) findViewById(R.id.id_recyclerview_horizontal);
		gameTypeTextView = (TextView)findViewById(R.id.gameType);
		numTextView = (TextView)findViewById(R.id.num);
		productnameTextView = (TextView)findViewById(R.id.productname);
		providernameTextView = (TextView)findViewById(R.id.providername);
		productstarBar = (RatingBar)findViewById(R.id.productstar);
		praiseTextView = (TextView)findViewById(R.id.praise);
		descTextView = (TextView)findViewById(R.id.desc);
		downTextView = (TextView)findViewById(R.id.downCount);

		// mItemClickPos 0 plays the upward animation. With mSelPosMax 3 and mItemClickPos 1, the
		// down animation and then push_left_in both start. Each startAnimation on the same view
		// replaces the one before it, so push_left_in is the one that plays.
		if (mItemClickPos == 0) {
			mAnimSet = AnimationUtils.loadAnimation(this, R.anim.translate_alpha_up);
			mRecyclerView.startAnimation(mAnimSet);
		}
		if (mSelPosMax != 0 && mItemClickPos != 0) {
			mAnimSet = AnimationUtils.loadAnimation(this, R.anim.translate_alpha_down);
			mRecyclerView.startAnimation(mAnimSet);
		}
		if (mSelPosMax != mItemClickPos && mItemClickPos != 0) {
			Animation mAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
			mRecyclerView.startAnimation(mAnim);
		}
		// One Animation instance is shared by all seven detail views, so they fade in together.
		Animation mAnimCtgryTxt = AnimationUtils.loadAnimation(this, R.anim.fade);
		gameTypeTextView.startAnimation(mAnimCtgryTxt);
		numTextView.startAnimation(mAnimCtgryTxt);
		productnameTextView.startAnimation(mAnimCtgryTxt);
		providernameTextView.startAnimation(mAnimCtgryTxt);
		productstarBar.startAnimation(mAnimCtgryTxt);
		praiseTextView.startAnimation(mAnimCtgryTxt);
		descTextView.startAnimation(mAnimCtgryTxt);
		// This list must exist before initRecylerView, because setAdapter reads its size.
		mGameList = new ArrayList<DetaileThemeListModel>();
		
		initRecylerView();
		// The field's initial 5 (themes) stays when the extra is absent, as it is when
		// ThemeGameActivity starts this screen.
		selecttypeid = mIntent.getIntExtra("selecttypeid", selecttypeid);
		id = mIntent.getIntExtra("productid", 0);
		// The download-count view is shown only for type 3 with id 2.
		if(selecttypeid ==3 && id ==2 ){
			downTextView.setVisibility(View.VISIBLE);
		}
		typeName = mIntent.getStringExtra("typeName");
			
		gameTypeTextView.setText(typeName);
		
		// Each page asks for 10 items.
		number = 10;
		params = new ThemeListParams();
		// A new empty list replaces the one the adapter was set up with. The callbacks read the
		// field on every call, so they use this new list.
		mGameList = new ArrayList<DetaileThemeListModel>();
		mPackageManager = this.getPackageManager();
		getData();

	}

	private void initRecylerView() {
		myLayoutManager = new LinearLayoutManager(getApplicationContext());
		myLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(myLayoutManager);
		mRecyclerView.setAdapter(mGameList.size(), new int[]{R.layout.item_gamelist,R.id.icon}, new HListView.CallBack() {
			
			@Override
			public void upDateUI(View switcher, int position) {
				update(position);
			}
			
			@Override
			public void loadData() {
				// fetch the next page while the server reports more items
				if(count > mGameList.size()){
					getData();
				}
			}
			
			@Override
			public void itemClick(View switcher, int position) {
				DetaileThemeListModel model = mGameList.get(position);
				ActivityUtil.startGameDetailActivity(ThemeItemListActivity.this, model);
			}
			
			@Override
			public void bindViewHolder(final HListView.Holder holder, final int position) {
				DetaileThemeListModel model = mGameList.get(position);
				String packagename = model.getPackagename();
				boolean isAppInstalled = false;
				PackageInfo packageInfo = null;
				try {
					// getPackageInfo throws NameNotFoundException for a package that is not
					// installed. packageInfo then stays null and the installed mark is hidden.
					packageInfo = mPackageManager.getPackageInfo(packagename, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (packageInfo != null) {
					isAppInstalled = true;
				} else {
					isAppInstalled = false;
				}
				if (isAppInstalled) {
					holder.iconImageView.getMarkImageView2().setVisibility(View.VISIBLE);
				} else {
					holder.iconImageView.getMarkImageView2().setVisibility(View.GONE);
				}

				// Tags 1 and 2 choose a badge; any other tag sets the transparent drawable, so
				// every bound item gets a background.
				if (model.getTag() ==1 ) {
					holder.iconImageView.getMarkImageView1().setBackgroundResource(R.drawable.sole_icon);
				} else if (model.getTag() == 2) {
					holder.iconImageView.getMarkImageView1().setBackgroundResource(R.drawable.starters_icon);
				} else {
					holder.iconImageView.getMarkImageView1().setBackgroundResource(R.drawable.transparent);
				}

				PicassoUD.loadImage(ThemeItemListActivity.this, model.getImageuri(), R.drawable.loading_big,24, holder.iconImageView.getSrcImageView());
			}
		},1);
		
	}

	private void getData() {
		// pageIndex advances before the request, so the first call asks for page 1; a failed
		// request steps it back, so that page is asked for again.
		pageIndex++;
		params.setId(id);
		Log.e("tag", "id------>" + id);
		params.setNumber(number);
		params.setPage(pageIndex);
		params.setSelecttypeid(selecttypeid);
		MHttpManagerFactory.getCommonManager().getDetailThemeGameList(this, params,
				new HttpResponseHandler<MPage<DetaileThemeListModel>>() {
					/**
					 * 请求开始
					 */
					@Override
					public void onStart() {
					}

					/**
					 * 请求失败
					 */
					@Override
					public void onError(String errorInfo) {
						pageIndex--;
						Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_LONG).show();
					}

					/**
					 * 请求成功
					 */
					@Override
					public void onSuccess(MPage<DetaileThemeListModel> page) {
						List<DetaileThemeListModel> list = page.getList();
						if (list.size() != 0) {
							// loadData compares count with the number of items held. With 23,
							// pages 1 to 3 of 10 load, and then 23 > 23 is false, so fetching
							// stops.
							count = page.getSize();
							// Each page is added to the end of the list. The first page resets the
							// adapter's whole count; later pages only report the inserted range.
							mGameList.addAll(mGameList.size(), list);
							if (pageIndex == 1) {
								mRecyclerView.notifyDataSetChanged(mGameList.size());
							} else {
								mRecyclerView.notifyItemRangeInserted(mGameList.size(), list.size());
							}
						}
					}
				});
	}

	protected void update(int position) {
		// Shows a 1-based position over the server count; position 4 with count 23 reads 5/23.
		numTextView.setText((position+1) + "/" + count);
		DetaileThemeListModel model = mGameList.get(position);
		productnameTextView.setText(model.getProductname());
		int productstar = Integer.parseInt(model.getProductstar());
		// The parsed value is scaled by value / 10 * 5, so 7 gives 3.5 stars and 10 gives 5.
		productstarBar.setRating(productstar / 10.0F * 5.0F);
		providernameTextView.setText(model.getProvidername());
		praiseTextView.setText("(" + model.getPraise() + ")");
		descTextView.setText(model.getDesc());
	}

	@Override
	public void reFoucsView(int id) {
		int mPositionId = this.mPositionId;
	}
	
	@Override
	public void finish() {
		// Leaving by pressing left on the first item also goes through this finish, so the
		// background and logo are reset on that path too.
		setBaseBackgroundColor(getResources().getColor(R.color.transparent));
		setLogoInvisiable();
		super.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the two theme screens, the position is read from HListView itself and not from a
		// field that upDateUI keeps.
		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mRecyclerView.getHListPosition() == 0){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
