/*
 * Glide encoder that writes a Palette as a single Java-serialized SerializablePalette and reports
 * success as a boolean.
 */
package com.mivorio.dev660614.app720089;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements ResourceEncoder {

    /**
     * Wraps data.get() in SerializablePalette and writes it as one serialized object.
     */
    private static boolean encodeSerialized(Resource<Palette> data, OutputStream os) {
        SerializablePalette wrapper = new SerializablePalette(data.get());

        try {
            // Creating the ObjectOutputStream already writes the serialization header, so a
            // failure here also returns false.
            ObjectOutputStream output = new ObjectOutputStream(os);
            output.writeObject(wrapper);
            // Flushing pushes buffered bytes to os without closing it, so the caller still owns
            // the stream.
            output.flush();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    @Override
    public String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public boolean encode(Object data, OutputStream os) {
        return encodeSerialized((Resource) data, os);
    }
}
