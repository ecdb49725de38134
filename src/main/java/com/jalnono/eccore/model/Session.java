/*
 * Holds one session record that Gson fills from JSON, with each annotated field matched to its
 * JSON key and the unannotated fields matched by their Java names. The time field holds Unix
 * seconds as text, and opening and closing hold text split on ":" into hour and minute. The date
 * helpers format time with SimpleDateFormat in the device's default time zone and locale. The day,
 * month and year getters then split that formatted text back apart, so they rely on the numeric
 * pattern in getFormattedDatenoDay.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Session implements Serializable {

	@SerializedName("id")
	private String id;

	@SerializedName("event_day_id")
		String event_day_id;

	@SerializedName("time")
		String time;

	@SerializedName("opening")
		String opening;

	@SerializedName("description")
		String description;

	@SerializedName("short_description")
		String short_description;

	@SerializedName("code")
		String code;

	@SerializedName("msg")
		String msg;

	@SerializedName("status")
		String status;

	@SerializedName("room")
		String room;

	@SerializedName("title")
		String title;

	@SerializedName("order")
		String order;

	@SerializedName("event_stream_id")
		String event_stream_id;

	@SerializedName("closing")
		String closing;

	Stream stream;
	/**
	 * The default "session" stays in place when Gson builds the object through the no-arg
	 * constructor and the JSON has no "type" key.
	 */
	String type="session";
	String eventId;
	String rate;

	@SerializedName( "num_speakers" )
	String numspeakers;

	@SerializedName( "translation_of" )
	String translationOf;

    boolean isMeeting;

	/**
	 * Gson uses this constructor when it is present, which keeps field initializers such as type =
	 * "session" in effect.
	 */
	public Session(){

	}

	/**
	 * Leaves code, msg, status and stream null and type at "session". The eventID argument is
	 * stored in eventId.
	 */
	public Session(String id, String eventID, String event_day_id, String time, String opening, String description, String short_description, String room,
			String title, String order, String event_stream_id, String closing, String rate, String numspeakers, String translationOf, boolean isMeeting) {
		this.event_day_id = event_day_id;
		this.id = id;
		this.time = time;
		this.opening = opening;
		this.description = description;
		this.short_description = short_description;
		this.room = room;
		this.title = title;
		this.order = order;
		this.event_stream_id = event_stream_id;
		this.closing = closing;
		this.eventId = eventID;
		this.rate = rate;
		this.numspeakers = numspeakers;
		this.translationOf = translationOf;
        this.isMeeting = isMeeting;
	}

    /**
     * Looks only at the raw id field, not at getId, so a translation id never affects the result.
     * A null id throws NullPointerException.
     */
    public boolean isMeeting(){
        if(id.contains("MT"))
            return true;
        return false;
    }

    public void setMeeting(boolean meeting) {
        isMeeting = meeting;
    }

    public String getTranslationOf() {
        return translationOf;
    }

    public void setTranslationOf(String translationOf) {
        this.translationOf = translationOf;
    }

    public String getNumspeakers() {
        return numspeakers;
    }

    public void setNumspeakers(String numspeakers) {
        this.numspeakers = numspeakers;
    }

    public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * @return the id
	 */

	public String getId() {
		// A non-empty translationOf takes the place of the stored id. For example, id "12" with
		// translationOf "7" returns "7", while translationOf "" or null returns "12".
		if(getTranslationOf() != null && !getTranslationOf().equals("")) {
			return getTranslationOf();
		}
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the event_day_id
	 */
	public String getEvent_day_id() {
		return event_day_id;
	}

	/**
	 * @param event_day_id
	 *            the event_day_id to set
	 */
	public void setEvent_day_id(String event_day_id) {
		this.event_day_id = event_day_id;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the opening
	 */
	public String getOpening() {
		return opening;
	}

	/**
	 * @param opening
	 *            the opening to set
	 */
	public void setOpening(String opening) {
		this.opening = opening;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the short_description
	 */
	public String getShort_description() {
		return short_description;
	}

	/**
	 * @param short_description
	 *            the short_description to set
	 */
	public void setShort_description(String short_description) {
		this.short_description = short_description;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getRoom(){
		// Callers get "" instead of null, so they can concatenate or compare the room without a
		// null check.
		if(room == null){
			return "";
		}
		return room;
	}

	public void setRoom(String room){
		this.room=room;
	}

	public String getTitle(){
		if(title == null){
			return "";
		}
		return title;
	}

	public void setTitle(String title){
		this.title=title;
	}

	public String getOrder(){
		return order;
	}

	public void setOrder(String order){
		this.order=order;
	}

	public String getEvent_stream_id(){
		return event_stream_id;
	}

	public void setEvent_stream_id(String event_stream_id){
		this.event_stream_id=event_stream_id;
	}

	public String getClosing(){
		return closing;
	}

	public void setClosing(String closing){
		this.closing=closing;
	}

	public Stream getStream(){
		return stream;
	}

	public void setStream(Stream stream){
		this.stream=stream;
	}



	public void setType(String type){
		this.type=type;
	}

	public String getType(){
		return type;
	}

	/**
	 * Passes the raw opening and closing strings, which may be null, together with the caller's
	 * separator straight to Utils.
	 */
	public String getFormattedOpeningCLose(String split){
		String opening=getOpening();
		String closing=getClosing();
        return Utils.getFormatedOpenningClose(opening,closing,split);
	}

	public String getFormattedDate(){
    	// A new formatter is built on each call and uses the default locale and time zone. With
    	// time "0" in UTC and an English locale the result is "Jan 01 1970". A null or empty time
    	// gives "".
    	SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
		String date = "";
		if((getTime() != null) && (!getTime().equals("")))
		{
			// The stored value is in seconds and Date takes milliseconds, hence the 1000L factor.
			// Text that is not a number makes Long.parseLong throw NumberFormatException.
			Long unix_seconds = Long.parseLong(getTime());
			date = sdf.format(new Date(unix_seconds * 1000L));
		}
        return date;
    }

	public String getFormattedDatenoDay(){
		// This pattern is all digits, so the split-based getters below can parse each part. With
		// time "0" in UTC it gives "01 01 1970".
		SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
		String date = "";
		if((getTime() != null) && (!getTime().equals("")))
        {
            Long unix_seconds = Long.parseLong(getTime());
            date = sdf.format(new Date(unix_seconds * 1000L));
        }
		return date;
    }

	/**
	 * Reads the second space-separated part, for example 15 from "03 15 2024". An empty date
	 * splits into a single "", so index 1 throws ArrayIndexOutOfBoundsException.
	 */
	public int getSessionDay(){
		String date = getFormattedDatenoDay();
		int day = Integer.parseInt(date.split(" ")[1]);
		return day;
	}

	public int getSessionMonthMinusOne(){
		String date= getFormattedDatenoDay();
        // Subtracting one gives a zero-based month like java.util.Calendar's numbering, so "03 15
        // 2024" yields 2. An empty date makes parseInt("") throw NumberFormatException.
        int month = Integer.parseInt(date.split(" ")[0]) -1;
		return month;
	}

	public int getSessionYear(){
		String date= getFormattedDatenoDay();
        int year = Integer.parseInt(date.split(" ")[2]);
		return year;
	}

	/**
	 * Null or empty opening gives 0. Otherwise the text before the first ":" is parsed, so "09:30"
	 * gives 9, and a value with no ":" is parsed whole.
	 */
	public int getSessionOpenHour(){
		String openning = getOpening();
		int openHour = 0;
		if(getOpening() != null && !getOpening().equals("")) {
			openHour = Integer.parseInt(openning.split(":")[0]);
		}
		return openHour;
	}

	public int getSessionOpenMinutes(){
		String openning = getOpening();
		int openmin = 0;
		if(getOpening() != null && !getOpening().equals("")) {
			// "09:30" gives 30, and "09:30:00" also gives 30 because only index 1 is read. A
			// non-empty value with no ":" throws ArrayIndexOutOfBoundsException.
			openmin = Integer.parseInt(openning.split(":")[1]);
		}
		return openmin;
	}

	/**
	 * Same rules as the opening hour, applied to closing: "18:45" gives 18 and a null or empty
	 * closing gives 0.
	 */
	public int getSessionCloseHour(){
		String closing = getClosing();
		int closingHour = 0;
		if(getClosing() != null && !getClosing().equals("")) {
			closingHour = Integer.parseInt(closing.split(":")[0]);
		}
		return closingHour;
	}

	/**
	 * "18:45" gives 45, and a non-empty closing with no ":" throws ArrayIndexOutOfBoundsException.
	 */
	public int getSessionCloseMinutes(){
		String closing = getClosing();
		int closingMin = 0;
		if(getClosing() != null && !getClosing().equals("")) {
			closingMin = Integer.parseInt(closing.split(":")[1]);
		}
		return closingMin;
	}

}
