package com.mivorio.dev660614.app720089;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * Hands the loaded resource to callback instead of to a view.
 */
public final class PaletteTarget extends BaseTarget {
	
	PaletteListener callback;
    /**
     * The target width in px.
     */
    private final int width;

    /**
     * The target height in px.
     */
    private final int height;
    
    /**
     * Requests the image at its original size.
     *
     * @param callback notified with the loaded palette
     */
	public PaletteTarget(PaletteListener callback) {
		this.callback = callback;
        // Integer.MIN_VALUE requests the original size
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
    }

	
	@Override
	public void onLoadStarted(Drawable placeholder) {
		super.onLoadStarted(placeholder);
	}

	@Override
	public void getSize(final SizeReadyCallback cb) {
		// Both sizes are always Integer.MIN_VALUE, so cb gets that pair when the check passes;
		// otherwise the request throws.
		if (Util.isValidDimensions(this.width, this.height)) {
			cb.onSizeReady(this.width, this.height);
		} else {
			throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, "
					+ "but given width: "
					+ this.width
					+ " and height: "
					+ this.height
					+ ", either provide dimensions in the constructor or call override()");
		}
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
	    super.onLoadFailed(e, errorDrawable);		
	}

	@Override
	public void onResourceReady(Object palette, GlideAnimation transition) {
		// A null callback drops the result; a resource that is not a Palette throws
		// ClassCastException.
		if (callback != null) {
			callback.onPaletteLoaded((Palette) palette);
		}
	}
}
