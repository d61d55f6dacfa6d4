/*
 * A vertical tab column with a moving, spinning indicator image; the constructor inflates
 * view_linetab and gives each tab under ll_linetab except the last a focus listener. When the
 * focused tab changes, its on-screen rectangle and id go to the FrameView set through
 * setLauncherC. animation() then moves the cuurentIv indicator beside the matching arriv view,
 * spins it and later paints the tab's two texts in the focus colour. Losing focus cancels a
 * pending colour change and turns the texts white. Delayed steps share one Handler and are
 * cancelled at each new focus, and requestFocus sends incoming focus to the last tab switched to.
 */
package com.norratro.appstoreapplication.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.R;

import java.util.ArrayList;
import java.util.List;

/*竖直列表*/
public class LineTabView extends FrameLayout {

    private ViewGroup mFoucsView;
    private View currentView;
    public LineTabView(Context context) {
        this(context, null);
    }

    public LineTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout and returns this view itself.
        ViewGroup parent = (ViewGroup) inflate.inflate(R.layout.view_linetab, this);
        ViewGroup tl = (ViewGroup) parent.findViewById(R.id.ll_linetab);

        // Field initializers such as chlids and mHandler have already run here, since they run
        // before the constructor body. The last child of ll_linetab gets no listener and is not
        // stored, so chlids index i matches tab i.
        for (int i = 0; i < tl.getChildCount()-1; i++) {
           childsFoucsListener((ViewGroup) tl.getChildAt(i), i);
            chlids.add(tl.getChildAt(i));
        }
    }

    /**
     * Turns both texts of the first child of the inflated layout's top view white, then returns
     * child i of that top view.
     */
    public View getFoucsView(int i) {
        ViewGroup vg = (ViewGroup) getChildAt(0);
        ViewGroup vg0 = (ViewGroup) vg.getChildAt(0);
        ((TextView) vg0.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) vg0.getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
        return vg.getChildAt(i);
    }

    private Rect rect = new Rect();
    private  FrameView launc;
    public void setLauncherC(FrameView launc) {
    	this.launc = launc;
    }
    private  List<View> chlids = new ArrayList<>();
    private  int cuurentIv = R.id.iv_tabs;//当前屏的tab
    /**
     * Tab index i moves the indicator to arriv[i].
     */
    private  int[] arriv = {//ImageHome的jlt位置
    	R.id.iv_tabs1,R.id.iv_tabs2,R.id.iv_tabs3,R.id.iv_huodongs,R.id.iv_tabs4,R.id.iv_tabs5,R.id.iv_tabs6,R.id.iv_tabs7
    } ;
    private  int index;//上一个的焦点
    private  int currentIndex;//当前的焦点
    private  int degrees;//旋转角度

    private void childsFoucsListener(final ViewGroup vv, final int i) {
        vv.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mFoucsView = vv;
                    // index starts at 0, so a first focus on tab 0 counts as unchanged:
                    // currentView stays unset and setRect is not called. launc must be set through
                    // setLauncherC before a different tab gains focus.
                    if (index != i) {
                        currentView = chlids.get(i);
                        v.getGlobalVisibleRect(rect);
                        launc.setRect(rect, v.getId(), null);
                    }
                    animation(i);
                } else {
                    mHandler.removeCallbacks(run2);// 未到的焦点颜色不再染上已离开的tab
                    ((TextView) vv.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                    ((TextView) vv.getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    private  Handler mHandler = new Handler();
    private  Runnable run = new Runnable() {

        @Override
        public void run() {
        	findViewById(cuurentIv).animate().scaleX(1.0f).scaleY(1.0f).start();
        }
    };
    private  Runnable run1 = new Runnable() {//移动
        @Override
        public void run() {
            float y = findViewById(arriv[currentIndex]).getY()
                    - findViewById(arriv[currentIndex]).getHeight() / 2;
            findViewById(cuurentIv).animate().y(y).setDuration(300).start();
        }
    };
    private Runnable run2 = new Runnable() {//获取焦点颜色

        @Override
        public void run() {
            setFoucsColor();
        }
    };

    private  void setFoucsColor() {
        if (mFoucsView != null) {
            ((TextView) mFoucsView.getChildAt(0)).setTextColor(getResources().getColor(R.color.h_nov_text));
            ((TextView) mFoucsView.getChildAt(1)).setTextColor(getResources().getColor(R.color.h_nov_text));
        }
    }

    private void animation(int i) {

        // Pending scale, move and colour tasks from the previous focus are cancelled so only this
        // tab's schedule runs.
        mHandler.removeCallbacks(run2);
        mHandler.removeCallbacks(run);
        mHandler.removeCallbacks(run1);
        if (i == index) {// 没变
            mHandler.postDelayed(run2, 100);
            findViewById(cuurentIv).animate().scaleX(1.5f).scaleY(1.5f).setDuration(200).start();
            // Refocusing the same tab spins the indicator to degrees + 360, while only 720 is
            // stored: from 0 it turns to 1080, and the next base is 720.
            degrees += 720;
            findViewById(cuurentIv).animate().rotation(degrees + 360).setDuration(1000).start();
            // Scales the indicator back to 1 after the 1.5x pop.
            mHandler.postDelayed(run, 600);
        } else {// 变了
            mHandler.postDelayed(run, 100);
            // The colour change waits 700 ms, until after the 300 ms move.
            mHandler.postDelayed(run2, 700);
            float y = 0;
            currentIndex = i;
            // Moving down adds four turns and moving up subtracts four, so the spin direction
            // follows the move.
            if (i > index) {// 下移

                degrees += 1440;

            } else if (i < index) {// 上移
                degrees -= 1440;

            }

            y = findViewById(arriv[currentIndex]).getY();
            // A y of 0 is treated as not yet positioned and replaced by the sum of two dimension
            // values.
            if (y == 0) {
                y = getResources().getDimension(R.dimen.dimen_140dp) + getResources().getDimension(R.dimen.linetab_iv_height);
            }
            // Half the target's height is taken off: y 300 and height 60 place the indicator at
            // 270.
            y = y - findViewById(arriv[currentIndex]).getHeight() / 2;
            findViewById(cuurentIv).animate().y(y).setDuration(300).start();
            findViewById(cuurentIv).animate().rotation(degrees).setDuration(1000).start();

            // The new tab becomes the base for the next comparison.
            index = i;
        }

    }

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Focus entering this view goes back to the last tab switched to, when one is known.
		if (currentView != null) {
			currentView.requestFocus(direction, previouslyFocusedRect);
			return true;
		} else {
			return super.requestFocus(direction, previouslyFocusedRect);
		}
		
	}
}
