/*
 * Runs a five-item carousel made of two overlapping images in the inflated layout and five
 * vertically written captions in a RelativeLayout. On the first measured layout the captions are
 * revealed one by one through delayed Handler messages. After that, each rotation moves every
 * caption one slot along, swaps the drawing order of the two images and reloads the hidden one. A
 * rotation is started by DPAD right or by a runnable that reposts itself every 5 s while the view
 * is unfocused. A shared rotation counter links the image reload to the item reported on click,
 * and rightFlag blocks a key-driven rotation until the previous reload has run.
 */
package com.norratro.appstoreapplication.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.R;
import com.norratro.appstoreapplication.common.utils.LogM;
import com.norratro.appstoreapplication.common.utils.PicassoUD;
import com.norratro.appstoreapplication.common.view.listener.OnItemClickListener;
import com.norratro.appstoreapplication.provider.result.SlideModel;

import java.util.List;

public class SlideLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Set to false after the first layout with a nonzero right edge, so the entry animation in
     * onLayout plays only once.
     */
    private boolean falg = true;
    /**
     * A message with what 1 carries a caption index in its Bundle. That caption is made visible
     * and slides in from 300 px to the right while its height grows from zero, both over 300 ms.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                Animation anis = new ScaleAnimation(1, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                Animation ani = new TranslateAnimation(300, 0, 0, 0);
                AnimationSet set = new AnimationSet(true);
                set.setInterpolator(new DecelerateInterpolator());
                set.addAnimation(ani);
                set.addAnimation(anis);
                set.setDuration(300);
                int i = msg.getData().getInt("index");
                llSilde.getChildAt(i).setVisibility(View.VISIBLE);
                llSilde.getChildAt(i).startAnimation(set);
            }
        }
    };
    /**
     * Posted 500 ms into each rotation, after the swap, so child 0 is the outgoing image now drawn
     * behind. It is set almost at once (10 ms) to 90% height, half alpha and one fifth of the
     * strip width to the right, so it peeks out behind the new image.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // The width is reduced by 15dp here, not the 20dp used in rightAnimation. For example,
            // if the strip is 1000 px wide and 15dp is 30 px, width is 970 and the image sits at
            // 10dp plus 194.
            int width = llSilde.getWidth() - ((int) (getResources().getDimension(R.dimen.dimen_15dp)));
            View viv1 = view.getChildAt(0);
            viv1.animate().scaleY(0.9f).alpha(0.5f).x(getResources().getDimension(R.dimen.dimen_10dp) + ((width) / 5) * 1).setDuration(10).start();
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 30);
        }
    };

    /**
     * Must run after the constructor has assigned view, because every lookup searches inside it.
     */
    private void initLayout() {
        ivSlide1 = (ImageView) view.findViewById(R.id.iv_slide_1);
        ivSlide2 = (ImageView) view.findViewById(R.id.iv_slide_2);
        llSilde = (RelativeLayout) view.findViewById(R.id.ll_slide);
        tv1 = (TextView) view.findViewById(R.id.tv_slide_1);
        tv2 = (TextView) view.findViewById(R.id.tv_slide_2);
        tv3 = (TextView) view.findViewById(R.id.tv_slide_3);
        tv4 = (TextView) view.findViewById(R.id.tv_slide_4);
        tv5 = (TextView) view.findViewById(R.id.tv_slide_5);
    }

    private ImageView ivSlide1;
    private ImageView ivSlide2;
    private TextView tv1, tv2, tv3, tv4, tv5;
    private RelativeLayout llSilde;

    /**
     * Inflates without attaching and then adds the root itself, keeping it in view. The click
     * listener is set on the whole layout, so a click anywhere reports the front item.
     */
    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_slide, this, false);
        addView(view);
        setOnClickListener(this);
        initLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A nonzero right edge means the view has been measured. Child 0 is hidden, and child 1 is
        // shrunk slightly and pushed right by a fortieth of its width.
        if (right != 0 && falg) {
            view.getChildAt(0).animate().alpha(0f).scaleY(0.9f).start();
            view.getChildAt(1).animate().scaleY(0.95f).scaleX(0.95f).x(getResources().getDimension(R.dimen.dimen_10dp) + (view.getChildAt(1).getWidth()) / 40).start();
            // offset grows by 200 before each use, so with five captions index 4 appears at 300
            // ms, index 3 at 500 ms, and so on down to index 0 at 1100 ms.
            int offset = 100;
            int audioOffset = 200;
            for (int i = llSilde.getChildCount() - 1; i >= 0; i--) {
                offset += 200;
                audioOffset += 300;
                Message mes = new Message();
                mes.what = 1;
                Bundle data = new Bundle();
                data.putInt("index", i);
                mes.setData(data);
                mhandler.sendMessageDelayed(mes, offset);
                Message mes1 = new Message();
                mes1.what = 2;
                mhandler.sendMessageDelayed(mes1, audioOffset);
            }
            // Heights from 0.95 down to 0.75 give each caption a different size. rightAnimation
            // reassigns these same values by child index as the captions rotate.
            tv4.animate().scaleY(0.9f).start();
            tv3.animate().scaleY(0.85f).start();
            tv2.animate().scaleY(0.8f).start();
            tv1.animate().scaleY(0.75f).start();
            tv5.animate().scaleY(0.95f).start();
            falg = false;
        }
    }

    private ViewGroup view;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a key-down of DPAD right starts a rotation, and only while rightFlag is set. The
        // event still goes on to super either way.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                LogM.i("向右"+rightFlag);
                if(rightFlag) rightAnimation(1);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private List<SlideModel> listSlide;

    /**
     * Content is applied only for a list of exactly five items: item 0 feeds ivSlide2 and tv5,
     * item 1 feeds ivSlide1 and tv4, and so on down to item 4 in tv1. Removing runDisplay before
     * posting keeps a single 5-second chain. rightFlag is set for any list size.
     */
    public void setListSlide(List<SlideModel> listSlide) {
        this.listSlide = listSlide;
        if (listSlide.size() == 5) {
            PicassoUD.loadImage(getContext(), listSlide.get(0).getPpturi(), R.drawable.loading_big, ivSlide2);
            PicassoUD.loadImage(getContext(), listSlide.get(1).getPpturi(), R.drawable.loading_big, ivSlide1);
            tv5.setText(setStringBR(listSlide.get(0).getPptname()));
            tv4.setText(setStringBR(listSlide.get(1).getPptname()));
            tv3.setText(setStringBR(listSlide.get(2).getPptname()));
            tv2.setText(setStringBR(listSlide.get(3).getPptname()));
            tv1.setText(setStringBR(listSlide.get(4).getPptname()));
            llSilde.setVisibility(View.VISIBLE);
            mhandler.removeCallbacks(runDisplay);
            if (!isFocused()) mhandler.postDelayed(runDisplay, 5000);// 有焦点时失去焦点再开始
        }
        rightFlag = true;
    }

    // Puts every character on its own line so the text reads vertically.
    private String setStringBR(String s) {
        // Each character is followed by a newline, so "ab" becomes "a\nb\n" and an empty string
        // gives an empty result.
        StringBuffer buffer = new StringBuffer();
        char[] arr = s.toCharArray();
        for (char c : arr) {
            buffer.append(c);
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Rotation counter that starts at 0 and is never wrapped itself; it is only reduced modulo the
     * list size when used.
     */
    private int drawbleINdex;
    /**
     * False until a list is set, and again while a rotation's reload is pending; it gates DPAD
     * right.
     */
    private boolean rightFlag=false;

    /**
     * scale sets the height of the caption that arrives at x 0 and the size of the incoming image.
     * It is 1 when a key drives the rotation and 0.95 when the timer does.
     */
    private void rightAnimation(final float scale) {
        rightFlag=false;
        // The slot step is a fifth of this width. With width 1000, children 2, 1 and 0 go to x
        // 200, 400 and 600, and child 3 goes to 0. Child 4 first leaves to the left and returns at
        // 800 after 400 ms.
        final int width = llSilde.getWidth() - ((int) (getResources().getDimension(R.dimen.dimen_20dp)));
        mhandler.postDelayed(run, 500);
        for (int i = 0; i < llSilde.getChildCount(); i++) {
            // This local shadows the field, which is why the image container is reached through
            // this.view inside the loop.
            final View view = llSilde.getChildAt(i);
            view.animate().cancel();
            if (i == 4) {
                view.animate().scaleY(0.75f).x(-this.view.getChildAt(0).getWidth()).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.animate().scaleY(0.75f).x(((width) / 5) * (4)).setDuration(400).setInterpolator(new DecelerateInterpolator()).start();
                    }
                }, 400);
            } else if (i == 3) {
                view.animate().scaleY(scale).x(0).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
            } else if (i == 2) {
                view.animate().scaleY(0.9f).x((width / 5) * 1).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
            } else if (i == 1) {
                view.animate().scaleY(0.85f).x((width / 5) * 2).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
            } else if (i == 0) {
                view.animate().scaleY(0.8f).x((width / 5) * 3).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
            }
        }
        this.view.getChildAt(0).animate().alpha(1).scaleY(scale).scaleX(scale).x(getResources().getDimension(R.dimen.dimen_10dp)).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
        this.view.getChildAt(1).animate().alpha(0).scaleY(0.95f).x(-this.view.getChildAt(0).getWidth()).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
        // Moving the last caption to index 0 raises every other index by one, so the next call
        // treats each caption as one slot further on.
        View last = llSilde.getChildAt(4);
        llSilde.removeView(last);
        llSilde.addView(last, 0);
        // Here view is the field again. The outgoing image moves to index 0, which FrameLayout
        // draws first, so it lies behind the incoming image while it is reloaded.
        final View viv1 = view.getChildAt(1);
        view.removeView(viv1);
        view.addView(viv1, 0);
        // Runs just after the 500 ms animations end and re-enables the key. With five items, the
        // fourth rotation takes the counter to 4 and loads item 0.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listSlide != null) {
                    if (listSlide.size() == 0) return;
                    // drawbleINdex counts rotations. The hidden image gets the item after the new
                    // front one, wrapping at the list's size.
                    drawbleINdex++;
                    PicassoUD.loadImage(getContext(), listSlide.get((drawbleINdex + 1) % listSlide.size()).getPpturi(), R.drawable.loading_big, ((ImageView) viv1));
                    rightFlag=true;
                }
            }
        }, 530);
    }

    /**
     * Cancelling the running image animations and the pending run stops a half-finished rotation
     * from overwriting the focus pose. Focus gain stops auto-rotation and shows both images at
     * full size; focus loss restores the shrunk entry pose and schedules a rotation in 5 s.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        view.getChildAt(1).animate().cancel();
        view.getChildAt(0).animate().cancel();
        mhandler.removeCallbacks(run);
        if (gainFocus) {
            mhandler.removeCallbacks(runDisplay);
            view.getChildAt(1).animate().scaleY(1).x(getResources().getDimension(R.dimen.dimen_10dp)).scaleX(1).setInterpolator(new DecelerateInterpolator()).start();
            view.getChildAt(0).animate().alpha(1).start();
            llSilde.getChildAt(4).animate().scaleY(1f).setInterpolator(new DecelerateInterpolator()).start();
        } else {
            mhandler.postDelayed(runDisplay, 5000);
            view.getChildAt(1).animate().scaleY(0.95f).scaleX(0.95f).alpha(1).x(getResources().getDimension(R.dimen.dimen_10dp) + (view.getChildAt(1).getWidth()) / 40).setInterpolator(new DecelerateInterpolator()).start();
            view.getChildAt(0).animate().alpha(0).start();
            llSilde.getChildAt(4).animate().scaleY(0.95f).setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    /**
     * Rotates with a 0.95 scale and then reposts itself. The chain ends only when it is removed on
     * focus gain, on detach, or before setListSlide reposts it.
     */
    private Runnable runDisplay = new Runnable() {
        @Override
        public void run() {
            rightAnimation(0.95f);
            mhandler.postDelayed(this, 5000);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mhandler.removeCallbacks(runDisplay);// 界面关闭后不再轮播
    }
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // Nothing is reported without a listener or with a null or empty list. The counter
        // advances only when the reload runs 530 ms into a rotation, so a click during a rotation
        // reports the previous item.
        if (mOnItemClickListener != null) {
            if (listSlide != null && listSlide.size() > 0) {
                // Reports the item shown in front, using the same rotation count wrapped at the
                // list's size as the image reload.
                mOnItemClickListener.onClick(listSlide.get(drawbleINdex % listSlide.size()));
            }
        }
    }
}
