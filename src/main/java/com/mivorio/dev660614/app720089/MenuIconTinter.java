/*
 * Tints a menu item's icon; it does nothing when the item or its icon is null.
 */
package com.mivorio.dev660614.app720089;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {

	public static void tintMenuIcon(MenuItem item, int tintColor) {
		if (item != null) {
			Drawable icon = item.getIcon();
			if (icon != null) {
	            Drawable wrapDrawable =  DrawableCompat.wrap(icon);
	            // mutate() gives the wrapped drawable its own state, so the tint stays off other
	            // users of the same icon.
	            DrawableCompat.setTint(wrapDrawable.mutate(), tintColor);
	            item.setIcon(wrapDrawable);
			}
		}
	}
}
