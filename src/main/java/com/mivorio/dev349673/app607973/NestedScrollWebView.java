/*
 * A WebView that acts as a nested scrolling child, so a parent such as a collapsing toolbar can
 * take part of each vertical drag before and after the page scrolls. Every NestedScrollingChild
 * method delegates to one NestedScrollingChildHelper, which each constructor creates through
 * initScrolling. onTouchEvent turns each move into a pre-scroll offer to the parent, a local
 * scroll estimate and a report of leftover distance. It keeps the finger's last Y and the total
 * window shift caused by the parent, so the WebView gets copies of events corrected for that
 * shift.
 */
package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild, ExtendedWebView {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    /**
     * These are reusable output arrays filled by the helper, where index 1 holds the vertical
     * value. scrollConsumed is what the parent took before the scroll, and scrollOffset is how far
     * the view moved in its window.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    private NestedScrollingChildHelper childHelper;
    /**
     * This is the finger Y from the previous event, corrected for any parent shift, and it is used
     * to compute each move's delta.
     */
    private int lastMotionY;
    /**
     * This is the total window shift made by the parent during the current gesture. It is added to
     * every copied event so the WebView sees steady coordinates even though the view moved.
     */
    private int nestedOffsetY;

    public NestedScrollWebView(Context context) {
        super(context);
        initScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrolling();
    }

    /**
     * This must run in every constructor before anything else touches childHelper, because
     * setNestedScrollingEnabled already delegates to it.
     */
    private void initScrolling() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean canScrollHorizontal(int direction) {
        return canScrollHorizontally(direction);
    }

    // Nested Scroll implements
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    // Nested Scroll implements
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    // Nested Scroll implements
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    // Nested Scroll implements
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    // Nested Scroll implements
    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    // Nested Scroll implements
    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean returnValue = false;

        // A copy is offset and passed on, so the original event's coordinates stay as received.
        MotionEvent event = MotionEvent.obtain(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        // Each new gesture starts with no accumulated shift.
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int y = (int) ev.getY();
        // The copy is shifted by the shift gathered so far in the gesture, and later steps shift
        // it further.
        event.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                // start NestedScroll
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                // On ACTION_DOWN the offset is still zero, so passing the raw event here gives the
                // same coordinates as the copy.
                returnValue = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dY means the finger moved up and the content should scroll down. For
                // example, lastMotionY 500 and y 470 give dY 30.
                int dY = lastMotionY - y;
                // The parent gets first claim on the distance. If it consumes 10 of the 30, only
                // 20 is left for the WebView.
                if (dispatchNestedPreScroll(0, dY, scrollConsumed, scrollOffset)) {
                    dY -= scrollConsumed[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                int oldY = getScrollY();
                // The scroll position is clamped at the top only. For example, with oldY 5 and dY
                // -20, newScrollY is 0, dyConsumed is -5 and dyUnconsumed is -15, and that
                // leftover is reported to the parent.
                int newScrollY = Math.max(0, oldY + dY);
                lastMotionY = y - scrollOffset[1];
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = dY - dyConsumed;

                // The parent is told what this view used and what was left over, and any resulting
                // shift is added to the event and the running offset.
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastMotionY -= scrollOffset[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                returnValue = super.onTouchEvent(event);
                break;
            // A second pointer, a cancel or the final lift all end the nested scroll. Actions not
            // listed here are not passed to the WebView, and the method returns false for them.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
        }
        // The copy from MotionEvent.obtain is returned to the pool. The original ev belongs to the
        // caller.
        event.recycle();

        return returnValue;
    }

    // Nested Scroll implements
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    // Nested Scroll implements
    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
