/*
 * Display entry that Gson maps from JSON, holding colours, title, icon, width, an action and
 * object string, an order, a nested selected-state Item and two lists of rights. The no-arg
 * constructor seeds empty defaults, and getters fill further gaps: the title colour falls back to
 * configColor and a missing width reads as "0". Each rights list is turned into an id-to-active
 * map on demand, rebuilt from scratch on every call.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Item implements Serializable {

    @SerializedName("color")
    String titleColor;
    @SerializedName("backgorund_color")
    String backgorundColor;
    @SerializedName("title")
    String title;
    @SerializedName("icon_image")
    String icon;
    @SerializedName("width")
    String width;

    @SerializedName("action")
    private String action;

    @SerializedName("object")
    String object;
    @SerializedName("is_private")
    boolean isPrivate;
    @SerializedName("order")
    int order;
    String configColor;
    String secondTitle;

    /**
     * The "selected" key holds a nested Item of the same shape, which getSecondStatus returns as
     * the alternate state.
     */
    @SerializedName("selected")
    Item secondStatus;

    @SerializedName("ticket_rights")
    ArrayList<ItemPrivileges> alTicketRights;

    @SerializedName("delegate_categories_rights")
    ArrayList<ItemPrivileges> alDelegateRights;

    /**
     * Both maps are replaced by their getters on each call, so entries put here directly do not
     * survive the next get.
     */
    HashMap<String, Boolean> hmTicketRights = new HashMap<>();
    HashMap<String, Boolean> hmDelegateRights = new HashMap<>();

    private Tabs tab;

    /**
     * Gson uses a no-arg constructor when one exists, so keys missing from the JSON keep these
     * defaults; isPrivate starts true, so an item without is_private counts as private.
     */
    public Item() {
        titleColor = "";
        backgorundColor = "";
        title = "";
        icon = "";
        width = "";
        action = "";
        object = "";
        isPrivate = true;
        order = 0;
        configColor = "";
        secondTitle = "";
    }

    public Item(String titleColor, String backgorundColor, String title, String icon, String width, String action, String object, boolean isPrivate, int order, String configColor, String secondTitle) {
        this.titleColor = titleColor;
        this.backgorundColor = backgorundColor;
        this.title = title;
        this.icon = icon;
        this.width = width;
        this.action = action;
        this.object = object;
        this.isPrivate = isPrivate;
        this.order = order;
        this.configColor = configColor;
        this.secondTitle = secondTitle;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public Item getSecondStatus() {
        // Lazily creates an empty Item and stores it, so later calls return that same instance and
        // callers never see null.
        if (secondStatus == null) {
            secondStatus = new Item();
        }
        return secondStatus;
    }

    public void setSecondStatus(Item secondStatus) {
        this.secondStatus = secondStatus;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getTitleColor() {
        // A null or empty titleColor falls back to configColor, which itself may be empty or null.
        return titleColor == null || titleColor.equals("") ? getConfigColor() : titleColor;
    }

    public String getConfigColor() {
        return configColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getBackgorundColor() {
        return backgorundColor;
    }

    public void setBackgorundColor(String backgorundColor) {
        this.backgorundColor = backgorundColor;
    }

    public void setTabInfo(Tabs val) {
        this.tab = val;
    }

    public String getTitle() {
        return title == null || title.equals("") ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        if (icon == null) {
            // Writes "" back to the field, so the null is gone for later reads and serialisation
            // too.
            icon = "";
        }
        return icon;
    }

    public Tabs getTab() {
        return tab;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWidth() {
        if (width == null) {
            // Width is kept as text; a missing width is reported as "0" rather than null.
            return "0";
        }
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getAction() {
        return action != null ? action : "";
    }

    public void setAction(String action) {
        this.action = action;
    }

    public ArrayList<ItemPrivileges> getAlTicketRights() {
        return alTicketRights;
    }

    public void setAlTicketRights(ArrayList<ItemPrivileges> alTicketRights) {
        this.alTicketRights = alTicketRights;
    }

    public ArrayList<ItemPrivileges> getAlDelegateRights() {
        return alDelegateRights;
    }

    public void setAlDelegateRights(ArrayList<ItemPrivileges> alDelegateRights) {
        this.alDelegateRights = alDelegateRights;
    }

    public HashMap<String, Boolean> getHmTicketRights() {
        // Starts from a fresh map on each call, so entries from earlier calls never linger.
        hmTicketRights = new HashMap<>();
        if (alTicketRights != null) {
            for (ItemPrivileges itemPrivileges : alTicketRights) {
                // Duplicate ids collapse: entries ("a", true) then ("a", false) leave the map as
                // {"a": false}, because later puts overwrite earlier ones.
                hmTicketRights.put(itemPrivileges.getId(), itemPrivileges.getActive());
            }
        } else {
            hmTicketRights = new HashMap<>();
        }
        return hmTicketRights;
    }

    public HashMap<String, Boolean> getHmDelegateRights() {
        // Same rebuild as getHmTicketRights over the delegate category rights list; a null list
        // yields an empty map.
        hmDelegateRights = new HashMap<>();
        if (alDelegateRights != null) {
            for (ItemPrivileges itemPrivileges : alDelegateRights) {
                hmDelegateRights.put(itemPrivileges.getId(), itemPrivileges.getActive());
            }
        }
        return hmDelegateRights;
    }

}
