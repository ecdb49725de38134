package com.jalnono.eccore.model;

/**
 * Firebase Realtime Database model of one chat message, stored under
 * messages/<event>/<room>/<key> and as a room's lastMessage. The getters give the stored keys:
 * user, message, timeStamp (seconds), read, topic and topic_id.
 */
public class ChatMessage {
    String user;
    String message;
    long timeStamp;
    boolean read;
    String topic;
    String topic_id;

    public ChatMessage(String user, String message, long timeStamp, boolean read, String topic, String topic_id) {
        this.user = user;
        this.message = message;
        this.timeStamp = timeStamp;
        this.read = read;
        this.topic = topic;
        this.topic_id = topic_id;
    }

    /**
     * Firebase needs a public no-argument constructor.
     */
    public ChatMessage() {
    }

    public String getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isRead() {
        return read;
    }

    public String getTopic() {
        return topic;
    }

    public String getTopic_id() {
        return topic_id;
    }

    /**
     * Tells whether the message is meant for this attendee. An organizer message names its
     * audience in topic ("ticket", "delegate", "attendee" or "user", the same groups as the push
     * topics) and the id that attendee record must hold in topic_id: ticket id, category id,
     * attendee id or user id. Any other topic, or none, reaches everybody. With no attendee only
     * those messages for everybody pass.
     */
    public boolean addMessageToAdapter(Attendee attendee) {
        String id;
        if ("ticket".equals(topic)) {
            id = attendee == null ? null : attendee.getTicket_id();
        } else if ("delegate".equals(topic)) {
            id = attendee == null ? null : attendee.getCategory_id();
        } else if ("attendee".equals(topic)) {
            id = attendee == null ? null : attendee.getId();
        } else if ("user".equals(topic)) {
            id = attendee == null ? null : attendee.getUser_id();
        } else {
            return true;
        }
        return id != null && id.equals(topic_id);
    }
}
