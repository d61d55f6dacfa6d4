/*
 * Shows a static declaration page. Left closes it, and a hidden menu-key sequence displays the
 * stored account name from the C_GameBar_UserInfo preferences.
 */
package com.norratro.appstoreapplication.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.norratro.appstoreapplication.base.BaseActivity;

public class DeclarActivity extends BaseActivity{
	
	private int index;
	private String mAccount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_declar);
		SharedPreferences shp = getSharedPreferences("C_GameBar_UserInfo", MODE_PRIVATE);
		mAccount = shp.getString("account", "");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = true;
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// index counts consecutive MENU presses. Presses one to five raise it to 5, and the
			// sixth shows the toast and resets it. Any key other than left or menu resets the
			// count to 0, and only that key reaches super.
			if (index == 5) {
				index = 0;
				Toast.makeText(this, "蛋蛋儿=" + mAccount, Toast.LENGTH_SHORT).show();
			} else {
				index++;
			}
		} else {
			index = 0;
			isKeyDown = super.onKeyDown(keyCode, event); 
		}
		return isKeyDown;
	}
}
