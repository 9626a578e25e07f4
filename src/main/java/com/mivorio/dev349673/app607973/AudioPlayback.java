/*
 * Declares the playback states; Paused is the only one defined.
 */
package com.mivorio.dev349673.app607973;

public final class AudioPlayback {
    public enum PlaybackState {
        Paused
    }
}
