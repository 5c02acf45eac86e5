/*
 * Shows an incoming versus challenge and lets the user accept it over the socket shared through
 * SingletonClass. Tapping accept hands the challenge key to SingletonClass and emits
 * Accept_Challenge with it. The server's roomReady reply goes to testReady, which opens
 * VsChallenge when Ready is "Yes". The listener is registered in onCreate and removed in
 * onDestroy, so it only lives while this activity exists.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptChallenge extends AppCompatActivity {
    SingletonClass singletonClass;
    Button acceptChallenge;
    Socket xsocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_challenge);
        acceptChallenge = findViewById(R.id.acceptChallenge);
        singletonClass = SingletonClass.getInstance();
        xsocket = singletonClass.SocketConnection();
        singletonClass.SocketConnect();

        Intent intent = getIntent();
        //getting parsed data
        final String Keys = (String.valueOf(intent.getStringExtra("VersusKey")));
        String opponentName = String.valueOf(intent.getStringExtra("User"));


        TextView OPP_NAME = findViewById(R.id.opponentName);
        OPP_NAME.setText(opponentName);

        YoYo.with(Techniques.SlideInLeft)
                .duration(700)
                .repeat(2)
                .playOn(findViewById(R.id.u1));

        YoYo.with(Techniques.SlideInRight)
                .duration(700)
                .repeat(2)
                .playOn(findViewById(R.id.u2));

        acceptChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //storing the challenge key
                singletonClass.SendKey(Keys);

                JSONObject msgObject = new JSONObject();
                try {
                    msgObject.put("UserKey", Keys);
                    xsocket.emit("Accept_Challenge", msgObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Registered after the click handler is set up; every roomReady event on the shared socket
        // goes to testReady until onDestroy removes it.
        xsocket.on("roomReady", testReady);
    }

    /**
     * Kept as one field instance so that off in onDestroy receives the very same object that on
     * registered; a fresh anonymous listener there would not match.
     */
    public final Emitter.Listener testReady = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // Only the first event argument is read; a payload without a Ready string throws
                // JSONException and the event is just logged.
                JSONObject data = new JSONObject(args[0].toString());
                final String ready = data.getString("Ready");
                Log.e("error", "response =?" + ready);
                // Socket events arrive off the main thread, so starting the next activity is
                // posted to the UI thread; any value other than "Yes" only logs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ready.equals("Yes")) {
                            startChallenge();
                        } else {
                            Log.e("error", "-ve response =?" + ready);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void startChallenge() {
        Intent intent = new Intent(this, VsChallenge.class);
        startActivity(intent);
    }

    /**
     * Returns to MainActivity and finishes this screen so it is not left on the back stack.
     */
    public void BACK(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener before teardown keeps the shared socket, which outlives this
        // activity, from calling back into it afterwards.
        xsocket.off("roomReady", testReady);
        super.onDestroy();
    }
}
