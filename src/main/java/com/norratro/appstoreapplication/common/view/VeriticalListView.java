/*
 * A D-pad driven vertical list that enlarges and shifts the selected row, fades the other visible
 * rows and swaps cover images between shaded and clear drawables. onItemSelected stores the
 * selected position, row view and adapter view. It then scrolls by one row height in the direction
 * that dispatchKeyEvent last recorded, and runs ControlAnimation to restyle the rows. In
 * dispatchKeyEvent, the first RIGHT release highlights the current row and a later RIGHT release
 * starts another activity built from the matching mSublist entry, while a LEFT press restores
 * every row and resets that RIGHT state. Cover shading and launching only run once setmSublist has
 * supplied a list whose indices match the adapter positions.
 */
package com.norratro.appstoreapplication.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.norratro.appstoreapplication.activity.CategoryItemListActivity;
import com.norratro.appstoreapplication.activity.GameActivity;
import com.norratro.appstoreapplication.activity.GameBarActivity;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.utils.download.DownloadInfo;
import com.norratro.appstoreapplication.common.utils.download.DownloadManager;
import com.norratro.appstoreapplication.common.utils.download.DownloadService;
import com.norratro.appstoreapplication.common.view.listanimation.SwingLeftInAnimationAdapter;
import com.norratro.appstoreapplication.provider.result.LobbyAllGameModel;

import java.util.List;

public class VeriticalListView extends ListView implements AdapterView.OnItemSelectedListener {

	private ScaleAnimation animNarrow;
	private Animation animIn;
	private ScaleAnimation animOut;
	/**
	 * Adapter position of the last selected item, set by onItemSelected or setmPosiSelector, and
	 * used as the mSublist index when RIGHT launches an activity.
	 */
	private int mPosiSelector = 0;
	/**
	 * Last non-zero height of a selected row, used as the scroll step in onItemSelected.
	 */
	private int childHeight;
	/**
	 * Row view of the last selection; it stays null until the first selection, which is what
	 * guards the RIGHT and LEFT restyling.
	 */
	private View chlidView;
	/**
	 * Tab value; 4 sends the RIGHT launch to GameActivity and every other value sends it to
	 * CategoryItemListActivity.
	 */
	private int FragmentTabLine = 0;
	private OnUIChangeListenr onUIChangeListenr;
	private int z = 0;
	/**
	 * Set by a RIGHT release while focused so later RIGHT releases skip the highlight step; only a
	 * LEFT press clears it.
	 */
	private boolean RightFlag = false;
	private boolean PosiDirection; /* 标记上下按键方向 */
	/**
	 * Counts RIGHT releases since the last LEFT press; a launch needs the count to pass 1.
	 */
	private int mCount = 0;
	private List<LobbyAllGameModel> mSublist;
	private int position;
	private Context mContext;
	/**
	 * Adapter view from the last selection, reused by key handling to restyle all of its visible
	 * children.
	 */
	private AdapterView<?> mMadapterView;
	private int mTypeID, mSelPosMax;
	private String mTypeName;
	private int coverCount;
	/**
	 * False after any ACTION_DOWN and true after any ACTION_UP, so the edge bounce needs a key to
	 * have been released first; it starts false, so no bounce happens before the first release.
	 */
	private boolean downFlag;

	public VeriticalListView(Context context) {
		super(context);
		this.Init();
		mContext = context;

	}

	public VeriticalListView(Context context, int fragmentTabLine) {
		super(context);
		FragmentTabLine = fragmentTabLine;
		mContext = context;
		this.Init();
	}

	public VeriticalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.Init();
		mContext = context;

	}

	public VeriticalListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.Init();
		mContext = context;
	}

	private void Init() {
		this.InitAnim();
		this.InitListen();

	}

	private void InitListen() {
		this.setOnItemSelectedListener(this);
	}

	private void InitAnim() {
		animIn = new ScaleAnimation(1.200f, 1.0f, 1.200f, 1.0f, Animation.RELATIVE_TO_SELF, 0.200f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animNarrow = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f);
		animOut = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f);
		/*
		 * 设置插入器
		 */
		animOut.setInterpolator(new DecelerateInterpolator());
		animIn.setInterpolator(new DecelerateInterpolator());
	}

	/**
	 * Nudges the view 20 px up over 150 ms as a bounce at the bottom edge; a view Animation does
	 * not move the view's real position, so the view snaps back. The
	 * View.startAnimation(Animation) called here is not the private startAnimation(View) overload
	 * below.
	 */
	private void KeyDownAnimtran(View v) {
		Animation mHiddenAction = new TranslateAnimation(0, 0, 0, -20);
		mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
		mHiddenAction.setDuration(150);
		v.startAnimation(mHiddenAction);
	}

	/**
	 * Mirror of KeyDownAnimtran, nudging the view 20 px down for the top edge.
	 */
	private void KeyUpAnimtran(View v) {
		Animation mHiddenAction = new TranslateAnimation(0, 0, 0, 20);
		mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
		mHiddenAction.setDuration(150);
		v.startAnimation(mHiddenAction);
	}

	/**
	 * Uses ViewPropertyAnimator, so the 1.2 scale and the x offset of dimen_110dp stay in place
	 * until clearAnimation resets them.
	 */
	private void startAnimation(View view) {
		view.animate().scaleX(1.2f).scaleY(1.2f).x(getResources().getDimension(R.dimen.dimen_110dp)).setInterpolator(new DecelerateInterpolator()).setDuration(400)
				.start();
	}

	/**
	 * Compares children by reference; every visible row other than childAt fades to 0.6 alpha and
	 * returns to scale 1 and x 0.
	 */
	private void clearAnimation(AdapterView<?> madapterView, View childAt) {
		for (int i = 0; i < madapterView.getChildCount(); i++) {
			if (madapterView.getChildAt(i) != childAt) {
				madapterView.getChildAt(i).animate().alpha(0.6f).scaleX(1f).scaleY(1f).x(0).setDuration(400).setInterpolator(new DecelerateInterpolator()).start();
			}
		}
	}

	/**
	 * Resets scale and x only, so any alpha set earlier is kept.
	 */
	private void clearAnimation(View childAt) {
		childAt.animate().scaleX(1f).scaleY(1f).x(0).setInterpolator(new DecelerateInterpolator()).setDuration(400).start();
	}

	/******************************************************************************/
	/* 标题背景控制 */
	/******************************************************************************/

	private void ControlAnimation(AdapterView<?> madapterView, View view, int position) {
		// The selected row becomes fully opaque and stretches slightly more in x (1.23) than in y
		// (1.2) while shifting right.
		view.animate().alpha(1f).scaleX(1.23f).scaleY(1.2f).x(getResources().getDimension(R.dimen.dimen_110dp)).setInterpolator(new DecelerateInterpolator()).setDuration(400)
				.start();
		int n = madapterView.getChildCount();
		for (int i = 0; i < n; i++) {
			// A selected child gets clear covers through SetRran; the other children get shaded
			// covers below.
			if (madapterView.getChildAt(i).isSelected()) {
				SetRran(madapterView, i);
			} else {
				// Covers come from the size of the row's own entry. Sizes over 4 become 3. The
				// switch handles only j = 0..2, so a size of 4 still covers three images and a
				// size of 2 covers two.
				if (mSublist != null) {
					// The row's entry is found by adapter position, first visible position plus
					// child index; for example, first visible 5 and child 2 read entry 7.
					coverCount = mSublist.get(madapterView.getFirstVisiblePosition() + i).getSize();
					LogM.i("coverCount==>" + coverCount);
					if (coverCount > 4) {
						coverCount = 3;
					}
					LogM.i("i==>" + i + "posi==>" + position + "coverCount==>" + coverCount);
					for (int j = 0; j < coverCount; j++) {
						LogM.i("j--------------->" + j);
						switch (j) {
						case 0:
							((ImageView) madapterView.getChildAt(i).findViewById(R.id.vericomm_lv_baffl_item1)).setImageResource(R.drawable.baffle_bg);
							break;
						case 1:
							((ImageView) madapterView.getChildAt(i).findViewById(R.id.vericomm_lv_baffl_item2)).setImageResource(R.drawable.baffle_bg);
							break;
						case 2:
							((ImageView) madapterView.getChildAt(i).findViewById(R.id.vericomm_lv_baffl_item3)).setImageResource(R.drawable.baffle_bg);
							break;

						}
					}
					((ImageView) madapterView.getChildAt(i).findViewById(R.id.vericomm_tv_title_img)).setImageResource(R.drawable.title_baffle_bg);
					((ImageView) madapterView.getChildAt(i).findViewById(R.id.vericomm_tv_title_img)).setBackgroundResource(R.drawable.bg_normal);
				}

			}

		}
	}

	/**
	 * Clears the title image and all three cover slots of child i and gives it the selected
	 * background.
	 */
	private void SetRran(AdapterView<?> madapterView, int i) {
		((ImageView) madapterView.getChildAt(i).findViewById(R.id.vericomm_tv_title_img)).setImageResource(R.drawable.baffle_tran);
		((ImageView) madapterView.getChildAt(i).findViewById(R.id.vericomm_lv_baffl_item1)).setImageResource(R.drawable.baffle_tran);
		((ImageView) madapterView.getChildAt(i).findViewById(R.id.vericomm_lv_baffl_item2)).setImageResource(R.drawable.baffle_tran);
		((ImageView) madapterView.getChildAt(i).findViewById(R.id.vericomm_lv_baffl_item3)).setImageResource(R.drawable.baffle_tran);
		((ImageView) madapterView.getChildAt(i).findViewById(R.id.vericomm_tv_title_img)).setBackgroundResource(R.drawable.bg_selected);
	}

	public interface OnUIChangeListenr {

		public void updateUI(int posiSelector);

		public void loadData();

	}

	public void setOnUIChangeListenr(OnUIChangeListenr uiChangeListenr) {
		this.onUIChangeListenr = uiChangeListenr;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onItemSelected(AdapterView<?> madapterView, View view, int posi, long id) {

		// Hosts that are GameBarActivity are told which row view now holds the selection.
		if (getContext() instanceof GameBarActivity) {
			((GameBarActivity) getContext()).setFoucsView(view);
		}

		this.mPosiSelector = posi;
		this.chlidView = view;
		mMadapterView = madapterView;
		LogM.i("onItemSelected+onItemSelected----->" + mPosiSelector);

		// Selections made while the list is not focused only record state, with no scrolling or
		// restyling.
		if (this.isFocused()) {
			clearAnimation(madapterView, view);
			// Height is 0 before layout, so the previous value is kept.
			if (view.getHeight() != 0)
				childHeight = view.getHeight();
			// Moving down with PosiDirection false, positions 2 and above scroll the content up by
			// one row; for example, with childHeight 120, selecting position 3 calls
			// smoothScrollBy(120, 400). Positions 0 and 1 do not scroll.
			if (posi > 0)
				if (!PosiDirection)
					if (posi != 1)
						this.smoothScrollBy(childHeight, 400);
			// Moving up scrolls back one row unless this is the second-to-last item; with 10
			// items, position 8 does not scroll. getAdapter() here returns the swing wrapper set
			// in setAdapter.
			if (PosiDirection) {
				if (posi != getAdapter().getCount() - 2)
					this.smoothScrollBy(-childHeight, 400);
			}
			ControlAnimation(madapterView, view, posi);

		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// On the last item, a DOWN press with downFlag set bounces the list and consumes
				// the event; returning here skips the downFlag reset below.
				PosiDirection = false;
				if (mPosiSelector == this.getCount() - 1) {
					if (downFlag) {
						KeyDownAnimtran(this);
						return true;
					}
				}

			}

		if (event.getAction() == KeyEvent.ACTION_DOWN)
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				// At the top, UP bounces but the event still falls through to the ListView.
				PosiDirection = true;
				if (mPosiSelector == 0)
					if (downFlag) {
						KeyUpAnimtran(this);
					}
			}

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			downFlag = false;
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			downFlag = true;
		}

		// RIGHT acts on release, not on press.
		if (event.getAction() == KeyEvent.ACTION_UP)
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				LogM.i("RIGHT---->" + mPosiSelector);

				if (chlidView != null) {
					// Shades every visible row's covers and title, then clears the selected row's
					// covers and enlarges it.
					if (!RightFlag) {
						for (int i = 0; i < mMadapterView.getChildCount(); i++) {
							((ImageView) mMadapterView.getChildAt(i).findViewById(R.id.vericomm_tv_title_img)).setImageResource(R.drawable.baffle_bg);
							((ImageView) mMadapterView.getChildAt(i).findViewById(R.id.vericomm_lv_baffl_item1)).setImageResource(R.drawable.baffle_bg);
							((ImageView) mMadapterView.getChildAt(i).findViewById(R.id.vericomm_lv_baffl_item2)).setImageResource(R.drawable.baffle_bg);
							((ImageView) mMadapterView.getChildAt(i).findViewById(R.id.vericomm_lv_baffl_item3)).setImageResource(R.drawable.baffle_bg);
						}
						((ImageView) chlidView.findViewById(R.id.vericomm_tv_title_img)).setImageResource(R.drawable.baffle_tran);
						((ImageView) chlidView.findViewById(R.id.vericomm_lv_baffl_item1)).setImageResource(R.drawable.baffle_tran);
						((ImageView) chlidView.findViewById(R.id.vericomm_lv_baffl_item2)).setImageResource(R.drawable.baffle_tran);
						((ImageView) chlidView.findViewById(R.id.vericomm_lv_baffl_item3)).setImageResource(R.drawable.baffle_tran);
						((ImageView) chlidView.findViewById(R.id.vericomm_tv_title_img)).setBackgroundResource(R.drawable.bg_selected);
						this.startAnimation(chlidView);
					}

				}

				if (this.isFocused()) {
					RightFlag = true;

					// The first release takes mCount from 0 to 1 and does not launch; the second
					// takes it to 2 and then 3 before launching, and every later release launches
					// again until LEFT resets the count.
					mCount++;
					LogM.i("mCount---R->" + mCount);
					if (mCount > 1) {
						if (mSublist != null) {
							mTypeID = mSublist.get(mPosiSelector).getTypeid();
							mTypeName = mSublist.get(mPosiSelector).getTypename();
							mSelPosMax = this.getCount() - 1;
							mCount++;
							LogM.i("mCount---R->" + mCount);
							if (mCount > 1) {
								mTypeID = mSublist.get(mPosiSelector).getTypeid();
								mTypeName = mSublist.get(mPosiSelector).getTypename();
								mSelPosMax = this.getCount() - 1;
								Intent intent = new Intent();
								// On tab 4, an entry whose sublist has size 3 shows a short toast
								// and returns without launching.
								if (4 == getFragmentTabLine()) {
									if (mSublist.get(mPosiSelector).getSublist().size() == 3) {
										Toast.makeText(getContext(), "暂无游戏哦", Toast.LENGTH_SHORT).show();
										return super.dispatchKeyEvent(event);
									}
									intent.setClass(getContext(), GameActivity.class);
									// Type id 3 joins the product ids of all download records with
									// commas and drops the trailing comma; ids 11 and 12 give
									// "11,12", and no records give an empty string.
									if (mTypeID == 3) {
										DownloadManager downLoadMrg = DownloadService.getDownloadManager(getContext());
										List<DownloadInfo> downloadInfoList = downLoadMrg.getDownloadInfoList();
										String productids = "";
										LogM.i("------" + downloadInfoList.size());
										StringBuilder productions = new StringBuilder();
										if (downloadInfoList.size() > 0) {
											for (int i = 0; i < downloadInfoList.size(); i++) {
												DownloadInfo downloadInfo = downloadInfoList.get(i);
												productions.append(downloadInfo.getProductId() + ",");
											}

										}
										productids = productions.toString().trim();
										if (productids.length() > 0) {
											productids = productids.substring(0, productids.length() - 1);
										}
										intent.putExtra("productids", productids);
									}
								} else {
									intent.setClass(getContext(), CategoryItemListActivity.class);
								}
								((BaseActivity) getContext()).setUnVisiableView();
								// Passes the last index, the clicked position, the tab value, the
								// type id and the type name to the target activity.
								intent.putExtra("mSelPosMax", mSelPosMax);
								intent.putExtra("mItemClickPos", mPosiSelector);
								intent.putExtra("selecttypeid", getFragmentTabLine());
								intent.putExtra("id", mTypeID);
								intent.putExtra("typeName", mTypeName);
								getContext().startActivity(intent);
								((Activity) getContext()).overridePendingTransition(R.anim.fade, 0);
							}
						}

					}

				}
			}

		// A LEFT press gives every visible row clear covers, an unselected title and the normal
		// background, and resets the selected row's scale and position.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				LogM.i("LEFT---->" + mPosiSelector);
				if (chlidView != null) {
					for (int i = 0; i < mMadapterView.getChildCount(); i++) {
						((ImageView) mMadapterView.getChildAt(i).findViewById(R.id.vericomm_tv_title_img)).setImageResource(R.drawable.baffle_tran);
						((ImageView) mMadapterView.getChildAt(i).findViewById(R.id.vericomm_tv_title_img)).setSelected(false);
						((ImageView) mMadapterView.getChildAt(i).findViewById(R.id.vericomm_lv_baffl_item1)).setImageResource(R.drawable.baffle_tran);
						((ImageView) mMadapterView.getChildAt(i).findViewById(R.id.vericomm_lv_baffl_item2)).setImageResource(R.drawable.baffle_tran);
						((ImageView) mMadapterView.getChildAt(i).findViewById(R.id.vericomm_lv_baffl_item3)).setImageResource(R.drawable.baffle_tran);
						((ImageView) mMadapterView.getChildAt(i).findViewById(R.id.vericomm_tv_title_img)).setBackgroundResource(R.drawable.bg_normal);
					}
					clearAnimation(chlidView);
				}
				// Resetting both fields means the next RIGHT highlights again and needs two
				// releases before it launches.
				RightFlag = false;
				mCount = 0;
			}

		// Apart from the consumed bottom bounce and the tab 4 early return, every event reaches
		// the ListView, which is what moves the selection on up and down.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The empty body means ListView's own focus-change handling never runs.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
	}

	public int getmPosiSelector() {
		return mPosiSelector;
	}

	public void setmPosiSelector(int mPosiSelector) {
		this.mPosiSelector = mPosiSelector;
	}

	/***********************************************************************************************
	 * 根据FragmentTabLine的值来进行区分
	 ***********************************************************************************************/
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Reads the tab value back into itself and only logs which tab this list serves.
		FragmentTabLine = this.getFragmentTabLine();
		switch (FragmentTabLine) {
		case 2:
			LogM.i("C_iLineTab_Category-->" + FragmentTabLine);
			break;
		case 3:
			LogM.i("C_iLineTab_Ranking-->" + FragmentTabLine);
			break;
		case 4:
			LogM.i("C_iLineTab_MyGame-->" + FragmentTabLine);
			break;

		}
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}

	public int getFragmentTabLine() {
		return FragmentTabLine;
	}

	public void setFragmentTabLine(int fragmentTabLine) {
		FragmentTabLine = fragmentTabLine;
	}

	public List<LobbyAllGameModel> getmSublist() {
		return mSublist;
	}

	/**
	 * The list must match the adapter item by item, since mSublist is indexed by adapter position.
	 */
	public void setmSublist(List<LobbyAllGameModel> mSublist) {
		this.mSublist = mSublist;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every adapter is wrapped in a left-swing animation adapter, so it must be a BaseAdapter
		// or the cast fails.
		SwingLeftInAnimationAdapter swAdapter = new SwingLeftInAnimationAdapter((BaseAdapter) adapter);
		swAdapter.setListView(this);
		super.setAdapter(swAdapter);
	}

}
