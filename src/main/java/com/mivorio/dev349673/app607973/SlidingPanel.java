/*
 * A LinearLayout that reads an int duration from its SlidingPanel XML attributes, defaulting to
 * 300, and loads the fade animation resource. It also holds a listener that sets the panel to GONE
 * when an animation it is attached to ends. SavedState carries one extra int through a Parcel
 * alongside the base view state.
 */
package com.mivorio.dev349673.app607973;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SlidingPanel extends LinearLayout {
	private int duration = 300;
	private boolean expanded = false;
	private Animation fadeAnimation = null;

	/**
	 * Hiding happens only at animation end, so the panel stays visible while the animation plays.
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener()
    {
		public final void onAnimationEnd(Animation animation) {
			setVisibility(View.GONE);
		}
		public final void onAnimationStart(Animation animation) {	
		}
		public final void onAnimationRepeat(Animation animation) {	
		}
    };
	
	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
		// The default matches the field initializer, so a missing attribute leaves the value at
		// 300.
		duration = a.getInt(R.styleable.SlidingPanel_panelDuration, 300);
		a.recycle();
		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}
	
	static class SavedState extends BaseSavedState {
		int savedValue;

		/**
		 * Values are read back in the order writeToParcel writes them: base state first, then the
		 * int.
		 */
		private SavedState(Parcel in) {
			super(in);
			savedValue = in.readInt();
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(savedValue);
		}
		
		/**
		 * CREATOR is the static field Android looks up to rebuild this state from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

			@Override
			public SavedState createFromParcel(Parcel source) {
				return new SavedState(source);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
			
		};
	}
}
