/*
 * Lays out a grid of clickable cells as a vertical LinearLayout whose children are row
 * LinearLayouts, and numbers the cells 0, 1, 2 … row by row. init must be called once the rows
 * exist: it stores the two neighbouring views and attaches a click listener and a focus listener
 * to every cell. The focus listener records the focused cell's number in focusedPosition.
 * dispatchKeyEvent reads that number to send D-pad focus out of the grid, towards the
 * recommendation layout or the grid view.
 */
package com.norratro.appstoreapplication.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.norratro.appstoreapplication.activity.R;

public class SudokuLayout extends LinearLayout {

    private GridView gridView;
    /**
     * Set only by OnSudokuFocusListener. It stays 0 until a cell gains focus.
     */
    private int focusedPosition;  // 焦点所在位置
    private LinearLayout recommenLayout;
    private OnItemClickListener onItemClickListener;

    public SudokuLayout(Context context) {
        super(context);
    }

    public SudokuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SudokuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(GridView gridView, LinearLayout recommendLayout) {
        this.gridView = gridView;
        this.recommenLayout = recommendLayout;

        int position = 0;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout rowLayout = (LinearLayout) getChildAt(i);
            for (int j = 0; j < rowLayout.getChildCount(); j++) {
                View childView = rowLayout.getChildAt(j);
                // Each listener captures the cell's running index. With rows of three, the second
                // row's first cell gets 3.
                childView.setOnClickListener(new OnSudokuClick(position));
                childView.setOnFocusChangeListener(new OnSudokuFocusListener(position));
                position++;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Positions 0 to 2 are treated as the top row. UP from there goes to the
                    // recommendation list when its parent is visible, otherwise to the grid view's
                    // first child. The event is consumed either way, even if the grid view has no
                    // children.
                    if (focusedPosition <= 2) {
                        /** 当推荐列表显示就获取焦点 */
                        if (((View) recommenLayout.getParent()).getVisibility() == View.VISIBLE) {
                            recommenLayout.getChildAt(0).requestFocus();
                        } else {
                            if (gridView.getChildCount() > 0) {
                                gridView.getChildAt(0).requestFocus();
                            }
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // A multiple of 3 is treated as the left column, so the checks assume three
                    // cells per row. For example, LEFT from position 3 is redirected here, but
                    // from position 4 it is left to the default focus search. This branch requires
                    // both the recommendation layout and its parent to be visible.
                    if (focusedPosition % 3 == 0) {
                        if (((View) recommenLayout.getParent()).getVisibility() == View.VISIBLE
                                && recommenLayout.getVisibility() == View.VISIBLE) {
                            recommenLayout.getChildAt(0).requestFocus();
                        } else {
                            if (gridView.getChildCount() > 0) {
                                gridView.getChildAt(0).requestFocus();
                            } else {
                                ((Activity) getContext()).findViewById(R.id.tv_tab_6).requestFocus();
                            }
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }

        // Reached when a key is not consumed above, including key-up events. Normal focus movement
        // inside the grid is left to LinearLayout.
        return super.dispatchKeyEvent(event);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void itemClick(View itemView, int position);
    }

    public class OnSudokuClick implements OnClickListener {
        int position;

        public OnSudokuClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(view, position);
            }
        }
    }

    public class OnSudokuFocusListener implements OnFocusChangeListener {

        int position;

        public OnSudokuFocusListener(int position) {
            this.position = position;
        }

        @Override
        public void onFocusChange(View view, boolean isfocused) {
            // Each cell must be a LinearLayout with at least two children. The first two are
            // marked selected while the cell has focus.
            View titleView = ((LinearLayout) view).getChildAt(0);
            View messageView = ((LinearLayout) view).getChildAt(1);
            titleView.setSelected(isfocused);
            messageView.setSelected(isfocused);
            // Losing focus does not reset focusedPosition, so it keeps the last cell that gained
            // focus.
            if (isfocused) {
                focusedPosition = position;
            }
        }

    }
}
