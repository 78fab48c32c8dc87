package com.mivorio.dev660614.app720089;

import android.graphics.drawable.Drawable;

/**
 * Hands the loaded resource to callback instead of to a view.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a {
	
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
	public void a(Drawable placeholder) {
		super.a(placeholder);
	}

	@Override
	public void a(final com.bumptech.glide.f.b.g cb) {
		// Both sizes are always Integer.MIN_VALUE, so cb gets that pair when the check passes;
		// otherwise the request throws.
		if (com.bumptech.glide.h.h.a(this.width, this.height)) {
			cb.a(this.width, this.height);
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
	public void a(Exception e, Drawable errorDrawable) {
	    super.a(e, errorDrawable);		
	}

	@Override
	public void a(Object pallete, com.bumptech.glide.f.a.c transition) {
		// A null callback drops the result; a resource that is not android.support.v7.d.b throws
		// ClassCastException.
		if (callback != null) {
			callback.onPaletteLoaded((android.support.v7.d.b) pallete);
		}
	}
}
