/*
 * Runtime loading screen built the same way as GameLoadingView. A large spinner sits at the bottom
 * centre of the top half, and the runtime_loading text sits at the top centre of the bottom half.
 * Both progress methods have empty bodies, so the view looks the same for its whole lifetime.
 */
package org.egret.egretruntimelauncher;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.R;

public class RuntimeLoadingView extends LinearLayout
{
	private ProgressBar bar;
	private TextView tv;
	private FrameLayout progressLayout;
	
	public RuntimeLoadingView(Context context)
	{
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);

		progressLayout = new FrameLayout(context);
		// Zero height with weight 1, matched by the text below, splits the vertical space into two
		// equal halves.
		this.progressLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		this.bar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		bar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL));
		progressLayout.addView(bar);
		this.addView(progressLayout);
		tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		tv.setText(this.getResources().getString(R.string.runtime_loading));
		tv.setGravity(Gravity.CENTER | Gravity.TOP);
		this.addView(tv);
	}

	/**
	 * The URL and byte counts are accepted but ignored, so the indeterminate spinner is the only
	 * progress shown.
	 */
	public void updateProgress(String fileUrl, int fileSaveLength, int fileSumLength)
	{
		
	}
	
	public void updateProgressSum(int count, int index)
	{
		
	}
}
