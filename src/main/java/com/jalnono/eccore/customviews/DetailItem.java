package com.jalnono.eccore.customviews;

/**
 * One button of a detail screen: its title, its icon drawable and the view id that tells the
 * buttons apart on click.
 */
public class DetailItem {

    private String content;
    private int buttonResource;
    private int idDetail;

    public DetailItem(String content, int buttonResource, int idDetail) {
        this.content = content;
        this.buttonResource = buttonResource;
        this.idDetail = idDetail;
    }

    public String getContent() {
        return content;
    }

    public int getButtonResource() {
        return buttonResource;
    }

    public void setButtonResource(int buttonResource) {
        this.buttonResource = buttonResource;
    }

    public int getIdDetail() {
        return idDetail;
    }
}
