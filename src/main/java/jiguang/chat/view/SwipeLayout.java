/*
 * Lets a list row slide left to reveal an action, using ViewDragHelper. Touches reach the helper
 * through onInterceptTouchEvent and onTouchEvent. The helper moves the front child within the
 * range DragCallback clamps. Each move reaches dispatchSwipe, which gives listeners the offset and
 * derives the CLOSE, SWIPING or OPEN state from it. After a release or cancelPull, the helper
 * settles the row, and computeScroll drives each animation frame.
 */
package jiguang.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that swipes open to the left: its first child is the action behind (e.g. delete), laid at
 * the right edge; its last child is the row itself, dragged left by up to the action's width. A
 * release past half of it opens the row, otherwise it closes. Listeners hear each step.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private enum Status { CLOSE, OPEN, SWIPING }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    /**
     * The last state dispatchSwipe worked out. Listeners hear only changes of it.
     */
    private Status status = Status.CLOSE;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void addSwipeListener(SwipeListener listener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Closes the row (animated), as a tap on the open row does. */
    public void cancelPull() {
        View front = getFrontView();
        if (front == null) return;
        // smoothSlideViewTo returns false when the row already sits at 0, so no frame would report
        // it. The direct call still sends the offset to the listeners.
        if (dragHelper.smoothSlideViewTo(front, 0, front.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dispatchSwipe(front.getLeft());
        }
    }

    private View getFrontView() {
        // The last child is drawn on top, so it is the one that gets dragged.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int getRange() {
        // With fewer than two children the range is 0, which stops tryCaptureView from taking the
        // row.
        return getChildCount() < 2 ? 0 : getChildAt(0).getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always true, so the helper keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the settling view one step. true means more steps remain.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** Tells the listeners about the row's new offset and any change between closed, swiping and open. */
    private void dispatchSwipe(int left) {
        for (SwipeListener l : listeners) l.onUpdate(this, left, 0);
        Status last = status;
        // For example, with range 200: left 0 is CLOSE, -200 is OPEN and -80 is SWIPING.
        if (left == 0) status = Status.CLOSE;
        else if (left == -getRange()) status = Status.OPEN;
        else status = Status.SWIPING;
        if (last == status) return;
        for (SwipeListener l : listeners) {
            // Moving from CLOSE to SWIPING starts opening, and from OPEN to SWIPING starts
            // closing. A jump straight between CLOSE and OPEN reports only onClose or onOpen.
            if (status == Status.CLOSE) l.onClose(this);
            else if (status == Status.OPEN) l.onOpen(this);
            else if (last == Status.CLOSE) l.onStartOpen(this);
            else l.onStartClose(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == getFrontView() && getRange() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getRange();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps left within [-range, 0]. For example, with range 200, left -250 gives -200 and
            // left 30 gives 0.
            return Math.max(-getRange(), Math.min(0, left));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dispatchSwipe(left);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : listeners) l.onHandRelease(SwipeLayout.this, xvel, yvel);
            // Any leftward fling opens and any rightward one closes. With no speed, the position
            // decides. For example, with range 200 the row opens once left is below -100.
            boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -getRange() / 2);
            // The settle then runs through computeScroll, whose frames call onViewPositionChanged
            // and so dispatchSwipe.
            if (dragHelper.settleCapturedViewAt(open ? -getRange() : 0, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
