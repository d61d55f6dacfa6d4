/*
 * Binds the update screen's views to the fields of a VersionActivity. inject looks up each view by
 * resource id through the Finder and casts it to the field's type. reset sets the same eight
 * fields back to null. Every lookup is required, so the activity's layout must already hold all
 * eight ids before inject runs.
 */
package com.norratro.appstoreapplication.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.R;

public class VersionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norratro.appstoreapplication.activity.VersionActivity target, Object source) {
    View view;
    // The string names the target field, so that a failed lookup can report which binding had no
    // view.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.version_Msg, "field 'versionTextView'");
    target.versionTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_ok, "field 'sureButton'");
    target.sureButton = (Button) view;
    // btnLayout and progressLayout are declared as plain View, so they are stored without a cast.
    view = finder.findRequiredView(source, R.id.buttoon_layout, "field 'btnLayout'");
    target.btnLayout = view;
    // Casts inline instead of going through the shared local variable; the result is the same as
    // the other bindings.
    target.cancelButton = (Button) finder.findRequiredView(source, R.id.update_cancle, "field 'cancelButton'");
    view = finder.findRequiredView(source, R.id.update_message, "field 'messageTextView'");
    target.messageTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_txt, "field 'progressTextView'");
    target.progressTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.progressLayout = view;
  }

  /**
   * Drops the references to the views so the activity no longer holds them; no view is looked up
   * here.
   */
  public static void reset(com.norratro.appstoreapplication.activity.VersionActivity target) {
    target.mProgressBar = null;
    target.versionTextView = null;
    target.sureButton = null;
    target.btnLayout = null;
    target.cancelButton = null;
    target.messageTextView = null;
    target.progressTextView = null;
    target.progressLayout = null;
  }
}
