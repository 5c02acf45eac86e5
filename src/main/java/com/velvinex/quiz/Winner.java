/*
 * Shows the match result passed in the What extra. Quitter and Won both show the winner image,
 * each with its own text. Any other value, including a missing extra, shows the loss image. Both
 * back paths disconnect the shared socket through SingletonClass and go to MainActivity.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import pl.droidsonroids.gif.GifImageView;

public class Winner extends AppCompatActivity {
    GifImageView outcomeIMG;
    TextView outcomeTxt;
    SingletonClass singletonClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winner);

        outcomeIMG = findViewById(R.id.win);
        outcomeTxt = findViewById(R.id.outcomeText);
        singletonClass = SingletonClass.getInstance();

        Intent intent = getIntent();
        // String.valueOf turns a missing extra into the text null, so the equals calls below
        // cannot throw.
        String str = String.valueOf(intent.getStringExtra("What"));

        if (str.equals("Quitter")){
            outcomeTxt.setText("Your opponent quit, \n You Win!");

            outcomeIMG.setImageResource(R.drawable.winner);

        }else if (str.equals("Won")){

            outcomeTxt.setText("You Won!");

            outcomeIMG.setImageResource(R.drawable.winner);

        }else {

            outcomeTxt.setText("You Lost!");
            outcomeIMG.setImageResource(R.drawable.lost);

        }

    }

    /**
     * Finishes after starting MainActivity, so this result screen does not stay on the back stack.
     */
    public void BACK(View view){
        singletonClass.SocketDisconnect();
        Intent ii = new Intent(this,MainActivity.class);
        startActivity(ii);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Like BACK, this ends the shared socket session.
        singletonClass.SocketDisconnect();
        Intent ii = new Intent(this,MainActivity.class);
        startActivity(ii);
        finish();
    }
}
