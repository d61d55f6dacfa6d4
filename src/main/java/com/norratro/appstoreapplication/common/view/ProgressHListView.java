/*
 * Horizontal RecyclerView for a D-pad-driven row of icon items. Each item scales up, shimmers and
 * drops its shadow while focused, and callers learn about clicks, binds, focus moves and load-more
 * points through CallBack. FocusChange listeners attached during binding write the shared focus
 * state: checkedPosition, lastPosition, foucsView and the drawing-order index. dispatchKeyEvent
 * reads that state, together with the animation flag kept by AnimationListener, to decide which
 * arrow keys may leave the row or move within it. setAdapter must be called before any notify
 * method or key handling, since those use the adapter it creates.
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
import android.widget.TextView;

import com.norratro.appstoreapplication.activity.R;

public class ProgressHListView extends RecyclerView{

    /**
     * Child index, among attached children rather than adapter items, that getChildDrawingOrder
     * draws last.
     */
    private int position = 0;
    private Adapter<Holder> adapter;
    private boolean hasUp;
    private boolean hasDown;
    private boolean hasLeft;
    private boolean hasRight;
    private boolean upFlag = true;
    /**
     * Count of real items; the adapter reports 20 more than this.
     */
    private int dataSize;
    private int checkedPosition;
    private int mPositon;
    private View foucsView;

    private int lastPosition;
    /**
     * Scroll step in pixels, taken from the first item's width when it gains focus in mode 1;
     * until then it is 0 and move scrolls by nothing.
     */
    private int widthss;
    private ProgressHListView mRecyclerView = this;

    public ProgressHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The clipping settings let a focused item scaled to 1.2 draw beyond its own bounds and
        // the list's padding.
        setClipChildren(false);
        setClipToPadding(false);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setCurrentPosition(int currentPosition) {
        this.position = currentPosition;
    }

    @Override
    protected void setChildrenDrawingOrderEnabled(boolean enabled) {
        super.setChildrenDrawingOrderEnabled(enabled);
    }

    // Swaps the child at the current position with the last one so it is drawn on top.
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // With childCount 5 and position 1, slot 4 draws child 1 and slot 1 draws child 4, so
        // child 1 paints last.
        if (i == childCount - 1) {
            i = position;
        } else if (i == position) {
            i = childCount - 1;
        }
        return i;
    }

    /**
     * The has flags decide which D-pad directions may leave the row; isCloseShadow sets the shadow
     * state used by later binds.
     */
    public void setShadow(boolean hasUp, boolean hasDown, boolean hasRight, boolean hasLeft, boolean isCloseShadow) {
        this.hasDown = hasDown;
        this.hasLeft = hasLeft;
        this.hasRight = hasRight;
        this.hasUp = hasUp;
        this.isCloesd = isCloseShadow;
    }

    private boolean isLongPress;
    private volatile boolean isAnimFinished;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only ACTION_DOWN is filtered; isLongPress stays true until the matching ACTION_UP and
        // makes AnimationListener wait before re-enabling moves.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            isLongPress = true;
            switch (keyCode) {

                // Leaving downward closes shadows by rebinding with isCloesd set; when hasDown is
                // false the key is consumed so focus stays in the row.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (hasDown) {
                        isCloesd = true;
                        adapter.notifyDataSetChanged();
                        return super.onKeyDown(keyCode, event);
                    } else {
                        return true;
                    }
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // isAnimFinished starts false and only AnimationListener sets it true, so left
                    // and right are consumed until the first focus animation has ended.
                    if (isAnimFinished) {
                        if (checkedPosition == 0 && hasLeft) {
                            isCloesd = true;
                            adapter.notifyDataSetChanged();
                        }
                        return super.onKeyDown(keyCode, event);
                    } else {
                        return true;
                    }
                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    if (isAnimFinished) {
                        // At the last real item, right either leaves the row with shadows closed
                        // or, without hasRight, is consumed so focus cannot reach the hidden
                        // padding items.
                        if (checkedPosition == dataSize - 1 && hasRight) {
                            isCloesd = true;
                            adapter.notifyDataSetChanged();
                        } else if (checkedPosition == dataSize - 1 && !hasRight) {
                            return true;
                        }
                        return super.onKeyDown(keyCode, event);
                    } else {
                        return true;
                    }
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (hasUp) {
                        isCloesd = true;
                        // Rebinds through notifyDataSetChanged(int), which in a nonzero mode may
                        // also schedule the one-time focus on the first child.
                        notifyDataSetChanged(dataSize);
                        return super.dispatchKeyEvent(event);
                    } else {
                        return true;
                    }
                case KeyEvent.KEYCODE_BACK:
                    return super.onKeyDown(keyCode, event);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            isLongPress = false;
        }
        // Key-up events and any key without a case above take the normal dispatch path.
        return super.dispatchKeyEvent(event);
    }

    private boolean isCloesd;

    /**
     * Casts every attached child's holder to Holder, so all children must come from this class's
     * adapter.
     */
    public void closeShawdon() {
        for (int i = 0; i < getChildCount(); i++) {
            ShimmerImageView iconImageView = ((Holder) getChildViewHolder(getChildAt(i))).iconImageView;
            iconImageView.closeShadow();
        }
    }

    public void openShawdon(int checkedPosition) {
        for (int i = 0; i < getChildCount(); i++) {
            ShimmerImageView iconImageView = ((Holder) getChildViewHolder(getChildAt(i))).iconImageView;
            iconImageView.openShadow();
        }
    }

    public void setKeyUpFlag(boolean upFlag) {
        this.upFlag = upFlag;
    }

    public boolean isCloesd() {
        return isCloesd;
    }

    public void setCloesd(boolean closed) {
        this.isCloesd = closed;
    }

    /**
     * Tracks when a focused item's scale-up ends; unfocused animations never touch isAnimFinished.
     */
    private class AnimationListener implements Animator.AnimatorListener {

        boolean hasFocus;

        public AnimationListener(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }


        @Override
        public void onAnimationStart(Animator animation) {
            if (hasFocus) {
                isAnimFinished = false;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // While a key is held, moves are re-enabled 100 ms after the 300 ms scale ends, so
            // each repeated step waits at least about 400 ms; the flag is volatile because this
            // thread writes it.
            if (hasFocus && isLongPress) {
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
            } else if (hasFocus && !isLongPress) {
                isAnimFinished = true;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Created with the view, so posted runnables run on the constructing thread.
     */
    private Handler mHandler = new Handler();

    public interface CallBack {

        void itemClick(int position);

        void bindViewHolder(Holder holder, int position);

        void upDateUI(int position);

        void loadData();
    }

    /**
     * The range starts at the old size and counts the new items. For example, going from 10 to 15
     * notifies start 10 with count 5.
     */
    public void notifyItemRangeInserted(int dataSize) {
        int oldSize = this.dataSize;
        this.dataSize = dataSize;
        adapter.notifyItemRangeInserted(oldSize, dataSize - oldSize);
    }

    /**
     * Always rebinds everything; unlike notifyDataSetChanged(int) it never schedules the
     * first-child focus.
     */
    public void notifyData(int dataSize) {
        this.dataSize = dataSize;
        adapter.notifyDataSetChanged();
    }

    private boolean firstFlag;

    public void notifyDataSetChanged(int dataSize) {
        this.dataSize = dataSize;
        adapter.notifyDataSetChanged();
        // firstFlag makes this happen at most once; the 50 ms delay lets the rebound children
        // attach before focus is requested.
        if (!firstFlag && (mode != 0)) {
            this.firstFlag = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getChildAt(0).requestFocus();
                }
            }, 50);
        }
    }

    private int mode;

    public void setAdapter(int dataSize, int[] ids, CallBack call, int mode) {
        this.mode = mode;
        // View.NO_ID is the left target given to item 0, so that item sets no explicit left
        // neighbour.
        setAdapter(dataSize, View.NO_ID, ids, call, mode);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {

        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {

        return super.dispatchUnhandledMove(focused, direction);
    }

    public void setAdapter(final int dataSize, final int firstFocusRightId, final int[] ids, final CallBack call, final int mode) {
        this.dataSize = dataSize;
        adapter = new Adapter<Holder>() {

            @Override
            public int getItemCount() {
                // For example, dataSize 10 gives 30 items, and positions 10 to 29 are bound as
                // GONE placeholders.
                return ProgressHListView.this.dataSize + 20;
            }

            @Override
            public void onBindViewHolder(Holder holder, final int position) {

                if (position >= ProgressHListView.this.dataSize) {
                    holder.itemView.setVisibility(GONE);
                } else {
                    holder.itemView.setVisibility(VISIBLE);
                    holder.itemView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            call.itemClick(position);
                        }
                    });

                    // The shared isCloesd flag decides the shadow state of each newly bound item,
                    // which is how key handling turns shadows off after notifyDataSetChanged.
                    if (isCloesd) {
                        holder.iconImageView.closeShadow();
                    } else {
                        holder.iconImageView.openShadow();
                    }

                    call.bindViewHolder(holder, position);
                    // The listener captures this bind's adapter position, so rebinding is what
                    // keeps positions current after data changes.
                    holder.itemView.setOnFocusChangeListener(new FocusChange(position, mode, call, holder, firstFocusRightId));
                }
            }


            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ids holds the item layout, the ShimmerImageView id and, when present, a TextView
                // id.
                View view = LayoutInflater.from(getContext()).inflate(ids[0], null);
                Holder holder = new Holder(view);
                holder.iconImageView = (ShimmerImageView) view.findViewById(ids[1]);
                if (ids.length > 2) {
                    holder.nameTextView = (TextView) view.findViewById(ids[2]);
                }
                return holder;
            }
        };
        setAdapter(adapter);
    }

    private class FocusChange implements OnFocusChangeListener {

        private int position;
        private int mode;
        private CallBack call;
        private Holder holder;
        private int firstFocusRightId;

        public FocusChange(int position, int mode, CallBack call, Holder holder, int firstFocusRightId) {
            this.position = position;
            this.mode = mode;
            this.call = call;
            this.holder = holder;
            this.firstFocusRightId = firstFocusRightId;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Opens every child's shadow first; a gaining item then closes its own, so only the
            // focused item ends up without a shadow.
            ProgressHListView.this.openShawdon(position);

            if (hasFocus) {
                mPositon = position;
                foucsView = v;
                holder.iconImageView.startShimmerAnimation();
                holder.iconImageView.closeShadow();
                call.upDateUI(position);
                checkedPosition = position;
                // Mode 1 scrolls the list by one item per focus move; other modes leave scrolling
                // to RecyclerView.
                if (mode == 1) {
                    move(v, hasFocus);
                } else {
                    noMove(v, hasFocus);
                }
            } else {
                holder.iconImageView.stopShimmerAnimation();
                holder.iconImageView.openShadow();
                v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
            }
            // move() compares against this to choose the scroll direction.
            lastPosition = position;
        }

        private void noMove(View v, boolean hasFocus) {
            v.setNextFocusUpId(R.id.cv_home_1);
            if (position == 0) {
                v.setNextFocusLeftId(firstFocusRightId);
            } else if (position == dataSize - 4) {
                call.loadData();
            }
            // The listener on this animator updates isAnimFinished, which gates left and right
            // keys.
            v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).setListener(new AnimationListener(hasFocus)).start();
        }

        private void move(View v, boolean hasFocus) {
            v.setNextFocusUpId(R.id.cv_home_1);

            if (position == 0) {
                widthss = v.getWidth();
                // The index values assume the focused item sits at child 0 at the start, child 2
                // at the end and child 1 in between.
                mRecyclerView.setCurrentPosition(0);
                v.setNextFocusLeftId(firstFocusRightId);
            } else if (position == dataSize - 1) {
                mRecyclerView.setCurrentPosition(2);
                // Moving right gives a position above lastPosition and scrolls forward one item
                // width; otherwise the list scrolls back.
                if (position > lastPosition) {
                    mRecyclerView.smoothScrollBy(widthss, 0);
                } else {
                    mRecyclerView.smoothScrollBy(-widthss, 0);
                }
            } else if (position == dataSize - 4) {
                mRecyclerView.setCurrentPosition(1);
                if (position > lastPosition) {
                    mRecyclerView.smoothScrollBy(widthss, 0);
                    // More data is requested only when this point is reached moving forward, not
                    // when returning to it.
                    call.loadData();
                } else {
                    mRecyclerView.smoothScrollBy(-widthss, 0);
                }
            } else {
                mRecyclerView.setCurrentPosition(1);
                if (position > lastPosition) {
                    mRecyclerView.smoothScrollBy(widthss, 0);
                } else {
                    mRecyclerView.smoothScrollBy(-widthss, 0);
                }
            }
            v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).setListener(new AnimationListener(hasFocus)).start();
        }
    }


    public class Holder extends ViewHolder {

        public TextView nameTextView;
        public ShimmerImageView iconImageView;

        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the most recently focused item view, or null before any item has gained focus.
     */
    public View getUFoucsView() {
        return foucsView;
    }

    public int getHListPosition() {
        return mPositon;
    }

    /**
     * Focus returning to the list goes to the first child, or to whichever children share the left
     * edge of the last focused view; the request always reports false.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (foucsView == null) {
            if (getChildCount() > 0) getChildAt(0).requestFocus();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                if (foucsView.getLeft() == getChildAt(i).getLeft()) {
                    getChildAt(i).requestFocus();
                }
            }
        }
        return false;
    }
}
