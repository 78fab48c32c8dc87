/*
 * Bitmap listener that sets a loaded drawable on a PhotoView only while the view's String tag
 * equals the tag captured here. The view is held softly, so a collected view is ignored.
 */
package com.mivorio.dev660614.app720089;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class PhotoViewTagCallback implements ImageCache.BitmapListener {

	private final SoftReference<PhotoView> viewRef;
	private final String tag;
	
	public PhotoViewTagCallback(PhotoView view, String tag) {
		this.viewRef = new SoftReference<PhotoView>(view);
		this.tag = tag;
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable drawable) {
		PhotoView view = viewRef.get();
		if (view != null) {
			Object tag = view.getTag();
			if (tag != null && tag instanceof String) {
				String actualTag = (String) tag;
				// Applies only while the view's tag still matches, so a reused view keeps its newer
				// image.
				if (actualTag == null || actualTag.equals(this.tag)) {
					view.setImageDrawable(drawable);
					// After a match the tag is cleared, so any further callback sees a null tag
					// and leaves the view alone.
					view.setTag(null);
				}
			}
		}
	}
}
