/*
 * Stand-in for SwipeHorizontalMenuLayout of the swipe-menu RecyclerView library (com.tubb.smrv),
 * which no registry serves here. A small working replacement with only what this app calls: a
 * FrameLayout whose children are found by their id names smContentView, smMenuViewLeft and
 * smMenuViewRight (ids the app's layouts declare). The content fills the layout; the menus lie
 * beside it, out of sight, and a horizontal drag scrolls them in. On release the menu opens fully
 * when dragged past half its width, otherwise it closes; smoothCloseMenu() scrolls it back.
 * setSwipeEnable(false) turns dragging off. No SwipeMenuRecyclerView, listeners or attributes.
 */
package com.tubb.smrv;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class SwipeHorizontalMenuLayout extends FrameLayout {

    private final OverScroller scroller;
    private final int touchSlop;
    private View contentView;
    private View menuViewLeft;
    private View menuViewRight;
    private boolean swipeEnable = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String name = idName(child);
            if ("smContentView".equals(name)) {
                contentView = child;
            } else if ("smMenuViewLeft".equals(name)) {
                menuViewLeft = child;
            } else if ("smMenuViewRight".equals(name)) {
                menuViewRight = child;
            }
        }
    }

    private String idName(View child) {
        if (child.getId() == View.NO_ID) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(child.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        if (contentView != null) {
            contentView.layout(0, contentView.getTop(), width, contentView.getBottom());
        }
        if (menuViewRight != null) {
            menuViewRight.layout(width, menuViewRight.getTop(), width + menuViewRight.getMeasuredWidth(), menuViewRight.getBottom());
        }
        if (menuViewLeft != null) {
            menuViewLeft.layout(-menuViewLeft.getMeasuredWidth(), menuViewLeft.getTop(), 0, menuViewLeft.getBottom());
        }
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return swipeEnable && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                scroller.forceFinished(true);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    cancelPress(ev);
                }
                if (dragging) {
                    int maxRight = menuViewRight != null ? menuViewRight.getWidth() : 0;
                    int maxLeft = menuViewLeft != null ? menuViewLeft.getWidth() : 0;
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(-maxLeft, Math.min(maxRight, x)), 0);
                    lastX = ev.getX();
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void cancelPress(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void settle() {
        int x = getScrollX();
        if (menuViewRight != null && x > menuViewRight.getWidth() / 2) {
            smoothScrollTo(menuViewRight.getWidth());
        } else if (menuViewLeft != null && x < -menuViewLeft.getWidth() / 2) {
            smoothScrollTo(-menuViewLeft.getWidth());
        } else {
            smoothCloseMenu();
        }
    }
}
