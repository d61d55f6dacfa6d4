/*
 * Binds OptionActivity's two view fields: inject looks up each required view by id in source and
 * casts it into the target's field, and reset sets both fields back to null.
 */
package com.norratro.appstoreapplication.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.common.view.HListView;

public class OptionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OptionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tip, "field 'tipTextView'");
    target.tipTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (HListView) view;
  }

  public static void reset(OptionActivity target) {
    target.tipTextView = null;
    target.mRecyclerView = null;
  }
}
