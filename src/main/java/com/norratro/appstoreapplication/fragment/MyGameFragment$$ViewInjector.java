/*
 * Binds the view with id vericomm_lv from the source into MyGameFragment.mListView; ButterKnife's
 * findRequiredView throws if that view is missing. reset nulls the field again.
 */
package com.norratro.appstoreapplication.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.view.VeriticalListView;

public class MyGameFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyGameFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vericomm_lv, "field 'mListView'");
    target.mListView = (VeriticalListView) view;
  }

  public static void reset(MyGameFragment target) {
    target.mListView = null;
  }
}
