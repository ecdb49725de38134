package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sponsor of an event. category_id is "" for a sponsor without category. The sponsor list also
 * uses this type for its category header rows, which carry only a title and section set.
 */
public class Sponsor {

    @SerializedName("id")
    String id;
    @SerializedName("event_id")
    String eventId;
    @SerializedName("title")
    String title;
    @SerializedName("image")
    String image;
    @SerializedName("link")
    String link;
    @SerializedName("priority")
    String priority;
    @SerializedName("category_id")
    String categoryId;
    @SerializedName("type")
    String type;
    @SerializedName("description")
    String description;
    SponsorCategory category;
    boolean section;

    /**
     * Arguments follow the sponsorTable column order.
     */
    public Sponsor(String id, String eventId, String title, String image, String link, String priority, String categoryId, String type, String description) {
        this.id = id;
        this.eventId = eventId;
        this.title = title;
        this.image = image;
        this.link = link;
        this.priority = priority;
        this.categoryId = categoryId;
        this.type = type;
        this.description = description;
    }

    /**
     * A header row of the sponsor list, titled with a category name.
     */
    public Sponsor(String title, boolean section) {
        this.title = title;
        this.section = section;
    }

    public String getId() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getPriority() {
        return priority;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setCategory(SponsorCategory category) {
        this.category = category;
    }

    public boolean isSection() {
        return section;
    }

}
