/*
 * Shows the bound phone number passed in the "phone_num" extra, with two buttons. The
 * cancel-binding button sends an unbind request. On success it shows a toast, clears
 * Constants.RelationPhoneNum to an empty string and closes the screen. The other button only
 * closes the screen. Focus listeners swap each button's background between a selected and a normal
 * drawable, so D-pad focus is visible.
 */
package com.norratro.appstoreapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.constant.Constants;
import com.norratro.appstoreapplication.provider.MHttpManagerFactory;
import com.norratro.appstoreapplication.provider.base.HttpResponseHandler;
import com.norratro.appstoreapplication.provider.result.BindWanBarTvModel;

public class PhoneConnectActivity extends BaseActivity{


	TextView tv_phoneNum;
	Button btn_cancleConnect,btn_iKonwn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_bindphone);
		tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
		btn_cancleConnect = (Button) findViewById(R.id.btn_cancleConnect);
		btn_iKonwn  = (Button) findViewById(R.id.btn_iKonwn);
		Intent intent = getIntent();
		// Null when the extra is missing, which leaves the text empty.
		String phone_num = intent.getStringExtra("phone_num"); 
		tv_phoneNum.setText(phone_num);
		btn_cancleConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MHttpManagerFactory.getCommonManager().getUnBindWB(PhoneConnectActivity.this, new HttpResponseHandler<BindWanBarTvModel>() {

					@Override
					public void onStart() {

						}

					@Override
					public void onSuccess(BindWanBarTvModel result) {
						Toast.makeText(PhoneConnectActivity.this, "取消绑定成功", Toast.LENGTH_SHORT).show();
						// An empty string makes OptionActivity's tile 0 open ViewPagerActivity, at
						// least until its next onResume fetch stores a new value.
						Constants.RelationPhoneNum="";
						finish();
					}

					// On failure the screen stays open and shows no message.
					@Override
					public void onError(String error) {

					}
				});
			}
		});
		btn_iKonwn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		btn_cancleConnect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus ) {
				if(hasFocus){
					// Selected drawable while focused, normal drawable otherwise.
					btn_cancleConnect.setBackgroundResource(R.drawable.btn_s_qx);
				}else{
					btn_cancleConnect.setBackgroundResource(R.drawable.btn_n_qx);
				}
			}
		});
		btn_iKonwn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus ) {
				if(hasFocus){
					btn_iKonwn.setBackgroundResource(R.drawable.btn_s_zd);
				}else{
					btn_iKonwn.setBackgroundResource(R.drawable.btn_n_zd);
				}
			}
		});
		
	}
}
