/*
 * RecyclerView adapter that reports zero items and binds nothing, so a list using it stays empty.
 */
package com.norratro.appstoreapplication.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder>{
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Wraps the given item view and keeps no references to its child views.
     */
    class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
