/*
 * Binds the two views that ThemeGameDetailActivity uses. inject looks up each required view by id
 * in the source and casts it into the matching field. reset sets both fields to null so the views
 * are no longer held.
 */
package com.norratro.appstoreapplication.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.R;
import com.norratro.appstoreapplication.common.view.HListView;

public class ThemeGameDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norratro.appstoreapplication.activity.ThemeGameDetailActivity target, Object source) {
    View view;
    // If the layout has no view with this id, ButterKnife raises an error that names the field in
    // quotes.
    view = finder.findRequiredView(source, R.id.tip_themegame, "field 'tipTextView'");
    target.tipTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.themegame_recyclerView_hv, "field 'mRecyclerView'");
    target.mRecyclerView = (HListView) view;
  }

  public static void reset(com.norratro.appstoreapplication.activity.ThemeGameDetailActivity target) {
    target.tipTextView = null;
    target.mRecyclerView = null;
  }
}
