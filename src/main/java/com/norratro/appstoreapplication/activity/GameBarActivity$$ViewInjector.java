/*
 * Copies views from the inflated GameBarActivity layout into the activity's fields, and clears
 * them again. inject looks up each id through the ButterKnife finder as a required view, so a
 * missing id fails the lookup instead of leaving a null field. It then casts each view to its
 * field's type. reset sets the same six fields back to null, so the activity no longer holds
 * references to its views.
 */
package com.norratro.appstoreapplication.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.R;
import com.norratro.appstoreapplication.common.view.FoucsFrameLayout;
import com.norratro.appstoreapplication.common.view.LineTabView;

public class GameBarActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final GameBarActivity target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.rl_content, "field 'mFrameLayout'");
		target.mFrameLayout = (FrameLayout) view;
		view = finder.findRequiredView(source, R.id.linetab, "field 'mLineTabView'");
		target.mLineTabView = (LineTabView) view;
		view = finder.findRequiredView(source, R.id.msgicon, "field 'msgiconImageView'");
		target.msgiconImageView =  (ImageView) view;

		
		view = finder.findRequiredView(source, R.id.ff_layout,"field 'ffLayout'");
		target.ffLayout=(FoucsFrameLayout) view;
		
		view = finder.findRequiredView(source, R.id.sysmsg,"field 'sysMsgView'");
		target.sysMsgView=view;
		
		view = finder.findRequiredView(source, R.id.msgcount,"field 'msgCountTextView'");
		target.msgCountTextView=(TextView) view;
	}
	
	/**
	 * This must list the same fields that inject fills, or a field left out would keep pointing at
	 * its view after reset.
	 */
	public static void reset(GameBarActivity target)
	{
		target.mFrameLayout = null;
		target.mLineTabView = null;
		target.msgiconImageView= null;
		target.ffLayout=null;
		target.sysMsgView=null;
		target.msgCountTextView=null;
	}
}
