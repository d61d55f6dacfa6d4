/*
 * Shows one category of games as a horizontal, paged list with a detail panel for the focused
 * item. onCreate reads the category ids and animation positions from the intent, wires HListView
 * through initRecylerView, then calls getData for page 1. HListView calls back into the activity:
 * upDateUI fills the detail panel, loadData fetches the next page while fewer items are loaded
 * than the server total, itemClick opens the game's detail screen, and bindViewHolder decorates
 * each icon. mGameList, count and pageIndex are shared by these callbacks and the network handler.
 */
package com.norratro.appstoreapplication.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.utils.ActivityUtil;
import com.norratro.appstoreapplication.common.utils.PicassoUD;
import com.norratro.appstoreapplication.common.view.HListView;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPGameParams;
import com.norratro.appstoreapplication.provider.result.GameListModel;
import com.norratro.appstoreapplication.provider.result.MPage;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemListActivity extends BaseActivity{
	
	private Animation mAnimSet;
	private HListView mRecyclerView;
	public int mPositionId;
	private HPGameParams params;
	private List<GameListModel> mGameList;
	private LinearLayoutManager myLayoutManager;
	/**
	 * Both positions come from the launching intent and only choose the entry animation. They
	 * default to 0 when the extra is absent.
	 */
	private int mSelPosMax = 0;
	private int mItemClickPos = 0;
	boolean isAnimationFInish = true;
	private Intent mIntent;
	private int pageIndex = 0;
	private int id = 0;
	private int number = 0;
	private int selecttypeid = 0; 
	/**
	 * Total item count reported by the server for this category. It drives both the "n/total"
	 * label and whether more pages are requested.
	 */
	private int count = 0;
	private boolean isloadfinish;
	private String typeName;
	private TextView gameTypeTextView;
	private TextView numTextView;
	private TextView productnameTextView;
	private TextView providernameTextView;
	private RatingBar productstarBar;
	private TextView praiseTextView;
	private TextView descTextView;
	private TextView downTextView;
	private PackageManager mPackageManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView so the window is
        // created without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		
	    mIntent = getIntent();
        mSelPosMax = mIntent.getIntExtra("mSelPosMax", mSelPosMax);
        mItemClickPos = mIntent.getIntExtra("mItemClickPos", mItemClickPos);
        setContentView(R.layout.activity_gamelist);
        mRecyclerView = (HListView) findViewById(R.id.id_recyclerview_horizontal);
        
        gameTypeTextView = (TextView) findViewById(R.id.gameType);
        numTextView = (TextView) findViewById(R.id.num);
        productnameTextView = (TextView) findViewById(R.id.productname);
        providernameTextView = (TextView) findViewById(R.id.providername);
        productstarBar = (RatingBar) findViewById(R.id.productstar);
        praiseTextView = (TextView) findViewById(R.id.praise);
        descTextView = (TextView) findViewById(R.id.desc);
        downTextView = (TextView) findViewById(R.id.downCount);

        // With no clicked position the list slides up. Any nonzero click plays the down animation,
        // and when the click also differs from mSelPosMax, push_left_in follows and replaces it on
        // the same view. For example, mSelPosMax 3 and click 1 ends with push_left_in, while click
        // 3 keeps the down animation.
        if (mItemClickPos == 0) {
			mAnimSet = AnimationUtils.loadAnimation(CategoryItemListActivity.this,
            R.anim.translate_alpha_up);
            mRecyclerView.startAnimation(mAnimSet);
		}
        if ((mSelPosMax != 0) && (mItemClickPos != 0)) {
			mAnimSet = AnimationUtils.loadAnimation(CategoryItemListActivity.this,
					R.anim.translate_alpha_down);
			mRecyclerView.startAnimation(mAnimSet);
        }
		if ((mSelPosMax != mItemClickPos) && (mItemClickPos != 0)) {
			Animation mAnim = AnimationUtils.loadAnimation(CategoryItemListActivity.this,
				R.anim.push_left_in);
			mRecyclerView.startAnimation(mAnim);
		}
		
		// One fade Animation instance is shared by all the detail-panel views, so they fade
		// together.
		Animation mAnimCtgryTxt = AnimationUtils.loadAnimation(
			CategoryItemListActivity.this, R.anim.fade);
		gameTypeTextView.startAnimation(mAnimCtgryTxt);
		numTextView.startAnimation(mAnimCtgryTxt);
		productnameTextView.startAnimation(mAnimCtgryTxt);
		providernameTextView.startAnimation(mAnimCtgryTxt);
		productstarBar.startAnimation(mAnimCtgryTxt);
		praiseTextView.startAnimation(mAnimCtgryTxt);
		descTextView.startAnimation(mAnimCtgryTxt);
		
		// The list must exist before initRecylerView, which reads its size and whose callbacks
		// index into it.
		mGameList = new ArrayList<GameListModel>();
		
		initRecylerView();
		selecttypeid = mIntent.getIntExtra("selecttypeid", 0); // 接收“选中游戏类型”的传入参数
		id = mIntent.getIntExtra("id", 0); //接收"选中游戏类型"的传入参数
		// The download-count line is shown only for this one combination of selecttypeid 3 and id
		// 2. Otherwise it keeps its layout visibility.
		if (selecttypeid == 3 && id == 2) {
			downTextView.setVisibility(View.VISIBLE);
		}
		typeName = mIntent.getStringExtra("typeName"); //接收传入参数
		gameTypeTextView.setText(typeName);
		//一页十个
		number = 10; 
		params = new HPGameParams();
		mGameList = new ArrayList<GameListModel>();
		
		mPackageManager = getPackageManager();
		
		getData();
	}


	/**
	 *  初始快recylerView设置
	 */
	private void initRecylerView() {
		// Horizontal orientation matches the left and right D-pad navigation handled in onKeyDown.
		myLayoutManager = new LinearLayoutManager(getApplicationContext());
		myLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(myLayoutManager);
        mRecyclerView.setAdapter(mGameList.size(), new int[]{R.layout.item_gamelist,R.id.icon}, 
        		new HListView.CallBack() {
			@Override
			public void upDateUI(View v, int position) {
				update(position);
			}
			
			// Fetches more only while the server total exceeds what is loaded. For example, count
			// 25 with 20 loaded requests page 3, and with 25 loaded nothing happens.
			@Override
			public void loadData() {
				if (count > mGameList.size()) {
					getData();
				}
			}
			
			@Override
			public void itemClick(View v, int clickPosition) {
				ActivityUtil.startGameDetailActivity(CategoryItemListActivity.this, mGameList.get(clickPosition));
			}
			
			@Override
			public void bindViewHolder(HListView.Holder h, int position) {
				GameListModel data = mGameList.get(position);
				String packagename = data.getPackagename();
				// getPackageInfo throws NameNotFoundException for an app that is not installed.
				// The catch leaves packageInfo null, so the second mark is hidden; only installed
				// apps show it.
				PackageInfo packageInfo = null;
				try {
					packageInfo = mPackageManager.getPackageInfo(packagename, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (packageInfo != null) {
					h.iconImageView.getMarkImageView2().setVisibility(View.VISIBLE);
				} else {
					h.iconImageView.getMarkImageView2().setVisibility(View.GONE);
				}
				// Tag 1 and tag 2 each get their own badge drawable. Any other value gets the
				// transparent drawable, which also clears a badge left on a recycled holder.
				if (data.getTag() == 1) {
					h.iconImageView.getMarkImageView1().setBackgroundResource(R.drawable.sole_icon);
				} else if (data.getTag() == 2) { 
					h.iconImageView.getMarkImageView1().setBackgroundResource(R.drawable.starters_icon);
				} else {
					h.iconImageView.getMarkImageView1().setBackgroundResource(R.drawable.transparent);
				}
				PicassoUD.loadImage(CategoryItemListActivity.this, data.getImageuri(), R.drawable.loading_big, 24, 
						h.iconImageView.getSrcImageView());
			}
		}, 1);
	}
	

	/**
	 * 设置在recylerView中的数据填充
	 */
	private void getData() {
		// pageIndex is advanced before the request, so the first call asks for page 1. onError
		// steps it back, so the next loadData retries the same page.
		pageIndex++;
		params.setId(id);
		params.setNumber(number);
		params.setPage(pageIndex);
		params.setSelecttypeid(selecttypeid);
		
		MHttpManagerFactory.getCommonManager().getGameList(
				this, params, new HttpResponseHandler<MPage<GameListModel>>() {

			
					@Override
					public void onStart() {
					}
					
					@Override
					public void onSuccess(MPage<GameListModel> mPage) {
						List<GameListModel> mGameListModel = mPage.getList();
						// An empty page returns early, leaving count and the list unchanged, so
						// loadData's condition stays as it was.
						if (mGameListModel.size() == 0) {
							return;
						} else {
						count = mPage.getSize();
						// New items are appended at the end. Page 1 triggers a full refresh of the
						// list, while later pages report only the inserted range so existing items
						// stay in place.
						mGameList.addAll(mGameList.size(), mGameListModel);
						if (pageIndex ==1) { 
							mRecyclerView.notifyDataSetChanged(mGameList.size());
						} else {
							mRecyclerView.notifyItemRangeInserted(mGameList.size(),
									mGameListModel.size());
						}
					}
				}
			
				@Override
				public void onError(String description) {
					pageIndex--;
					Toast.makeText(getApplicationContext(), description, Toast.LENGTH_LONG)
							.show();
				}
			});
	}

	/**
	 * 显示对应条目的内容
	 * @param showPosition
	 */
	protected void update(int showPosition) {
		// The label is 1-based. Position 0 of 25 items shows "1/25".
		numTextView.setText(new StringBuilder().append(showPosition+1).append("/").append(count).toString());
		GameListModel data = mGameList.get(showPosition);
		productnameTextView.setText(data.getProductname());
		// productstar is parsed as an integer on a 0–10 scale and halved onto the five-star bar: 8
		// gives 4.0 stars and 7 gives 3.5. A non-integer string throws NumberFormatException.
		int productstar = Integer.parseInt(data.getProductstar());
        productstarBar.setRating(productstar/(float)10.0 * 5);
		providernameTextView.setText(data.getProvidername());
		praiseTextView.setText("(" + data.getPraise() + ")");
		descTextView.setText(data.getDesc());
		downTextView.setText("下载数量:" + data.getDowncount());
	}

	@Override
	public void reFoucsView(int id) {
		id = mPositionId;
	}
	
    @Override
    public void finish(){
    	// The base background is made transparent and the logo hidden before the activity
    	// finishes. Both finish paths use this, including the left-key exit.
    	setBaseBackgroundColor(getResources().getColor(R.color.transparent));
		setLogoInvisiable();
        super.finish();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {       
        	//若左侧第一个按键时，按下向左键，退到对应游戏列表
        	if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
        		// Left on the first item closes the list and returns to the category screen. The
        		// event still goes to super, so default key handling also runs.
        		if (mRecyclerView.getHListPosition() == 0) {
        			finish();
        		}
        	} 
        return super.onKeyDown(keyCode, event);
    }
}
