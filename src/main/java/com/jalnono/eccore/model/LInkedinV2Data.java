/*
 * Pulls a display first name, last name and picture address out of the nested LinkedIn profile
 * structures, returning an empty string whenever any level is missing. Names come from the first
 * entry of each localized map and the picture from the first identifier of the first display image
 * element, so these helpers use one locale and one image entry.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reads the LinkedIn V2 profile data response.
 */
public class LInkedinV2Data {

    @SerializedName("firstName")
    private Localized2 firstName;

    @SerializedName("lastName")
    private Localized2 lastName;

    /**
     * The JSON key profilePicture fills displayImage.
     */
    @SerializedName("profilePicture")
    private DisplayLKImage displayImage;

//region [ Properties ]
public Localized2 getFirstName() {
    return firstName;
}

    public void setFirstName(Localized2 firstName) {
        this.firstName = firstName;
    }

    public Localized2 getLastName() {
        return lastName;
    }

    public void setLastName(Localized2 lastName) {
        this.lastName = lastName;
    }

    public DisplayLKImage getDisplayImage() {
        return displayImage;
    }

    public void setDisplayImage(DisplayLKImage displayImage) {
        this.displayImage = displayImage;
    }

    //Verificamos que venga un dato en la propiedad y el locale
    //Retrieve the first name
    public String getLinkedinFirstName() {
        String firstNameLK = "";
        // Each null check runs before the next call in the chain, so an absent name, map or key
        // set returns "" instead of throwing.
        if (getFirstName() != null && getFirstName().getLocalized() != null && getFirstName().getLocalized().keySet() != null) {
            // Takes whichever key the map's key set yields first; with several locales the choice
            // depends on that map's iteration order, not on any preferred language.
            Object[] keys = getFirstName().getLocalized().keySet().toArray();
            if (keys.length > 0) {
                // If the map holds null for that key, null is returned rather than "".
                firstNameLK = getFirstName().getLocalized().get(keys[0].toString());
            }
        }
        return firstNameLK;
    }

    //last name
    public String getLinkedinLastName() {
        String lastNameLK = "";
        if (getLastName() != null && getLastName().getLocalized() != null && getLastName().getLocalized().keySet() != null) {
            // Same first-key selection as for the first name, so the two names may come from
            // different locales when their maps order keys differently.
            Object[] keys = getLastName().getLocalized().keySet().toArray();
            if (keys.length > 0) {
                lastNameLK = getLastName().getLocalized().get(keys[0].toString());
            }
        }
        return lastNameLK;
    }

    //URL Picture ( usually come in an array)
    public String getLinkedinPictureUrl() {

        // Every link is checked before indexing, so a missing or empty element or identifier list
        // returns "" rather than throwing IndexOutOfBoundsException; otherwise the first
        // identifier of the first element is returned.
        return getDisplayImage() != null
                && getDisplayImage().getElements() != null &&
                getDisplayImage().getElements().elementList != null && getDisplayImage().getElements().elementList.size() > 0
                && getDisplayImage().getElements().elementList.get(0).identifiers != null
                && getDisplayImage().getElements().elementList.get(0).identifiers.size() > 0 ? getDisplayImage().getElements().elementList.get(0).identifiers.get(0).identifier : "";

    }
    //endregion

}
