/*
 * Keeps background music and sound effects as static state: one looping MediaPlayer for the
 * current track and a SoundPool with eleven short effects. startMusic pauses the old track,
 * loadMusic releases it and loads the menu or game track picked by number, and playMusic starts
 * it. initEffectSounds has to run before playSoundEffect, which plays only while soundFlag is set.
 */
package com.beldatra.dmx;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class Sound {

    static MediaPlayer mp;
    static AudioManager am;
    private static SoundPool soundPool;
    private static HashMap<Integer, Integer> soundPoolMap;
    public static int volumesetting;
    static boolean soundFlag;
    static int vol_level = 12;
    static boolean musicStartFlag;

    /**
     * Track numbers 3, 5, 6 and 14 load the menu track, and any other number loads the game track.
     * If MediaPlayer.create fails it returns null, setLooping then throws, the error is printed
     * and mp stays null, which playMusic and stopMusic both check for.
     */
    static void loadMusic(int s) {
        try {
            // The track being replaced is released before mp takes the new one.
            if (mp != null) {
                mp.release();
            }
            if (s == 3 || s == 5 || s == 6 || s == 14) {
                am = null;
                mp = null;
                System.gc();
                am = (AudioManager) MyActivity.myActivity.getSystemService(Context.AUDIO_SERVICE);
                mp = MediaPlayer.create(MyActivity.myActivity, R.raw.menu);
            } else {
                am = null;
                mp = null;
                System.gc();
                am = (AudioManager) MyActivity.myActivity.getSystemService(Context.AUDIO_SERVICE);
                mp = MediaPlayer.create(MyActivity.myActivity, R.raw.game);
            }
            MyActivity.myActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mp.setLooping(true);
        } catch (Exception e) {
            System.out.println("load music = " + e);
        }
    }


    static void initEffectSounds() {
        // At most 8 effects play at once; keys 1 to 11 map to clips s0 to s10.
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();
        soundPoolMap.put(1, soundPool.load(MyActivity.myActivity, R.raw.s0, 1));
        soundPoolMap.put(2, soundPool.load(MyActivity.myActivity, R.raw.s1, 1));
        soundPoolMap.put(3, soundPool.load(MyActivity.myActivity, R.raw.s2, 1));
        soundPoolMap.put(4, soundPool.load(MyActivity.myActivity, R.raw.s3, 1));
        soundPoolMap.put(5, soundPool.load(MyActivity.myActivity, R.raw.s4, 1));

        soundPoolMap.put(6, soundPool.load(MyActivity.myActivity, R.raw.s5, 1));
        soundPoolMap.put(7, soundPool.load(MyActivity.myActivity, R.raw.s6, 1));
        soundPoolMap.put(8, soundPool.load(MyActivity.myActivity, R.raw.s7, 1));
        soundPoolMap.put(9, soundPool.load(MyActivity.myActivity, R.raw.s8, 1));
        soundPoolMap.put(10, soundPool.load(MyActivity.myActivity, R.raw.s9, 1));
        soundPoolMap.put(11, soundPool.load(MyActivity.myActivity, R.raw.s10, 1));
    }


    static void playMusic() {
        if (mp != null) {
            mp.start();
        }
    }

    static void stopMusic() {
        // mp is null before a track loads or after a failed load. The player is paused, not
        // released.
        if (mp != null && mp.isPlaying())
            mp.pause();
    }

    /**
     * soundIndex is zero-based and is shifted by one to match the map keys, so 0 plays s0 and
     * valid indexes run from 0 to 10.
     */
    public static void playSoundEffect(int soundIndex) {
        if (soundFlag) {
            soundPool.play(soundPoolMap.get(soundIndex + 1), 1.0F, 1.0f, 1, 0, 1.0f);
        }
    }

    public static void startMusic(byte num) {
        // Pauses the current track before loadMusic releases and replaces mp, then starts the new one.
        stopMusic();
        loadMusic(num);
        playMusic();
    }

}
