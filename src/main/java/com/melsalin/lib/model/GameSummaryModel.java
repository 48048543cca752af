/*
 * Mutable bean that carries one game's summary for a user: the game's identity and thumbnail, the
 * user's score, a last-played timestamp, the global and friends' highscores, and a friend's name.
 * Fields are read and written only through plain accessors, with no validation or derived values,
 * so callers may fill them in any order.
 */
package com.melsalin.lib.model;

public class GameSummaryModel {

    private String gameThumbnailUrl;

    /**
     * Scores here are held as text, unlike the int scores in UserGameSummary, so callers must
     * parse them before any numeric comparison.
     */
    private String userScore;
    /**
     * Primitive long, so an instance never given a time reports 0 rather than null.
     */
    private long lastPlayedTS;

    private String globalHighscore;
    private String friendsHighscore;
    private String friendsName;



    private String gameId;
    private String gameName;

    public String getGameThumbnailUrl() {
        return gameThumbnailUrl;
    }

    public void setGameThumbnailUrl(String gameThumbnailUrl) {
        this.gameThumbnailUrl = gameThumbnailUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }



    public long getLastPlayedTS() {
        return lastPlayedTS;
    }

    public void setLastPlayedTS(long lastPlayedTS) {
        this.lastPlayedTS = lastPlayedTS;
    }

    public String getGlobalHighscore() {
        return globalHighscore;
    }

    public void setGlobalHighscore(String globalHighscore) {
        this.globalHighscore = globalHighscore;
    }

    public String getFriendsHighscore() {
        return friendsHighscore;
    }

    public void setFriendsHighscore(String friendsHighscore) {
        this.friendsHighscore = friendsHighscore;
    }

    public String getFriendsName() {
        return friendsName;
    }

    public void setFriendsName(String friendsName) {
        this.friendsName = friendsName;
    }
}
