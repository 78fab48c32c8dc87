/*
 * Holds the player-state enum used in audio broadcasts, which has only Paused.
 */
package com.mivorio.dev660614.app720089;

/**
 * The audio service's player states, as its broadcasts name them.
 */
final class AudioPlayer {

    enum AudioPlaybackState {
        Paused
    }
}
