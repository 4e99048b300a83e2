package com.samsung.util;

/**
 * Stand-in for the Samsung handset sound API, which exists only on those phones. It lets the
 * game build and run elsewhere and makes no sound. SoundPool reaches it only for "mmf" sound.
 */
public class AudioClip {

    public AudioClip(int type, String path) {
    }

    /**
     * Would play the clip loops times at the given volume on the handset.
     */
    public void play(int loops, int volume) {
    }
}
