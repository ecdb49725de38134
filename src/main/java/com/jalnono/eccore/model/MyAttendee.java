/*
 * Holds an attendee's ticket and category IDs, which Gson maps from the "ticket_id" and
 * "category_id" keys, and exposes them through plain getters and setters on a Serializable
 * BaseModel.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyAttendee extends BaseModel  implements Serializable {

    @SerializedName("ticket_id")
    String ticketId;
    @SerializedName("category_id")
    String categoryId;

    /**
     * Stores both IDs exactly as given, with no checks.
     */
    public MyAttendee(String ticketId, String categoryId) {
        this.ticketId = ticketId;
        this.categoryId = categoryId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
