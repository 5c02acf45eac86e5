/*
 * Shows the result screen after a quiz, reading the score, performance text and routing values
 * from the launching Intent's extras. onCreate fills the score views, changes the headings for
 * theory quizzes, and wires up the theory icon. A click on that icon records an entry through
 * AppDB and then opens the theory screen that fits the type. Both back paths start MainActivity
 * instead of popping the stack.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class EndOfQuiz extends AppCompatActivity {
    AppDB appData;

    ImageView theoryICON;
    TextView OBJScore;
    TextView performance;
    TextView one;
    TextView two;
    /**
     * Theory text from the extras, kept in a field so the click listener can forward it to
     * SuperMockTH.
     */
    String Theory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_of_quiz);
         theoryICON = (ImageView)findViewById(R.id.theoryICON);
         OBJScore = (TextView)findViewById(R.id.OBJScore);
         performance = (TextView)findViewById(R.id.performance);
        one = (TextView)findViewById(R.id.one);
        two = (TextView)findViewById(R.id.two);

        Intent intent = getIntent();
        // String.valueOf turns a missing extra into the text "null", so the equals checks below
        // never meet a null.
        String type = String.valueOf(intent.getStringExtra("Type"));
        String score = String.valueOf(intent.getStringExtra("OBJSCORE"));
        String perf = String.valueOf(intent.getStringExtra("Perf"));
        String subjectName = String.valueOf(intent.getStringExtra("SubjectName"));
        String quizType = String.valueOf(intent.getStringExtra("quizType"));
         Theory = String.valueOf(intent.getStringExtra("Theory"));
        TextView notifyText = (TextView)findViewById(R.id.notifyText);

        // For these two quiz types the theory icon and its notice are hidden, so the icon click
        // below can only fire for any other quizType value.
        if (quizType.equals("normalQuiz")){
            theoryICON.setVisibility(View.GONE);
            notifyText.setVisibility(View.GONE);
        }
        else if (quizType.equals("TheoryQuiz")){
            theoryICON.setVisibility(View.GONE);
            notifyText.setVisibility(View.GONE);
            one.setText("End of Theory Quiz");
            two.setText("Theory Score: ");
        }
       Log.e("error","rnd off"+perf);
        // The score is shown as sent, with a percent sign; no number parsing happens here.
        OBJScore.setText(score+" %");
        performance.setText("You scored "+perf);
        appData = new AppDB(EndOfQuiz.this);

        theoryICON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The AppDB write runs before either activity starts, using the type and subject
                // captured from this screen's extras.
                appData.UpdateThScore(type,subjectName,"",40,0,0,0);
                // SuperMock and DailyMock go to SuperMockTH, which also gets the Theory extra;
                // every other type goes to THQuizScreen without it.
                if (type.equals("SuperMock")||type.equals("DailyMock")){

                    Intent intent = new Intent(EndOfQuiz.this, SuperMockTH.class);
                    intent.putExtra("Type",type);
                    intent.putExtra("OBJSCORE",score);
                    intent.putExtra("SubjectName",subjectName);
                    intent.putExtra("Theory",Theory);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(EndOfQuiz.this, THQuizScreen.class);
                    intent.putExtra("Type",type);
                    intent.putExtra("OBJSCORE",score);
                    intent.putExtra("SubjectName",subjectName);
                    startActivity(intent);
                }
            }
        });
    }
    public void BACK(View view){
        startActivity(new Intent(EndOfQuiz.this, MainActivity.class));
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(EndOfQuiz.this, MainActivity.class));

    }
}
