/*
 * Copies nine views out of a ButterKnife source into GameActivity's package-private fields, and
 * clears them again. inject runs when GameActivity calls ButterKnife.inject after setContentView.
 * reset runs from its onDestroy, and after that every one of these fields reads null.
 */
package com.norratro.appstoreapplication.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.R;
import com.norratro.appstoreapplication.common.view.GameListView;

public class GameActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout that lacks any of these ids stops injection at that id,
   * and the quoted text names the field in ButterKnife's error. The title field is bound to the
   * tmp id, not to an id named after the field.
   */
  public static void inject(ButterKnife.Finder finder, final com.norratro.appstoreapplication.activity.GameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmp, "field 'pageTitleTextView'");
    target.pageTitleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvVersionName, "field 'tvVersionName'");
    target.tvVersionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPraise, "field 'tvPraise'");
    target.tvPraise = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.gallery, "field 'gallery'");
    target.gallery = (GameListView) view;
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
    target.tvDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tip, "field 'tipTextView'");
    target.tipTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.btnStop, "field 'btnStop'");
    target.btnStop = (Button) view;
    view = finder.findRequiredView(source, R.id.rbProductstar, "field 'rbProductstar'");
    target.rbProductstar = (RatingBar) view;
  }

  /**
   * Nulls every field that inject set, so the activity holds no views once it is destroyed.
   */
  public static void reset(com.norratro.appstoreapplication.activity.GameActivity target) {
    target.pageTitleTextView = null;
    target.tvVersionName = null;
    target.tvPraise = null;
    target.tvTitle = null;
    target.gallery = null;
    target.tvDesc = null;
    target.tipTextView = null;
    target.btnStop = null;
    target.rbProductstar = null;
  }
}
