package com.mivorio.dev660614.app720089;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapSampler {
	
	/**
	 * Limits in pixels; zero or below means 1024, and anything above 1024 is capped.
	 */
	static int maxWidth = 0;
	static int maxHeight = 0;

	private static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Doubles until both sides fit: 3000×2000 into 1024×1024 gives 2, then 4, which yields
		// 750×500.
		int inSampleSize = 1;

		// Halve the image until both dimensions fit the requested size
		while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
			inSampleSize *= 2;
		}

		return inSampleSize;
	}
	
	public static Bitmap decodeSampledBitmap(InputStream input) {

		int maxWidth = BitmapSampler.maxWidth > 0 ? BitmapSampler.maxWidth : 1024;
		int maxHeight = BitmapSampler.maxHeight > 0 ? BitmapSampler.maxHeight : 1024;
		
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(input, null, options);

		// Calculate inSampleSize, never allowing more than 1024 pixels per side
		options.inSampleSize = 
			calculateInSampleSize(options, Math.min(1024, maxWidth), Math.min(1024, maxHeight));

		options.inJustDecodeBounds = false;
		try {
			// The second decode needs input back at its marked start, since the bounds pass
			// consumed it.
			input.reset();
		} catch (IOException e) {
		}
		return BitmapFactory.decodeStream(input, null, options);
	}
}
