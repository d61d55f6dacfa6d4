/*
 * Binds the login screen's views for ButterKnife: inject looks up five views by id in the source,
 * casts each to its widget type and stores it in the activity's package-visible field, and reset
 * sets the same five fields back to null.
 */
package com.norratro.appstoreapplication.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class RegistLoginActivity$$ViewInjector {
  /**
   * Each lookup uses ButterKnife's findRequiredView, which fails when the id is absent, and the
   * quoted field name appears only in that failure message; a view of another type fails at the
   * cast.
   */
  public static void inject(ButterKnife.Finder finder, final RegistLoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.captchas, "field 'captchasEditText'");
    target.captchasEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.getcaptchas, "field 'getcaptchasButton'");
    target.getcaptchasButton = (Button) view;
    view = finder.findRequiredView(source, R.id.tel, "field 'telEditText'");
    target.telEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.weixin_img, "field 'mWeiXinImg'");
    target.mWeiXinImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.login, "field 'loginButton'");
    target.loginButton = (Button) view;
  }

  public static void reset(RegistLoginActivity target) {
    target.captchasEditText = null;
    target.getcaptchasButton = null;
    target.telEditText = null;
    target.mWeiXinImg = null;
    target.loginButton = null;
  }
}
