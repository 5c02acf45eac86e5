/*
 * Keeps one lazily created holder of a Socket.IO client socket. SocketConnection must run first:
 * it builds mSocket from the quiz.socket.url system property or its default before any connect,
 * join emit or disconnect. On a malformed URL it logs the error and returns the previous socket,
 * which may be null.
 */
package com.velvinex.quiz;

import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class SingletonClass {
    private static SingletonClass sClass = null;

    Socket mSocket;

    private SingletonClass() {
        if (sClass != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static SingletonClass getInstance() {
        if (sClass == null) {
            sClass = new SingletonClass();
        }

        return sClass;
    }

    public Socket SocketConnection(){
        try {
            mSocket = IO.socket(System.getProperty("quiz.socket.url", "https://socket.studyquiz.example/"));
        } catch (URISyntaxException e) {
            Log.d("myTag", e.getMessage());
        }
        return mSocket;
    }

    public void SocketConnect(){
        mSocket.connect();
    }

    public void SendKey(String key){
        // Sends the key as the payload of a join event on the current socket.
        mSocket.emit("join",key);
    }

    public void SocketDisconnect(){
        mSocket.disconnect();
    }
}
