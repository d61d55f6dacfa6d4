/*
 * Binds the views of GameDetailActivity for ButterKnife. inject looks up each view by resource id
 * in the source through the finder and casts it into the matching target field. reset sets those
 * same fields back to null. The text passed with each lookup names the field, for use when a view
 * is missing. inject needs a source that already holds these ids, and reset clears exactly the
 * sixteen fields that inject sets.
 */
package com.norratro.appstoreapplication.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.R;

public class GameDetailActivity$$ViewInjector {
	/**
	 * Every lookup goes through findRequiredView, so a missing id fails inside the finder rather
	 * than leaving a field null. A view of the wrong widget type fails at its cast.
	 */
	public static void inject(ButterKnife.Finder finder, final GameDetailActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tvGameSize, "field 'tvGameSize'");
		target.tvGameSize = (TextView) view;
		view = finder.findRequiredView(source, R.id.lvRelationImages, "field 'lvRelationImages'");
		target.lvRelationImages = (ListView) view;
		// The id and the field name differ here: iv_detail_listview fills mVerDetailListView. The
		// same is true for mDetailLL and mProBar below, so a rename must keep each id paired with
		// its field.
		view = finder.findRequiredView(source, R.id.iv_detail_listview, "field 'mVerDetailListView'");
		target.mVerDetailListView = (ListView) view;
		view = finder.findRequiredView(source, R.id.btnDownload, "field 'btnDownload'");
		target.btnDownload = (Button) view;
		view = finder.findRequiredView(source, R.id.ivGameIcon, "field 'ivGameIcon'");
		target.ivGameIcon = (ImageView) view;
		view = finder.findRequiredView(source, R.id.tvGameTitle, "field 'tvGameTitle'");
		target.tvGameTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.ivPhone, "field 'ivPhone'");
		target.ivPhone = (ImageView) view;
		view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
		target.tvDesc = (TextView) view;
		view = finder.findRequiredView(source, R.id.iv_detail_listview_ll, "field 'mDetailLL'");
		target.mDetailLL = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.ivZan, "field 'ivZan'");
		target.ivZan = (ImageButton) view;
		view = finder.findRequiredView(source, R.id.tvPraise, "field 'tvPraise'");
		target.tvPraise = (TextView) view;
		view = finder.findRequiredView(source, R.id.tvGameType, "field 'tvGameType'");
		target.tvGameType = (TextView) view;
		view = finder.findRequiredView(source, R.id.ivRemote, "field 'ivRemote'");
		target.ivRemote = (ImageView) view;
		view = finder.findRequiredView(source, R.id.btnDownload_pb, "field 'mProBar'");
		target.mProBar = (ProgressBar) view;
		view = finder.findRequiredView(source, R.id.ivHandler, "field 'ivHandler'");
		target.ivHandler = (ImageView) view;
		view = finder.findRequiredView(source, R.id.rbProductstar, "field 'rbProductstar'");
		target.rbProductstar = (RatingBar) view;
	}

	/**
	 * Clears the same sixteen fields that inject assigns, so the activity holds no view references
	 * after reset.
	 */
	public static void reset(GameDetailActivity target) {
		target.tvGameSize = null;
		target.lvRelationImages = null;
		target.mVerDetailListView = null;
		target.btnDownload = null;
		target.ivGameIcon = null;
		target.tvGameTitle = null;
		target.ivPhone = null;
		target.tvDesc = null;
		target.mDetailLL = null;
		target.ivZan = null;
		target.tvPraise = null;
		target.tvGameType = null;
		target.ivRemote = null;
		target.mProBar = null;
		target.ivHandler = null;
		target.rbProductstar = null;
	}
}
