/*
 * Binds the view with id recyclerView from the source into OptionFragment.mRecyclerView;
 * findRequiredView throws if it is absent. reset nulls the field again.
 */
package com.norratro.appstoreapplication.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.view.HListView;

public class OptionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OptionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (HListView) view;
  }

  public static void reset(OptionFragment target) {
    target.mRecyclerView = null;
  }
}
