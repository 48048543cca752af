/*
 * Holds one chat message: the sender's Firebase id, the text and the time, plus an id set
 * separately. The empty constructor and setters allow the fields to be filled one by one. The
 * three-argument constructor leaves id null until setId is called.
 */
package com.melsalin.messenger.datamodel;

public class MessageChat {

    private String id;
    private String userFirebaseId;
    private String text;
    /**
     * Stored as a plain string; no time format is enforced here.
     */
    private String messageTime;


    public MessageChat() {

    }

    public MessageChat(String userFirebaseId, String text, String messageTime) {

        this.userFirebaseId = userFirebaseId;
        this.text = text;
        this.messageTime = messageTime;
    }



    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setUserFirebaseId(String userFirebaseId) {
        this.userFirebaseId = userFirebaseId;
    }

    public String getUserFirebaseId() {
        return userFirebaseId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getMessageTime() {
        return messageTime;
    }
}
