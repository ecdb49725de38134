package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a have_*_survey reply. Only the exact text "true" enables the survey.
 */
public class Survey {
    @SerializedName("show_survey")
    String showSurvey;

    public String getShowSurvey() {
        return showSurvey;
    }
}
