/*
 * Holds one elective subject as read from JSON by Gson or built by hand, feeding the card adapter
 * with a name, an image source, a colour string, object and theory names, and a Paid flag. Every
 * field carries @Expose and @SerializedName, so the JSON keys match the field names exactly.
 * Course, Paid and MockType have getters only; the other five text fields also have setters.
 */
package com.velvinex.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class electivesPOJO {


    @Expose
    @SerializedName("Course")
    public String Course;

    /**
     * Returns the raw flag; the adapter treats only the exact string "Yes" as paid.
     */
    public String getPaid() {
        return Paid;
    }

    @Expose
    @SerializedName("SubjectName")
    public String SubjectName;

    public String getCourse() {
        return Course;
    }

    @Expose
    @SerializedName("SubjectOBJName")
    public String SubjectOBJName;

    @Expose
    @SerializedName("Paid")
    public String Paid;

    public String getMockType() {
        return MockType;
    }

    @Expose
    @SerializedName("SubjectThName")
    public String SubjectThName;

    @Expose
    @SerializedName("SubjectIMG")
    public String SubjectIMG;

    /**
     * Passed straight to Color.parseColor, so it must be a colour string that method accepts.
     */
    @Expose
    @SerializedName("SubjectColor")
    public String SubjectColor;


    @Expose
    @SerializedName("MockType")
    public String MockType;

    /**
     * The paid flag is the last parameter, after MockType, although Paid is declared before the
     * image and colour fields.
     */
    public electivesPOJO(String Course,String SubjectName, String SubjectOBJName, String SubjectThName, String SubjectIMG, String SubjectColor,String MockType,String paid) {
        this.Course = Course;
        this.SubjectName = SubjectName;
        this.SubjectOBJName = SubjectOBJName;
        this.SubjectThName = SubjectThName;
        this.SubjectIMG = SubjectIMG;
        this.SubjectColor = SubjectColor;
        this.MockType= MockType;
        this.Paid = paid;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getSubjectOBJName() {
        return SubjectOBJName;
    }

    public void setSubjectOBJName(String subjectOBJName) {
        SubjectOBJName = subjectOBJName;
    }

    public String getSubjectThName() {
        return SubjectThName;
    }

    public void setSubjectThName(String subjectThName) {
        SubjectThName = subjectThName;
    }

    public String getSubjectIMG() {
        return SubjectIMG;
    }

    public void setSubjectIMG(String subjectIMG) {
        SubjectIMG = subjectIMG;
    }

    public String getSubjectColor() {
        return SubjectColor;
    }

    public void setSubjectColor(String subjectColor) {
        SubjectColor = subjectColor;
    }



}
