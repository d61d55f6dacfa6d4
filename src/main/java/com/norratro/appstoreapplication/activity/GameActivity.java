/*
 * Shows one group of the user's games in a horizontal gallery, with a details panel and one action
 * button, chosen by the integer id extra. For ids 1 and 2 only games present on the device are
 * kept, and id 3 narrows the server request to the product ids of local download records. onCreate
 * binds the views, wires the button, reads the extras and then fetches the list once; the response
 * is merged with local download state before it fills gameList. gameList and selectPosition are
 * shared by the gallery callbacks, the button and the Observer update. Every path that removes an
 * item keeps selectPosition inside the list and finishes the activity when the list becomes empty.
 */
package com.norratro.appstoreapplication.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.norratro.appstoreapplication.R;
import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.utils.ActivityManager;
import com.norratro.appstoreapplication.common.utils.AppUtil;
import com.norratro.appstoreapplication.common.utils.FilePathUtils;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.utils.UserActionUtil;
import com.norratro.appstoreapplication.common.utils.download.DownloadInfo;
import com.norratro.appstoreapplication.common.utils.download.DownloadManager;
import com.norratro.appstoreapplication.common.utils.download.DownloadService;
import com.norratro.appstoreapplication.common.utils.observer.Observer;
import com.norratro.appstoreapplication.common.view.GameListView;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.params.HPGameParams;
import com.norratro.appstoreapplication.provider.result.GameListModel;
import com.norratro.appstoreapplication.provider.result.MPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全部游戏
 */
@SuppressLint("HandlerLeak")
public class GameActivity extends BaseActivity implements Observer {
	@InjectView(R.id.gallery)
	GameListView gallery;
	@InjectView(R.id.tmp)
	TextView pageTitleTextView;
	@InjectView(R.id.tvVersionName)
	TextView tvVersionName;
	@InjectView(R.id.tvPraise)
	TextView tvPraise;
	@InjectView(R.id.tvTitle)
	TextView tvTitle;
	@InjectView(R.id.tvDesc)
	TextView tvDesc;
	@InjectView(R.id.tip)
	TextView tipTextView;
	@InjectView(R.id.btnStop)
	Button btnStop;
	@InjectView(R.id.rbProductstar)
	RatingBar rbProductstar;
	

	/** 当前页码 **/
	private int pageIndex;
	/** 游戏列表 **/
	private List<GameListModel> gameList = new ArrayList<GameListModel>();

	/**
	 * Screen mode from the id extra, default 0. It drives the title, the request, the button's
	 * action and label, the filtering and the merging of download state.
	 */
	private int id;
	private int selecttypeid;
	/**
	 * Built only when id is 3, as comma-separated product ids such as "5,9"; for other ids it
	 * stays null.
	 */
	private String productids; // 游戏产品Id(下载管理中,我的游戏产品id列表)
	private static final int MSG_UPDATE_DATA = 1;
	/**
	 * Index in gameList of the item shown in the details panel. The gallery's upDateUI sets it,
	 * and it is pulled back by one when a removal leaves it equal to the list size.
	 */
	private int selectPosition = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_DATA:

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygame);
		// Injection must come before initListener and getIntentData, because they dereference
		// btnStop and pageTitleTextView.
		ButterKnife.inject(this);

		initListener();
		// The extras are read before the request because getGameListInfo sends id, selecttypeid
		// and productids.
		getIntentData();
		getGameListInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After reset the view fields are null, which is why update checks gallery before it
		// touches the list.
		ButterKnife.reset(this);
	}

	@Override
	public void update(Map<String, Object> map) {
		// The map carries an updateType string plus keys that depend on the type. A missing key,
		// or a value of another type, throws on the cast or on unboxing.
		String updateType = (String) map.get("updateType");
		if ("download".equals(updateType)) {
			long totalSize = (Long) map.get("totalSize");
			long downloadSize = (Long) map.get("downloadSize");
			int productid = (Integer) map.get("productid");
			LogM.i("productid:" + productid + ",,,,totalSize:" + totalSize + ",,,,downloadSize:" + downloadSize);
			// Only the first item with the matching product id gets the progress, and both sizes
			// are cast to int.
			for (int i = 0; i < gameList.size(); i++) {
				if (gameList.get(i) != null && productid == gameList.get(i).getProductid()) {
					LogM.i("gameList.get(i).getProductid():" + gameList.get(i).getProductid());
					gameList.get(i).setTotalSize((int) totalSize);
					gameList.get(i).setDownloadSize((int) downloadSize);
					// Equal sizes mean the download has finished, so the state goes back to 0.
					if (totalSize == downloadSize) {
						gameList.get(i).setDownloadState(0);
					}
					if (gallery != null) gallery.notifyDataSetChangedItem(i);
					break;
				}
			}

		} else if ("install".equals(updateType)) {
			String packageName = (String) map.get("packageName");
			// A result of -1 means the package is not in this list, and the notification is
			// ignored.
			int pos = checkPackage(packageName);
			if (pos != -1) {
				if (gameList != null && gallery != null) {
					gameList.remove(pos);
					gallery.notifyDataSetChanged(gameList.size());
					// An empty list closes the screen; otherwise the selection is clamped. For
					// example, with three items and selectPosition 2, one removal leaves size 2,
					// so selectPosition becomes 1.
					if (gameList.size() == 0) {
						ActivityManager.getInstance().finishOneActivity(this);
					} else {
						if (selectPosition > 0 && selectPosition == gameList.size()) selectPosition -= 1;
						// Exceptions from refreshing the panel, such as a non-numeric productstar,
						// are swallowed, so the removal still stands.
						try {
							updateItemValue(gameList.get(selectPosition));
						} catch (Exception e) {
						}
					}

				}
			}
		} else if ("uninstall".equals(updateType)) {
			String packageName = (String) map.get("packageName");
			int pos = checkPackage(packageName);
			if (pos != -1) {
				if (gameList != null && gallery != null) {
					// The user action is reported before removal because the product id is read
					// from the entry being removed.
					UserActionUtil.userAction(mContext, 4, gameList.get(pos).getProductid());
					gameList.remove(pos);
					gallery.notifyDataSetChanged(gameList.size());
					if (gameList.size() == 0) {
						ActivityManager.getInstance().finishOneActivity(this);
					} else {
						if (selectPosition > 0 && selectPosition == gameList.size()) selectPosition -= 1;
						try {
							updateItemValue(gameList.get(selectPosition));
						} catch (Exception e) {
						}
					}
				}
			}

		} else if ("update".equals(updateType)) {
			String packageName = (String) map.get("packageName");
			int pos = checkPackage(packageName);
			if (pos != -1) {
				if (gameList != null && gallery != null) {
					gameList.remove(pos);
					gallery.notifyDataSetChanged(gameList.size());
					if (gameList.size() == 0) {
						ActivityManager.getInstance().finishOneActivity(this);
					} else {
						if (selectPosition > 0 && selectPosition == gameList.size()) selectPosition -= 1;
						try {
							updateItemValue(gameList.get(selectPosition));
						} catch (Exception e) {
						}
					}

				}
			}

		}
	}
	
	/**
	 * 遍历本地，找到和下载包名相同的游戏
	 * 
	 * @param packagename
	 *            游戏包名
	 * @return int 位置
	 */
	private int checkPackage(String packagename) {
		int index = -1;
		if (gameList != null) {
			for (int i = 0; i < gameList.size(); i++) {
				// packagename must be non-null because equals is called on it, and the first match
				// wins.
				if (packagename.equals(gameList.get(i).getPackagename())) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * 初始化执行代码
	 */
	private void initListener() {

		btnStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 取消我的游戏中正在下载的游戏
				if (id == 2 || id == 3) {
					if (gameList != null && gameList.size() > 0) {
						DownloadManager downloadManager = DownloadService.getDownloadManager(mContext);
						DownloadInfo downloadInfo = null;
						downloadInfo = downloadManager.getDownloadInfoByProductId(gameList.get(selectPosition).getProductid());
						if (downloadInfo != null) {
							String filePath = downloadInfo.getFileSavePath();
							FilePathUtils.deleteFile(new File(filePath));
							try {
								downloadManager.removeDownload(downloadInfo);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
						gameList.remove(selectPosition);
						gallery.notifyDataSetChanged(gameList.size());
						if (gameList.size() == 0) {
							ActivityManager.getInstance().finishOneActivity(GameActivity.this);
						} else {
							if (selectPosition > 0 && selectPosition == gameList.size()) selectPosition -= 1;
							updateItemValue(gameList.get(selectPosition));
						}

					}

				}
				// 卸载当前选中的游戏
				else if (id == 1) {
					if (gameList != null && gameList.size() > 0) {
						String packageName = gameList.get(selectPosition).getPackagename();
						// Product type 1 is an APK: an uninstall is started and the list is left
						// as it is. Any other type has its ROM removed and leaves the list at
						// once.
						if (gameList.get(selectPosition).getProducttype()==1) {
							AppUtil.uninstallAPK(packageName, mContext);
						} else {
							AppUtil.removeRom(mContext, packageName);
							gameList.remove(selectPosition);
							gallery.notifyDataSetChanged(gameList.size());
							if (gameList.size() == 0) {
								ActivityManager.getInstance().finishOneActivity(GameActivity.this);
							} else {
								if (selectPosition > 0 && selectPosition == gameList.size()) selectPosition -= 1;
								updateItemValue(gameList.get(selectPosition));
							}
						}
					}
				}

			}
		});

	}

	private void getIntentData() {
		Intent intent = getIntent();
		selecttypeid = intent.getIntExtra("selecttypeid", 0);
		id = intent.getIntExtra("id", 0);
		// Collects the product ids of records whose downloadType is 1. Records for products 5 and
		// 9 give "5,9,", and the last character is cut to leave "5,9"; no matching records leave
		// an empty string.
		if (id == 3) {
			DownloadManager downloadManager = DownloadService.getDownloadManager(mContext);
			List<DownloadInfo> downloadList = downloadManager.getDownloadInfoList();
			StringBuilder sbProductids = new StringBuilder();
			if (downloadList.size() > 0) {
				for (int i = 0; i < downloadList.size(); i++) {
					DownloadInfo downloadInfo = downloadList.get(i);
					if (downloadInfo.getDownloadType() == 1) { // 过滤，我的游戏
																// 0表示我的应用，1表示我的游戏
						sbProductids.append(downloadInfo.getProductId() + ",");
					}

				}
			}
			productids = sbProductids.toString().trim();
			if (productids.length() > 0) {
				productids = productids.substring(0, productids.length() - 1);
			}

		}

		// Any other id leaves the title as the layout set it.
		if (id == 1) {
			pageTitleTextView.setText(R.string.title_all_game);
		} else if (id == 2) {
			pageTitleTextView.setText(R.string.title_update_game);
		} else if (id == 3) {
			pageTitleTextView.setText(R.string.title_download_my_game);
		}
	}

	/**
	 * 获取游戏列表信息
	 */
	private void getGameListInfo() {
		// pageIndex starts at 0, so the first request asks for page 1; with Integer.MAX_VALUE per
		// page it asks for the whole list in one page.
		pageIndex++;

		HPGameParams params = new HPGameParams();

		// 全部游戏数据(0: 推荐游戏,1:全部游戏,2:更新游戏,3:下载管理中,我的游戏)
		params.setId(id);
		params.setSelecttypeid(selecttypeid);

		// Only mode 3 narrows the request to the collected product ids.
		if (id == 3) {
			params.setProductids(productids); // 游戏产品Id
			params.setNumber(Integer.MAX_VALUE); // 每一页个数
			params.setPage(pageIndex); // 页码
		} else {
			params.setNumber(Integer.MAX_VALUE); // 每一页个数
			params.setPage(pageIndex); // 页码
		}

		// 列表滑动的参数设置
		gallery.setShadow(true, false, false, true, true);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mLayoutManager.setRecycleChildrenOnDetach(true);
		gallery.setHasFixedSize(true);
		gallery.setKeyUpFlag(false);
		gallery.setLayoutManager(mLayoutManager);
		// The adapter is attached before the request, so the gallery is empty until onSuccess
		// fills it. upDateUI keeps selectPosition and the panel in step with the focused item, and
		// itemClick passes the mode on to the gallery.
		gallery.setAdapter(new GameListView.CallBack() {

			@Override
			public void upDateUI(int position) {
				selectPosition = position;
				GameListModel game = gameList.get(position);
				updateItemValue(game);
			}

			@Override
			public void loadData() {

			}

			@Override
			public void itemClick(View view, int position) {
				gallery.itemClick(position, id);
			}

			@Override
			public void bindViewHolder(GameListView.Holder holder, int position) {

			}
		}, 1, id);

		MHttpManagerFactory.getCommonManager().getGameList(this, params, new HttpResponseHandler<MPage<GameListModel>>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(MPage<GameListModel> result) {
				// An empty result leaves gameList and the gallery unchanged.
				List<GameListModel> list = result.getList();
				if (list.size() != 0) {

					if (id == 2 || id == 3) {
						DownloadManager downloadManager = DownloadService.getDownloadManager(mContext);
						List<DownloadInfo> downloadList = downloadManager.getDownloadInfoList();
						// 每个游戏只取第一个匹配的下载记录
						gameLoop:
						for (GameListModel game : list) {
							// The labeled continue stops at the first download record with the
							// game's product id. Waiting, started or loading sets state 1 and
							// copies progress and length as ints; failed or cancelled sets 2; any
							// other state sets 0. A game with no record keeps the state it arrived
							// with.
							for (DownloadInfo downloadInfo : downloadList) {
								if (downloadInfo.getProductId() == game.getProductid()) {
									HttpHandler.State state = downloadInfo.getState();
									switch (state) {
									case WAITING:
									case STARTED:
									case LOADING:
										game.setDownloadState(1);
										game.setDownloadSize((int) downloadInfo.getProgress());
										game.setTotalSize((int) downloadInfo.getFileLength());
										continue gameLoop;
									case FAILURE:
									case CANCELLED:
										game.setDownloadState(2);
										continue gameLoop;
									default:
										game.setDownloadState(0);
										continue gameLoop;
									}

								}

							}
						}
					}

					// 过滤数据
					filterData(id, list);
					// Results are appended after filtering, and then the whole list is handed to
					// the gallery and its item count refreshed.
					gameList.addAll(gameList.size(), list);
					gallery.setGameList(GameActivity.this.mContext, gameList);
					gallery.notifyDataSetChanged(gameList.size());
				}
			}

			@Override
			public void onError(String message) {

			}
		});

	}

	private void updateItemValue(GameListModel game) {
		// The bar's range is 0 to 10 and productstar is parsed as an integer, so a non-numeric
		// value throws NumberFormatException.
		rbProductstar.setMax(10);
		rbProductstar.setProgress(Integer.parseInt(game.getProductstar()));
		tvPraise.setText("(" + game.getPraise() + ")");
		tvTitle.setText(game.getProductname());
		tvDesc.setText(game.getDesc());
		// One-based position, such as "2/5" when the second of five games is selected.
		tipTextView.setText((selectPosition + 1) + "/" + gameList.size());
		// The labels match the button's actions: cancel for mode 2, delete for mode 3 and
		// uninstall for any other mode.
		if (id == 2) {
			btnStop.setText(R.string.cancel_my_game);
		} else if (id == 3) {
			btnStop.setText(R.string.del_my_game);
		} else {
			btnStop.setText(R.string.uninstall_my_game);
		}
	}

	private void filterData(int typeid, List<GameListModel> list) {

		// Modes 1 and 2 keep only games that are present: type 1 needs its app installed and type
		// 3 needs its ROM, while games of other types are always kept.
		if (id == 2 || id == 1) {
			List<GameListModel> notInstalledList = new ArrayList<GameListModel>();
			for (GameListModel game : list) {
				if (((game.getProducttype() == 1) && !AppUtil.getAppIsInstalled(mContext, game.getPackagename()))
						|| ((game.getProducttype() == 3) && !AppUtil.isHasRom(mContext, game.getPackagename()))) {
					notInstalledList.add(game);
				}
			}
			if (notInstalledList.size() > 0) {
				// Games are collected first and removed afterwards, so the list is not changed
				// while it is being iterated.
				list.removeAll(notInstalledList);
			}
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Left on the first gallery item closes the screen, and the key still goes to super either
		// way.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (gallery.getHListPosition() == 0) {
				ActivityManager.getInstance().finishOneActivity(this);
				
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
