/*
 * Builds the Facebook Graph picture address for a facebook id; adapters and call screens pass the
 * result to GlideUtils.
 */
package com.melsalin.lib.model;

public class UserInfo {

    /**
     * The profile picture URL of a facebook id, or null when there is no id.
     */
    public static String getUserPic(String facebookId) {
        return facebookId == null ? null : "https://graph.facebook.com/" + facebookId + "/picture?type=large";
    }
}
