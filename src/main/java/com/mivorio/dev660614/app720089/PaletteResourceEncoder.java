package com.mivorio.dev660614.app720089;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output must begin with the 0 byte that PaletteResourceDecoder checks for.
 */
public class PaletteResourceEncoder implements com.bumptech.glide.load.ResourceEncoder {
    private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder;

    public PaletteResourceEncoder(com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder) {
        this.encoder = encoder;
    }

    private boolean encode(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data, OutputStream os) {
        try {
        	// magic number
            os.write(0);
            // The wrapped encoder writes after the 0 byte; an IOException from that first write
            // returns false.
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
        return encode((com.bumptech.glide.load.engine.Resource) data, os);
    }
}
