package com.mivorio.dev660614.app720089;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output must begin with the 0 byte that PaletteResourceDecoder checks for.
 */
public class PaletteResourceEncoder implements com.bumptech.glide.load.f {
    private final com.bumptech.glide.load.f<android.support.v7.d.b> encoder;

    public PaletteResourceEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> encoder) {
        this.encoder = encoder;
    }

    private boolean encode(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
        try {
        	// magic number
            os.write(0);
            // The wrapped encoder writes after the 0 byte; an IOException from that first write
            // returns false.
            return encoder.a(data, os);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String a() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

    @Override
    public boolean a(Object data, OutputStream os) {
        return encode((com.bumptech.glide.load.b.l) data, os);
    }
}
