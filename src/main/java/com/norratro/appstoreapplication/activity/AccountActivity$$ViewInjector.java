/*
 * Binds AccountActivity's button and text view from the inflated layout, and clears them again on
 * reset.
 */
package com.norratro.appstoreapplication.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AccountActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final AccountActivity target, Object source)
    {
        View view;
        // findRequiredView fails with the given field description when the id is not in the source
        // view, so a layout without changeAccount or info breaks injection.
        view = finder.findRequiredView(source, R.id.changeAccount, "field 'changeAccountButton'");
        target.changeAccountButton = (Button) view;
        view = finder.findRequiredView(source, R.id.info, "field 'infoTextView'");
        target.infoTextView = (TextView) view;
    }

    public static void reset(AccountActivity target)
    {
        target.changeAccountButton = null;
        target.infoTextView = null;
    }
}
