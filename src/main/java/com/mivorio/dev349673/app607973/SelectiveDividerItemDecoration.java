/*
 * Draws theme list-divider drawables between RecyclerView items in a linear layout, placing one
 * only before items whose view holder reports itself selectable, or before any other item when
 * showDefault is true. getItemOffsets reserves a gap of the drawable's intrinsic size plus padding
 * ahead of each such item, and onDraw paints the drawable into that gap. Both must therefore agree
 * on which children get a divider, and both skip layout position 0. Extra edge padding goes to the
 * first counted item and to the last adapter item.
 */
package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SelectiveDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * When true, the leading edge padding goes to layout position 1 instead of 0; the constructor
     * sets it to true.
     */
    private boolean skipFirst;
    /**
     * Pixel padding added to the reserved gap of every item that gets a divider, on top of the
     * drawable's size.
     */
    private int basePadding;
    private int edgePadding;

    public interface Selectable {
        public boolean isSelectable();
    }

    private Drawable divider;
    private int orientation;
    private boolean showDefault;

    public SelectiveDividerItemDecoration(Context context, AttributeSet attrs, int orientation) {
        // The divider comes from the theme's android:listDivider attribute, and the TypedArray is
        // recycled once it has been read.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();

        // Only LinearLayoutManager's two orientations are accepted; anything else throws after the
        // divider is loaded but before the other fields are set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
        skipFirst = true;

        final Resources res = context.getResources();
        // getDimensionPixelOffset truncates to whole pixels, and the edge padding starts equal to
        // the base padding.
        basePadding = res.getDimensionPixelOffset(R.dimen.material_padding);
        edgePadding = basePadding;
    }

    /**
     * Holders that implement Selectable decide for themselves; every other holder falls back on
     * showDefault.
     */
    private boolean shouldDrawDivider(View v, RecyclerView parent) {
        final RecyclerView.ViewHolder vh = parent.getChildViewHolder(v);
        if (vh instanceof Selectable) {
            return ((Selectable) vh).isSelectable();
        }

        // when the view isn't selectable, display divider if showDefault == TRUE
        return showDefault;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int childLayoutPosition = parent.getChildLayoutPosition(view);
        int extraStart = 0;
        int extraEnd = 0;
        // With skipFirst true, position 1 gets the leading edge padding and the last adapter item
        // gets the trailing one. Because of the else-if, in a two-item list position 1 matches the
        // first test and gets only leading padding.
        if (childLayoutPosition == (skipFirst ? 1 : 0))
            extraStart = edgePadding;
        else if (childLayoutPosition == parent.getAdapter().getItemCount() - 1)
            extraEnd = edgePadding;

        // Position 0 never gets a divider gap, matching onDraw, which skips adapter position 0.
        if (childLayoutPosition > 0 && shouldDrawDivider(view, parent)) {
            // Example, vertical, at position 1 with a 1px divider and basePadding 16: extraStart =
            // 16 + 16 = 32, so the top offset is 1 + 32 = 33, and the padding lies above the
            // divider that onDraw places directly against the child.
            extraStart += basePadding;
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, divider.getIntrinsicHeight() + extraStart, 0, extraEnd);
            } else {
                outRect.set(divider.getIntrinsicWidth() + extraStart, 0, extraEnd, 0);
            }
        }
        else
        {
            // Items without a divider still keep any edge padding they were given.
            if (orientation == LinearLayoutManager.VERTICAL)
            {
                outRect.set(0, extraStart, 0, extraEnd);
            } else {
                outRect.set(extraStart, 0, extraEnd, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical dividers span the parent's width inside its horizontal padding and are
            // drawn before the item views, as ItemDecoration.onDraw runs under them.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            final int dvHeight = divider.getIntrinsicHeight();

            // Every attached child but adapter position 0 may have a divider, as in getItemOffsets.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                if (parent.getChildLayoutPosition(child) > 0 && shouldDrawDivider(child, parent)) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Adding 0.5 before the int cast rounds the translation to the nearest pixel,
                    // so dividers follow items while they animate. The divider sits in the gap
                    // reserved above the child.
                    final int top = (int) (0.5f + child.getTranslationY()) + (child.getTop() - params.topMargin) - dvHeight;
                    divider.setBounds(left, top, right, top + dvHeight);
                    divider.draw(canvas);
                }
            }
        } else {
            // Horizontal dividers span the parent's inner height and sit in the gap reserved to
            // the left of each child.
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            // The width is the drawable's intrinsic width, as reserved by getItemOffsets.
            final int dvWidth = divider.getIntrinsicWidth();

            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                if (parent.getChildLayoutPosition(child) > 0 && shouldDrawDivider(child, parent)) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The same rounding as the vertical case, applied to the horizontal
                    // translation so dividers track animating items.
                    final int left = (int) (0.5f + child.getTranslationX()) + (child.getLeft() - params.leftMargin) - dvWidth;
                    divider.setBounds(left, top, left + dvWidth, bottom);
                    divider.draw(canvas);
                }
            }
        }
    }
}
