/*
 * Shows a list of RecommendGameModel entries as a vertical grid of five columns and steers D-pad
 * focus at its edges. setDataList stores the caller's list and installs a new GridAdapter, and
 * every other public method relies on both. dispatchKeyEvent works out row and column from the
 * focused item's position. It stops focus leaving through the top row (unless hasUp) or moving
 * down where no cell lies below, and it hands left and right exits to two fixed views in the
 * hosting Activity. The adapter scales and marquees the focused cell and calls CallBack.loadData
 * when a focused cell has no cell five places after it. It also forwards clicks and lets
 * CallBack.bindViewHolder fill in the content.
 */
package com.norratro.appstoreapplication.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.provider.result.RecommendGameModel;

import java.util.List;

/**
 * 九宫格
 */
public class GridView extends RecyclerView {
    /**
     * Shared with the adapter: getItemCount, the focus listener and the down-key check all read
     * it, so it must be set through setDataList before the grid lays out or takes keys.
     */
    private List<RecommendGameModel> mList;
    private GridAdapter adapter;
    private GridLayoutManager mLayoutManager;
    private CallBack callBack;
    /**
     * When false, an up press on the top row is consumed so focus cannot leave the grid upward;
     * set with setHasUp.
     */
    private boolean hasUp;


    public GridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Five columns; every row and column test in dispatchKeyEvent and the loadData check in
        // the adapter assume this count of 5.
        mLayoutManager = new GridLayoutManager(getContext(), 5);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        setLayoutManager(mLayoutManager);
    }

    @Override
    public boolean performClick() {


        return super.performClick();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        View item = getFocusedChild();
        // Adapter position of the focused cell; the checks below derive row and column from it,
        // e.g. position 7 is row 1, column 7 % 5 = 2.
        int position = getChildPosition(item);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Positions 0 to 4 form the top row.
                if (position < 5 && !hasUp) {
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Column 0: left moves focus to the activity's tv_tab_6 view and the key is
                // consumed; the cast requires the grid's context to be an Activity.
                if (position % 5 == 0) {
                    ((Activity) getContext()).findViewById(R.id.tv_tab_6).requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Column 4: right moves focus to the activity's sudoku_1 view and the key is
                // consumed.
                if (position % 5 == 4) {
                    ((Activity) getContext()).findViewById(R.id.sudoku_1).requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Consumed when no cell exists five places further on: with 12 items, position 7
                // gives 12 >= 12 and is stopped, while position 6 gives 11 and moves down.
                if (position + 5 >= mList.size()) {
                    return true;
                }
            }

        }

        return super.dispatchKeyEvent(event);
    }

    public void setHasUp(boolean hasUp){
        this.hasUp = hasUp;
    }
    public void setDataList(List<RecommendGameModel> list) {
        mList = list;
        // A new adapter is built and installed on every call, and it reads whatever list was
        // passed here; notifyDataSetChanged, notifyItemRangeInserted and clear all need this call
        // first.
        adapter = new GridAdapter();
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void notifyItemRangeInserted(int lastIndex, int addCount) {
        adapter.notifyItemRangeInserted(lastIndex, addCount);
    }

    /**
     * Empties the caller's list in place, since mList is that same list object, then redraws.
     */
    public void clear() {
        mList.clear();
        adapter.notifyDataSetChanged();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void loadData();

        void itemClick(View v, int position);

        void bindViewHolder(VH vh, int position);
    }

    @SuppressLint("InflateParams")
    private class GridAdapter extends Adapter<VH> {


        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(final VH vh, final int i) {
            // Every cell gets the same id, R.id.item_grid.
            vh.itemView.setId(R.id.item_grid);
            // Cleared on each bind so a recycled cell does not keep scrolling its name from an
            // earlier focus.
            vh.name.setEllipsize(null);
            vh.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).start();
                        vh.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        // i is captured at bind time; with 20 items, cells 15 to 19 ask the caller
                        // for more data when focused.
                        if (i + 5 >= mList.size() && callBack != null) {
                            callBack.loadData();
                        }
                    } else {
                        v.animate().scaleX(1f).scaleY(1f).setDuration(300).start();

                        vh.name.setEllipsize(null);
                    }
                }
            });
            vh.itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.itemClick(v, i);
                    }
                }
            });
            if (callBack != null) {
                // The caller fills in icon and name; this class only sets up focus and click
                // behaviour.
                callBack.bindViewHolder(vh, i);
            }
        }

        @Override
        public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_gridlist, null);
            VH vh = new VH(view);
            vh.icon = (ImageView) view.findViewById(R.id.icon);
            vh.name = (MarqueTextview) view.findViewById(R.id.name);
            return vh;
        }
    }

    public class VH extends ViewHolder {

        public ImageView icon;
        public MarqueTextview name;

        public VH(View itemView) {
            super(itemView);
        }
    }
}
