/*
 * Sound settings saved with a change: a record type, the active sound and voice, a duration and a
 * playback speed, all held behind plain getters and setters.
 */
package com.jalbeza.app.facechanger.undoredo;

public class SoundManager {
    /**
     * These are the values for activeRecordType, but the setters accept any int without checking
     * it against them.
     */
    public static final int NONE = 0;
    public static final int SOUND = -1;
    public static final int FUNNY_SOUNDS = 1;
    public static final int VOICE = 2;

    private int activeRecordType;
    private int activeSound;
    private long duration;
    private String activeVoice;
    private float speed = 1F;

    public SoundManager() {
    }

    /**
     * This leaves duration at 0 and speed at 1. The no-argument constructor also leaves the record
     * type and sound at 0, which equals NONE.
     */
    public SoundManager(
            int activeRecordType,
            int activeSound,
            String activeVoice
    ) {
        this.activeRecordType = activeRecordType;
        this.activeSound = activeSound;
        this.activeVoice = activeVoice;
    }

    public int getActiveRecordType() {
        return activeRecordType;
    }

    public void setActiveRecordType(int value) {
        activeRecordType = value;
    }

    public int getActiveSound() {
        return activeSound;
    }

    public void setActiveSound(int value) {
        activeSound = value;
    }

    public String getActiveVoice() {
        return activeVoice;
    }

    public void setActiveVoice(String value) {
        activeVoice = value;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
