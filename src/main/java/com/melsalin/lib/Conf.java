/*
 * Builds the database paths and holds the server addresses the rest of the app uses. Every path is
 * firebaseUrl plus a fixed segment plus ids, so changing firebaseUrl moves all of them at once.
 */
package com.melsalin.lib;

import com.melsalin.lib.model.DataFormat;

/**
 * Addresses of the services and the database locations the app reads and writes. The three
 * addresses are settings: a test or a try points them at its own servers.
 */
public class Conf {

    public static String firebaseUrl = "https://melsalin-messenger.firebaseio.com";
    public static String messengerServerUrl = "https://server.messenger.example";
    public static String signallingServerUrl = "https://signal.messenger.example";

    /** Children keyed by friend id, each with score, facebookId and name. */
    public static String firebaseGameFriendsScoreUri(String gameId, String facebookUserId) {
        return firebaseUrl + "/game-friends-score/" + gameId + "/" + facebookUserId;
    }

    /**
     * Children are one user's friends, each read by ChatFragment as a FriendInfo.
     */
    public static String firebaseUserFriends(String firebaseId) {
        return firebaseUrl + "/user-friends/" + firebaseId;
    }

    /** Holds the firebase id of a facebook id. */
    public static String firebaseFbToFireidUri(String facebookId) {
        return firebaseUrl + "/fb-to-fireid/" + facebookId;
    }

    /** The same id whichever of the two users asks; null when either id is missing. */
    public static String getChatId(String userFirebaseId, String friendFirebaseId) {
        if (DataFormat.isNullOrEmpty(userFirebaseId) || DataFormat.isNullOrEmpty(friendFirebaseId)) {
            return null;
        }
        // Orders the two ids with String.compareTo so both sides build the same key. User "b1"
        // with friend "a9" gives "a9_b1", and so does user "a9" with friend "b1"; two equal ids
        // "x" give "x_x".
        return userFirebaseId.compareTo(friendFirebaseId) < 0
                ? userFirebaseId + "_" + friendFirebaseId
                : friendFirebaseId + "_" + userFirebaseId;
    }

    /** Empty when there is no chat id. */
    public static String firebaseConversationUri(String chatId) {
        return DataFormat.isNullOrEmpty(chatId) ? "" : firebaseUrl + "/chat-message/" + chatId;
    }

    public static String firebaseFeedbackUri() {
        return firebaseUrl + "/feedback";
    }
}
