/*
 * A ViewPager with a package-visible activeView field that other code sets and clears. The
 * constructor takes XML attributes so the pager can be inflated from layouts.
 */
package com.mivorio.dev660614.app720089;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager. activeView is the page view in use, cleared when another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    View activeView;

    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
