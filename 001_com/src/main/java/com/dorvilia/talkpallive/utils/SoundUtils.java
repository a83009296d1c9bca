/*
 * Wraps a SoundPool that plays raw resources named "sound_n" by index n. The loaded map records
 * sample ids so each resource is loaded at most once. play loads on demand. After release, every
 * play call does nothing.
 */
package com.dorvilia.talkpallive.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * 音效：第n个音效是raw资源sound_n。构造时传入要预先加载的编号，-1表示全部（0..MAX_SOUND）。
 * 没有对应资源的编号不发声。
 */
public class SoundUtils {

    public static final int MAX_SOUND = 16;

    private final Context context;

    private SoundPool soundPool;

    private final SparseIntArray loaded = new SparseIntArray();

    public SoundUtils(Context context, int preload) {
        this.context = context.getApplicationContext();
        // Allows up to four streams to sound at once on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        if (preload == -1) {
            // A preload of -1 loads 17 indices, from 0 to MAX_SOUND inclusive.
            for (int i = 0; i <= MAX_SOUND; i++) {
                load(i);
            }
        } else {
            load(preload);
        }
    }

    private int load(int index) {
        int sampleId = loaded.get(index, 0);
        // 0 marks "not loaded", because SoundPool sample ids are never 0; an index with no raw
        // resource is not recorded, so it is looked up again on every call.
        if (sampleId == 0 && soundPool != null) {
            int resId = context.getResources().getIdentifier("sound_" + index, "raw", context.getPackageName());
            if (resId != 0) {
                // SoundPool loads asynchronously, so a play right after a sound's first load may
                // not sound.
                sampleId = soundPool.load(context, resId, 1);
                loaded.put(index, sampleId);
            }
        }
        return sampleId;
    }

    public void play(int index) {
        int sampleId = load(index);
        if (sampleId != 0) {
            soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // After release, soundPool is null, so load returns 0 and play skips the sound.
        loaded.clear();
    }
}
