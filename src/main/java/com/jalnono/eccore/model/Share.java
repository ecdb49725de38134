package com.jalnono.eccore.model;

/**
 * A stored share link of a resource (session, speaker, attendee...), as kept in shareTable.
 */
public class Share {
    String shareid;
    String url;
    String resource_id;
    String resource_type;

    public Share(String shareid, String url, String resource_id, String resource_type) {
        this.shareid = shareid;
        this.url = url;
        this.resource_id = resource_id;
        this.resource_type = resource_type;
    }

    public String getShareid() {
        return shareid;
    }

    public String getUrl() {
        return url;
    }

    public String getResource_id() {
        return resource_id;
    }

    public String getResource_type() {
        return resource_type;
    }
}
