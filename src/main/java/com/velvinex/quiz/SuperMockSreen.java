/*
 * Shows a fixed screen whose two click handlers leave it: BACK opens MainActivity, ViewLD opens
 * Leaderboard, and each finishes this screen so it is not kept on the back stack.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class SuperMockSreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_mock_sreen);
    }

    public void BACK(View view) {
        startActivity(new Intent(SuperMockSreen.this, MainActivity.class));
        finish();
    }

    public void ViewLD(View view) {
        startActivity(new Intent(SuperMockSreen.this, Leaderboard.class));
        finish();
    }
}
