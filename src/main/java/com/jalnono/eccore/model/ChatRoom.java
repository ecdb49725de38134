/*
 * Chat room record read and written through Firebase, pairing a sender and receiver user id with a
 * room type and the latest message. Getters replace missing ids with empty strings and a missing
 * last message with a placeholder built from the receiver id and the current time.
 * getLastCorrectMessage additionally checks the stored message against the current user's attendee
 * record before returning it.
 */
package com.jalnono.eccore.model;

import android.content.Context;

import com.jalnono.eccore.database.ORMAttendee;
import com.google.firebase.database.Exclude;

import java.util.Date;

public class ChatRoom {
    String id;
    //user id
    String sender;
    //other user id
    String receiver;
    ChatMessage lastMessage;
    String type;

    public ChatRoom(String id, String sender, String receiver, ChatMessage lastMessage, String type) {
        this.id = id;
        this.sender = sender;
        this.receiver = receiver;
        this.lastMessage = lastMessage;
        this.type = type;
    }

    public ChatRoom() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ChatMessage getLastMessage() {
        //If is null, create a new one with default values
        if (lastMessage == null) {
            // Builds a fresh placeholder on every call without storing it, so lastMessage stays
            // null and each call carries a new timestamp.
            return new ChatMessage(receiver, "", new Date().getTime(), false, "", "");
        }
        return lastMessage;
    }

    public ChatMessage getLastCorrectMessage(User m_user, Context ccntxt) {

        if (lastMessage == null) {
            return new ChatMessage(receiver, "", new Date().getTime(), false, "", "");
        } else {

            Attendee attUser = null;
            if (m_user != null) {
                // Looks up the signed-in user's attendee record through the ORMAttendee singleton;
                // with no user, attUser stays null and is passed on as null.
                attUser = ORMAttendee.getInstance(ccntxt).getAttendeeInfo(m_user.getId());
            }

            // When addMessageToAdapter rejects the stored message, the same kind of placeholder as
            // in getLastMessage is returned instead.
            if (lastMessage.addMessageToAdapter(attUser)) {
                return lastMessage;
            } else {
                return new ChatMessage(receiver, "", new Date().getTime(), false, "", "");
            }

        }

    }

    public void setLastMessage(ChatMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSender() {
        return sender == null ? "" : sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver != null ? receiver : "";
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    @Exclude
    public boolean isGroupRoom() {
        // Equivalent to type being exactly "group"; the match is case-sensitive and a null type
        // gives false.
        return getType() != null && Boolean.TRUE.equals(getType().equals("group"));
    }

    @Exclude
    public boolean isOrganizerRoom() {
        // True only when the id equals the fixed string shown, compared exactly; a null id gives
        // false.
        return getId() != null && Boolean.TRUE.equals(getId().equals("00000000"));
    }
}
