package com.norratro.appstoreapplication.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stands in for the DLNA / phone link service: GameBarActivity starts it with the hub (and again
 * when the hub closes); nothing in the code says what it serves, so it only stays running.
 */
public class GamingbarDlnaService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("tag", "DLNA service启动");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
