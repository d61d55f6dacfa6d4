/*
 * Binds SimulatorPlayActivity's progress bar for ButterKnife: inject finds the view by id and
 * stores it in mProgressBar, and reset clears that field.
 */
package com.norratro.appstoreapplication.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

public class SimulatorPlayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SimulatorPlayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  public static void reset(SimulatorPlayActivity target) {
    target.mProgressBar = null;
  }
}
