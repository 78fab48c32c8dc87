/*
 * Builds one vertical gradient drawable and keeps it in a static LRU cache. The gradient's alpha
 * rises along a cubic curve from transparent at the top to the color's alpha at the bottom. The
 * first call computes twelve color stops and attaches a shader factory that rebuilds the
 * LinearGradient for whatever size the drawable gets. Every later call returns that same Drawable
 * instance.
 */
package com.mivorio.dev660614.app720089;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class GradientDrawables {

	/**
	 * Only one key is ever stored in this private cache, so the ten-entry capacity never evicts
	 * it.
	 */
	private final static LruCache<Integer, Drawable> gradientCache = new LruCache<Integer, Drawable>(10);
    
    public static Drawable getGradientDrawable() {
    	final int color = 0xE5000000;
		// cache key of this gradient
		Drawable drawable = gradientCache.get(-1526726204);
		if (drawable == null) {
	    	final int count = 12;

	    	int[] gradientColors = new int[Math.max(count, 2)];

	    	int red = Color.red(color);
	    	int green = Color.green(color);
	    	int blue = Color.blue(color);
	    	int maxAlpha = Color.alpha(color);
	    	float x;
	    	float y;

	    	// alpha follows a cubic curve from transparent to the color's alpha
	    	for (int i = 0; i < count; i++) {
	    		// x runs evenly from 0 to 1 across the stops, as i / 11.
	    		x = i * 1.0f / (count - 1);
	    		y = 3;
	    		// At i = 6, x ≈ 0.545 and x³ ≈ 0.162, so that stop gets about 16% of the full
	    		// alpha, truncated to an int; the RGB channels stay fixed.
	    		gradientColors[i] = Color.argb((int)(Math.max(0.0f, Math.min(1.0f, (float) Math.pow(x, y))) * maxAlpha), red, green, blue);
	    	}
	    	
	    	PaintDrawable paintDrawable = new PaintDrawable();
	    	drawable = paintDrawable;
	    	paintDrawable.setShape(new RectShape());
	    	final float startX = 0.0f;
	    	final float startY = 0.0f;
	    	final float endX = 0.0f;
	    	final float endY = 1.0f;

	    	ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {

	    	    @Override
	    	    public Shader resize(int width, int height) {
	    	        // Start and end x are both 0, so the gradient runs straight down the given
	    	        // height, and CLAMP repeats the end colors beyond it.
	    	        LinearGradient lg = new LinearGradient(width * startX,
	    	                height * startY, width * endX, height * endY,
	    	                gradientColors, null, Shader.TileMode.CLAMP);
	    	        return lg;
	    	    }
	    	};
	    	paintDrawable.setShaderFactory(sf);
	    	
	    	gradientCache.put(-1526726204, drawable);
		}
		return drawable;
    }
}
