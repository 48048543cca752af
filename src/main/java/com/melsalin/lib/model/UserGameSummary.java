/*
 * Mutable bean for one game's summary for a user, shaped like GameSummaryModel but with scores
 * held as ints: game identity and thumbnail, the user's score, a friend's highscore and name, and
 * the global highscore, all set through plain accessors.
 */
package com.melsalin.lib.model;

public class UserGameSummary {

    private String gameName;
    /**
     * This field name differs from the setter's parameter only by case, so the setter assigns it
     * without this and no shadowing occurs.
     */
    private String GameThumbnailUrl;
    /**
     * Unset scores read as 0, so a missing score cannot be told apart from a score of zero.
     */
    private int userScore;
    private int friendHighscore;

    private  String friendName;
    private int globalHighscore;

    private String gameId;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameThumbnailUrl() {
        return GameThumbnailUrl;
    }

    public void setGameThumbnailUrl(String gameThumbnailUrl) {
        GameThumbnailUrl = gameThumbnailUrl;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public int getFriendHighscore() {
        return friendHighscore;
    }

    public void setFriendHighscore(int friendHighscore) {
        this.friendHighscore = friendHighscore;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public int getGlobalHighscore() {
        return globalHighscore;
    }

    public void setGlobalHighscore(int globalHighscore) {
        this.globalHighscore = globalHighscore;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
