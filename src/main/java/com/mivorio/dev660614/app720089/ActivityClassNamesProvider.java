/*
 * Marker subtype of ClassNamesProvider; it adds no methods of its own.
 */
package com.mivorio.dev660614.app720089;

public interface ActivityClassNamesProvider extends ClassNamesProvider {
	
}
