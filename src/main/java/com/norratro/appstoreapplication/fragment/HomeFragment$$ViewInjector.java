/*
 * Binds HomeFragment's two views: inject finds the required views with ids cv_home_2 and cv_home_1
 * in the source, casting them to FrameLayout and SlideLayout; reset nulls both fields, which
 * HomeFragment does from onDestroy.
 */
package com.norratro.appstoreapplication.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.view.SlideLayout;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cv_home_2, "field 'cvHome2'");
    target.cvHome2 = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.cv_home_1, "field 'cvHome1'");
    target.cvHome1 = (SlideLayout) view;
  }

  public static void reset(HomeFragment target) {
    target.cvHome2 = null;
    target.cvHome1 = null;
  }
}
