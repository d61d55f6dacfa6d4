/*
 * Draws a horizontal stepped progress bar: a background strip, a fill strip whose length is
 * progress divided by max, and one icon plus text label per node, each placed at its node value
 * divided by max along the bar. init, called by every constructor, builds the paint and the
 * default drawables, which onMeasure and onDraw both need. onMeasure stores viewWidth, viewHeight
 * and progressLength, and onDraw places everything from those fields. Until setMax gives a
 * non-zero max, only the background is drawn. setMax and setProgress schedule a redraw; the other
 * setters only swap fields, so their effect appears on the next measure or draw.
 */
package com.norratro.appstoreapplication.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.norratro.appstoreapplication.activity.R;

import java.util.ArrayList;
import java.util.List;

public class StepProgressBar extends View {

    private Paint mPaint;
    /**
     * Indexed by node position, so each list needs at least as many entries as nodes, and in the
     * same order.
     */
    private List<Drawable> inactiveDrawables, activeDrawables;

    // property
    private int max, progress = 30;
    private String nodes[] = new String[]{"7天", "14天", "30天"};
    /**
     * Kept parallel to nodes; drawNodeDrawable reads both arrays with the same index.
     */
    private int[] nodePositions = new int[]{7, 14, 30};  // 每个节点的位置对应真实的值
    private int locationX, locationY, nodesHeight;
    private int progressLength;  // 进度条的长度
    private int viewWidth, viewHeight;
    private Drawable progressDrawable, backgrounDrawable;


    public StepProgressBar(Context context) {
        super(context);
        init();
    }

    public StepProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public StepProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The last active icon is taken as the tallest one. Height is the larger of it and the
        // background, then padding, one line of label text and 50 extra pixels are added.
        int activeMaxHeight = activeDrawables.get(activeDrawables.size() - 1).getIntrinsicHeight();
        int bgWidth = backgrounDrawable.getIntrinsicWidth();
        int bgheight = backgrounDrawable.getIntrinsicHeight();
        // get heigth
        viewHeight = activeMaxHeight > bgheight ? activeMaxHeight : bgheight;

        // get width
        int needWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Width is whichever is larger, the background's own width or the size the parent offers.
        // For example, a 1000 offer and an 800 background give 1000, and with no padding
        // progressLength becomes 970.
        viewWidth = bgWidth > needWidth ? bgWidth : needWidth;

        // 底部节点的高度
        int nodesHeight = (int) (mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top);
        viewHeight = viewHeight + getPaddingBottom() + getPaddingTop() + nodesHeight + 50;
        viewWidth = getPaddingLeft() + viewWidth + getPaddingRight();
        progressLength = (int) ((viewWidth - getPaddingLeft() - getPaddingRight()) * 0.97);  // 底图从最左侧到最右侧
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Runs from every constructor, before any measure or draw, because those paths dereference
     * mPaint and the drawables without null checks.
     */
    void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#ff99ff"));
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.txtsize_36sp));
        mPaint.setAntiAlias(true);
        nodesHeight = (int) mPaint.measureText("测");
        /** 选中节点图片 */
        activeDrawables = new ArrayList<Drawable>();
        activeDrawables.add(getResources().getDrawable(R.drawable.open_s));
        activeDrawables.add(getResources().getDrawable(R.drawable.open_m));
        activeDrawables.add(getResources().getDrawable(R.drawable.open_b));

        /** 未选中节点图片 */
        inactiveDrawables = new ArrayList<Drawable>();
        inactiveDrawables.add(getResources().getDrawable(R.drawable.close_s));
        inactiveDrawables.add(getResources().getDrawable(R.drawable.close_m));
        inactiveDrawables.add(getResources().getDrawable(R.drawable.close_b));

        /***
         *  默认progress
         * 当前进度
         */
        progressDrawable = getResources().getDrawable(R.drawable.award_progress);

        // 初始的背景Drawable 默认是最长的
        backgrounDrawable = getResources().getDrawable(R.drawable.award_pbg);
        mPaint.setTextSize(getResources().getDimension(R.dimen.txtsize_36sp));
        mPaint.setColor(Color.parseColor("#ff99ff"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 先画最大的Drawable
        int bgHeight = backgrounDrawable.getIntrinsicHeight();
        // The background is centred vertically: equal gaps of (viewHeight - bgHeight) / 2 above
        // and below. Its right edge is progressLength.
        backgrounDrawable.setBounds(getPaddingLeft(), (viewHeight - bgHeight) / 2,
                progressLength, viewHeight - (viewHeight - bgHeight) / 2);
        backgrounDrawable.draw(canvas);
        // Returning here also keeps the divisions by max in drawProgress and drawNodeDrawable from
        // running with a zero divisor.
        if (max == 0) return;// setMax 之前只画底图

        // 画出进度条
        drawProgress(canvas);

        // 画出所有节点的选中图片
        for (int i = 0; i < nodes.length; i++) {
            drawNodeDrawable(canvas, i);
        }
    }

    /** 画出进度条 */
    private void drawProgress(Canvas canvas) {
        /***
         * 计算进度条的位置
         */
        int bgHeight = backgrounDrawable.getIntrinsicHeight();
        // Uses the background's height and the same offsets as onDraw, so the fill lies exactly
        // over the background strip.
        int top = (viewHeight - bgHeight) / 2;
        int bottom = viewHeight - (viewHeight - bgHeight) / 2;

        // onDraw comes here only once max is set. For example, progress 14 with max 30 and
        // length 970 gives 452.
        int right = (int) ((float) progress / max * progressLength);
        int left = getPaddingLeft();
        //设置progressDrawable 开始结束坐标
        progressDrawable.setBounds(left, top, right, bottom);
        // 画出进度条
        progressDrawable.draw(canvas);
    }

    /**
     * 画出所有节点
     *
     * @param canvas
     * @param position
     */
    private void drawNodeDrawable(Canvas canvas, int position) {
        Drawable drawable;

        /** 选择节点是否选中 */
        if (progress >= nodePositions[position]) {
            drawable = activeDrawables.get(position);
        } else {
            drawable = inactiveDrawables.get(position);
        }
        /** 节点的起始坐标 */
        int left = (int) ((float) nodePositions[position] / max * progressLength) - drawable.getIntrinsicWidth() / 2;// 真实左边的位置，与进度条的终点同样从0算起;

        // left-width/2
        int right = left + drawable.getIntrinsicWidth();
        int iconBottom = drawable.getIntrinsicHeight();  //节点图片的高度
        int iconTop = (viewHeight - iconBottom) / 2;   //最高点的位置

        // An icon that would run past the view's right edge is shifted left until its right edge
        // sits on viewWidth.
        if (drawable.getIntrinsicWidth() + left > viewWidth) {
            left = viewWidth - drawable.getIntrinsicWidth();
            right = viewWidth;
        }

        drawable.setBounds(left, iconTop, right, viewHeight - (viewHeight - iconBottom) / 2);// 最底部高出来的话少显示点
        drawable.draw(canvas);

        int bottom = viewHeight - getPaddingBottom();
        // The label baseline is lifted by the font's bottom metric so descenders stay above the
        // bottom padding.
        float nodeBottom = bottom - mPaint.getFontMetrics().bottom;
//计算节点的位置,以节点图片的中间为真实的位置
        float nodesLocationX = left - (mPaint.measureText(nodes[position]) - (right - left)) / 2;

        if (nodesLocationX < 0) {
            nodesLocationX = 0;
        }

        canvas.drawText(nodes[position], nodesLocationX, nodeBottom, mPaint);
    }

    public void setMax(int max) {
        this.max = max;
        // postInvalidate only queues a redraw, so the new max shows on the next onDraw. It can
        // also be called from a non-UI thread.
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setNodes(String[] nodes) {
        this.nodes = nodes;
    }

    public void setNodePositions(int[] nodePositions) {
        this.nodePositions = nodePositions;
    }

    public void setProgressDrawable(Drawable progressDrawable) {
        this.progressDrawable = progressDrawable;
    }

    public void setProgressBackground(Drawable progressBackground) {
        this.backgrounDrawable = progressBackground;
    }

    public void setInactiveDrawables(List<Drawable> inactiveDrawables) {
        this.inactiveDrawables = inactiveDrawables;
    }

    public void setActiveDrawables(List<Drawable> activeDrawables) {
        this.activeDrawables = activeDrawables;
    }
}
