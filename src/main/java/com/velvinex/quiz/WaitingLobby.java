/*
 * Holds a player in a lobby while a one-on-one match is set up over the shared socket. onCreate
 * connects through SingletonClass and passes the key to SendKey. It then emits a One_v_One request
 * with the key and challenger name and listens for roomReady. A Ready of Yes emits
 * Accept_Challenge and opens VsChallenge. Any other reply is only logged, and the lobby keeps
 * waiting. Both back paths disconnect the socket and return to MyFriends.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitingLobby extends AppCompatActivity {

    SingletonClass singletonClass;
    Socket xsocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_lobby);

        singletonClass = SingletonClass.getInstance();
        // The returned socket is kept as xsocket. Every emit, on, off and disconnect in this
        // screen goes through it.
        xsocket=singletonClass.SocketConnection();
        singletonClass.SocketConnect();

        Intent intent = getIntent();
        String xUserKey = String.valueOf(intent.getStringExtra("VersusKey"));
        String xChallenger = String.valueOf(intent.getStringExtra("challenger"));

        Log.e("error","req sent ="+xUserKey);

        if (xChallenger != null){
            singletonClass.SendKey(xUserKey);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserKey",xUserKey);
                jsonObject.put("UserName",xChallenger);
                xsocket.emit("One_v_One",jsonObject);

            }catch (JSONException e){
                e.printStackTrace();
            }

            // Registered after the request is emitted, on the same socket; onDestroy removes it.
            xsocket.on("roomReady",testReady);
        }
    }

    public final Emitter.Listener testReady = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try{
                // Runs off the main thread, so only parsing happens here and the UI work is posted
                // with runOnUiThread. A payload without Ready is dropped after the exception is
                // printed.
                JSONObject data = new JSONObject(args[0].toString());
                final String response = data.getString("Ready");

                Log.e("error", "response =?" + response);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.equals("Yes")) {
                            xsocket.emit("Accept_Challenge");
                            startChallenge();

                        } else {
                            Log.e("error", "-ve response =?" + response);
                        }
                    }
                });

            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    };

    /**
     * The lobby is not finished here. It stays on the back stack under VsChallenge, and its
     * roomReady listener stays registered until onDestroy.
     */
    private void startChallenge(){
        Intent ii = new Intent(this, VsChallenge.class);
        startActivity(ii);
    }

    public void BACK(View view){
        xsocket.disconnect();
        Intent intent = new Intent(WaitingLobby.this, MyFriends.class);
        startActivity(intent);
        finish();
    }

    /**
     * super is not called, so this replaces the default back handling with the disconnect and the
     * return to MyFriends.
     */
    @Override
    public void onBackPressed() {
        xsocket.disconnect();
        Intent intent = new Intent(WaitingLobby.this, MyFriends.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        xsocket.off("roomReady", testReady);
        super.onDestroy();
    }
}
