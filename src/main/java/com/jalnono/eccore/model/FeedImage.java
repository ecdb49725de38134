package com.jalnono.eccore.model;

import java.io.Serializable;

/**
 * Image of a feed post: download URL and pixel size. A post without an image has an empty URL
 * and a 0x0 size.
 */
public class FeedImage implements Serializable {
    String url;
    int width;
    int height;

    public FeedImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * Firebase needs a public no-argument constructor.
     */
    public FeedImage() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
