/*
 * Holds one registration question and the attendee's answer, filled either by Gson from the
 * annotated keys or by the constructor from stored columns; the getters return the fields
 * unchanged.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * One question of an attendee's registration questionnaire, with the attendee's response.
 */
public class Registration {

    @SerializedName("id")
    String id;
    @SerializedName("question")
    String question;
    /**
     * Kept as the received text; nothing in this class checks its value.
     */
    @SerializedName("type")
    String type;
    @SerializedName("language")
    String language;
    /**
     * Gson leaves this null when the reply has no response key, so callers see null rather than an
     * empty answer.
     */
    @SerializedName("response")
    String response;

    /**
     * Arguments follow the registrationTable column order.
     */
    public Registration(String id, String question, String type, String language, String response) {
        this.id = id;
        this.question = question;
        this.type = type;
        this.language = language;
        this.response = response;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public String getLanguage() {
        return language;
    }

    public String getResponse() {
        return response;
    }

}
