/*
 * Gson model for one audio item that maps the JSON keys AudioName and AudioLink; unlike the other
 * models here, it also has a no-argument constructor and setters, so it can be filled by hand.
 */
package com.velvinex.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineAudioPojo {

    @SerializedName("AudioName")
    @Expose
    private String audioName;
    @SerializedName("AudioLink")
    @Expose
    private String audioLink;

    public OnlineAudioPojo() {
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }

}
