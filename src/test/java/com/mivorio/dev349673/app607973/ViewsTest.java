/*
 * Exercises the app's custom views and helpers one at a time under Robolectric: the divider
 * decoration's offsets and drawn bounds, both pagers' scroll checks, the tintable image, the
 * sliding panel's hiding and saved state, the layout that stops drawing after one pass, nested
 * scrolling in the web view, and the palette target. Where bounds matter, views are measured and
 * laid out by hand. Reflection reaches private fields that have no accessor: the decoration's
 * divider drawable and the zoom library's mScaleFactor.
 */
package com.mivorio.dev349673.app607973;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Holders at odd positions are selectable, even ones are not. */
    static class Holder extends RecyclerView.ViewHolder implements SelectiveDividerItemDecoration.Selectable {
        Holder(View v) {
            super(v);
        }

        @Override
        public boolean isSelectable() {
            return getAdapterPosition() % 2 == 1;
        }
    }

    @Test
    public void dividerOffsetsFollowSelectableHoldersAndEdges() throws Exception {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(parent.getContext());
                // Every row is a fixed 100 by 10 pixel view, so the 400 pixel tall list below lays
                // out all four rows as children 0 to 3.
                v.setLayoutParams(new RecyclerView.LayoutParams(100, 10));
                return new Holder(v);
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        SelectiveDividerItemDecoration decoration =
                new SelectiveDividerItemDecoration(context, null, LinearLayoutManager.VERTICAL);
        list.addItemDecoration(decoration);
        // Measuring and laying out the list is what creates the children that getChildAt reads
        // below.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 400);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.material_padding);
        int[] tops = new int[4];
        int[] bottoms = new int[4];
        for (int i = 0; i < 4; i++) {
            Rect out = new Rect();
            decoration.getItemOffsets(out, list.getChildAt(i), list, new RecyclerView.State());
            tops[i] = out.top;
            bottoms[i] = out.bottom;
        }
        // Item 1's top offset holds the divider plus two paddings, so the thickness comes out by
        // subtraction; if padding were 16 and tops[1] were 34, divider would be 2, and tops[3]
        // would have to be 18.
        int divider = tops[1] - 2 * padding;
        assertTrue(divider >= 0);
        // 0: first, no divider; 1: selectable with the start edge; 2: not selectable; 3: selectable, last.
        assertEquals(0, tops[0]);
        assertEquals(0, tops[2]);
        assertEquals(divider + padding, tops[3]);
        assertEquals(padding, bottoms[3]);
        // Only the last item gets bottom padding; the selectable item 1 in the middle gets none.
        assertEquals(0, bottoms[1]);

        // The last divider drawn, item 3's, lies in the gap reserved above that item.
        decoration.onDraw(new Canvas(), list, new RecyclerView.State());
        Field drawable = SelectiveDividerItemDecoration.class.getDeclaredField("divider");
        drawable.setAccessible(true);
        Rect drawn = ((Drawable) drawable.get(decoration)).getBounds();
        // The divider's bottom edge meets item 3's top, and its height equals the thickness
        // derived above.
        assertEquals(list.getChildAt(3).getTop(), drawn.bottom);
        assertEquals(divider, drawn.height());

        try {
            // 7 is neither LinearLayoutManager orientation, so the constructor must reject it.
            new SelectiveDividerItemDecoration(context, null, 7);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void webViewPagerAsksTheWebViewBeforePaging() {
        final int[] asked = {0};
        NestedScrollWebView web = new NestedScrollWebView(context) {
            @Override
            public boolean canScrollHorizontal(int direction) {
                // Records the direction the pager passes in and always allows the scroll.
                asked[0] = direction;
                return true;
            }
        };
        WebViewPager pager = new WebViewPager(context, null);
        // A horizontal delta of 12 must reach the web view negated, as direction -12.
        assertTrue(pager.canScroll(web, true, 12, 5, 5));
        assertEquals(-12, asked[0]);
        // With checkV false the view itself is not asked, and a plain View has no children to ask,
        // so the pager must report false.
        assertFalse(pager.canScroll(new View(context), false, 12, 5, 5));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagePagerScrollsOnlyWhenZoomedAwayFromTheEdge() throws Exception {
        ImageViewTouchViewPager image = new ImageViewTouchViewPager(context, null);
        image.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // The 100 pixel bitmap fits the 100 pixel view exactly, so at the starting scale there is
        // nothing to pan.
        image.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 100, 100);
        assertFalse(image.canScrollHorizontally(1));

        Field scale = ImageViewTouch.class.getDeclaredField("mScaleFactor");
        scale.setAccessible(true);
        // After the private scale factor is set to 2, idling the main looper for a second lets the
        // zoom run to completion.
        scale.setFloat(image, 2f);
        image.zoomTo(2f, 50f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(image.canScrollHorizontally(1));
        assertTrue(image.canScrollHorizontally(-1));
        // Panned to the bitmap's left edge: only the other way still scrolls.
        image.scrollBy(1000f, 0f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(image.canScrollHorizontally(1));
        assertTrue(image.canScrollHorizontally(-1));
    }

    @Test
    public void tintableImageViewTintsFromItsAttributeAndClears() {
        TintableImageView view = new TintableImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imageTint, "#ff0000").build());
        // The #ff0000 attribute must become a red SRC_IN filter; the equality compares color and
        // mode.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), view.getColorFilter());
        view.setImageTint(null, PorterDuff.Mode.SRC_IN);
        assertNull(view.getColorFilter());
    }

    @Test
    public void slidingPanelHidesAtTheFadeEndAndKeepsItsState() {
        SlidingPanel panel = new SlidingPanel(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.panelDuration, "500").build());
        // The fade's end is triggered by calling the listener directly, without any animation
        // running, and the panel must end up GONE.
        panel.animationListener.onAnimationEnd(null);
        assertEquals(View.GONE, panel.getVisibility());

        Parcel in = Parcel.obtain();
        // The parcel is written in the order SavedState reads it: the empty superstate first, then
        // the int.
        new View.BaseSavedState(View.BaseSavedState.EMPTY_STATE).writeToParcel(in, 0);
        in.writeInt(42);
        // The position must be rewound to 0 before reading, because after the writes it sits at
        // the end.
        in.setDataPosition(0);
        SlidingPanel.SavedState state = SlidingPanel.SavedState.CREATOR.createFromParcel(in);
        assertEquals(42, state.savedValue);
        Parcel out = Parcel.obtain();
        // Writing the restored state and reading it back checks that the value survives a full
        // round trip.
        state.writeToParcel(out, 0);
        out.setDataPosition(0);
        assertEquals(42, SlidingPanel.SavedState.CREATOR.createFromParcel(out).savedValue);
    }

    @Test
    public void maxTextureSizeLayoutDrawsOnce() {
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(context, null);
        // The layout starts out drawing; after one draw into a 10 by 10 bitmap it must have
        // switched drawing off.
        assertFalse(layout.willNotDraw());
        layout.layout(0, 0, 10, 10);
        layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertTrue(layout.willNotDraw());
    }

    @Test
    public void nestedScrollWebViewHandsAMoveToItsParent() {
        final int[] preScrolled = {0};
        // The parent accepts every nested scroll, consumes the whole vertical delta and moves the
        // web view by that same amount.
        FrameLayout parent = new FrameLayout(context) {
            @Override
            public boolean onStartNestedScroll(View child, View target, int axes) {
                return true;
            }

            @Override
            public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
                preScrolled[0] += dy;
                consumed[1] = dy;
                target.offsetTopAndBottom(-dy);
            }
        };
        NestedScrollWebView web = new NestedScrollWebView(context);
        parent.addView(web);
        // Making the parent an activity's content attaches both views to a window.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(parent);
        long now = SystemClock.uptimeMillis();
        // The down event at y=100 starts the nested scroll, and the check right after confirms
        // that a parent took it.
        web.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 100, 0));
        assertTrue(web.hasNestedScrollingParent());
        web.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 0, 60, 0));
        // Dragging from y=100 to y=60 hands the parent dy = 100 - 60 = 40.
        assertEquals(40, preScrolled[0]);
        // After the parent moved the view, the caller's event keeps the coordinates it was sent with.
        MotionEvent move = MotionEvent.obtain(now, now + 15, MotionEvent.ACTION_MOVE, 0, 50, 0);
        web.onTouchEvent(move);
        assertEquals(50f, move.getY(), 0f);
        web.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 0, 60, 0));
        assertFalse(web.hasNestedScrollingParent());
    }

    @Test
    public void paletteTargetHandsOnItsSizeAndPalette() {
        final Palette[] delivered = new Palette[1];
        PaletteTarget target = new PaletteTarget(new PaletteCallback() {
            @Override
            public void onPaletteReady(Palette palette) {
                delivered[0] = palette;
            }
        });
        final int[] size = new int[2];
        target.getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                size[0] = width;
                size[1] = height;
            }
        });
        // Both dimensions come back as Target.SIZE_ORIGINAL, which asks Glide for the resource
        // unscaled.
        assertEquals(Target.SIZE_ORIGINAL, size[0]);
        assertEquals(Target.SIZE_ORIGINAL, size[1]);

        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Palette palette = Palette.from(bitmap).generate();
        // The palette arrives with a null transition, and the callback must receive that very same
        // instance.
        target.onResourceReady(palette, null);
        assertSame(palette, delivered[0]);
    }
}
