/*
 * ViewHandler that is never enabled; handleView and handleGroup just return false, and getPriority
 * returns 0.
 */
package com.mivorio.dev660614.app720089;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpHandlerThree extends ViewHandler {

	@Override
	protected boolean isEnabled() {
		return false;
	}

	@Override
	protected boolean handleView(Activity activity, final View view) {
		return false;
	}
	
	@Override
	public boolean handleGroup(Activity activity, ViewGroup group, int layoutResId) {
		return false;
	}

	@Override
	protected int getPriority() {
		return 0;
	}

}
