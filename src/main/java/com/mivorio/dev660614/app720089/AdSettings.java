/*
 * Names the one ad placement on a screen, CONTENT, for ad code.
 */
package com.mivorio.dev660614.app720089;

/**
 * Where on a screen an ad goes.
 */
final class AdSettings {

    enum AdPlacement {
        CONTENT
    }
}
