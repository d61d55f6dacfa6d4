/*
 * Binds the theme fragment's horizontal list: inject finds the required view by id in the inflated
 * source and casts it into mRecyclerView, and reset sets that field back to null.
 */
package com.norratro.appstoreapplication.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.view.HListView;

public class ThemeGameFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norratro.appstoreapplication.fragment.ThemeGameFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.themegame_recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (HListView) view;
  }

  public static void reset(com.norratro.appstoreapplication.fragment.ThemeGameFragment target) {
    target.mRecyclerView = null;
  }
}
