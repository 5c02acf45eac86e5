/*
 * Holds one friend entry with a player ID, user name and user ID. The constructor takes them in
 * that order and the getters return them unchanged.
 */
package com.velvinex.quiz;

public class FriendsList {
    public String playerID;
    public String userName;
    public String userID;
    public FriendsList(String playerID,String userName,String userID){

        this.userName = userName;
        this.playerID = playerID;
        this.userID = userID;

    }
    public String getPlayerID() {
        return playerID;
    }
    public String getUserID() {
        return userID;
    }
    public String getUserName() {
        return userName;
    }
}
