/*
 * Maps one notification from JSON with Gson, reading the Header, Body, NotificationsID and State
 * keys into private fields that are reached through getters and setters.
 */
package com.velvinex.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotifyPOJO {

    /**
     * Expose only has an effect when Gson is built with excludeFieldsWithoutExposeAnnotation. All
     * four fields carry it, so all four are read and written either way.
     */
    @SerializedName("Header")
    @Expose
    private String header;
    @SerializedName("Body")
    @Expose
    private String body;
    /**
     * The JSON key is NotificationsID, with the plural form, so a payload that spells the key any
     * other way leaves this field null.
     */
    @SerializedName("NotificationsID")
    @Expose
    private String notificationsID;
    @SerializedName("State")
    @Expose
    private String state;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNotificationsID() {
        return notificationsID;
    }

    public void setNotificationsID(String notificationsID) {
        this.notificationsID = notificationsID;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
