/*
 * Plain bean for one leaderboard row, with the same score, facebookId and name keys that
 * GameLeaderBoardTest writes for each friend. An unset score reads as 0, and a null facebookId
 * gets a null URL from UserInfo.getUserPic.
 */
package com.melsalin.lib.model;

/**
 * One friend's score on a game leaderboard.
 */
public class FriendRankItem {

    private String friendId;
    private int score;
    private String facebookId;
    private String name;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
