/*
 * Glide encoder that writes a single 0 byte before the wrapped palette encoder's output.
 * PaletteResourceDecoder checks for that byte to tell stored palettes from image data.
 */
package com.mivorio.dev660614.app720089;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements ResourceEncoder {
    private final ResourceEncoder<Palette> encoder;

    public PaletteResourceEncoder(ResourceEncoder<Palette> encoder) {
        this.encoder = encoder;
    }

    private boolean encode(Resource<Palette> data, OutputStream os) {
        try {
        	// magic number
            os.write(0);
            // The result is the wrapped encoder's own; an IOException while writing the marker
            // makes it false instead.
            return encoder.encode(data, os);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String getId() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

    @Override
    public boolean encode(Object data, OutputStream os) {
        return encode((Resource) data, os);
    }
}
