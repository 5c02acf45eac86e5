/*
 * Gson model for one leaderboard entry: a player's name and total score, both kept as the strings
 * the JSON gives.
 */
package com.velvinex.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaderboardPOJO {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("total")
    @Expose
    private String total;

    public String getName() {
        return name;
    }

    public String getTotal() {
        return total;
    }

}
