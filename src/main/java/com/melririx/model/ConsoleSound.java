/*
 * Holds one console's name, manufacturer and sound id, all set once by the constructor; only the
 * name and the sound id have getters.
 */
package com.melririx.model;

/**
 * One console of the sound board: its name, its manufacturer and the raw id of its sound.
 */
public class ConsoleSound {

    private String mName;
    private String mManufacturer;
    private int mSoundId;

    public ConsoleSound(String name, String manufacturer, int soundId) {
        this.mName = name;
        this.mManufacturer = manufacturer;
        this.mSoundId = soundId;
    }

    public String getName() {
        return mName;
    }

    public int getSoundId() {
        return mSoundId;
    }
}
