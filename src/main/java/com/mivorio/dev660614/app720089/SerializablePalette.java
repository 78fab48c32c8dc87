/*
 * Makes a Palette Java-serializable through custom writeObject and readObject. The stream holds a
 * swatch count and then an RGB and population pair per swatch. After that come a target count and
 * each target's swatchKey string. Reading rebuilds the swatches, maps each key back to one of the
 * fourteen known Target instances, and regenerates the palette from them. Selections are
 * recomputed, not stored.
 */
package com.mivorio.dev660614.app720089;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only instances whose targets have a key in swatchMap keep those targets after a round trip.
 */
final class SerializablePalette implements Serializable {
        /**
         * Holds the six Target constants and the eight PaletteTargets by swatchKey; being static,
         * it is never written with an instance.
         */
        private static final Map<String, Target> swatchMap = new HashMap<String, Target>();

        static {
            // The static initializer fills the map before any readObject can run on this class.
            swatchMap.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
            swatchMap.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
            swatchMap.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
            swatchMap.put(swatchKey(Target.MUTED), Target.MUTED);
            swatchMap.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
            swatchMap.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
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
         * Key is exclusive, population and lightness weights, lightness min/target/max, saturation
         * weight and saturation min/target/max joined by "_"; reordering changes every
         * key, and equal values collide, so the later put wins.
         */
        private static String swatchKey(Target swatch) {
            StringBuilder sb = new StringBuilder();
            sb.append(swatch.isExclusive());
            sb.append("_").append(swatch.getPopulationWeight());
            sb.append("_").append(swatch.getLightnessWeight());
            sb.append("_").append(swatch.getMinimumLightness());
            sb.append("_").append(swatch.getTargetLightness());
            sb.append("_").append(swatch.getMaximumLightness());
            sb.append("_").append(swatch.getSaturationWeight());
            sb.append("_").append(swatch.getMinimumSaturation());
            sb.append("_").append(swatch.getTargetSaturation());
            sb.append("_").append(swatch.getMaximumSaturation());
            return sb.toString();
        }

        /**
         * Not serializable itself, so writeObject and readObject stand in for default serialization:
         * they write and read its swatches and, by swatchKey, its targets.
         */
        Palette palette;

        public SerializablePalette(Palette palette) {
            this.palette = palette;
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            // Example: three swatches and two targets write int 3, three RGB/population int pairs,
            // int 2, then two UTF key strings.
            List<Palette.Swatch> swatches = palette.getSwatches();
            // The count comes first so readObject knows how many pairs follow.
            out.writeInt(swatches.size());
            for (Palette.Swatch swatch : swatches) {
                // RGB then population; readObject must read them in this same order.
                out.writeInt(swatch.getRgb());
                out.writeInt(swatch.getPopulation());
            }
            // Targets are written as keys rather than objects, since Target itself is not written
            // to the stream.
            List<Target> targets = palette.getTargets();
            out.writeInt(targets.size());
            for (Target target : targets) {
                out.writeUTF(swatchKey(target));
            }
        }

        private void readObject(ObjectInputStream in) throws IOException {
            List<Palette.Swatch> swatches = new ArrayList<Palette.Swatch>();
            // The loop counts down from the stored count, so a zero count reads no pairs.
            for (int i = in.readInt(); i > 0; i--) {
                // RGB is read into a local first, so population comes from the second int of each
                // pair.
                int rgb = in.readInt();
                swatches.add(new Palette.Swatch(rgb, in.readInt()));
            }
            // clearTargets drops the builder's default targets, leaving only the ones restored
            // from the stream.
            Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
            for (int i = in.readInt(); i > 0; i--) {
                // A key that the map doesn't hold is skipped.
                Target target = swatchMap.get(in.readUTF());
                if (target != null) {
                    // Targets are added in the order they were written.
                    builder.addTarget(target);
                }
            }
            // generate() matches the restored targets against the swatches again.
            palette = builder.generate();
        }

    }
