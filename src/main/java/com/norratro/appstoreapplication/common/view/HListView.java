/*
 * A scrollable row of item views bound through a caller's CallBack, with D-pad handling, focus
 * scaling and icon shadows. setAdapter stores the item count, layout ids and mode, then builds the
 * adapter. Each bind attaches a FocusChange listener that records the focused position and view,
 * calls CallBack.upDateUI and animates the item; in mode 1 it also scrolls by one item width.
 * dispatchKeyEvent reads that shared state: checkedPosition marks the ends, and left and right
 * presses pass only while the list is idle, the last focus animation has finished and a held key
 * keeps a 500 ms gap. getChildDrawingOrder draws the convexPosition child last so the enlarged
 * item overlaps its neighbours.
 */
package com.norratro.appstoreapplication.common.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norratro.appstoreapplication.activity.R;

import java.util.ArrayList;

public class HListView extends RecyclerView {
    private RecyclerView.Adapter<Holder> adapter;

    private Handler mHandler = new Handler();
    private int dataSize;
    /**
     * Child index that getChildDrawingOrder draws last so the scaled, focused item paints over its
     * neighbours; move() sets it to 0 or 1.
     */
    private int convexPosition = 0;
    /**
     * 1 selects the scrolling behaviour (padded item count and move()); any other value only
     * scales focused items.
     */
    private int mode;
    private boolean hasUp;
    private boolean hasDown;
    private boolean hasLeft;
    private boolean hasRight;
    /**
     * Scroll step in pixels for mode 1, taken from item 0's width the first time item 0 gains
     * focus; it stays 0 until then, so earlier moves scroll by zero.
     */
    private int widthss;
    /**
     * Read on each bind: true closes every icon shadow, false opens it. Key handling sets it true
     * when focus leaves through an enabled edge.
     */
    private boolean isCloesd;
    /**
     * Number of item widths needed to cover the list width, rounded up in onLayout; mode 1 adds
     * this many hidden positions to the item count.
     */
    int visibleItemCount = 1;
    private int pageCount = 10;
    private int lastPosition;
    private View foucsView;
    private int mPositon;
    private boolean firstFlag;
    /**
     * Position of the focused item, used by the left and right handlers to detect the first and
     * last items.
     */
    private int checkedPosition;
    /**
     * True from an accepted left or right press until any key is released; while true, further
     * presses are only accepted 500 ms apart.
     */
    private boolean isLongPress;
    long lastPressTime  ;
    long currentPressTime  ;
    /**
     * Starts false, so left and right are ignored until a focus animation has ended; volatile
     * because a background thread may set it.
     */
    private volatile boolean isAnimFinished;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int listWidth = getMeasuredWidth();
        View v = getChildAt(0);
        if (v != null) {
            int itemWidth = v.getMeasuredWidth();
            // Uses the first child's measured width, rounded up: a list of 1000 px with items of
            // 300 px gives 1000 % 300 = 100, so 3 + 1 = 4.
            visibleItemCount = (listWidth % itemWidth == 0) ? (listWidth / itemWidth) : (listWidth / itemWidth) + 1;
        }

        super.onLayout(changed, l, t, r, b);
    }

    private void init() {
        // Clipping off lets the 1.2x focus scale draw past item and list bounds; custom drawing
        // order lets getChildDrawingOrder raise the convex child.
        setClipChildren(false);
        setClipToPadding(false);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setConvexPosition(int convexPosition) {
        this.convexPosition = convexPosition;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int tmp = i;
        // Swaps the last drawing slot with convexPosition: with 6 children and convexPosition 1,
        // slot 5 draws child 1 and slot 1 draws child 5, while the rest keep their order.
        if (i == childCount - 1) {
            tmp = convexPosition;
        } else if (i == convexPosition) {
            tmp = childCount - 1;
        }
        return tmp;
    }

    /**
     * Note the parameter order: right comes before left.
     */
    public void setShadow(boolean hasUp, boolean hasDown, boolean hasRight,
                          boolean hasLeft, boolean isCloesd) {
        this.hasDown = hasDown;
        this.hasLeft = hasLeft;
        this.hasRight = hasRight;
        this.hasUp = hasUp;
        this.isCloesd = isCloesd;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Defaults to true, so a blocked direction is consumed rather than passed on.
        boolean flag = true;
        int keyCode = event.getKeyCode();
        int scrollState = getScrollState();
         currentPressTime = System.currentTimeMillis();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back goes straight to onKeyDown, skipping dispatch to children.
                    return super.onKeyDown(keyCode, event);
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (hasUp) {
                        isCloesd = true;
                        // Rebinds with the current size so every icon picks up the closed shadow
                        // before focus moves upward.
                        notifyDataSetChanged(dataSize);
                        flag = super.dispatchKeyEvent(event);
                    }
                    return flag;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (hasDown) {
                        isCloesd = true;
                        flag = super.dispatchKeyEvent(event);
                    }
                    return flag;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Throttle: a press at 0 ms is accepted and sets isLongPress, a repeat at 300
                    // ms is consumed, and one at 520 ms is accepted; after a release the next
                    // press passes at once.
                    if (scrollState == SCROLL_STATE_IDLE&&isAnimFinished && ((currentPressTime - lastPressTime >= 500)||!isLongPress)) {
                        // At the first item with an exit on the left, shadows close, but the press
                        // still goes on to onKeyDown.
                        if (checkedPosition == 0) {
                            if (hasLeft) {
                                isCloesd = true;
                                adapter.notifyDataSetChanged();
                            }
                        }
                        lastPressTime  =currentPressTime;
                        isLongPress = true;
                        flag = super.onKeyDown(keyCode, event);
                    }
                    return flag;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (scrollState == SCROLL_STATE_IDLE&&isAnimFinished && ((currentPressTime - lastPressTime >= 500)||!isLongPress)) {
                        // At the last item with no exit on the right, the press is consumed and
                        // focus stays.
                        if (checkedPosition == dataSize - 1) {
                            if (hasRight) {
                                isCloesd = true;
                                adapter.notifyDataSetChanged();
                            } else {
                                return flag;
                            }
                        }
                        lastPressTime  =currentPressTime;
                        isLongPress = true;
                        flag = super.onKeyDown(keyCode, event);
                    }
                    return flag;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // Release ends the long press, so the next left or right press skips the 500 ms wait.
            isLongPress = false;
        }
        flag = super.dispatchKeyEvent(event);
        return flag;
    }

    /**
     * Opens the shadow on every attached child; FocusChange calls it first and then closes only
     * the focused item's shadow.
     */
    public void openShawdon(int position) {
        for (int n = 0; n < getChildCount(); n++) {
            ShimmerImageView iv = ((Holder) getChildViewHolder(getChildAt(n))).iconImageView;
            iv.openShadow();
        }
    }

    public boolean isCloesd() {
        return isCloesd;
    }

    public void setCloesd(boolean isCloesd) {
        this.isCloesd = isCloesd;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * size is the new total and the inserted range starts at the old total: with dataSize 10, a
     * call with (15, 5) reports 5 items inserted at 10.
     */
    public void notifyItemRangeInserted(int size, int itemCount) {
        int oldSize = dataSize;
        dataSize = size;
        adapter.notifyItemRangeInserted(oldSize, itemCount);
    }

    public void notifyData(int size) {
        dataSize = size;
        adapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(int size) {
        dataSize = size;
        adapter.notifyDataSetChanged();
        // Only the first call made while mode is not 0 schedules focus onto the first attached
        // child, 1300 ms later; firstFlag blocks later calls.
        if (!firstFlag && mode != 0) {
            firstFlag = true;
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getChildAt(0).requestFocus();
                }
            }, 1300);
        }
    }

    public void notifyDataSetChanged(int size, Boolean isfocus) {
        dataSize = size;
        adapter.notifyDataSetChanged();
        // firstFlag is set even when isfocus is false, so that first call uses up the one-time
        // focus in either case.
        if (!firstFlag && mode != 0) {
            firstFlag = true;
            if (isfocus) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getChildAt(0).requestFocus();
                    }
                }, 50);
            }
        }
    }

    /**
     * Same as the five-argument form, with no left-focus target for item 0. ids[0] is the item
     * layout, ids[1] the icon view id and an optional ids[2] the name view id.
     */
    public void setAdapter(int size, int ids[], CallBack call, final int mode) {
        this.mode = mode;
        setAdapter(size, View.NO_ID, ids, call, mode);
    }

    public void setAdapter(final int size, final int firstFocusLeftId, final int ids[],
                           final CallBack call, final int mode) {
        dataSize = size;
        adapter = new Adapter<HListView.Holder>() {

            @Override
            public int getItemCount() {
                // Mode 1 pads the list with visibleItemCount extra positions: 10 items and 4
                // visible give 14, and positions 10 to 13 are bound as hidden views.
                return (mode == 1) ? dataSize + visibleItemCount : dataSize;
            }

            @Override
            public void onBindViewHolder(final Holder holder, final int position) {
                // Padding positions are hidden and get no listeners or caller binding.
                if (position >= dataSize) {
                    holder.itemView.setVisibility(GONE);
                } else {
                    holder.itemView.setVisibility(VISIBLE);
                    holder.itemView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            call.itemClick(v, position);
                        }
                    });
                    if (isCloesd) {
                        holder.iconImageView.closeShadow();
                    } else {
                        holder.iconImageView.openShadow();
                    }
                    call.bindViewHolder(holder, position);
                    // A new FocusChange per bind carries this position, so focus handling follows
                    // the item the holder currently shows.
                    holder.itemView.setOnFocusChangeListener(new FocusChange(position, mode, call, holder, firstFocusLeftId));
                }
            }

            @Override
            public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(getContext()).inflate(ids[0], null);
                Holder holder = new Holder(view);
                holder.iconImageView = (ShimmerImageView) view.findViewById(ids[1]);
                // Without a third id, nameTextView stays null, which the focus-loss branch checks.
                if (ids.length > 2) {
                    holder.nameTextView = (MarqueTextview) view.findViewById(ids[2]);
                }
                return holder;
            }
        };
        setAdapter(adapter);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction) {
        super.addFocusables(views, direction);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction,
                                                  Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ShimmerImageView iconImageView;
        public MarqueTextview nameTextView;

        public Holder(View itemView) {
            super(itemView);
        }

    }

    private class FocusChange implements OnFocusChangeListener {
        private int position;
        private int mode;
        private CallBack call;
        private Holder holder;
        private int firstFocusLeftId;

        public FocusChange(int position, int mode, CallBack call, Holder holder, int firstFocusLeftId) {
            this.position = position;
            this.mode = mode;
            this.call = call;
            this.holder = holder;
            this.firstFocusLeftId = firstFocusLeftId;
        }

        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            // Every attached icon is reopened first; on focus gain only this item's shadow is
            // closed again.
            openShawdon(position);
            if (hasFocus) {
                mPositon = position;
                foucsView = v;
                holder.iconImageView.closeShadow();
                call.upDateUI(v, position);
                // checkedPosition feeds the edge checks in dispatchKeyEvent.
                checkedPosition = position;
                if (mode == 1) {
                    move(v, hasFocus);
                } else {
                    noMove(v, hasFocus);
                }
            } else {
                holder.iconImageView.openShadow();
                v.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                if (holder.nameTextView != null) {
                    holder.nameTextView.setEllipsize(null);
                }
            }
            // Updated on both gain and loss, so move() compares the new position with the item
            // most recently focused or unfocused to choose the scroll direction.
            lastPosition = position;
        }

        private void noMove(final View v, boolean hasFocus) {
            v.setNextFocusUpId(R.id.cv_home_1);
            // Item 0 sets its next left focus to firstFocusLeftId; the item four from the end asks
            // for more data, e.g. position 16 of 20.
            if (position == 0) {
                v.setNextFocusLeftId(firstFocusLeftId);
            } else if (position == dataSize - 4) {
                call.loadData();
            }
            v.animate().scaleX(1.2f).scaleY(1.2f).setListener(new AnimationListener(hasFocus)).setDuration(300).start();
        }

        private void move(View v, boolean hasFocus) {
            v.setNextFocusUpId(R.id.cv_home_1);
            // Item 0 draws itself on top and records its width as the scroll step, without
            // scrolling.
            if (position == 0) {
                setConvexPosition(0);
                widthss = v.getWidth();
                v.setNextFocusLeftId(firstFocusLeftId);
            } else if (position == dataSize - 1) {
                setConvexPosition(1);
                // Forward moves scroll right by one item width; backward moves scroll left.
                if (position > lastPosition) {
                    smoothScrollBy(widthss, 0);
                } else {
                    smoothScrollBy(-widthss, 0);
                }
            } else if (position == dataSize - 4) {
                setConvexPosition(1);
                if (position > lastPosition) {
                    smoothScrollBy(widthss, 0);
                    call.loadData();
                } else {
                    smoothScrollBy(-widthss, 0);
                }

            } else {
                setConvexPosition(1);
                if (position > lastPosition) {
                    smoothScrollBy(widthss, 0);
                } else {
                    smoothScrollBy(-widthss, 0);
                }
            }
            v.animate().scaleX(1.2f).scaleY(1.2f).setListener(new AnimationListener(hasFocus)).setDuration(300)
                    .start();
        }
    }

    /**
     * Caller hooks: bindViewHolder fills a visible item, itemClick reports clicks, loadData is
     * asked near the end of the list and upDateUI runs on each focus gain.
     */
    public interface CallBack {
        void bindViewHolder(Holder holder, int position);

        void itemClick(View v, int position);

        void loadData();

        void upDateUI(View v, int position);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HListView(Context context) {
        super(context);
        init();
    }

    public View getUFoucsView() {
        return foucsView;
    }

    public int getHListPosition() {
        return mPositon;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // With nothing focused yet, the first attached child takes focus; otherwise the child at
        // the same left edge as the last focused view does, so returning focus lands in the same
        // slot. It returns false in both cases.
        if (foucsView == null) {
            View vv = getChildAt(0);
            if (vv != null) {
                vv.requestFocus();
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                if (foucsView.getLeft() == getChildAt(i).getLeft())
                    getChildAt(i).requestFocus();
            }
        }
        return false;
    }

    private class AnimationListener implements Animator.AnimatorListener {

        boolean hasFocus;

        public AnimationListener(boolean hasfoucs) {
            hasFocus = hasfoucs;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A focus animation during a long press re-enables left and right only after a further
            // 100 ms on a background thread; otherwise it re-enables them at once.
            if (hasFocus&&isLongPress) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                            isAnimFinished = true;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }else if(hasFocus&&!isLongPress){
                isAnimFinished = true;
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Each animation start blocks left and right in dispatchKeyEvent until onAnimationEnd
            // re-enables them.
            isAnimFinished = false;
        }

    }
}
