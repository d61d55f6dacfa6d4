/*
 * Binds BuyFragment's imageView: inject finds the required view with id img in the source and
 * casts it to ImageView, and reset sets the field back to null.
 */
package com.norratro.appstoreapplication.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.activity.R;

public class BuyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BuyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'imageView'");
    target.imageView = (ImageView) view;
  }

  public static void reset(BuyFragment target) {
    target.imageView = null;
  }
}
