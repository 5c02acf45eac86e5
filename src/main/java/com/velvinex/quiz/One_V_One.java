/*
 * Callback contract with one method that receives an opponent's name.
 */
package com.velvinex.quiz;

public interface One_V_One {
    public void CallFriend(String OppName);
}
