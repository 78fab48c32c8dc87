/*
 * Contract for getting an array of class-name strings from a Context.
 */
package com.mivorio.dev660614.app720089;

import android.content.Context;

public interface ClassNamesProvider {
	public String[] getClassNamesArray(Context context);
}
