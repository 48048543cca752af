/*
 * Plain bean of a friend's facebook id and name, whose property names match the facebookId and
 * name keys that ChatFragment reads through snapshot.getValue.
 */
package com.melsalin.lib.model;

/**
 * A friend of the user, as the database holds it in the user's friend list.
 */
public class FriendInfo {

    private String facebookId;
    private String name;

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
