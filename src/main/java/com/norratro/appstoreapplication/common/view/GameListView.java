/*
 * A D-pad driven RecyclerView of game tiles that also starts, pauses, resumes, installs and opens
 * game downloads. setGameList supplies the list and context, then setAdapter builds an adapter
 * from them, and the notify methods keep dataSize in step with the list. When a tile gains focus
 * it scales up, may scroll, and records checkedPosition and mPositon. dispatchKeyEvent then reads
 * checkedPosition and the isAnimFinished gate set by AnimationListener to decide whether left and
 * right keys pass through. itemClick and DownloadRequestCallBack change each game's download state
 * and refresh items so the tile overlay matches it.
 */
package com.norratro.appstoreapplication.common.view;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.utils.ActivityManager;
import com.norratro.appstoreapplication.common.utils.AppUtil;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.common.utils.PicassoUD;
import com.norratro.appstoreapplication.common.utils.download.DownloadInfo;
import com.norratro.appstoreapplication.common.utils.download.DownloadManager;
import com.norratro.appstoreapplication.common.utils.download.DownloadService;
import com.norratro.appstoreapplication.provider.result.GameListModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class GameListView extends RecyclerView {
	/**
	 * Set by the first notifyDataSetChanged(int) call made with a non-zero mode, so the delayed
	 * focus of the first child is posted only once.
	 */
	private boolean firstFlag;
	/**
	 * Count of real games; adapter positions at or above it are bound as hidden placeholders.
	 */
	private int dataSize;
	/**
	 * Child index that getChildDrawingOrder draws last, set by move to 0, 1 or 2.
	 */
	private int position = 0;
	/**
	 * Last view that gained focus; requestFocus matches its left edge to restore focus.
	 */
	private View foucsView;
	private boolean faouse;
	private RecyclerView.Adapter<Holder> adapter;
	private List<GameListModel> gameList;
	/**
	 * Context from setGameList, used for image loading, downloads and app actions.
	 */
	private Context context;
	private int widthss;
	/**
	 * Adapter position of the focused tile, compared with 0 and dataSize - 1 to detect the list
	 * edges.
	 */
	private int checkedPosition;
	/**
	 * Edge flags come from setShadow; only hasLeft and hasRight are read, to decide whether moving
	 * past an end sets isCloesd and refreshes.
	 */
	private boolean hasUp;
	private boolean hasDown;
	private boolean hasLeft;
	private boolean hasRight;
	private boolean isCloesd = false;
	/**
	 * Volatile because onAnimationEnd may set it from a worker thread while key handling reads it
	 * on the UI thread.
	 */
	private volatile boolean isAnimFinished;
	/**
	 * Set on every key down; when true, onAnimationEnd reopens the key gate only after a 100 ms
	 * delay.
	 */
	private boolean isLongPress;
	/**
	 * Mode 1 selects the scrolling focus behaviour in move; any other value uses noMove.
	 */
	private int mode;
	/**
	 * Position of the previous focus change, compared with the new one to choose the scroll
	 * direction.
	 */
	private int lastPosition;
	private boolean upFlag = true;
	private Handler mHandler = new Handler();
	private GameListView mRecyclerView = GameListView.this;
	/**
	 * 横向列表焦点所在位置
	 */
	private int mPositon;
	/**
	 * Constructor context, used for toasts and ROM actions.
	 */
	private Context mContext;

	/**
	 * Clipping is disabled so tiles scaled to 1.2 can draw past their bounds, and custom drawing
	 * order lets the focused tile draw over its neighbours.
	 */
	public GameListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setClipChildren(false);
		setClipToPadding(false);
		setChildrenDrawingOrderEnabled(true);
		((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false); // a change animation would take the focus animation's listener
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		setClipChildren(false);
		setClipToPadding(false);
	}

	public void setCurrentPosition(int pos) {
		this.position = pos;
	}

	@Override
	protected void setChildrenDrawingOrderEnabled(boolean enabled) {
		super.setChildrenDrawingOrderEnabled(enabled);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Swaps the last drawing slot with slot position so that child draws on top; with
		// childCount 5 and position 1, i = 4 returns 1, i = 1 returns 4, and the rest are
		// unchanged.
		if (i == childCount - 1) {
			i = position;
		} else if (i == position) {
			i = childCount - 1;
		}
		return i;
	}

	public void setShadow(boolean hasUp, boolean hasDown, boolean hasRight,
			boolean hasLeft, boolean isCloseShadow) {
		this.hasDown = hasDown;
		this.hasLeft = hasLeft;
		this.hasRight = hasRight;
		this.hasUp = hasUp;
		this.isCloesd = isCloseShadow;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On key down, left and right reach onKeyDown only once isAnimFinished is true; until then
		// they are consumed so focus cannot outrun the scale animation.
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			isLongPress = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				faouse = false;
				if (isAnimFinished) {
					// At the last real tile, right is consumed when hasRight is false, so focus
					// stays; with dataSize 10 and checkedPosition 9 the key returns true. When
					// hasRight is true, isCloesd is set and the adapter refreshed before the key
					// is passed on.
					if (checkedPosition == dataSize - 1 && hasRight) {
						isCloesd = true;
						adapter.notifyDataSetChanged();
					} else if (checkedPosition == dataSize - 1 && !hasRight) {
						return true;
					}
					return super.onKeyDown(keyCode, event);
				}
				// swallow the key until the focus animation has finished
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				faouse = false;
				if (isAnimFinished) {
					// At the first tile with hasLeft, isCloesd is set and the adapter refreshed;
					// the key is passed on in every case once the gate is open.
					if (checkedPosition == 0 && hasLeft) {
						isCloesd = true;
						adapter.notifyDataSetChanged();
					}
					return super.onKeyDown(keyCode, event);
				}
				return true;
			// Up and down fall through to super.dispatchKeyEvent without the animation gate.
			case KeyEvent.KEYCODE_DPAD_UP:
				faouse = true;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				faouse = true;
				break;
			case KeyEvent.KEYCODE_BACK:
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void closeShawdon() {
		// Requires every child to hold a ShimmerImageView under R.id.icon, including the hidden
		// placeholders.
		for (int i = 0; i < getChildCount(); i++) {
			ShimmerImageView iv = (ShimmerImageView) getChildAt(i).findViewById(
					R.id.icon);
			iv.closeShadow();
		}
	}

	public void setKeyUpFlag(boolean flag) {
		this.upFlag = flag;
	}

	public boolean isCloesd() {
		return isCloesd;
	}

	public void setCloesd(boolean isCloesd) {
		this.isCloesd = isCloesd;
	}

	/**
	 * newDataSize must not be below dataSize; going from 10 to 16 inserts 6 items starting at
	 * position 10.
	 */
	public void notifyItemRangeInserted(int newDataSize) {
		int oldSize = dataSize;
		dataSize = newDataSize;
		adapter.notifyItemRangeInserted(oldSize, newDataSize - oldSize);
	}

	public void notifyData(int newDataSize) {
		dataSize = newDataSize;
		adapter.notifyDataSetChanged();
	}

	public void notifyDataSetChanged(int newDataSize) {
		dataSize = newDataSize;
		adapter.notifyDataSetChanged();
		// The focus request is posted 50 ms later so the refreshed children exist; getChildAt(0)
		// must be non-null by then.
		if (!firstFlag && mode != 0) {
			firstFlag = true;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getChildAt(0).requestFocus();
				}
			}, 50);
		}
	}

	public void notifyDataSetChanged(int newDataSize, int type) {
		dataSize = newDataSize;
		adapter.notifyDataSetChanged();
	}

	public void notifyDataSetChangedItem(int position) {
		adapter.notifyItemChanged(position);
	}

	/**
	 * size must already exclude the removed game, since getItemCount derives from dataSize.
	 */
	public void notifyItemRemoved(int size, int position) {
		dataSize = size;
		adapter.notifyItemRemoved(position);
	}

	/**
	 * Must be called before setAdapter so dataSize can be taken from the list; the list is read
	 * again at every bind.
	 */
	public void setGameList(Context context, List<GameListModel> gameList) {
		this.context = context;
		this.gameList = gameList;
	}

	/**
	 * mode and typeid are captured by the adapter and its focus listeners; typeid 2 or 3 turns on
	 * the download overlay.
	 */
	public void setAdapter(final CallBack call, final int mode, final int typeid) {
		this.mode = mode;
		if (gameList != null) {
			this.dataSize = gameList.size();
		}
		adapter = new RecyclerView.Adapter<Holder>() {
			@Override
			public int getItemCount() {
				// Twenty extra positions are always added and bound GONE, so 8 games give an item
				// count of 28.
				return dataSize + 20;
			}

			@Override
			public void onBindViewHolder(Holder holder, final int position) {
				if (position >= dataSize) {
					holder.itemView.setVisibility(View.GONE);
				} else {
					// A fresh click listener per bind captures the current position.
					holder.itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							call.itemClick(v, position);
						}
					});

					holder.itemView.setVisibility(View.VISIBLE);
					GameListModel game = gameList.get(position);
					PicassoUD.loadRoundCornerImageByPicasso(context,
							game.getImageuri(), holder.icon,
							20,
							R.drawable.loading_big);

					holder.progressCircle.setMax(game.getTotalSize());
					holder.progressCircle.setProgress(game.getDownloadSize());
					holder.progressCircle
							.setOnProgressChangeListener(new ProgressCircle.ProgressChangeListener() {
								@Override
								public void onProgressChange(int current,
															 int max) {
								}
							});
					// Overlay follows the game's download state: 1 shows the progress ring, 2
					// shows the paused icon, and any other value clears both. itemClick sets 1
					// when a download starts or resumes and 2 when it stops, and onFailure also
					// sets 2.
					if (typeid == 2
							|| typeid == 3) {
						int downloadState = game.getDownloadState();
						if (downloadState == 1) {
							holder.rlDownloadBg
									.setBackgroundResource(R.drawable.bg_download);
							holder.ivPaused.setImageDrawable(null);
							holder.progressCircle.setVisibility(View.VISIBLE);
						} else if (downloadState == 2) {
							holder.rlDownloadBg
									.setBackgroundResource(R.drawable.bg_download);
							holder.ivPaused
									.setImageResource(R.drawable.download_paused);
							holder.progressCircle.setVisibility(View.GONE);
						} else {
							holder.rlDownloadBg.setBackground(null);
							holder.ivPaused.setImageDrawable(null);
							holder.progressCircle.setVisibility(View.GONE);
						}
					} else {
						holder.rlDownloadBg.setBackground(null);
						holder.ivPaused.setImageDrawable(null);
						holder.progressCircle.setVisibility(View.GONE);
					}
					// The callback binds after the default overlay is set, so changes it makes to
					// the holder's views win.
					call.bindViewHolder(holder, position);
					holder.itemView.setOnFocusChangeListener(new FocusChange(position, mode, call, holder));
				}
			}

			@Override
			public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
				// Inflated without a parent, so layout parameters come from the RecyclerView's
				// layout manager rather than the item's root.
				View v = LayoutInflater.from(getContext()).inflate(
						R.layout.item_mygame, null);
				v.setTag("@@@@@" + viewType);
				Holder h = new Holder(v);
				h.icon = (ImageView) v.findViewById(R.id.icon);
				h.progressCircle = (ProgressCircle) v.findViewById(R.id.progressCircle);
				h.rlDownloadBg = (RelativeLayout) v.findViewById(R.id.rlDownloadBg);
				h.ivPaused = (ImageView) v.findViewById(R.id.ivPaused);
				h.ivShadow = (ImageView) v.findViewById(R.id.ivShadow);
				return h;
			}
		};
		setAdapter(adapter);
	}

	public interface CallBack {
		void upDateUI(int position);

		void bindViewHolder(Holder holder, final int position);

		void loadData();

		void itemClick(View v, int position);
	}

	public class Holder extends ViewHolder {
		public ImageView icon, ivShadow, ivPaused;
		public ProgressCircle progressCircle;
		public RelativeLayout rlDownloadBg;

		public Holder(View itemView) {
			super(itemView);
		}
	}

	private class FocusChange implements OnFocusChangeListener {
		private Holder holder;
		private int mode;
		private CallBack call;
		private int position;

		public FocusChange(int position, int mode, CallBack call, Holder holder) {
			this.position = position;
			this.mode = mode;
			this.call = call;
			this.holder = holder;
		}

		@Override
		public void onFocusChange(final View v, final boolean hasFocus) {
			// Focus gain updates the shared state and scales the tile up; loss shows the shadow
			// again and scales back to 1.0.
			if (hasFocus) {
				foucsView = v;
				call.upDateUI(position);
				checkedPosition = position;
				holder.ivShadow.setVisibility(View.GONE);
				if (mode == 1) {
					move(v, hasFocus);
				} else {
					noMove(v, hasFocus);
				}
				mPositon = position;
			} else {
				holder.ivShadow.setVisibility(View.VISIBLE);
				v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
			}
			// Also updated on focus loss; Android clears the old view's focus before the new one
			// gains it, so at gain time this holds the tile just left.
			lastPosition = position;
		}

		private void noMove(View v, final boolean hasFocus) {
			v.setNextFocusUpId(v.getId());
			// Requests more data when focus reaches the fourth-from-last real tile, except at
			// position 0; with dataSize 20 that is position 16.
			if (position != 0 && position == dataSize - 4) {
				call.loadData();
			}
			v.animate().scaleX(1.2f).setListener(new AnimationListener(hasFocus)).scaleY(1.2f).setDuration(300).start();
		}

		private void move(View v, final boolean hasFocus) {
			v.setNextFocusUpId(v.getId());
			v.setNextFocusDownId(R.id.btnStop);
			widthss = v.getWidth();
			// Refocusing the tile already recorded in mPositon only rescales it, without scrolling
			// or changing drawing order.
			if (mPositon == position){
				v.animate().scaleX(1.2f).setListener(new AnimationListener(hasFocus)).scaleY(1.2f).setDuration(300).start();
				return;
			}
			// The first tile draws from slot 0, the last from slot 2, all others from slot 1.
			// Non-first tiles scroll by one tile width toward the direction of travel, so going
			// from 5 to 6 calls smoothScrollBy(width, 0).
			if (position == 0) {
				mRecyclerView.setCurrentPosition(0);
			} else if (position == dataSize - 1) {
				mRecyclerView.setCurrentPosition(2);
				if (position > lastPosition)
					mRecyclerView.smoothScrollBy(widthss, 0);
				else
					mRecyclerView.smoothScrollBy(-widthss, 0);
			} else if (position == dataSize - 4) {
				mRecyclerView.setCurrentPosition(1);
				// Moving forward onto the fourth-from-last tile also requests more data; moving
				// back does not.
				if (position > lastPosition) {
					mRecyclerView.smoothScrollBy(widthss, 0);
					call.loadData();
				} else
					mRecyclerView.smoothScrollBy(-widthss, 0);
			} else {
				mRecyclerView.setCurrentPosition(1);
				if (position > lastPosition) {
					mRecyclerView.smoothScrollBy(widthss, 0);
				} else {
					mRecyclerView.smoothScrollBy(-widthss, 0);
				}
			}
			v.animate().scaleX(1.2f).setListener(new AnimationListener(hasFocus)).scaleY(1.2f).setDuration(300).start();
		}
	}

	/**
	 * Closes the key gate when a focus-gain animation starts and reopens it when the animation
	 * ends.
	 */
	private class AnimationListener implements Animator.AnimatorListener {
		boolean hasFocus;

		public AnimationListener(boolean hasFocus) {
			this.hasFocus = hasFocus;
		}

		@Override
		public void onAnimationStart(Animator animation) {
			if (hasFocus)
				isAnimFinished = false;
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// For a key-held move the gate reopens 100 ms after the animation ends, on a separate
			// thread, spacing repeated keys; otherwise it reopens at once.
			if (hasFocus && isLongPress) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(100);
							isAnimFinished = true;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else if (hasFocus && !isLongPress) {
				isAnimFinished = true;
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}
	}

	public View getUFoucsView() {
		return foucsView;
	}

	public int getHListPosition() {
		return mPositon;
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		if (foucsView == null) {
			if (getChildCount() > 0) getChildAt(0).requestFocus();
		} else {
			for (int i = 0; i < getChildCount(); i++) {
				if (foucsView.getLeft() == getChildAt(i).getLeft()) {
					getChildAt(i).requestFocus();
				}
			}
		}
		return false;
	}

	/**
	 * typeid 1 opens an installed app (producttype 1) or launches a ROM game. typeid 2 or 3
	 * installs a complete file, stops or resumes a partial one by state, or starts a new download.
	 * The item is refreshed at the end in every case.
	 */
	public void itemClick(int position, int typeid) {
		DownloadManager downloadManager = DownloadService
				.getDownloadManager(context);
		DownloadInfo downloadInfo = downloadManager
				.getDownloadInfoByProductId(gameList.get(position)
						.getProductid());
		System.out.println("downloadInfo == null ---->"
				+ (downloadInfo == null));
		if (downloadInfo != null) {
			System.out.println(downloadInfo);
		}

		GameListModel game = gameList.get(position);
		if (typeid == 1) {
			if (game.getProducttype() == 1) {
				if (AppUtil.getAppIsInstalled(context, game.getPackagename())) {
					AppUtil.openApp(game.getPackagename(), context);
				} else {
					Toast.makeText(context, "游戏尚未安装", Toast.LENGTH_SHORT).show();
				}
			} else {
				AppUtil.removeRomAction(mContext ,gameList.get(position).getProductid());
				AppUtil.openRomGame(context, game.getPackagename());
			}
		} else if (typeid == 3
				|| typeid == 2) {
			String fileName = game.getPackagename() + "_" + game.getProductid()
					+ ".apk";
			File apkFile = new File(FilePathUtils.getDownloadFolder(
					getContext()).getAbsolutePath()
					+ "/" + fileName);
			if (downloadInfo != null) apkFile = new File(downloadInfo.getFileSavePath()); // ROM 记录存的是 zip
			else apkFile.delete(); // 没有下载记录的旧文件不可信，重新下载
			if (apkFile.exists()) {
				// A finished file is one whose recorded progress equals its length; apps are
				// installed, other product types are launched as ROM games.
				if (downloadInfo.getProgress() == downloadInfo.getFileLength()) {
					if (game.getProducttype() == 1) {
						AppUtil.insallApk(apkFile.getAbsolutePath(), context);
					} else {
						AppUtil.removeRomAction(mContext ,gameList.get(position).getProductid());
						AppUtil.openRomGame(context, game.getPackagename());
					}
				} else if (game.getDownloadState() == 0) {
					apkFile.delete();
					Toast.makeText(context, R.string.tips_bad_apk,
							Toast.LENGTH_SHORT).show();
				} else if (game.getDownloadState() == 1) {
					game.setDownloadState(2);
					try {
						downloadManager.stopDownload(downloadInfo);
					} catch (DbException e) {
						LogUtils.e(e.getMessage(), e);
					}
				} else if (game.getDownloadState() == 2) {
					game.setDownloadState(1);
					try {
						downloadManager.resumeDownload(downloadInfo,
								new DownloadRequestCallBack(game));
					} catch (DbException e) {
					}
				}
			} else {
				// typeid 3 downloads as game type 1 and typeid 2 as type 2; the state is set to 1
				// so the progress ring shows on refresh.
				if (typeid == 3) {
					download(game, 1);
				} else if (typeid == 2) {
					download(game, 2);
				}
				game.setDownloadState(1);
			}
		}
		notifyDataSetChangedItem(position);
	}

	private void download(GameListModel game, int gameType) {
		// The file name built from package name and product id is used as both the request string
		// and the name under the download folder.
		DownloadManager manager = DownloadService.getDownloadManager(context);
		String fileName = game.getPackagename() + "_" + game.getProductid()
				+ ".apk";
		String apkUrl = fileName;
		String target = FilePathUtils.getDownloadFolder(getContext())
				.getAbsolutePath() + "/" + fileName;
		try {
			manager.addNewDownload(game, gameType, apkUrl, target, true,
					false, new DownloadRequestCallBack(game));
		} catch (DbException e) {
		}
	}

	/**
	 * Receives transfer events for one game, publishes progress, and sets the game's final
	 * download state.
	 */
	private class DownloadRequestCallBack extends RequestCallBack<File> {
		private GameListModel game;

		public DownloadRequestCallBack(GameListModel game) {
			this.game = game;
		}

		@Override
		public Object getUserTag() {
			return super.getUserTag();
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
			// Progress is broadcast as a map keyed by productid through ActivityManager's subject,
			// so observers can match it to their game.
			Map<String, Object> dMap = new HashMap<String, Object>();
			dMap.put("updateType", "download");
			dMap.put("totalSize", total);
			dMap.put("downloadSize", current);
			dMap.put("productid",
					game.getProductid());
			ActivityManager.getInstance().getSubject().change(dMap);

		}

		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void setUserTag(Object userTag) {
			super.setUserTag(userTag);
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			String fileName = game.getPackagename() + "_" + game.getProductid()
					+ ".apk";
			String target = FilePathUtils.getDownloadFolder(getContext())
					.getAbsolutePath() + "/" + fileName;
			File target_file = new File(target);
			// The saved file is installed only when the download record shows progress equal to
			// file length; otherwise it is deleted, with a bad-file toast when a record exists.
			if (null != target_file && target_file.exists()) {
				DownloadManager downloadManager = DownloadService
						.getDownloadManager(context);
				DownloadInfo downloadInfo = downloadManager
						.getDownloadInfoByProductId(game.getProductid());
				if (downloadInfo != null) {
					if (downloadInfo.getProgress() == downloadInfo
							.getFileLength()) {
						AppUtil.insallApk(target, GameListView.this.context);
					} else {
						Toast.makeText(GameListView.this.mContext,
								R.string.tips_bad_apk, Toast.LENGTH_SHORT)
								.show();
						FilePathUtils.deleteFile(target_file);
					}
				} else {
					target_file.delete();
				}
			}
			// State 0 clears the overlay for this game, and the full refresh redraws every tile.
			game.setDownloadState(0);
			adapter.notifyDataSetChanged();

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// State 2 shows the paused icon, and a later click resumes the download.
			game.setDownloadState(2);
			Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
			adapter.notifyDataSetChanged();
		}
	}
}
