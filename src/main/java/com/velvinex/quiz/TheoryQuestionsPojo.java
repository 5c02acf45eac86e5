/*
 * Gson model for one theory question: question text, a single option1 string and an answer, filled
 * by Gson from the same-named JSON keys and read through getters only.
 */
package com.velvinex.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TheoryQuestionsPojo {

    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("option1")
    @Expose
    private String option1;
    @SerializedName("answer")
    @Expose
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getAnswer() {
        return answer;
    }

}
