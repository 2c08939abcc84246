/*
 * Drives a PullRefreshLayout's pull gesture from raw touch events and forwards each event to the
 * layout's children. A down event stops any offset animation and starts a gesture. Moves decide,
 * once past the touch slop, whether the drag is vertical or horizontal, then offer the vertical
 * delta to the parent through preScrollParent and move the header by what is left when the target
 * cannot scroll that way. Up and cancel may fling the parent, end the gesture and reset
 * per-gesture state. Synthetic CANCEL and DOWN events hand the children's gesture away and back as
 * the header takes or releases the motion.
 */
package app.refresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ev.live.widget.refreshlayout.PullRefreshLayout;

/**
 * 处理列表滑动事件
 */
public final class RefreshTouchHandler {

    /**
     * Set to 1 when the finger moves down (dy < 0) and -1 when it moves up; reset to 0 on up and
     * cancel.
     */
    public int scrollDirection;
    /**
     * The pullOffset seen on the previous dragging move; 0 means unset, so the next move seeds it
     * from the current pullOffset.
     */
    public int lastOverScroll;
    /**
     * Filled by layout.preScrollParent; only index 1 is used here, as the running total of
     * vertical distance the parent consumed during this gesture.
     */
    public final int[] consumedOffsets = new int[2];
    public final int minFlingVelocity;
    /**
     * Reset to -1 when a gesture ends, which makes later moves skip their handling until a new
     * down arrives.
     */
    public int activePointerId;
    public boolean isDragging;
    public int downX;

    /**
     * The value consumedOffsets[1] had on the previous move, so the difference gives what the
     * parent consumed in a single move.
     */
    public int lastConsumed;
    public final int touchSlop;
    /**
     * Set once pullOffset changes during a drag; up uses it to decide whether children receive a
     * CANCEL.
     */
    public boolean hasMoved;
    public int downY;
    public final int maxFlingVelocity;
    public VelocityTracker velocityTracker;
    public boolean isHorizontalDrag;
    /**
     * When set, the next move takes its own position as the baseline, which makes that move's dy
     * 0.
     */
    public boolean isPending;
    public int lastY;
    public boolean isDirectionDown;
    public final PullRefreshLayout layout;
    /**
     * True once children have been sent a CANCEL because the header took over the drag.
     */
    public boolean isStartSent;
    /**
     * True once children have been sent a fresh DOWN after the header offset crossed zero; at most
     * one is sent per gesture.
     */
    public boolean isEndSent;

    public RefreshTouchHandler(PullRefreshLayout layout, Context context) {
        this.layout = layout;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Obtained lazily because up and cancel recycle the tracker and set it to null.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        final int actionMasked = event.getActionMasked();

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                // Adding 0.5 before truncating rounds to the nearest pixel for positive
                // coordinates, e.g. 10.6 becomes 11.
                downX = (int) (event.getX() + 0.5f);
                downY = (int) (event.getY() + 0.5f);
                lastY = downY;
                hasMoved = false;
                isPending = false;
                // The running offset animation is stopped before the new gesture starts, and the
                // down is always forwarded and consumed so that later events of the gesture arrive
                // here.
                layout.stopOffsetAnimation();
                layout.startGesture();
                layout.flingDispatched = false;
                layout.dispatchToChildren(event);
                return true;

            case MotionEvent.ACTION_MOVE:
                final int currentY;
                int dy;
                int dx;
                int offsetY;
                int pointerIndex = event.findPointerIndex(activePointerId);
                // Moves are ignored when the active pointer is missing, for example after the id
                // is reset to -1. They still reach the tracker and layout.dispatchToChildren below.
                if (event.findPointerIndex(activePointerId) == -1) {
                    break;
                }
                currentY = (int) (event.getY(pointerIndex) + 0.5f);
                if (isPending) {
                    lastY = currentY;
                }
                // Positive when the finger moves up: lastY 200 and currentY 180 give dy 20, which
                // sets scrollDirection to -1.
                dy = lastY - currentY;
                lastY = currentY;
                // Direction is not updated during a drag handled by active nested scrolling,
                // unless the header is pulled while nested scrolling is off.
                if (!isDragging || !layout.targetScrollsNested() || (!layout.nestedScrolling && layout.pullOffset != 0)) {
                    if (dy < 0) {
                        scrollDirection = 1;
                        isDirectionDown = true;
                    } else if (dy > 0) {
                        scrollDirection = -1;
                        isDirectionDown = false;
                    }
                }
                // dx and offsetY are measured from the down point, not from the previous move.
                dx = (int) (event.getX(pointerIndex) + 0.5f) - downX;
                offsetY = (int) (event.getY(pointerIndex) + 0.5f) - downY;
                // A vertical drag starts once vertical travel passes the slop and exceeds
                // horizontal travel, e.g. slop 8, offsetY 12 and dx 5.
                if (!isDragging && Math.abs(offsetY) > touchSlop && Math.abs(offsetY) > Math.abs(dx)) {
                    ViewParent parent = layout.getParent();
                    if (parent != null) {
                        // Stops ancestors from intercepting the rest of this gesture.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isDragging = true;
                    if (layout.targetScrollsNested() && layout.nestedScrolling) {

                    } else if ((dy > 0 && layout.pullOffset > 0) || (dy < 0 && layout.pullOffset < 0)
                            || (isHorizontalDrag && (layout.pullOffset != 0 || (!layout.targetScrollsToTop() && dy < 0) || (!layout.targetScrollsToEnd() && dy > 0)))) {
                        // Children get a CANCEL when the header is already pulled the way the
                        // finger moves, or after a horizontal drag when the header is offset or
                        // the target cannot scroll in the direction of motion.
                        isStartSent = true;
                        MotionEvent newEvent = MotionEvent.obtain(event);
                        newEvent.setAction(MotionEvent.ACTION_CANCEL);
                        layout.dispatchToChildren(newEvent);
                        newEvent.recycle();
                    }
                    // Rebases lastY at the point where the drag starts.
                    lastY = (int) event.getY(pointerIndex);
                } else if (!isDragging && !isHorizontalDrag && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(offsetY)) {
                    // Horizontal intent is recorded once and kept until up or cancel; the vertical
                    // drag start above reads it.
                    isHorizontalDrag = true;
                }
                if (isDragging) {
                    int overScroll;
                    if (lastOverScroll == 0) {
                        lastOverScroll = layout.pullOffset;
                    }
                    overScroll = lastOverScroll;
                    lastOverScroll = layout.pullOffset;
                    if (overScroll != layout.pullOffset) {
                        hasMoved = true;
                    }
                    if (((layout.targetScrollsNested() && layout.nestedScrolling) || !isStartSent || isEndSent) || ((dy <= 0 || layout.pullOffset <= 0 || layout.pullOffset - dy >= 0)
                            && (dy >= 0 || layout.pullOffset >= 0 || layout.pullOffset - dy <= 0))) {
                    } else {
                        // Reached when the children were cancelled, no DOWN has been sent yet, and
                        // this move takes the offset past zero: pullOffset 10 with dy 15 gives 10
                        // - 15 = -5, so the children receive a new DOWN.
                        isEndSent = true;
                        MotionEvent newEvent = MotionEvent.obtain(event);
                        newEvent.setAction(MotionEvent.ACTION_DOWN);
                        layout.dispatchToChildren(newEvent);
                        newEvent.recycle();
                    }
                    if (!layout.targetScrollsNested() || !layout.nestedScrolling) {
                        // The vertical delta is copied into dx, which then carries the amount to
                        // distribute.
                        dx = dy;
                        if (!layout.nestedScrolling && layout.targetScrollsNested()) {
                            // When the target scrolls nested but nesting is inactive, the sign
                            // follows the recorded direction: dy 7 while moving down becomes -7.
                            dy = !isDirectionDown ? 1 : -1;
                            dx = Math.abs(dx) * dy;
                        }
                        layout.preScrollParent(dx, consumedOffsets);
                        // Nothing is left for the header when the parent took at least the whole
                        // delta.
                        if (layout.parentConsumed[1] >= Math.abs(dx)) {
                            dx = 0;
                        }
                        // Leftover = delta minus what the parent consumed in this move: dx 12,
                        // consumedOffsets[1] 30 and lastConsumed 25 give 12 - 5 = 7.
                        dy = dx - (consumedOffsets[1] - lastConsumed);
                        if ((!isDirectionDown || layout.targetScrollsToTop()) && (isDirectionDown || layout.targetScrollsToEnd())) {
                        } else {
                            // The header moves only when the target cannot scroll further: down
                            // while it cannot scroll to the top, or up while it cannot scroll to
                            // the end.
                            layout.moveHeaderBy(dy);
                        }
                        lastConsumed = consumedOffsets[1];
                        if (!layout.nestedScrolling) {
                            // The event is shifted by the total consumed before it is passed to
                            // layout.dispatchToChildren.
                            event.offsetLocation(0.0f, (float) lastConsumed);
                        }
                    }
                }
                isPending = false;
                break;
            case MotionEvent.ACTION_UP:
                // There is no break after this case, so up continues into the cancel handling
                // below.
                scrollDirection = 0;
                if (!layout.targetScrollsNested() || !layout.nestedScrolling) {
                    if (isDragging && hasMoved) {
                        if (layout.targetScrollsToEnd() || layout.targetScrollsToTop()) {
                            // While the target can still scroll toward an end, the CANCEL goes
                            // straight to each child of the target instead of through the layout.
                            View targetView = layout.target;
                            if (targetView instanceof ViewGroup) {
                                ViewGroup viewGroup = (ViewGroup) targetView;
                                int i = 0;
                                while (i < viewGroup.getChildCount()) {
                                    MotionEvent newEvent = MotionEvent.obtain(event);
                                    newEvent.setAction(MotionEvent.ACTION_CANCEL);
                                    viewGroup.getChildAt(i).dispatchTouchEvent(newEvent);
                                    newEvent.recycle();
                                    i++;
                                }
                            }
                        } else {
                            MotionEvent newEvent = MotionEvent.obtain(event);
                            newEvent.setAction(MotionEvent.ACTION_CANCEL);
                            layout.dispatchToChildren(newEvent);
                            newEvent.recycle();
                        }
                    }
                }
            case MotionEvent.ACTION_CANCEL:
                // Velocity is measured in pixels per second and capped at the maximum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // The sign comes from the recorded direction, not from the raw velocity: a 1500
                // px/s drag downward gives +1500, and the parent is flung with -1500.
                final float yVelocity = (isDirectionDown ? 1 : -1) * Math.abs(velocityTracker.getYVelocity(activePointerId));
                if (!layout.targetScrollsNested() && isDragging && Math.abs(yVelocity) > minFlingVelocity) {
                    layout.flingToParent(-(int) yVelocity);
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // Ends the layout's gesture and clears all per-gesture state, so the next down
                // starts fresh.
                layout.endGesture();
                isStartSent = false;
                isEndSent = false;
                isHorizontalDrag = false;
                isDragging = false;
                lastOverScroll = 0;
                lastConsumed = 0;
                consumedOffsets[1] = 0;
                activePointerId = -1;
                scrollDirection = 0;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                // Up and cancel return here, so they skip the shared tracker and dispatch step at
                // the end.
                return layout.dispatchToChildren(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // The new pointer becomes active and lastY is rebased to it, so the next move does
                // not jump.
                final int index = event.getActionIndex();
                lastY = (int) event.getY(index);
                activePointerId = event.getPointerId(index);
                // Parent consumption totals are reset when the header is back at zero.
                if (!layout.nestedScrolling && hasMoved && layout.pullOffset == 0) {
                    consumedOffsets[1] = 0;
                    lastConsumed = 0;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int cur = event.getActionIndex();
                if (event.getPointerId(cur) == activePointerId) {
                    // When the active pointer lifts, tracking moves to pointer 0 or 1, whichever
                    // one is not lifting.
                    final int otherIndex = cur == 0 ? 1 : 0;
                    lastY = (int) event.getY(otherIndex);
                    activePointerId = event.getPointerId(otherIndex);
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                    }
                }
                lastY = (int) event.getY(event.findPointerIndex(activePointerId));
                // Children are cancelled when the header is back at zero and the parent had
                // consumed part of the drag.
                if (!layout.nestedScrolling && hasMoved && layout.pullOffset == 0 && consumedOffsets[1] != 0) {
                    final MotionEvent newEvent = MotionEvent.obtain(event);
                    newEvent.setAction(MotionEvent.ACTION_CANCEL);
                    layout.dispatchToChildren(newEvent);
                    newEvent.recycle();
                }
                break;

        }
        // Every other action is recorded for velocity and forwarded, and the children's result
        // becomes this method's result.
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        return layout.dispatchToChildren(event);
    }
}
