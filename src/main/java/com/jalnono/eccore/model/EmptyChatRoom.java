package com.jalnono.eccore.model;

/**
 * Firebase placeholder for the organizer room: a room with id, sender and receiver but no type
 * and no last message.
 */
public class EmptyChatRoom {
    String id;
    String sender;
    String receiver;

    public EmptyChatRoom(String id, String sender, String receiver) {
        this.id = id;
        this.sender = sender;
        this.receiver = receiver;
    }

    /**
     * Firebase needs a public no-argument constructor.
     */
    public EmptyChatRoom() {
    }

    public String getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }
}
