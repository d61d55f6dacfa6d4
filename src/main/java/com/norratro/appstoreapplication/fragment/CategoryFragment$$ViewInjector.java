/*
 * Binds CategoryFragment's mListView: inject finds the required view with id vericomm_lv in the
 * source and casts it to VeriticalListView; reset nulls the field so the fragment no longer holds
 * the view.
 */
package com.norratro.appstoreapplication.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.view.VeriticalListView;

public class CategoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CategoryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vericomm_lv, "field 'mListView'");
    target.mListView = (VeriticalListView) view;
  }

  public static void reset(CategoryFragment target) {
    target.mListView = null;
  }
}
