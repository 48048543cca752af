/*
 * Holds the string keys that name request parameters, so code that writes a parameter and code
 * that reads it use one spelling; each value is a compile-time constant.
 */
package com.melsalin.lib.common;

public final class RequestParams
{
    public static final String USER_ID = "user_id";

    public static final String FACEBOOK_ACCESS_TOKEN = "facebook_access_token";
    public static final String FIREBASE_ID_TOKEN = "firebase_id_token";

    public static final String FACEBOOK_ID = "facebook_id";

    public static final String GAME_ID = "game_id";

    public static final String USER_SCORE = "user_score";

    public static final String GAME_NAME = "game_name";
    public static final String GAME_THUMBNAIL = "game_thumbnail";

    public static final String GAME_SUMMARY_INITIAL_DATASIZE = "game_summary_initial_datasize";
    
}
