package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a speaker, exhibitor, sponsor or session.
 */
public class Files {

    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("url")
    String url;
    @SerializedName("mime")
    String mime;

    public Files(String id, String title, String url, String mime) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.mime = mime;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMime() {
        return mime;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The address to open, with the user's token and id appended as query parameters. A null user
     * gives the plain url.
     */
    public String getUrl(User user) {
        if (user == null) {
            return url;
        }
        return url + "?user_token=" + user.getUser_token() + "&user_id=" + user.getId();
    }

}
