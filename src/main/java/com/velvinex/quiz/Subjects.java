/*
 * Gson model for one subject: a name and an image string, mapped from the JSON keys SubName and
 * SubIMG. Expose marks both fields for inclusion when Gson is built to honor that annotation.
 */
package com.velvinex.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subjects {

    @SerializedName("SubName")
    @Expose
    private String SubName;

    /**
     *
     * @return
     * The SubIMG
     */
    public String getSubIMG() {
        return SubIMG;
    }

    /**
     *
     * @param SubIMG
     * The SubIMG
     */
    public void setSubIMG(String SubIMG) {
        this.SubIMG = SubIMG;
    }

    @SerializedName("SubIMG")
    @Expose
    private String SubIMG;

    /**
     *
     * @return
     * The SubName
     */
    public String getSubName() {
        return SubName;
    }

    /**
     *
     * @param SubName
     * The SubName
     */
    public void setSubName(String SubName) {
        this.SubName = SubName;
    }

}
