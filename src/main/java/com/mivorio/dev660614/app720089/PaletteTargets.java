/*
 * Builds eight palette targets from one helper, each a lightness band one eighth wide, from FIRST
 * at the dark end to EIGHTH at the light end.
 */
package com.mivorio.dev660614.app720089;

import android.support.v7.graphics.Target;

/**
 * Eight palette targets that split the lightness range into eighths, darkest first, so that every
 * colour of a photo falls in one of them.
 */
final class PaletteTargets {

    static final Target FIRST = band(0);
    static final Target SECOND = band(1);
    static final Target THIRD = band(2);
    static final Target FOURTH = band(3);
    static final Target FIFTH = band(4);
    static final Target SIXTH = band(5);
    static final Target SEVENTH = band(6);
    static final Target EIGHTH = band(7);

    private static Target band(final int index) {
        // band(3) gives minimum 0.375, target 0.4375 and maximum 0.5. Neighbouring bands share
        // their edges.
        return new Target.Builder()
                .setMinimumLightness(index / 8f)
                .setTargetLightness((index + 0.5f) / 8f)
                .setMaximumLightness((index + 1) / 8f)
                .build();
    }
}
