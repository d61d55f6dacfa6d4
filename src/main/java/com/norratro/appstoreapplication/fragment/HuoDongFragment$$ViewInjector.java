/*
 * Binds HuoDongFragment's mRecyclerView: inject finds the required view with id
 * huodong_recyclerView in the source and casts it to HListView; reset sets the field back to null.
 */
package com.norratro.appstoreapplication.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.view.HListView;

public class HuoDongFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HuoDongFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.huodong_recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (HListView) view;
  }

  public static void reset(HuoDongFragment target) {
    target.mRecyclerView = null;
  }
}
