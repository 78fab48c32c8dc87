package com.mivorio.dev660614.app720089;

import android.support.v7.graphics.Palette;

public interface PaletteListener {

	/**
	 * Called by PaletteTarget with the loaded Palette value when a callback is set.
	 */
	public abstract void onPaletteLoaded(Palette palette);

}
