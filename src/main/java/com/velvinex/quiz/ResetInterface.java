/*
 * Declares one callback, ClearData, which receives a button string from its caller.
 */
package com.velvinex.quiz;

public interface ResetInterface {
    void ClearData(String button);
}
