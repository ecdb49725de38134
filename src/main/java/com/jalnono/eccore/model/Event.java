/*
 * Event record that Gson maps from the JSON keys given in @SerializedName, holding mostly string
 * fields; times, coordinates and the privacy and closed flags stay as text and are not parsed
 * here. The id, title, description and venue address getters pass through Utils.checkForNull, and
 * getImage builds an absolute image address the same way Attendee.getPhoto_url does. The remaining
 * getters return the raw field, which may be null.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

public class Event {
    @SerializedName("id")
    String id;
    @SerializedName("owner_id")
    String owner_id;
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("image")
    String image;
    @SerializedName("start_time")
    String start_time;
    @SerializedName("end_time")
    String end_time;
    /**
     * The annotation strings must match the incoming JSON keys exactly as spelled, for example
     * "webisite" and "venue_addess"; renaming a field is harmless, but changing these strings
     * stops the value from being read.
     */
    @SerializedName("webisite")
    String webisite;
    @SerializedName("closed")
    String closed;
    @SerializedName("timezone")
    String timezone;
    @SerializedName("venue_addess")
    String venue_addess;
    @SerializedName("venue_name")
    String venue_name;
    /**
     * Latitude and longitude stay as strings, so any numeric use must parse them and deal with
     * null or malformed text itself.
     */
    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;
    @SerializedName("default_languaje")
    String default_languaje;
    @SerializedName("url")
    String url;

    /**
     * Here the field name differs from its key: private_event fills isprivate, category_id fills
     * categoryId and twitter_tag fills twitterTag.
     */
    @SerializedName("private_event")
    String isprivate;

    @SerializedName("category_id")
    String categoryId;

    @SerializedName("twitter_tag")
    String twitterTag;

    /**
     * The only constructor, so there is no default constructor; arguments follow the field
     * declaration order, and positional calls must keep that order.
     */
    public Event(String id, String owner_id, String title, String description, String image, String start_time, String end_time, String webisite, String closed, String timezone, String venue_addess, String venue_name, String latitude, String longitude, String default_languaje, String url, String isprivate, String categoryId, String twitterTag) {
        this.id = id;
        this.owner_id = owner_id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.start_time = start_time;
        this.end_time = end_time;
        this.webisite = webisite;
        this.closed = closed;
        this.timezone = timezone;
        this.venue_addess = venue_addess;
        this.venue_name = venue_name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.default_languaje = default_languaje;
        this.url = url;
        this.isprivate = isprivate;
        this.categoryId = categoryId;
        this.twitterTag = twitterTag;
    }

    public String getTwitterTag() {
        return twitterTag;
    }

    public void setTwitterTag(String twitterTag) {
        this.twitterTag = twitterTag;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIsprivate() {
        // Returns the raw private_event value as text; this class never interprets it as a
        // boolean.
        return isprivate;
    }

    public void setIsprivate(String isprivate) {
        this.isprivate = isprivate;
    }

    public String getId() {
        // Routed through Utils.checkForNull while getOwner_id returns its field raw, so the two
        // ids can differ in how a missing value comes back.
        return Utils.checkForNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getTitle() {
        return Utils.checkForNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return Utils.checkForNull(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        // With no image, the bare base prefix is returned on its own.
        if (image == null) {
            return "https://images.example";
        } else {
            // A value containing "http" anywhere is used unchanged; otherwise it is appended to
            // the prefix with no separator added, so "/e/3.jpg" becomes the prefix followed by
            // "/e/3.jpg".
            return image.contains("http") ? image : "https://images.example" + image;
        }
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStart_time() {
        // Returned as received; the caller handles format and time zone, and can read timezone
        // separately.
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getWebisite() {
        return webisite;
    }

    public void setWebisite(String webisite) {
        this.webisite = webisite;
    }

    public String getClosed() {
        return closed;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getVenue_addess() {
        // The address goes through Utils.checkForNull, while getVenue_name returns its field raw.
        return Utils.checkForNull(venue_addess);
    }

    public void setVenue_addess(String venue_addess) {
        this.venue_addess = venue_addess;
    }

    public String getVenue_name() {
        return venue_name;
    }

    public void setVenue_name(String venue_name) {
        this.venue_name = venue_name;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDefault_languaje() {
        return default_languaje;
    }

    public void setDefault_languaje(String default_languaje) {
        this.default_languaje = default_languaje;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
