package com.norratro.appstoreapplication.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norratro.appstoreapplication.base.BaseActivity;
import com.norratro.appstoreapplication.fragment.BuyFragment;

/**
 * 购买界面
 */
public class BuyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        FragmentManager fragmentManager = getSupportFragmentManager();//注意别导错包
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BuyFragment buyFragment = new BuyFragment();
        // ll_buy must exist in activity_buy, so setContentView has to come first. A recreated
        // activity gets its BuyFragment back from the saved state, so one is added only at first.
        if (savedInstanceState == null) fragmentTransaction.add(R.id.ll_buy, buyFragment);
        fragmentTransaction.commit();

    }
}
