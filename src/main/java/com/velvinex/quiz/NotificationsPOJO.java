/*
 * Holds one notification's ID, header, body and state as public fields with matching getters and
 * setters; Notifcations builds these for the entries it shows.
 */
package com.velvinex.quiz;

public class NotificationsPOJO
{
    public String NotificationID;
    public String Header;
    public String Body;
    public String State;

    /**
     * The argument order is ID, header, body, state, which is the order Notifcations uses when it
     * copies New entries.
     */
    public NotificationsPOJO(String notificationID, String header, String body, String state)
    {
        NotificationID = notificationID;
        Header = header;
        Body = body;
        State = state;
    }

    public String getNotificationID() {
        return NotificationID;
    }

    public void setNotificationID(String notificationID) {
        NotificationID = notificationID;
    }

    public String getHeader() {
        return Header;
    }

    public void setHeader(String header) {
        Header = header;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }
}
