/*
 * Gson model for one oral question: its text and a list of option strings, so the number of
 * options can differ from question to question.
 */
package com.velvinex.quiz;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OralsPojo {

    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("options")
    @Expose
    private List<String> options;

    public String getQuestion() {
        return question;
    }

    public List<String> getOptions() {
        return options;
    }

}
