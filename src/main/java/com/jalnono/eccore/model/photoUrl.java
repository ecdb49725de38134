/*
 * Wraps one photo_url JSON value. Its getter returns a fixed base address for null, leaves values
 * containing "http" unchanged, and puts the base in front of anything else.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class photoUrl {
    @SerializedName("photo_url")
    String photo_url;

    public photoUrl(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getPhoto_url() {
        if(photo_url == null){
            return "https://customer-portal.example";
        }else{
            if(photo_url.contains("http") ){
                return photo_url;
            }else{
                return "https://customer-portal.example" +photo_url;
            }
        }
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url= photo_url;
    }
}
