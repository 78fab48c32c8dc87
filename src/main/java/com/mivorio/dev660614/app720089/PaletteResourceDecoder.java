package com.mivorio.dev660614.app720089;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Accepts either a raw image or the stream PaletteResourceEncoder writes, told apart by the first
 * byte.
 */
public class PaletteResourceDecoder implements com.bumptech.glide.load.e {
    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    public PaletteResourceDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
            com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream source, int width, int height)
            throws IOException {
        // Peeking needs mark and reset, which BufferedInputStream provides.
        if (!source.markSupported()) {
            source = new BufferedInputStream(source);
        }

        if (!source.markSupported()) {
        	//this should never happen, since BufferedInputStream always supports mark
            throw new IllegalArgumentException("Cannot peek");
        }

        // A read limit of 1 covers the single byte read before reset.
        source.mark(1);
        int firstByte = source.read();
        source.reset();
        // Only a leading 0 selects the encoded form; common image formats start with a nonzero
        // byte.
        if (firstByte != 0) {
            // No magic byte: decode the bitmap and generate the palette from it
            final com.bumptech.glide.load.b.l<Bitmap> bitmapResource = bitmapDecoder.a(source, width, height);
            try {
            	// First pass
                android.support.v7.d.b palette = new android.support.v7.d.b.a(bitmapResource.a())
                        .a()
                        .a(PaletteTargets.FIRST)
                        .a(PaletteTargets.SECOND)
                        .a(PaletteTargets.THIRD)
                        .a(PaletteTargets.FOURTH)
                        .a(PaletteTargets.FIFTH)
                        .a(PaletteTargets.SIXTH)
                        .a(PaletteTargets.SEVENTH)
                        .a(PaletteTargets.EIGHTH)
                        .b();

                // Retry with the builder's list cleared when nothing was found
                if (palette.a.isEmpty()) {
                    android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmapResource.a())
                            .a()
                            .a(PaletteTargets.FIRST)
                            .a(PaletteTargets.SECOND)
                            .a(PaletteTargets.THIRD)
                            .a(PaletteTargets.FOURTH)
                            .a(PaletteTargets.FIFTH)
                            .a(PaletteTargets.SIXTH)
                            .a(PaletteTargets.SEVENTH)
                            .a(PaletteTargets.EIGHTH);
                    builder.a.clear();
                    palette = builder.b();
                }
                return new c_2<android.support.v7.d.b>(palette);
            } finally {
                // c() runs on the bitmap resource after both passes, and also when building
                // throws.
                bitmapResource.c();
            }

        }
        // Skip the magic byte written by PaletteResourceEncoder
        if (source.read() != 0) {
            throw new IOException("Cannot read palette magic.");
        }
        // Everything after the 0 byte goes unchanged to paletteDecoder.
        return paletteDecoder.a(source, width, height);
    }

    @Override
    public com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
        // A source that is not an InputStream fails with ClassCastException.
        return decodePalette((InputStream) source, width, height);
    }

    @Override
    public String a() {
        return PaletteResourceDecoder.class.getSimpleName();
    }
}
