/*
 * Glide decoder that reads one serialized SerializablePalette from the stream and returns its
 * Palette. Width and height are ignored.
 */
package com.mivorio.dev660614.app720089;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements ResourceDecoder {


    private static Resource<Palette> decodeSerialized(InputStream in) throws IOException {
        try {
            // Each call opens a new ObjectInputStream, which first reads the stream header that
            // ObjectOutputStream writes.
            ObjectInputStream input = new ObjectInputStream(in);
            SerializablePalette wrapper = (SerializablePalette) input.readObject();
            return new SimpleResource<Palette>(wrapper.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public Resource decode(Object source, int width, int height) throws IOException {
        return decodeSerialized((InputStream) source);
    }

    @Override
    public String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
