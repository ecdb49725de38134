/*
 * Attendee data object that Gson fills from the JSON keys named in @SerializedName, with getters
 * that normalise values for display. Several getters turn a missing value into an empty string,
 * trim names, or build an absolute photo address, so callers reading through getters mostly avoid
 * nulls while the raw fields may still hold them. The full-name, role and company helpers pass
 * these values on to Utils for formatting.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attendee extends BaseModel implements Serializable {
    String eventId;
    @SerializedName("guest_of")
    String guest_of;
    @SerializedName("ticket_id")
    String ticket_id;
    @SerializedName("first_name")
    String first_name;
    @SerializedName("last_name")
    String last_name;
    @SerializedName("role")
    String role;
    @SerializedName("company")
    String company;
    @SerializedName("photo_url")
    String photo_url;
    @SerializedName("email")
    String email;
    @SerializedName("user_id")
    String user_id;
    @SerializedName("id")
    String id;
    @SerializedName("confirmed")
    String confirmed;
    String updated;
    @SerializedName("qr_code")
    String qr_code;
    @SerializedName("category_id")
    String category_id;

    @SerializedName("motto")
    String motto;

    @SerializedName("long_bio")
    String long_bio;

    @SerializedName("public_account")
    String public_account;

    /**
     * The JSON key is linkedin_url while the field and accessors use linkedin; the constructor's
     * last parameter fills it.
     */
    @SerializedName("linkedin_url")
    String linkedin;

    public Attendee() {

    }

    /**
     * Stores every argument as given, nulls included; all normalisation happens later in the
     * getters.
     */
    public Attendee(String eventId, String guest_of, String ticket_id, String first_name, String last_name, String role, String company, String photo_url, String email, String user_id, String id, String confirmed, String updated, String qr_code, String category_id, String motto, String long_bio, String public_account, String linkedin) {
        this.eventId = eventId;
        this.guest_of = guest_of;
        this.ticket_id = ticket_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.role = role;
        this.company = company;
        this.photo_url = photo_url;
        this.email = email;
        this.user_id = user_id;
        this.id = id;
        this.confirmed = confirmed;
        this.updated = updated;
        this.qr_code = qr_code;
        this.category_id = category_id;
        this.motto = motto;
        this.long_bio = long_bio;
        this.public_account = public_account;
        this.linkedin = linkedin;
    }

    public String getLinkedin() {
        // A null link becomes an empty string, so callers can test isEmpty() without a null check
        // first.
        if (this.linkedin == null) {
            return "";
        } else {
            return linkedin;
        }
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    //regresa el motto
    public String getMotto() {
        if (motto != null) {
            return motto;
        } else {
            return "";
        }
    }


    public String getPublic_account() {
        return public_account;
    }

    public void setPublic_account(String public_account) {
        this.public_account = public_account;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getLong_bio() {
        if (long_bio != null) {
            return long_bio;
        } else {
            // Unlike getMotto, this getter also writes the empty string back to the field, so
            // after the first call with no bio the object holds "" rather than null, which is what
            // any later serialisation will see.
            this.long_bio = "";
            return "";
        }
    }

    public void setLong_bio(String long_bio) {
        this.long_bio = long_bio;
    }

    public String getCategory_id() {
        // Goes through checkforNull inherited from BaseModel, the same call used for ticket_id and
        // company; the stored field itself is left unchanged.
        return checkforNull(category_id);
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getGuest_of() {
        return guest_of;
    }

    public void setGuest_of(String guest_of) {
        this.guest_of = guest_of;
    }

    public String getTicket_id() {
        return checkforNull(ticket_id);
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getFirst_name() {
        // Trims surrounding whitespace on each read, so "  Jo " comes back as "Jo" and null as "";
        // the stored field keeps the untrimmed value.
        return first_name != null ? first_name.trim() : "";
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name != null ? last_name.trim() : "";
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCompany() {
        return checkforNull(company);
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhoto_url() {
        // With no photo, the bare base prefix is returned on its own.
        if (photo_url == null) {
            return "https://images.example";
        } else {
            // Any value containing "http" anywhere is treated as already absolute and returned
            // unchanged; anything else is appended to the prefix with no separator added, so a
            // stored "/u/7.png" becomes the prefix followed by "/u/7.png".
            return photo_url.contains("http") ? photo_url : "https://images.example" + photo_url;
        }
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(String confirmed) {
        this.confirmed = confirmed;
    }

    public String getFullName() {
        // Built from the trimmed, null-free getter values rather than the raw fields, so
        // Utils.getNameString never receives null names.
        return Utils.getNameString(getFirst_name(), getLast_name());
    }

    public String getFullNameLastNameFirst() {
        // Passes the last name first and the first name second to Utils.getFormattedName.
        return Utils.getFormattedName(getLast_name(), getFirst_name());
    }

    public String getRoleString() {
        // getRole returns the raw field, which may be null; Utils.getStringNotNull receives it as
        // is.
        return Utils.getStringNotNull(getRole());
    }

    public String getCompanyString() {
        // The company has already passed through checkforNull before it reaches
        // Utils.getStringNotNull.
        return Utils.getStringNotNull(getCompany());
    }

}
