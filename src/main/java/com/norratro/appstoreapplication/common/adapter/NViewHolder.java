/*
 * A RecyclerView holder whose three view fields stay null until whoever creates it assigns them.
 */
package com.norratro.appstoreapplication.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NViewHolder extends RecyclerView.ViewHolder{
	public ImageView iconImageView;
	public ImageView item_bg;
	public TextView nameTextView;
	
	public NViewHolder(View itemView) {
		super(itemView);
	}

}
