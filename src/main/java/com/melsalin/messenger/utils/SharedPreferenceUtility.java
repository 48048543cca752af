/*
 * Reads the signed-in user's ids and token from the single private preferences file named by
 * PREFERENCES, and stores a friend count there. Each getter returns null when its key was never
 * written. TestSupport.signIn writes the same keys, so these constants are shared by both.
 */
package com.melsalin.messenger.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's ids and token, kept in the app's preferences by the sign-in.
 */
public class SharedPreferenceUtility {

    public static final String PREFERENCES = "messenger";
    public static final String FACEBOOK_USER_ID = "facebook_user_id";
    public static final String FACEBOOK_ACCESS_TOKEN = "facebook_access_token";
    public static final String FIREBASE_UID = "firebase_uid";
    public static final String NUMBER_OF_FRIENDS = "number_of_friends";

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file to this app; each call fetches the same shared instance by
        // name.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getFacebookUserId(Context context) {
        return preferences(context).getString(FACEBOOK_USER_ID, null);
    }

    public static String getFacebookAccessToken(Context context) {
        return preferences(context).getString(FACEBOOK_ACCESS_TOKEN, null);
    }

    public static String getFirebaseUid(Context context) {
        return preferences(context).getString(FIREBASE_UID, null);
    }

    public static void setNumberOfFriends(int numberOfFriends, Context context) {
        // apply() writes in the background without blocking the caller.
        preferences(context).edit().putInt(NUMBER_OF_FRIENDS, numberOfFriends).apply();
    }
}
