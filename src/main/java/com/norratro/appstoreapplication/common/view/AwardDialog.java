/*
 * Shows a full-screen dialog over a blurred screenshot of the host activity, charting sign-in days
 * on a StepProgressBar with one to three award nodes. initDialog must run before the dialog is
 * first shown, because it stores the SignModel that onCreate and onShow read and it prepares the
 * blurred background. onCreate labels each node by its target day and picks the title by whether
 * the current sign day hits a target. It also bumps a counter view that lives in the activity.
 * onShow dismisses the dialog at once when the award list is null, empty or longer than three, and
 * onDismiss recycles the background bitmap.
 */
package com.norratro.appstoreapplication.common.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.RenderScript;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.provider.result.AwardModel;
import com.norratro.appstoreapplication.provider.result.SignModel;

import java.util.List;

@SuppressLint({ "InflateParams", "RtlHardcoded" })
public class AwardDialog extends Dialog implements DialogInterface.OnDismissListener,
		DialogInterface.OnShowListener {
	StepProgressBar progressBar;
	TextView titleTextView;
	ImageView titleImageView;

	TextView msgcountTextView;
	View msgView;
	ImageView giftBoxImageView;
	Bitmap mBitmap;
	View dialogView;
	// Target days of the awards, in list order, parallel to nodes.
	int[] nodePositions;
	String[] nodes;
	Activity mContext;
	SignModel mSignModel;
	// Set once some node's target day equals the sign day, so later nodes cannot overwrite that
	// title.
	boolean isShowAward;
	DisplayMetrics dm;

	// Screen metrics are read once here and reused for the window size and the screenshot crop.
	public AwardDialog(Activity activity, int theme) {
		super(activity, theme);
		this.mContext = activity;
		dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	// The blur runs only on API 18 and up, and any exception is swallowed. In either case mBitmap
	// stays null and the background image is left empty.
	public void initDialog(SignModel signModel) {
		this.mSignModel = signModel;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			try {
				mBitmap = blurBitmap(myShot(mContext), mContext);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = mContext.getLayoutInflater();
		dialogView = inflater.inflate(R.layout.dialog_award, null);
		setContentView(dialogView);
		// Both msgcount and sysmsg are looked up in the host activity, not in the dialog layout.
		msgcountTextView = (TextView) mContext.findViewById(R.id.msgcount);
		giftBoxImageView = (ImageView) findViewById(R.id.gift_box);
		giftBoxImageView.setVisibility(View.GONE);
		titleImageView = (ImageView) findViewById(R.id.title);
		titleTextView = (TextView) findViewById(R.id.titleTextview);
		msgView = mContext.findViewById(R.id.sysmsg);

		ImageView imageView = (ImageView) dialogView.findViewById(R.id.bg);
		imageView.setImageBitmap(mBitmap);
		progressBar = (StepProgressBar) dialogView
				.findViewById(R.id.stepprogress);

		String nodeTitle;
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Stretches the dialog window to the full screen size captured in the constructor.
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels;
		dialogWindow.setAttributes(lp);
		int signDay = mSignModel.getSignday();
		int totalDays = mSignModel.getTotaldays();
		List<AwardModel> list = mSignModel.getList();

		// The bar is filled only for one to three awards; other sizes leave it unset, and onShow
		// then dismisses.
		if (list != null && list.size() <= 3 && list.size() > 0) {
			nodePositions = new int[list.size()];
			nodes = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				AwardModel awardModel = list.get(i);
				int targetDay = awardModel.getTargetday();
				nodePositions[i] = targetDay;
				nodes[i] = targetDay
						+ mContext.getResources().getString(R.string.day);
				// Example: signDay 7 with targets 3, 7, 15. Node 3 sets award_content2, node 7
				// matches and overwrites it with award_content1, and node 15 is skipped because
				// isShowAward is now true.
				if (targetDay == signDay) {
					nodeTitle = String.format(mContext.getResources()
							.getString(R.string.award_content1), nodes[i]);
					titleTextView.setText(nodeTitle);
					titleImageView.setImageResource(R.drawable.award_title2);
					isShowAward = true;
					// Adds one to the number currently shown in the activity's counter and makes
					// the counter visible.
					String count = msgcountTextView.getText().toString();
					int c = Integer.parseInt(count);
					c = c + 1;
					msgcountTextView.setText(c + "");
					msgcountTextView.setVisibility(View.VISIBLE);
				} else if (!isShowAward) {// 已到的奖励标题不被后面的节点盖掉
					nodeTitle = mContext.getResources().getString(
							R.string.award_content2);
					titleTextView.setText(nodeTitle);
				}

			}
			progressBar.setMax(totalDays);
			progressBar.setNodePositions(nodePositions);
			
			progressBar.setMax(totalDays);
			progressBar.setNodes(nodes);
			// Progress is the sign day measured against totalDays as the maximum.
			progressBar.setProgress(signDay);
		}

		setOnDismissListener(this);
		setOnShowListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		((ImageView) dialogView.findViewById(R.id.bg)).setImageBitmap(mBitmap);// 再次显示时不画已回收的背景
	}

	// Captures the decor view's drawing cache and crops off the top rect.top rows. For example, a
	// 1920-pixel-high screen with a 60-pixel top offset yields a bitmap 1860 rows high starting at
	// y 60.
	public Bitmap myShot(Activity activity) {
		// 获取windows中最顶层的view
		View view = activity.getWindow().getDecorView();
		
				
		view.buildDrawingCache();

		// 获取状态栏高度
		Rect rect = new Rect();
		view.getWindowVisibleDisplayFrame(rect);
		int statusBarHeights = rect.top;
		int widths = dm.widthPixels;

		int heights = dm.heightPixels;

		// 允许当前窗口保存缓存信息
		view.setDrawingCacheEnabled(true);
		Bitmap bmp = view.getDrawingCache();
		
		// 去掉状态栏
		Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, statusBarHeights, widths,
				heights - statusBarHeights);

		view.destroyDrawingCache();

		return bmp2;
	}

	// Consumes its input: the source bitmap is recycled, so the caller must pass a bitmap it no
	// longer needs, as initDialog does with the screenshot.
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public Bitmap blurBitmap(Bitmap bitmap, Context context) {

		// Let's create an empty bitmap with the same size of the bitmap we want
		// to blur
		Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		// Instantiate a new Renderscript
		RenderScript rs = RenderScript.create(context);

		// Create an Intrinsic Blur Script using the Renderscript
		android.renderscript.ScriptIntrinsicBlur blurScript = android.renderscript.ScriptIntrinsicBlur
				.create(rs, android.renderscript.Element.U8_4(rs));

		// Create the Allocations (in/out) with the Renderscript and the in/out
		// bitmaps
		android.renderscript.Allocation allIn = android.renderscript.Allocation
				.createFromBitmap(rs, bitmap);
		android.renderscript.Allocation allOut = android.renderscript.Allocation
				.createFromBitmap(rs, outBitmap);

		// Set the radius of the blur (0 < radius <= 25)
		blurScript.setRadius(25f);

		// Perform the Renderscript
		blurScript.setInput(allIn);

		blurScript.forEach(allOut);

		// Copy the final bitmap created by the out Allocation to the outBitmap
		allOut.copyTo(outBitmap);

		// recycle the original bitmap
		bitmap.recycle();

		// After finishing everything, we destroy the Renderscript.
		rs.destroy();

		return outBitmap;

	}

	// Frees the blurred background; a later onStart then sets a null image instead of a recycled
	// one.
	@Override
	public void onDismiss(DialogInterface dialog) {

		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}

	}

	@Override
	public void onShow(DialogInterface dialog) {

		List<AwardModel> list = mSignModel.getList();
		// A null list counts as size zero.
		int size = list == null ? 0 : list.size();

		// This uses the same one-to-three rule as onCreate, so a model without a drawable award
		// never stays on screen.
		if (size > 0 && size <= 3) {

		} else {
			dialog.dismiss();
		}

	}
}
