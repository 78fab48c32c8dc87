/*
 * Abstract handler that MivorioActivity.setupViews orders by getPriority and calls only when
 * isEnabled. setupViews ignores the result of handleView and never calls handleGroup.
 */
package com.mivorio.dev660614.app720089;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of work that MivorioActivity.setupViews hands the content view to, highest priority
 * first, when it is enabled.
 */
public abstract class ViewHandler {

    protected abstract boolean isEnabled();

    protected abstract boolean handleView(Activity activity, View view);

    public abstract boolean handleGroup(Activity activity, ViewGroup group, int layoutResId);

    protected abstract int getPriority();
}
