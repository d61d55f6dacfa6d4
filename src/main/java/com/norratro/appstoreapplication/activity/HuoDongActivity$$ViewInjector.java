/*
 * Binds HuoDongActivity's horizontal list and its position tip from their layout ids when
 * ButterKnife.inject runs, and reset nulls both. Each lookup is required, so a missing id makes
 * injection fail.
 */
package com.norratro.appstoreapplication.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.R;
import com.norratro.appstoreapplication.common.view.HListView;

public class HuoDongActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norratro.appstoreapplication.activity.HuoDongActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.huodong_recyclerView_hv, "field 'mRecyclerView'");
    target.mRecyclerView = (HListView) view;
    view = finder.findRequiredView(source, R.id.tip, "field 'tipTextView'");
    target.tipTextView = (TextView) view;
  }

  public static void reset(com.norratro.appstoreapplication.activity.HuoDongActivity target) {
    target.mRecyclerView = null;
    target.tipTextView = null;
  }
}
