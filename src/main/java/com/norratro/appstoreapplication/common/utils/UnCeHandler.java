/*
 * Handles uncaught exceptions by showing a toast, then scheduling the start activity through
 * AlarmManager one second later and killing the current process. It keeps the default handler that
 * was in place when it was built, and passes the exception to that handler only when
 * handleException declines it.
 */
package com.norratro.appstoreapplication.common.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.norratro.appstoreapplication.activity.StartAppActivity;
import com.norratro.appstoreapplication.base.GameStopApplication;

public class UnCeHandler implements Thread.UncaughtExceptionHandler {
	
	 public static final String TAG = "CatchExcep";
	GameStopApplication application;

	private Thread.UncaughtExceptionHandler mDefaultHandler; // 系统默认的UncaughtException处理类

	public UnCeHandler(GameStopApplication application) {
		super();
		// Read in the constructor, so it holds whichever handler was the default before this one
		// is installed.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.application = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				
				// Gives the toast thread about two seconds to show its message before the process
				// dies.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				 LogM.e(TAG, "error:" + e);
			}
			// 重新启动
			Intent intent = new Intent(application.getApplicationContext(),
					StartAppActivity.class);
			PendingIntent restartIntent = PendingIntent.getActivity(
					application.getApplicationContext(), 0, intent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			AlarmManager mgr = (AlarmManager) application
					.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
					restartIntent);
			
			application.finishActivity();
			// 没有交给系统处理，崩溃的进程在此结束，闹钟再启动应用
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		new Thread() {
			public void run() {
				// Toast needs a Looper on the calling thread, and the loop keeps this thread alive
				// until the process is killed.
				Looper.prepare();
				Toast.makeText(application.getApplicationContext(), "很抱歉，应用出现问题，即将重启！", Toast.LENGTH_SHORT).show();				
				Looper.loop();						
			}
		}.start();
		return true;
	}

	
}
