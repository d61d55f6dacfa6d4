/*
 * A LinearLayoutManager that adds nothing; it stays vertical by default until a caller sets
 * another orientation.
 */
package com.norratro.appstoreapplication.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 选项页横向列表的布局管理器 (方向由 setOrientation 设置)
 */
public class CtgryLayoutManager extends LinearLayoutManager {

	public CtgryLayoutManager(Context context) {
		super(context);
	}
}
