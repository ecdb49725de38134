/*
 * Carries one speaker, filled either by Gson from the annotated JSON keys or by the 17-argument
 * constructor from stored columns. Serializable lets the whole object travel as an intent extra,
 * which works because every field is a String. Most getters return raw fields, while getFullName,
 * getRoleString and getCompanyString pass values through Utils helpers for display.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A speaker record, read by Gson from the speakers endpoints or rebuilt from a ponentsTable row.
 * It is passed to the detail screen as an intent extra.
 */
public class Ponent implements Serializable {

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
    @SerializedName("id")
    String id;
    @SerializedName("type")
    String type;
    @SerializedName("event_id")
    String event_id;
    /**
     * The key is spelled "languaje" and must match the reply exactly, or Gson leaves this field
     * null.
     */
    @SerializedName("languaje")
    String languaje;
    @SerializedName("translation_of")
    String translation_of;
    /**
     * Held as text, so comparing orders as strings puts "10" before "9".
     */
    @SerializedName("order")
    String order;
    /**
     * Has no annotation and no getter, so it is filled only by the constructor or by a JSON key
     * with this exact Java name.
     */
    String numsession;
    @SerializedName("description")
    String description;
    @SerializedName("rate")
    String rate;
    @SerializedName("link")
    String link;
    /**
     * Stored but never read here: getFullName rebuilds the name from first_name and last_name
     * instead of returning this field.
     */
    String fullname;

    /**
     * Arguments follow the ponentsTable column order, from first_name to fullname.
     */
    public Ponent(String first_name, String last_name, String role, String company, String photo_url, String email, String id, String type, String event_id, String languaje, String translation_of, String order, String numsession, String description, String rate, String link, String fullname) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.role = role;
        this.company = company;
        this.photo_url = photo_url;
        this.email = email;
        this.id = id;
        this.type = type;
        this.event_id = event_id;
        this.languaje = languaje;
        this.translation_of = translation_of;
        this.order = order;
        this.numsession = numsession;
        this.description = description;
        this.rate = rate;
        this.link = link;
        this.fullname = fullname;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getRole() {
        return role;
    }

    public String getCompany() {
        return company;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getLanguaje() {
        return languaje;
    }

    public String getTranslation_of() {
        return translation_of;
    }

    public String getOrder() {
        return order;
    }

    public String getDescription() {
        return description;
    }

    public String getRate() {
        return rate;
    }

    public String getLink() {
        return link;
    }

    public String getFullName() {
        return Utils.getNameString(first_name, last_name);
    }

    /**
     * getRole returns null when the reply had no role key, while this routes the value through
     * Utils.getStringNotNull; getCompanyString does the same for company.
     */
    public String getRoleString() {
        return Utils.getStringNotNull(role);
    }

    public String getCompanyString() {
        return Utils.getStringNotNull(company);
    }

}
