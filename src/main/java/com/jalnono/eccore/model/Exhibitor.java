package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An exhibitor: a speaker record of type "exhibitor" with its social links and stand.
 * category_ids lists the exhibitor categories it belongs to, for the category filter.
 */
public class Exhibitor extends Ponent {

    @SerializedName("twitter")
    String twitter;
    @SerializedName("linkedin")
    String linkedin;
    @SerializedName("youtube")
    String youtube;
    @SerializedName("instagram")
    String instagram;
    @SerializedName("stand")
    String stand;
    @SerializedName("category_ids")
    ArrayList<String> category_ids;

    /**
     * Arguments follow the exhibitorTable column order, which ends with the social links, the
     * stand and the link.
     */
    public Exhibitor(String first_name, String last_name, String role, String company, String photo_url, String email, String id, String type, String event_id, String languaje, String translation_of, String order, String numsession, String description, String rate, String twitter, String linkedin, String youtube, String instagram, String stand, String link) {
        super(first_name, last_name, role, company, photo_url, email, id, type, event_id, languaje, translation_of, order, numsession, description, rate, link, null);
        this.twitter = twitter;
        this.linkedin = linkedin;
        this.youtube = youtube;
        this.instagram = instagram;
        this.stand = stand;
    }

    /**
     * The exhibitor's name is its company, never null.
     */
    public String getName() {
        return getCompanyString();
    }

    public String getTwitter() {
        return twitter;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getStand() {
        return stand;
    }

    public ArrayList<String> getCategory_ids() {
        return category_ids;
    }

}
