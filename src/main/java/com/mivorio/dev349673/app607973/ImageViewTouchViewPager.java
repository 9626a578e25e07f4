package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Modified ImageViewTouch used by ViewPager that can determine whether or not its
 * "scrollable" for purposes of the ViewPager.
 */
public class ImageViewTouchViewPager extends ImageViewTouch {
    public ImageViewTouchViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This method has been overridden so the ViewPager can determine
     * when we're at the edge of the bitmap while zooming in, allowing
     * it to swipe to the next item.
     * @param direction requested direction to scroll in
     * @return whether we can scroll any further
     */
    @Override
    public boolean canScrollHorizontally(final int direction) {
        // At or below 1x zoom the image fits the view, so horizontal swipes always go to the
        // ViewPager.
        if (mScaleFactor <= 1.0) {
            return false;
        } else {
            final int viewWidth = getWidth();
            final RectF rect = getBitmapRect();
            // A zoomed bitmap still narrower than the view has nothing to pan, so the pager gets
            // the swipe.
            if (rect.width() < viewWidth) {
                return false;
            } else {
                // The direction is passed in through the left field; updateRect writes the
                // result back into scrollingRect.left.
                final RectF scrollingRect = new RectF(direction, 0, 0, 0);
                ImageEdge edge = ImageEdge.NONE;

                if (direction < 0) {
                    edge = ImageEdge.RIGHT;
                } else if (direction > 0) {
                    edge = ImageEdge.LEFT;
                }

                updateRect(rect, scrollingRect);
                // A zero left value with a real direction means the image is at that edge, so the
                // pager may page; direction 0 always reports scrollable.
                return !(scrollingRect.left == 0 && edge != ImageEdge.NONE);
            }
        }
    }
}
