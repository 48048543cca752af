package com.melsalin.messenger.utils;

/**
 * Constants used by feedback-related classes.
 */
public final class FeedbackConstants {

    /**
     * Shared by the feedback classes so this type string is spelled the same way everywhere.
     */
    public static final String FEEDBACK_TYPE_QA = "QA";

}
