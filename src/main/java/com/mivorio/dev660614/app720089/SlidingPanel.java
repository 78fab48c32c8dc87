/*
 * Panel that docks to the bottom of its RelativeLayout parent and shows or hides itself. setOpen
 * is the single entry point and is driven by the open flag. Opening sets bottom-aligned,
 * full-width layout params and can slide up. Closing slides down with a fade when part of the
 * panel is on screen, and hideListener hides the view when that animation ends; otherwise the
 * panel is hidden at once. The open flag is saved as 1 or 0 and restored without animation.
 */
package com.mivorio.dev660614.app720089;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * <p>A panel that docks to the bottom of its {@link RelativeLayout} parent
 * and slides in and out of view.</p>
 */
public class SlidingPanel extends LinearLayout {
	/**
	 * Duration of the slide animation in milliseconds, read from the XML layout
	 */
	private int duration = 300;
    /**
     * Whether the panel is open
     */
	private boolean open = false;

	/**
	 * Loaded once in the constructor and reused by every animated close.
	 */
	private Animation fadeAnimation = null;

	/**
	 * Constructor of the view, based on XML layout attributes
	 */
	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SlidingPanel, 0, 0);
		// 300 ms applies when the layout leaves slideDuration unset.
		duration = a.getInt(R.styleable.SlidingPanel_slideDuration, 300);
		a.recycle();
		
		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}

	/**
	 * Opens or closes the panel; {@code animate} slides it in or out.
	 */
	public final void setOpen(boolean open, boolean animate) {
		// Calling with the current state does nothing, so a running animation is not restarted.
		if (open != this.open) {
            Rect rect = new Rect();
            // getLocalVisibleRect is false when no part of the panel is on screen, and then
            // closing skips the animation.
            boolean visible = this.getLocalVisibleRect(rect);
            TranslateAnimation tra = null;
            // The true argument makes every child use the set's interpolator.
            AnimationSet aSet = new AnimationSet(true);
			// The flag changes before any animation starts, so a repeated call during the slide is
			// ignored.
			this.open = open;
			if (this.open) {
				// These params take effect only when the parent is a RelativeLayout.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				setLayoutParams(params);
				this.setVisibility(View.VISIBLE);
				if (animate) {
	                // Example: with a height of 120 px, the panel starts 120 px below its place
	                // and slides up to 0.
	                tra = new TranslateAnimation(0.0f, 0.0f,
	                        getHeight(), 0.0f);                
				}
			} else if (animate && visible) {
				tra = new TranslateAnimation(0.0f, 0.0f,
						0.0f, getHeight());
                // The view stays drawn while it slides out and becomes GONE only when the
                // animation ends.
                tra.setAnimationListener(hideListener);
				aSet.addAnimation(fadeAnimation);
			} else {
				// Reached when closing without animation, or when nothing is on screen.
				this.setVisibility(View.GONE);
			}
			// tra is null when opening without animation and on the immediate-hide branch.
			if (animate && tra != null) {
				aSet.addAnimation(tra);
	            // The set's duration applies to all of its children, the fade included.
	            aSet.setDuration(duration);
	            // A factor of 1.0 makes the motion start slowly and speed up.
	            aSet.setInterpolator(new AccelerateInterpolator(1.0f));
	            this.startAnimation(aSet);
			}
		}
	}

	Animation.AnimationListener hideListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			setVisibility(View.GONE);
		}
	};
	
/*
 * State Saving
 */

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.state = open ? 1 : 0;
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// animate is false, so restoring never plays a slide; if the saved state matches the
		// current one, nothing changes.
		setOpen(ss.state == 1, false);
	}
	
	/**
	 * The parcel holds the superclass state followed by one int for the open flag.
	 */
	static class SavedState extends View.BaseSavedState {
		int state;

		SavedState(Parcelable superState) {
			super(superState);
		}
		
		SavedState(Parcel source) {
			super(source);
			state = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(state);
		}
		
		/**
		 * The Parcelable framework uses CREATOR to rebuild SavedState from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

	}
}
