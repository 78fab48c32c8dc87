/*
 * Glide decoder that yields a Palette from a stream in one of two forms. It peeks at the first
 * byte: a 0 marks data written by PaletteResourceEncoder, so that byte is skipped and the rest
 * goes to the wrapped palette decoder. Any other first byte, including end of stream, sends the
 * whole stream to the bitmap decoder. A palette is then generated from the bitmap with the eight
 * PaletteTargets, and the bitmap is released afterwards.
 */
package com.mivorio.dev660614.app720089;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteResourceDecoder implements ResourceDecoder {
    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteResourceDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
            ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private Resource<Palette> decodePalette(InputStream source, int width, int height)
            throws IOException {
        // Peeking needs mark/reset; wrapping in a BufferedInputStream provides it for streams that
        // lack it.
        if (!source.markSupported()) {
            source = new BufferedInputStream(source);
        }

        if (!source.markSupported()) {
        	//this should never happen, since BufferedInputStream always supports mark
            throw new IllegalArgumentException("Cannot peek");
        }

        // The one-byte mark is enough to read the marker and rewind, so the bitmap decoder still
        // sees the stream from its first byte.
        source.mark(1);
        int firstByte = source.read();
        source.reset();
        // An empty stream reads -1, which is not 0, so it takes the bitmap path.
        if (firstByte != 0) {
            // No magic byte: decode the bitmap and generate the palette from it
            final Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
            try {
            	// First pass
                Palette palette = new Palette.Builder(bitmapResource.get())
                        .clearTargets()
                        .addTarget(PaletteTargets.FIRST)
                        .addTarget(PaletteTargets.SECOND)
                        .addTarget(PaletteTargets.THIRD)
                        .addTarget(PaletteTargets.FOURTH)
                        .addTarget(PaletteTargets.FIFTH)
                        .addTarget(PaletteTargets.SIXTH)
                        .addTarget(PaletteTargets.SEVENTH)
                        .addTarget(PaletteTargets.EIGHTH)
                        .generate();

                // Retry with the builder's list cleared when nothing was found
                if (palette.getSwatches().isEmpty()) {
                    // The second builder repeats the same eight targets, so only the filter change
                    // below differs from the first pass.
                    Palette.Builder builder = new Palette.Builder(bitmapResource.get())
                            .clearTargets()
                            .addTarget(PaletteTargets.FIRST)
                            .addTarget(PaletteTargets.SECOND)
                            .addTarget(PaletteTargets.THIRD)
                            .addTarget(PaletteTargets.FOURTH)
                            .addTarget(PaletteTargets.FIFTH)
                            .addTarget(PaletteTargets.SIXTH)
                            .addTarget(PaletteTargets.SEVENTH)
                            .addTarget(PaletteTargets.EIGHTH);
                    // clearFilters removes the builder's default color filters, so colors the
                    // first pass excluded can now form swatches.
                    builder.clearFilters();
                    palette = builder.generate();
                }
                // Only the Palette is kept; the bitmap it came from is recycled in the finally
                // block.
                return new SimpleResource<Palette>(palette);
            } finally {
                // recycle() runs on the bitmap resource after both passes, and also when building
                // throws.
                bitmapResource.recycle();
            }

        }
        // Skip the magic byte written by PaletteResourceEncoder
        if (source.read() != 0) {
            // Here the stream was rewound to the marker, so this read consumes the 0 that was
            // peeked above.
            throw new IOException("Cannot read palette magic.");
        }
        // The wrapped decoder starts right after the marker byte; width and height pass through
        // unchanged.
        return paletteDecoder.decode(source, width, height);
    }

    @Override
    public Resource decode(Object source, int width, int height) throws IOException {
        // A source that is not an InputStream fails here with ClassCastException.
        return decodePalette((InputStream) source, width, height);
    }

    @Override
    public String getId() {
        return PaletteResourceDecoder.class.getSimpleName();
    }
}
