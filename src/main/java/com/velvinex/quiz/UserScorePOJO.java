/*
 * Gson model for a user's own standing: total score and rank, both strings exactly as the server
 * sends them.
 */
package com.velvinex.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserScorePOJO {

    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("rank")
    @Expose
    private String rank;

    public String getTotal() {
        return total;
    }

    public String getRank() {
        return rank;
    }

}
