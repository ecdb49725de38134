/*
 * Holds the other person of a one-to-one meeting, filled either by Gson from the annotated keys of
 * a meeting reply's member object or by the constructor from stored columns. The getters return
 * the fields unchanged, and getFullName builds a display name from the two name parts.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

/**
 * The other person of a one-to-one meeting, as held in memberTable under the meeting id.
 */
public class MeetingMember {

    /**
     * Has no SerializedName and no getter here, so in the shown code it is set only through the
     * constructor.
     */
    String meetingId;
    @SerializedName("first_name")
    String first_name;
    @SerializedName("last_name")
    String last_name;
    @SerializedName("user_id")
    String user_id;
    @SerializedName("company")
    String company;
    @SerializedName("role")
    String role;
    /**
     * The Java name differs from the JSON key, so the annotation alone maps "photo_url" to this
     * field.
     */
    @SerializedName("photo_url")
    String photo;

    /**
     * Arguments follow the memberTable column order.
     */
    public MeetingMember(String meetingId, String first_name, String last_name, String user_id, String company, String role, String photo) {
        this.meetingId = meetingId;
        this.first_name = first_name;
        this.last_name = last_name;
        this.user_id = user_id;
        this.company = company;
        this.role = role;
        this.photo = photo;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCompany() {
        return company;
    }

    public String getRole() {
        return role;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Rebuilt from first_name and last_name on every call through Utils.getNameString, the same
     * helper Ponent.getFullName uses.
     */
    public String getFullName() {
        return Utils.getNameString(first_name, last_name);
    }

}
