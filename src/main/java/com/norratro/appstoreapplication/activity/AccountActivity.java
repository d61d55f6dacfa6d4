/*
 * Shows the signed-in account, either the stored phone number or the stored WeChat-style name as
 * chosen by a saved flag, and offers a button that logs out. Logging out marks the user as not
 * logged in in shared preferences, then replaces this screen with RegistLoginActivity.
 */
package com.norratro.appstoreapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.common.utils.SharedPreferencesUtil;

public class AccountActivity extends BaseActivity {

    @InjectView(R.id.changeAccount)
    Button changeAccountButton;
    @InjectView(R.id.info)
    TextView infoTextView;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private boolean wx_phone_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Injection has to follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.inject(this);
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        // Read once here. Both the displayed text and logout's branch use this snapshot, so a
        // later change to the preference has no effect until the activity is recreated.
        wx_phone_flag = sharedPreferencesUtil.getBoolean("WX_phone_Flag");
        changeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        if (wx_phone_flag) {
            infoTextView.setText(sharedPreferencesUtil.getString("phone"));
        } else {
            infoTextView.setText(sharedPreferencesUtil.getString("wxname"));
        }
    }

    private void logout() {
        Intent intent = new Intent(this, RegistLoginActivity.class);
        // isLogin is cleared before the login screen starts, so that screen sees a logged-out
        // state.
        sharedPreferencesUtil.putBoolean("isLogin", false);
        if (wx_phone_flag) {
            sharedPreferencesUtil.putString("phone", sharedPreferencesUtil.getString("phone"));
        } else {
            sharedPreferencesUtil.putString("wxname", sharedPreferencesUtil.getString("wxname"));
        }
        startActivity(intent);
        // Finishing drops this screen from the back stack, so back from the login screen does not
        // return to the old account view.
        finish();
    }

}
