package com.melsalin.messenger.chat;

/**
 * Refresh the UI after getting information.
 */
public interface UpdateInterface {

    /**
     * Get another user's score and update it on your screen.
     * @param uuid The other user's UUID.
     * @param score The other user's score.
     */
    void updateReceiverScore(String uuid, String score);

}
