/*
 * An ImageView that tints its drawable through a color filter taken from a ColorStateList, using
 * SRC_IN by default. The list comes from the imageTint attribute at construction, or from
 * setImageTint later. applyTint picks the color for the current drawable state, and
 * drawableStateChanged reapplies it when a stateful list is set, so the tint follows the view's
 * state.
 */
package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {

    private ColorStateList tint;
    /**
     * SRC_IN keeps the drawable's alpha and replaces its color with the tint color.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    private void applyTint() {
        // A state missing from the list gets a transparent filter.
        if (this.tint != null)
            this.setColorFilter(this.tint.getColorForState(this.getDrawableState(), Color.TRANSPARENT), this.tintMode);        
    }

    /**
     * A missing resource is swallowed, leaving the view untinted, and a null context skips loading
     * altogether.
     */
    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        try {
            if (context != null) {
                final TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyle, 0);

                // A resource reference is resolved with AppCompatResources; a literal color has no
                // id and is read directly from the attribute.
                int id = a.getResourceId(R.styleable.TintableImageView_imageTint, 0);
            	if (id != 0)
            		this.tint = AppCompatResources.getColorStateList(context, id);
                else 
                	this.tint = a.getColorStateList(R.styleable.TintableImageView_imageTint);

                a.recycle();
                // Applies the loaded tint once for the initial drawable state.
                applyTint();
            }
        } catch (Resources.NotFoundException e) {

        }
    }

    @SuppressWarnings("deprecation")
    public final void setImageTint(ColorStateList csl, PorterDuff.Mode mode) {
        this.tint = csl;
        this.tintMode = mode;
        if (csl != null)
        {
            // The color for the current state is applied at once, and later state changes go
            // through applyTint; a null list clears the filter instead.
            int color = csl.getColorForState(this.getDrawableState(), 0);
            super.setColorFilter(color, mode);
            invalidate();
        }
        else
        	super.clearColorFilter();
    }    

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A list that is not stateful yields the same color for every state, so it needs no
        // reapplying.
        if (this.tint != null && this.tint.isStateful())
            applyTint();
    }
}
