package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a have_*_survey reply. Only the exact text "true" enables the survey.
 */
public class Survey {
    @SerializedName(value = "show_survey", alternate = {"showSurvey", "show"})
    String showSurvey;

    public String getShowSurvey() {
        return showSurvey;
    }
}
