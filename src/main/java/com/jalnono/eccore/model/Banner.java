package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

/**
 * An event banner. Type "full" is shown on entering the event, "small" rotates at the bottom.
 * The times are milliseconds, kept as text like the bannerTable columns.
 */
public class Banner {
    @SerializedName("id")
    String id;
    @SerializedName("image_path")
    String imagePath;
    @SerializedName("time_preview")
    String timePreview;
    @SerializedName("time_rotation")
    String timeRotation;
    @SerializedName("type")
    String type;
    String eventId;

    /**
     * Arguments in bannerTable column order.
     */
    public Banner(String imagePath, String timePreview, String timeRotation, String type, String eventId, String id) {
        this.imagePath = imagePath;
        this.timePreview = timePreview;
        this.timeRotation = timeRotation;
        this.type = type;
        this.eventId = eventId;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTimePreview() {
        return timePreview;
    }

    /**
     * A missing or unreadable preview time gives 0.
     */
    public Long getTimePreviewLong() {
        return Utils.getLongFromObject(timePreview);
    }

    public String getTimeRotation() {
        return timeRotation;
    }

    public String getType() {
        return type;
    }
}
