/*
 * Holder for the exhibitor category and group lists that Gson fills from the "categories" and
 * "groups" keys. Getters and setters pass the list references straight through, so changes made to
 * a returned list change this object's contents.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExhibitorFilter {

    @SerializedName("categories")
    ArrayList<ExhibitorCategory> categories;
    @SerializedName("groups")
    ArrayList<ExhibitorGroup> groups;

    /**
     * Either list may be null; nothing here replaces a null with an empty list.
     */
    public ExhibitorFilter(ArrayList<ExhibitorCategory> categories, ArrayList<ExhibitorGroup> groups) {
        this.categories = categories;
        this.groups = groups;
    }

    public ArrayList<ExhibitorCategory> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<ExhibitorCategory> categories) {
        this.categories = categories;
    }

    public ArrayList<ExhibitorGroup> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<ExhibitorGroup> groups) {
        this.groups = groups;
    }

}
