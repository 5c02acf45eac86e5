package com.velvinex.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import katex.hourglass.in.mathlib.MathView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches theory questions for a topic and subject, steps through them, and scores typed answers
 * by matching words. EndOfQuiz is opened when the closing interstitial is dismissed, or at once
 * when no ad is ready or it fails to show.
 */
public class THQuizScreen extends AppCompatActivity {
    ArrayList<TheoryQuestionsPojo> questionsList;
    Button next, prev, submit,viewSolution;
    /**
     * Zero-based index of the question shown in qBox.
     */
    int QuestionNo=0;
    ApiInterface myapi;
    MathView qBox;
    TextView Qcount, scoreText,correctWrong;
    /**
     * Running total for the whole screen. Every matching word of a question's first submit adds
     * one, and nothing here resets it.
     */
    int score = 0;
    /**
     * Indexes of the questions submitted at least once; a later submit of one adds no score.
     */
    Set<Integer> answered = new HashSet<>();
    EditText userAnswer;
    AdRequest adRequest;
    private InterstitialAd mInterstitialAd;
    AdView mAdView;
    private static final String SHARED_PREFS ="sharedPrefs" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thquiz_screen);
        correctWrong = findViewById(R.id.correctWrong);
        correctWrong.setVisibility(View.GONE);
        qBox = findViewById(R.id.qBox);
        scoreText = findViewById(R.id.scoreText);
        userAnswer = findViewById(R.id.userAnswer);
        Qcount = findViewById(R.id.Count);
        questionsList = new ArrayList<>();
        next = findViewById(R.id.next);
        prev = findViewById(R.id.prev);
        submit = findViewById(R.id.submit);
        viewSolution = findViewById(R.id.viewSolution);
        viewSolution.setVisibility(View.GONE);
        myapi = ApiClient.getApiClient().create(ApiInterface.class);
        qBox.setTextSize(18);
        qBox.setTextColor(ContextCompat.getColor(getApplicationContext(),android.R.color.black));
        qBox.setViewBackgroundColor(ContextCompat.getColor(getApplicationContext(),android.R.color.white));
        SharedPreferences sharedPreferences=getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        Intent data = getIntent();
        // String.valueOf turns a missing extra into the text "null" rather than a null reference.
        final String topic = String.valueOf(data.getStringExtra("topic"));
        final String subject = String.valueOf(data.getStringExtra("Subject"));
        // The flag defaults to false when the key has never been written; when true the screen
        // stays on for this window.
        boolean state=sharedPreferences.getBoolean("State", false);
        if (state)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The completion listener is empty. Ads are requested right after this without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // One request is shared by the interstitial load and the banner.
        adRequest = new AdRequest.Builder().build();
        initAd();
        mAdView = findViewById(R.id.adViews);
        mAdView.loadAd(adRequest);

        // The fetch is asynchronous. Until onResponse runs, questionsList is the empty list
        // created above.
        Call<List<TheoryQuestionsPojo>> call = myapi.fetchThQuestions(topic,subject);
        call.enqueue(new Callback<List<TheoryQuestionsPojo>>() {
            @Override
            public void onResponse(Call<List<TheoryQuestionsPojo>> call, Response<List<TheoryQuestionsPojo>> response) {
                // The body replaces the list as a whole, and the first question is shown as soon
                // as it arrives. An error status leaves the body null, and an empty list has no
                // first question.
                if (response.body() == null || response.body().isEmpty()) {
                    Toast.makeText(THQuizScreen.this, "Error, check your internet", Toast.LENGTH_LONG).show();
                    return;
                }
                questionsList= (ArrayList<TheoryQuestionsPojo>) response.body();
                qBox.setDisplayText(String.valueOf(questionsList.get(0).getQuestion()));
            }

            @Override
            public void onFailure(Call<List<TheoryQuestionsPojo>> call, Throwable t) {
                Log.e("error","retrofit error occured ",t );
                Toast.makeText(THQuizScreen.this, "Error, check your internet", Toast.LENGTH_LONG).show();
            }
        });

        //click listener for the button for the submit..
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                THQuizScreen.this.SubmitAnswer();
            }
        });

        // The index is advanced first. Reaching or passing the list size shows the interstitial;
        // otherwise the next question is shown and the previous verdict and answer are cleared.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionNo = QuestionNo+1;
                Qcount.setText("# "+QuestionNo);
                // With 5 questions, the fifth press sets QuestionNo to 5 and shows the ad instead
                // of reading index 5; the index then steps back to the last question, still shown.
                if (QuestionNo == questionsList.size()) {
                    QuestionNo = questionsList.size() - 1;
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(THQuizScreen.this);
                    } else {
                        Log.e("error", "The interstitial ad wasn't ready yet.");
                        openEndOfQuiz();
                    }
                }
                else if (QuestionNo > questionsList.size()) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(THQuizScreen.this);
                    } else {
                        Log.e("error", "The interstitial ad wasn't ready yet.");
                    }
                }
                else {
                    qBox.setDisplayText(String.valueOf(questionsList.get(QuestionNo).getQuestion()));
                    viewSolution.setVisibility(View.GONE);
                    correctWrong.setVisibility(View.GONE);
                    userAnswer.setText("");
                }
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no questions have loaded, so there is nothing to show
                if (questionsList.isEmpty()) {
                    return;
                }
                // stay on the first question instead of stepping before it
                if (QuestionNo > 0) {
                    QuestionNo = QuestionNo-1;
                }
                qBox.setDisplayText(String.valueOf(questionsList.get(QuestionNo).getQuestion()));
                viewSolution.setVisibility(View.GONE);
                correctWrong.setVisibility(View.GONE);
                userAnswer.setText("");
            }
        });

        // Shows the expected answer for the current index in a bottom sheet.
        viewSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Answer=questionsList.get(QuestionNo).getAnswer();
                AnswerBottomSheet answerBottomSheet = new AnswerBottomSheet(Answer);
                answerBottomSheet.show(THQuizScreen.this.getSupportFragmentManager(),"bottomSheet");
            }
        });
    }

    public void BACK(View view) {
        finish();
    }

    //method for submitting the answer
    public void SubmitAnswer() {
        // An empty box gives a toast, and score and verdict stay as they are. Whitespace-only
        // input is not empty and is checked, once questions have loaded.
        String input = userAnswer.getText().toString();//gets the user's answer
        if(input.isEmpty())
        {
            Toast.makeText(THQuizScreen.this,"Type an answer into the answer box..",Toast.LENGTH_LONG).show();
        }
        else if (!questionsList.isEmpty()) {
            // Option1 is lower-cased too, so the word match ignores case.
            String Answer = input.toLowerCase();
            CheckAnswer(Answer);
        }
    }

    /**
     * Compares the typed words with option1 of the current question. Each equal pair adds one to
     * Option1Points, so a repeated word counts each time it matches. "the cat" against "the big
     * cat" gives 2. Both branches count the same pairs; only the loop nesting and log text differ.
     * Option1Points goes to score on the question's first submit only.
     */
    public void CheckAnswer(String userAnswer)
    {
        int Option1Points =0;//splitting the expected value and the user's input into words
        // Splitting on a single space turns a double space into an empty word, and empty words
        // match each other.
        String[] userValues=userAnswer.split(" ");
        String[] option1Values=questionsList.get(QuestionNo).getOption1().toLowerCase().split(" ");
        //comparing each expected word to each word of the user's input
        if(option1Values.length > userValues.length)
        {
            for(int i =0;i<option1Values.length;i++) {
                for (String asnwerOption : userValues) {
                    if (option1Values[i].equals(asnwerOption)) {
                        Option1Points++;
                    }
                    Log.e("error", "server answer1 = " + asnwerOption);
                }
                Log.e("error", "user answer1 = " + option1Values[i] );
            }
        }
        else
            {
                for (String userVal : userValues) {
                    for (int i=0;i<option1Values.length;i++) {
                        if (option1Values[i].equals(userVal)) {
                            Option1Points++;
                        }
                        Log.e("error","server answer2 = "+option1Values[i] );
                    }
                    Log.e("error","user answer2 = "+userVal );
                }
            }
        if (answered.add(QuestionNo)) {
            score += Option1Points;
        }
        // One shared word is enough for "Correct". The solution button appears either way.
        if (Option1Points>0) {
            correctWrong.setVisibility(View.VISIBLE);
            correctWrong.setText("Correct");
            correctWrong.setTextColor(Color.GREEN);
            viewSolution.setVisibility(View.VISIBLE);
        }
        else{
            correctWrong.setVisibility(View.VISIBLE);
            correctWrong.setText("Wrong");
            correctWrong.setTextColor(Color.RED);
            viewSolution.setVisibility(View.VISIBLE);
        }
        scoreText.setText("Score: "+score);
    }

    /**
     * Opens the end screen with the score; from the ad's dismissal, or at once when no ad is ready.
     */
    private void openEndOfQuiz() {
        Intent intent = new Intent(this, EndOfQuiz.class);
        intent.putExtra("quizType","TheoryQuiz");
        // The score goes as text. Perf reads like "3 / 5", and the score can exceed the question
        // count because points are per word.
        intent.putExtra("OBJSCORE", String.valueOf(score));
        intent.putExtra("Perf", (score + " / " + questionsList.size()));
        startActivity(intent);
    }

    /**
     * Called once from onCreate. None of the callbacks load another ad, so at most one
     * interstitial is shown per screen.
     */
    public void initAd()
    {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.e("error","onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.e("error","The ad was dismissed.");
                                openEndOfQuiz();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.e("error","The ad failed to show.");
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // The reference is cleared so the ad is not shown a second time.
                                mInterstitialAd = null;
                                Log.e("error","The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.e("error",loadAdError.getMessage());
                        // With the reference null, the next button opens the results screen
                        // itself.
                        mInterstitialAd = null;
                    }
                });
    }
}
