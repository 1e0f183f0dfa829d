/*
 * Keeps one SoundPool that plays at most four streams at once, loads every given raw resource into
 * it up front and plays them by list position.
 */
package util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.Serializable;

/**
 * Plays short sound effects from raw resources, chosen by their index in the constructor's list.
 * The pool is not serialized with the game that holds the player; the game makes a new player
 * when it is attached again.
 */
public class SoundPlayer implements Serializable {
    /**
     * Pool sound ids in the same order as the constructor's raw ids; they are serialized, but they
     * only have meaning for the pool that returned them.
     */
    private final int[] soundIds;
    private transient SoundPool pool;

    public SoundPlayer(Context context, int... rawIds) {
        pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundIds = new int[rawIds.length];
        for (int i = 0; i < rawIds.length; i++) {
            soundIds[i] = pool.load(context, rawIds[i], 1);
        }
    }

    public void play(int index) {
        // The pool is null after release, and after deserialization because it is transient; play
        // then does nothing. The index must lie within the constructor's list.
        if (pool != null) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            pool.play(soundIds[index], 1, 1, 1, 0, 1);
        }
    }

    public void release() {
        // Clearing the field makes a second release, and any later play, do nothing.
        if (pool != null) {
            pool.release();
            pool = null;
        }
    }
}
