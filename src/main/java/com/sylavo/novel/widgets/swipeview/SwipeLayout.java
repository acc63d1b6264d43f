/*
 * A swipeable row: dragging the last child leftward slides it off the first child, which onLayout
 * pins to the right edge, and on release the row settles fully open or closed by fling speed or by
 * whether it passed half the bottom width. ViewDragHelper drives the drag through dragCallback,
 * whose position callback records surfaceOffset, and onLayout re-applies that offset after every
 * layout pass so a relayout keeps the row where it was. The open flag changes only through
 * setOpenStatus, when a slide goes idle or on a jump, and listeners hear each change once. A
 * gesture that never passes the touch slop counts as a tap.
 */
package com.sylavo.novel.widgets.swipeview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单行。最后一个子 View 是表层（surface），第一个子 View 是底层（bottom，例如"删除"按钮），
 * 底层贴在右边。向左拖动表层露出底层，松手时按位置和速度停在打开或关闭。
 * 单击表层：打开状态且 setClickToClose(true) 时关闭，否则把点击交给最近的可点击的上层 View
 * （没有时交给所在 AdapterView 的条目点击）。
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private ViewDragHelper dragHelper;
    /**
     * Pixels a finger may move from the down point, on either axis, before the gesture stops
     * counting as a tap.
     */
    private int touchSlop;
    private int minFlingVelocity;

    private boolean clickToClose = false;
    /** Settled state; listeners hear only its changes. */
    private boolean open = false;
    /** Surface position relative to its closed position: 0 closed, -bottom width open. */
    private int surfaceOffset = 0;
    /**
     * Left edge FrameLayout's own layout gives the surface, before surfaceOffset is applied; the
     * drag clamp and both settle targets are measured from it.
     */
    private int closedLeft = 0;

    /**
     * Down point of the current gesture, and whether it passed the slop or was taken over by the
     * drag helper; ACTION_UP is a tap only while moved stays false.
     */
    private float downX;
    private float downY;
    private boolean moved;

    private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, dragCallback);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Four times the platform minimum, so only a clear flick overrides the half-way rule in
        // onViewReleased.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void open(boolean smooth) {
        moveTo(true, smooth);
    }

    public void close(boolean smooth) {
        moveTo(false, smooth);
    }

    /**
     * A smooth move needs a laid-out view and a non-zero bottom width. Otherwise any running drag
     * is aborted, the offset is set directly, the state changes at once, and requestLayout lets
     * onLayout apply the new offset. If smoothSlideViewTo finds the surface already at the target
     * it returns false, no idle callback will follow, so the state is set here.
     */
    private void moveTo(boolean toOpen, boolean smooth) {
        View surface = getSurfaceView();
        int distance = getDragDistance();
        if (smooth && surface != null && getWidth() > 0 && distance > 0) {
            // The state changes when the slide settles (onViewDragStateChanged).
            if (dragHelper.smoothSlideViewTo(surface, toOpen ? closedLeft - distance : closedLeft, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                setOpenStatus(toOpen);
            }
        } else {
            dragHelper.abort();
            // For example, a bottom 120 px wide gives -120 when open and 0 when closed.
            surfaceOffset = toOpen ? -distance : 0;
            setOpenStatus(toOpen);
            requestLayout();
        }
    }

    /**
     * The early return makes repeated calls with the same state silent. Listeners are called from
     * a copy, so one may add listeners during its callback without breaking the loop.
     */
    private void setOpenStatus(boolean nowOpen) {
        if (open == nowOpen) {
            return;
        }
        open = nowOpen;
        for (SwipeListener l : new ArrayList<SwipeListener>(swipeListeners)) {
            if (nowOpen) {
                l.onOpen(this);
            } else {
                l.onClose(this);
            }
        }
    }

    private View getSurfaceView() {
        // The surface is the last child, drawn on top; the bottom is child 0 and exists only with
        // at least two children, so a single child gives a drag distance of 0 and the row acts as
        // a plain FrameLayout in the touch handlers.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The bottom keeps its vertical bounds from FrameLayout but is moved to the right padding
        // edge: width 720, no padding, bottom 160 wide puts it at 560 to 720.
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int r = right - left - getPaddingRight();
            bottomView.layout(r - bottomView.getMeasuredWidth(), bottomView.getTop(), r, bottomView.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null) {
            // Read after super.onLayout has put the surface back at its unshifted place.
            closedLeft = surface.getLeft();
            // During a drag or settle the offset the helper last reported is kept; when idle it is
            // rebuilt from open, which picks up a changed bottom width.
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                surfaceOffset = open ? -getDragDistance() : 0;
            }
            surface.offsetLeftAndRight(surfaceOffset);
        }
    }

    @Override
    public void computeScroll() {
        // Advances the slide one frame and redraws until it ends; the helper then goes idle and
        // onViewDragStateChanged sets the state.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getDragDistance() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            moved = false;
        }
        // True once the helper has captured the surface, which takes the rest of the stream away
        // from the children.
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept) {
            // Taken over from a child: this is a drag, not a tap.
            moved = true;
            if (getParent() != null) {
                // Keeps the enclosing list from stealing the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getDragDistance() == 0) {
            return super.onTouchEvent(ev);
        }
        // Every event goes to the helper first, the down included, so it can capture the surface.
        dragHelper.processTouchEvent(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            moved = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // Example with a slop of 16: dx 10, dy 20 marks moved, so no tap, but leaves the
            // parent free to scroll because the horizontal move is below the slop.
            if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                moved = true;
            }
            // A sideways drag is the row's; the list must not turn it into a scroll.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (!moved) {
                onTap();
            }
            break;
        default:
            break;
        }
        // Claiming every event keeps later MOVE and UP events coming here.
        return true;
    }

    private void onTap() {
        // An open row never passes a tap on: it closes only with clickToClose, else the tap is
        // dropped.
        if (open) {
            if (clickToClose) {
                close(true);
            }
            return;
        }
        performRowClick();
    }

    /**
     * This view takes the touch to be able to drag, so the tap is handed on: to itself if
     * clickable, else to the nearest clickable ancestor, else to the AdapterView row it sits in.
     */
    private void performRowClick() {
        if (isClickable()) {
            performClick();
            return;
        }
        View child = this;
        ViewParent parent = getParent();
        while (parent instanceof View) {
            View parentView = (View) parent;
            if (parentView instanceof AdapterView) {
                AdapterView<?> adapterView = (AdapterView<?>) parentView;
                // Position of the row's item view inside the AdapterView; for INVALID_POSITION
                // nothing is clicked and the walk still stops.
                int position = adapterView.getPositionForView(child);
                if (position != AdapterView.INVALID_POSITION) {
                    adapterView.performItemClick(child, position, adapterView.getItemIdAtPosition(position));
                }
                return;
            }
            if (parentView.isClickable()) {
                parentView.performClick();
                return;
            }
            child = parentView;
            parent = parentView.getParent();
        }
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface is captured, and only when there is a bottom to reveal.
            return child == getSurfaceView() && getDragDistance() > 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Clamps left into the range from closedLeft minus the distance up to closedLeft: with
            // closedLeft 0 and distance 120, 30 becomes 0 and -200 becomes -120.
            return Math.max(closedLeft - getDragDistance(), Math.min(left, closedLeft));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero horizontal range lets the helper's slop check take horizontal movement as
            // a drag.
            return getDragDistance();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // onLayout re-applies this offset, so a relayout during the drag keeps the surface
            // under the finger.
            surfaceOffset = left - closedLeft;
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int distance = getDragDistance();
            boolean toOpen;
            // Without a fling, the half-way rule decides: with distance 120, offset -70 opens,
            // while -60 and -50 close because the test is strictly below -60.
            if (xvel < -minFlingVelocity) {
                toOpen = true;
            } else if (xvel > minFlingVelocity) {
                toOpen = false;
            } else {
                toOpen = surfaceOffset < -distance / 2;
            }
            // Slides from the release point; the open state is set only when this settle goes
            // idle.
            dragHelper.settleCapturedViewAt(toOpen ? closedLeft - distance : closedLeft, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                int distance = getDragDistance();
                // Open only at the full distance; the clamp stops the surface exactly there.
                setOpenStatus(distance > 0 && surfaceOffset <= -distance);
            }
        }
    };
}
