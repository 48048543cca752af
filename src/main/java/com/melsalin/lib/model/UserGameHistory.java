/*
 * Mutable bean for a user's record with one game: a top score, a timestamp, a frequency count, and
 * the game's name and thumbnail, read and written only through plain accessors with no checks.
 */
package com.melsalin.lib.model;

public class UserGameHistory {

    /**
     * All numeric fields are primitives, so an unset top score, timestamp or frequency reads as 0
     * and cannot be told apart from a real zero.
     */
    private int userTopScore;
    private long timestampSec;

    private int frequency;
    private String gameName;
    private String gameThumbnail;

    public int getUserTopScore() {
        return userTopScore;
    }

    public void setUserTopScore(int userTopScore) {
        this.userTopScore = userTopScore;
    }

    public long getTimestampSec() {
        return timestampSec;
    }

    public void setTimestampSec(long timestampSec) {
        this.timestampSec = timestampSec;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameThumbnail() {
        return gameThumbnail;
    }

    public void setGameThumbnail(String gameThumbnail) {
        this.gameThumbnail = gameThumbnail;
    }
}
