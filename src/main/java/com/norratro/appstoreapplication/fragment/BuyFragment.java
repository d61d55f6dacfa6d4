/*
 * Shows one fixed image: onCreateView inflates the buy layout, binds imageView, then gives a
 * bundled drawable to the shared image loader. The refocus and focus-change hooks are empty, so
 * this fragment reacts to neither.
 */
package com.norratro.appstoreapplication.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.base.BaseFragment;

public class BuyFragment extends BaseFragment implements View.OnFocusChangeListener {

    private View rootView;
    @InjectView(R.id.img) ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buy, container, false);
        // Fills imageView from the inflated layout; the display call below needs it set.
        ButterKnife.inject(this,rootView);

        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.buy_gamepad, imageView, options);
        return rootView;
    }

    @Override
    public void reFoucsView(int selectorPosi) {


    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }


}
