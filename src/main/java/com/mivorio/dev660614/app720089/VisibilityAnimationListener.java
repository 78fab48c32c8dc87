/*
 * Animation listener that sets a view to GONE when the animation ends. It holds the view weakly,
 * so it does nothing if the view has been collected.
 */
package com.mivorio.dev660614.app720089;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class VisibilityAnimationListener implements Animation.AnimationListener {

	final WeakReference<View> viewRef;
	final int visibility;

	public VisibilityAnimationListener(View view) {
		this.viewRef = new WeakReference<View>(view);
		// The visibility is always GONE; the constructor has no parameter to change it.
		this.visibility = View.GONE;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		View view = viewRef.get();
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
};
