// Stand-in for the PhotoView library's zoomable image view, which no reachable registry serves:
// a plain ImageView with the constructors that a layout needs, without zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /**
     * The library also has Context-only and defStyle constructors.
     */
    public PhotoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
