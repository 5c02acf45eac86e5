/*
 * Shows the weekend quiz rules as an HTML list in a MathView, then lets the player start or go
 * back. Start opens SuperMockSelector with Type set to SuperMock. The back key and the BACK button
 * both open MainActivity without finishing this screen.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import katex.hourglass.in.mathlib.MathView;

public class WelcomeSuperMock extends AppCompatActivity {
    MathView welcomeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_super_mock);
        welcomeText = findViewById(R.id.welcomeText);
        welcomeText.setTextSize(18);
        welcomeText.setTextColor(ContextCompat.getColor(getApplicationContext(),android.R.color.black));
        welcomeText.setViewBackgroundColor(ContextCompat.getColor(getApplicationContext(),android.R.color.white));
        welcomeText.setDisplayText("" +
                "<ul>\n" +
                "<li>Take 4 Quizzes every weekend</li>\n" +
                "<li>Maintain top spot for 48hours</li>\n" +
                "<li>Winner gets to win any phone network credit or mobile data of his/her choice</li>\n" +
                "<li>Winner's name gets displayed in the app for an entire week</li>\n" +
                "</ul>");
    }

    public void BACK(View view){
        startActivity(new Intent(WelcomeSuperMock.this,MainActivity.class));
    }


    public void start(View view){
        Intent intent = new Intent(WelcomeSuperMock.this, SuperMockSelector.class);
        intent.putExtra("Type","SuperMock");
        startActivity(intent);
    }

    /**
     * super is not called, so back never pops this screen. It opens MainActivity on top instead.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(WelcomeSuperMock.this,MainActivity.class));
    }
}
