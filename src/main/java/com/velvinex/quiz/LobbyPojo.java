/*
 * Gson model for a reply with an integer "Key" and a string "responses"; @Expose only matters when
 * the Gson instance excludes fields that lack it.
 */
package com.velvinex.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LobbyPojo {
@SerializedName("Key")
@Expose
private Integer key;
@SerializedName("responses")
@Expose
private String responses;

public String getResponses() {
return responses;
}

public void setResponses(String responses) {
this.responses = responses;
}

public Integer getKey() {
return key;
}

public void setKey(Integer key) {
this.key = key;
}

}
