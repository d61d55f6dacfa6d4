/*
 * Binds the two views that ThemeGameActivity uses. inject looks up each required view by id in the
 * source and casts it into the activity's field. reset sets both fields back to null.
 */
package com.norratro.appstoreapplication.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.R;
import com.norratro.appstoreapplication.common.view.HListView;

public class ThemeGameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norratro.appstoreapplication.activity.ThemeGameActivity target, Object source) {
    View view;
    // The quoted text names the field in the error that ButterKnife raises when no view with this
    // id is found.
    view = finder.findRequiredView(source, R.id.themegame_recyclerView_hv, "field 'mRecyclerView'");
    target.mRecyclerView = (HListView) view;
    view = finder.findRequiredView(source, R.id.tip_themegame, "field 'tipTextView'");
    target.tipTextView = (TextView) view;
  }

  public static void reset(com.norratro.appstoreapplication.activity.ThemeGameActivity target) {
    target.mRecyclerView = null;
    target.tipTextView = null;
  }
}
