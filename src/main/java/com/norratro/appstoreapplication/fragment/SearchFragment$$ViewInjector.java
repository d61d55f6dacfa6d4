/*
 * Binds the search screen's views to their SearchFragment fields: inject finds each id in the
 * given source through the finder and casts it to the field's type, and reset sets the same nine
 * fields back to null.
 */
package com.norratro.appstoreapplication.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.view.GridView;
import com.norratro.appstoreapplication.common.view.SudokuLayout;

public class SearchFragment$$ViewInjector {
	/**
	 * Each lookup goes through findRequiredView, whose description string names the field being
	 * filled. Casts follow the declared field types, and the three plain View fields take the
	 * result uncast.
	 */
	public static void inject(ButterKnife.Finder finder, final SearchFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.input, "field 'inputEditText'");
		target.inputEditText = (EditText) view;
		view = finder.findRequiredView(source, R.id.grid, "field 'gridView'");
		target.gridView = (GridView) view;
		view = finder.findRequiredView(source, R.id.recommenlayout, "field 'recommenLayout'");
		target.recommenLayout = view;
		view = finder.findRequiredView(source, R.id.tip_layout2, "field 'tip_layout2'");
		target.tip_layout2 = view;
		view = finder.findRequiredView(source, R.id.tip_layout1, "field 'tip_layout1'");
		target.tip_layout1 = view;
		view = finder.findRequiredView(source, R.id.recommen, "field 'recommenListView'");
		target.recommenListView = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.sudoku, "field 'keyboardLayout'");
		target.keyboardLayout = (SudokuLayout) view;
		view = finder.findRequiredView(source, R.id.exp, "field 'expTextView'");
		target.expTextView = (TextView) view;
		view = finder.findRequiredView(source, R.id.tip, "field 'tipTextView'");
		target.tipTextView = (TextView) view;
	}

	/**
	 * Clears each field that inject fills, so the fragment holds none of these views after reset.
	 */
	public static void reset(SearchFragment target) {
		target.inputEditText = null;
		target.gridView = null;
		target.recommenLayout = null;
		target.tip_layout2 = null;
		target.tip_layout1 = null;
		target.recommenListView = null;
		target.keyboardLayout = null;
		target.expTextView = null;
		target.tipTextView = null;
	}
}
