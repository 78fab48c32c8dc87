package com.mivorio.dev660614.app720089;

public interface PaletteListener {

	/**
	 * Called by PaletteTarget with the loaded android.support.v7.graphics.Palette value when a callback is set.
	 */
	public abstract void onPaletteLoaded(android.support.v7.graphics.Palette pallete);

}
