package com.mivorio.dev660614.app720089;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class SerializablePalette implements Serializable {
        /**
         * Holds the six android.support.v7.d.c constants and the eight PaletteTargets by
         * swatchKey; being static, it is never written with an instance.
         */
        private static final Map<String, android.support.v7.d.c> swatchMap = new HashMap<String, android.support.v7.d.c>();

        static {
            swatchMap.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
            swatchMap.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
            swatchMap.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
            swatchMap.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
            swatchMap.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
            swatchMap.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
            swatchMap.put(swatchKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
            swatchMap.put(swatchKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
            swatchMap.put(swatchKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
            swatchMap.put(swatchKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
            swatchMap.put(swatchKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
            swatchMap.put(swatchKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
            swatchMap.put(swatchKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
            swatchMap.put(swatchKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
        }

        /**
         * Key is j, i[2], i[1], h[0..2], i[0], g[0..2] joined by "_"; reordering changes every
         * key, and equal values collide, so the later put wins.
         */
        private static String swatchKey(android.support.v7.d.c swatch) {
            StringBuilder sb = new StringBuilder();
            sb.append(swatch.j);
            sb.append("_").append(swatch.i[2]);
            sb.append("_").append(swatch.i[1]);
            sb.append("_").append(swatch.h[0]);
            sb.append("_").append(swatch.h[1]);
            sb.append("_").append(swatch.h[2]);
            sb.append("_").append(swatch.i[0]);
            sb.append("_").append(swatch.g[0]);
            sb.append("_").append(swatch.g[1]);
            sb.append("_").append(swatch.g[2]);
            return sb.toString();
        }

        /**
         * Written by default serialization, so its runtime type must itself be serializable or
         * writeObject fails.
         */
        android.support.v7.d.b palette;

        public SerializablePalette(android.support.v7.d.b palette) {
            this.palette = palette;
        }

    }
