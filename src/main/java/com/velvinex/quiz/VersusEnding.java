package com.velvinex.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown by VsChallenge when the questions run out and nobody got two points ahead.
 */
public class VersusEnding extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_versus_ending);
    }

    /**
     * Leaves the match as Winner's BACK does.
     */
    public void BACK(View view) {
        SingletonClass.getInstance().SocketDisconnect();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
