/*
 * Wraps a full-screen Dialog built from an update layout that holds a title, message, version
 * text, two buttons and a progress bar. The button setters show the button row and hide the
 * progress row, while setProgressMax does the reverse, so whichever was called last decides what
 * is visible. Button callbacks receive the dialog so callers can close it themselves. setProgress
 * depends on setProgressMax having stored a nonzero maximum first.
 */
package com.norratro.appstoreapplication.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.R;

@SuppressLint("InflateParams")
public class DialogBox {

	private Dialog dialog;
	private View view;
	private TextView title;
	private TextView message;
	private Button sureButton;
	private Button cancelButton;
	private ProgressBar mProgressBar;
	/**
	 * Divisor for the percentage text; it stays 0 until setProgressMax is called.
	 */
	private int progressMax;
	private TextView versionTextView;
	private TextView progressTextView;
	private View btnLayout;
	private View progressLayout;

	/**
	 * The context is cast to Activity, so any other context throws ClassCastException. The
	 * deprecated Display size getters are why the warning is suppressed.
	 */
	@SuppressWarnings("deprecation")
	public DialogBox(Context context) {
		dialog = new Dialog(context, R.style.myDialog);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_update,
				null);
		title = (TextView) view.findViewById(R.id.title);
		message = (TextView) view.findViewById(R.id.update_message);
		sureButton = (Button) view.findViewById(R.id.update_ok);
		cancelButton = (Button) view.findViewById(R.id.update_cancle);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		versionTextView = (TextView) view.findViewById(R.id.version_Msg);
		progressTextView = (TextView) view.findViewById(R.id.progress_txt);
		btnLayout = view.findViewById(R.id.buttoon_layout);
		progressLayout = view.findViewById(R.id.progress_layout);

		dialog.setContentView(view);
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.height = d.getHeight(); // 高度设置为屏幕高度
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(p);
	}

	public void setTitle(String string) {
		title.setText(string);
	}

	public void setMessage(String string) {
		message.setText(string);
	}

	public void setVersionMsg(String string) {
		versionTextView.setText(string);
	}

	/**
	 * Switches to the button row. The listener gets the clicked view and the dialog, and the
	 * dialog is not dismissed automatically. A null listener leaves the button doing nothing.
	 */
	public void setOnLeftButtonClickListener(String str,
			final ClickListener listener) {
		btnLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		sureButton.setText(str);
		sureButton.setVisibility(View.VISIBLE);
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.click(v, dialog);
				}

			}
		});
	}

	/**
	 * Same as the left button, but it wires the cancel button.
	 */
	public void setOnRightButtonClickListener(String str,
			final ClickListener listener) {
		btnLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		cancelButton.setText(str);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.click(v, dialog);
				}

			}
		});
	}

	public void setCancleble(boolean b) {
		dialog.setCancelable(b);
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Dismisses only while showing, so repeated calls are harmless.
	 */
	public void disMiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	public interface ClickListener {
		void click(View v, Dialog dialog);
	}

	/**
	 * Switches to the progress row and keeps the maximum for the percentage in setProgress.
	 */
	public void setProgressMax(int max) {
		btnLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		mProgressBar.setMax(max);
		progressMax = max;
	}

	public void setProgress(int progress) {
		// Integer percent that truncates: 512 of 2048 gives 25. A progressMax of 0 throws
		// ArithmeticException. The multiply is in long, as bytes above 21474836 overflow an int.
		int percent = (int) (progress * 100L / progressMax);
		mProgressBar.setProgress(progress);
		progressTextView.setText(percent + "%");
	}

	public boolean isShow() {
		return dialog.isShowing();
	}
	
	/**
	 * Replaces any dismiss listener previously set on the wrapped dialog.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
		dialog.setOnDismissListener(dismissListener);
	}
}
