package com.mivorio.dev660614.app720089;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements com.bumptech.glide.load.f {

    /**
     * Wraps data.a() in SerializablePalette and writes it as one serialized object.
     */
    private static boolean encodeSerialized(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
        SerializablePalette wrapper = new SerializablePalette(data.a());

        try {
            ObjectOutputStream output = new ObjectOutputStream(os);
            output.writeObject(wrapper);
            // Flush pushes buffered object data to os; os is left open for the caller.
            output.flush();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    @Override
    public String a() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public boolean a(Object data, OutputStream os) {
        return encodeSerialized((com.bumptech.glide.load.b.l) data, os);
    }
}
