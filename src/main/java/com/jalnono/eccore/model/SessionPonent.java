/*
 * Holds a session record that Gson maps from JSON through the annotated keys, with speakerId and
 * eventId added as unannotated fields. Every field is a String, and the getters return values
 * exactly as stored, including null. The formatting helpers read time as Unix seconds and render
 * it with SimpleDateFormat in the default locale and time zone. getFormattedDayPlusOpeningCLose
 * joins that short date with the opening and closing text that Utils builds. The class has only
 * the all-fields constructor, so Gson creates instances without running it.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SessionPonent {

    @SerializedName( "id" )
    String id;

    @SerializedName( "event_day_id" )
    String event_day_id;
    @SerializedName( "time" )
    String time;
    @SerializedName( "description" )
    String description;
    @SerializedName( "session_color" )
    String session_color;
    @SerializedName( "session_image" )
    String session_image;
    @SerializedName( "short_description" )
    String short_description;
    @SerializedName( "room" )
    String room;
    @SerializedName( "title" )
    String title;
    @SerializedName( "opening" )
    String opening;
    @SerializedName( "closing" )
    String closing;
    @SerializedName( "type" )
    String type;
    @SerializedName( "max_attendees" )
    String max_attendees;
    /**
     * Gson matches keys exactly, so the incoming JSON must use this spelling for the value to be
     * filled.
     */
    @SerializedName( "languaje" )
    String languaje;
    @SerializedName( "translation_complete" )
    String translation_complete;
    @SerializedName( "event_stream_id" )
    String event_stream_id;
    @SerializedName( "register_per_session" )
    String register_per_session;
    @SerializedName( "speakers_alias" )
    String speakers_alias;
    @SerializedName( "privates" )
    String privates;
    /**
     * With no annotation, Gson reads and writes these two fields under their own names if they
     * appear in the JSON.
     */
    String speakerId;
    String eventId;

    /**
     * All 21 parameters are Strings, so arguments passed in the wrong order still compile and end
     * up in the wrong fields. Callers must follow this sequence, which ends with speakerId and
     * then eventId.
     */
    public SessionPonent(String id, String event_day_id, String time, String description, String session_color, String session_image, String short_description, String room, String title, String opening, String closing, String type, String max_attendees, String languaje, String translation_complete, String event_stream_id, String register_per_session, String speakers_alias, String privates, String speakerId, String eventId) {
        this.id = id;
        this.event_day_id = event_day_id;
        this.time = time;
        this.description = description;
        this.session_color = session_color;
        this.session_image = session_image;
        this.short_description = short_description;
        this.room = room;
        this.title = title;
        this.opening = opening;
        this.closing = closing;
        this.type = type;
        this.max_attendees = max_attendees;
        this.languaje = languaje;
        this.translation_complete = translation_complete;
        this.event_stream_id = event_stream_id;
        this.register_per_session = register_per_session;
        this.speakers_alias = speakers_alias;
        this.privates = privates;
        this.speakerId = speakerId;
        this.eventId = eventId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent_day_id() {
        return event_day_id;
    }

    public void setEvent_day_id(String event_day_id) {
        this.event_day_id = event_day_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSession_color() {
        return session_color;
    }

    public void setSession_color(String session_color) {
        this.session_color = session_color;
    }

    public String getSession_image() {
        return session_image;
    }

    public void setSession_image(String session_image) {
        this.session_image = session_image;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    /**
     * Unlike Session.getRoom, a missing room comes back as null rather than "".
     */
    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    /**
     * A missing title is also returned as null, so callers need their own null check before using
     * it.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpening() {
        return opening;
    }

    public void setOpening(String opening) {
        this.opening = opening;
    }

    public String getClosing() {
        return closing;
    }

    public void setClosing(String closing) {
        this.closing = closing;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMax_attendees() {
        return max_attendees;
    }

    public void setMax_attendees(String max_attendees) {
        this.max_attendees = max_attendees;
    }

    public String getLanguaje() {
        return languaje;
    }

    public void setLanguaje(String languaje) {
        this.languaje = languaje;
    }

    public String getTranslation_complete() {
        return translation_complete;
    }

    public void setTranslation_complete(String translation_complete) {
        this.translation_complete = translation_complete;
    }

    public String getEvent_stream_id() {
        return event_stream_id;
    }

    public void setEvent_stream_id(String event_stream_id) {
        this.event_stream_id = event_stream_id;
    }

    public String getRegister_per_session() {
        return register_per_session;
    }

    public void setRegister_per_session(String register_per_session) {
        this.register_per_session = register_per_session;
    }

    public String getSpeakers_alias() {
        return speakers_alias;
    }

    public void setSpeakers_alias(String speakers_alias) {
        this.speakers_alias = speakers_alias;
    }

    public String getPrivates() {
        return privates;
    }

    public void setPrivates(String privates) {
        this.privates = privates;
    }

    public String getSpeakerId(){
        return speakerId;
    }

    public void setSpeakerId(String speakerId){
        this.speakerId=speakerId;
    }

    public String getEventId(){
        return eventId;
    }

    public void setEventId(String eventId){
        this.eventId=eventId;
    }

    /**
     * Hands the raw opening and closing values, which may be null, to Utils together with the
     * caller's separator.
     */
    public String getFormattedOpeningCLose(String split){
        String opening=getOpening();
        String closing=getClosing();
        return Utils.getFormatedOpenningClose(opening,closing,split);
    }

    public String getFormattedDayPlusOpeningCLose(String split){
        // Puts the literal " , " between the short date and the time range. When time is null or
        // empty the date part is "", so the result begins with " , ".
        String result=getFormattedDateDDMM()+" , "+getFormattedOpeningCLose(split);
        return result;
    }

    public String getFormattedDateDDMM(){
        // Gives the abbreviated weekday and the day of the month. With time "0" in UTC and an
        // English locale this is "Thu 01".
        SimpleDateFormat sdf = new SimpleDateFormat("EEE dd");

        String date = "";
        if((getTime() != null) && (!getTime().equals("")))
        {
            // The seconds are multiplied by 1000L because Date takes milliseconds. Non-numeric
            // text makes Long.parseLong throw NumberFormatException.
            Long unix_seconds = Long.parseLong(getTime());
            date = sdf.format(new Date(unix_seconds * 1000L));
        }

        return date;
    }

    public String getFormattedDate(){
        // Adds the month and year to the weekday. Time "0" in UTC with an English locale gives
        // "Thu Jan 01 1970", and a null or empty time gives "".
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy");

        String date = "";
        if((getTime() != null) && (!getTime().equals("")))
        {
            Long unix_seconds = Long.parseLong(getTime());
            date = sdf.format(new Date(unix_seconds * 1000L));
        }

        return date;
    }

}
