/*
 * Runs one objective quiz. It fetches a topic's questions for a subject over Retrofit, shows them
 * one at a time with the four options in random order, and scores the user's picks. The selectOpt
 * methods record the chosen option's text and card id. Submit compares that text with the
 * question's first API option. Next and Prev move an index that every handler shares. A question
 * counts toward the score on its first submit only. Past the last question an interstitial ad
 * shows, and closing it, or having none ready, opens the end screen with the score.
 */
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import katex.hourglass.in.mathlib.MathView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OBJQuizScreen extends AppCompatActivity {

    ApiInterface myapi;

    Button submit;
    Button prev;
    Button next;
    Button viewSolution;

    /**
     * Each option view's tag holds the text it displays. The tag is set again after every shuffle,
     * and it is what the select methods read.
     */
    MathView option1;
    MathView option2;
    MathView option3;
    MathView option4;

    MathView qBox;

    TextView scoreText;
    TextView questionNo;
    /**
     * Starts as an empty list, so Next and Prev can return early before the fetch answers; the
     * response then replaces it.
     */
    ArrayList<QuestionsPojo> questionsList;

    /**
     * Incremented when a question's first submit matches the correct option.
     */
    int score = 0;
    /**
     * Indexes of the questions submitted at least once; a later submit of one adds no score.
     */
    Set<Integer> answered = new HashSet<>();
    /**
     * Zero-based index into questionsList. Next keeps it at the last question when it runs past
     * the end.
     */
    int QuestionNo = 0;

    /**
     * Text of the option picked for the current question, or null when nothing is picked; Next and
     * Prev clear it.
     */
    String selectedAns = null;

    /**
     * View id of the picked option's card, which submit uses to colour it. 0 means none, and it is
     * set together with selectedAns.
     */
    int selectedID = 0;

    /**
     * Score as a percentage of all questions, refreshed on each Next call and passed to the end
     * screen; for example, 3 correct of 4 gives 75.0.
     */
    float totalScore = 0;
    AdRequest adRequest;
    /**
     * Null until an ad loads, and set back to null once the ad shows or when loading fails, so
     * Next can tell whether an ad is ready.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Same preferences name as OneTimeLoginActivity's SHARED_PREFS, so both screens read and write
     * one store.
     */
    private static final String SHARED_PREFS = "sharedPrefs";
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_objquiz_screen);

        submit = (Button) findViewById(R.id.submit);
        prev = (Button) findViewById(R.id.previous);
        next = (Button) findViewById(R.id.next);
        viewSolution = (Button) findViewById(R.id.viewSolution);

        myapi = ApiClient.getApiClient().create(ApiInterface.class);

        questionsList = new ArrayList<QuestionsPojo>();
        qBox = (MathView) findViewById(R.id.qBox);
        scoreText = (TextView) findViewById(R.id.scoreText);
        questionNo = (TextView) findViewById(R.id.questionNo);
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        // String.valueOf turns a missing extra into the text "null", which is then sent to the API
        // as it is.
        Intent intent = getIntent();
//        topic for the quiz
        String s = String.valueOf(intent.getStringExtra("topic"));
//        subject of the quiz
        String subject = String.valueOf(intent.getStringExtra("Subject"));

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The request must exist before initAd runs, because initAd passes this field to the
        // interstitial load; the banner below reuses the same request.
        adRequest = new AdRequest.Builder().build();
        initAd();
        mAdView = findViewById(R.id.adViews);
        mAdView.loadAd(adRequest);

//        keep the screen on if the user chose so in the settings
        boolean screenAwake = sharedPreferences.getBoolean("State", false);
        Log.e("error", "is screen awake?" + screenAwake);
        if (screenAwake) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        qBox.setTextSize(18);
        qBox.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.black));
        qBox.setViewBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));


        option1 = (MathView) findViewById(R.id.Option1);
        option2 = (MathView) findViewById(R.id.Option2);
        option3 = (MathView) findViewById(R.id.Option3);
        option4 = (MathView) findViewById(R.id.Option4);


        option1.setTextSize(16);
        option1.setClickable(true);

        option2.setTextSize(16);
        option2.setClickable(true);

        option3.setTextSize(16);
        option3.setClickable(true);

        option4.setTextSize(16);
        option4.setClickable(true);

//      hide view Solutions
        viewSolution.setVisibility(View.GONE);

//        call the api to fetch questions
        Call<List<QuestionsPojo>> call = myapi.fetchQuestions(s, subject);

        // The answer arrives later on the main thread. Until then questionsList is empty, and Next
        // and Prev return at once.
        call.enqueue(new Callback<List<QuestionsPojo>>() {
            @Override
            public void onResponse(Call<List<QuestionsPojo>> call, Response<List<QuestionsPojo>> response) {

//                set questions
                // An error status leaves the body null, and an empty list has no first question.
                if (response.body() == null || response.body().isEmpty()) {
                    Toast.makeText(OBJQuizScreen.this, "Error, check your internet", Toast.LENGTH_LONG).show();
                    return;
                }
                questionsList = (ArrayList<QuestionsPojo>) response.body();
                qBox.setDisplayText(String.valueOf(questionsList.get(0).getQuestion()));

//                randomize the options
                String[] all = shuffledOptions(0);

                // The options appear in shuffled order, so a view's slot says nothing about which
                // option is correct; the tag keeps the text for the answer check.
                option1.setDisplayText(all[0]);
                option1.setTag(all[0]);    // tag holds the option text

                option2.setDisplayText(all[1]);
                option2.setTag(all[1]);

                option3.setDisplayText(all[2]);
                option3.setTag(all[2]);

                option4.setDisplayText(all[3]);
                option4.setTag(all[3]);

            }

            @Override
            public void onFailure(Call<List<QuestionsPojo>> call, Throwable t) {
                Log.e("error", "retrofit test error ", t);
                Toast.makeText(OBJQuizScreen.this, "Error, check your internet", Toast.LENGTH_LONG).show();
            }
        });


        // Compares the picked text with the current question's getOption1, so the API's first
        // option is the correct one in whatever slot the shuffle put it.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

//                check for the user answer
                CardView card = (CardView) findViewById(selectedID);

                // The card found above is only used once an option is picked, and at that point
                // selectedID names one of the four cards.
                if (selectedAns == null) {
                    Toast.makeText(OBJQuizScreen.this, "Select a choice !", Toast.LENGTH_SHORT).show();
                } else if (selectedAns.equals(questionsList.get(QuestionNo).getOption1())) {
                    card.setCardBackgroundColor(Color.GREEN);
                    // Only a question's first submit counts, also when the user comes back to it.
                    if (answered.add(QuestionNo)) {
                        score++;
                    }

                    // The percentage is taken over all questions, not only the ones seen so far.
                    // For example, 1 correct of 3 shows 33.33 after the #.## format, and 2 of 4
                    // shows 50.
                    float total = (float) score / (float) questionsList.size();
                    total *= 100;
                    DecimalFormat df = new DecimalFormat("#.##");

                    scoreText.setText("Score: " + df.format(total) + "%");
                    viewSolution.setVisibility(View.VISIBLE);
                } else {
                    // A wrong first submit also marks the question as answered, so a later correct
                    // submit on it adds nothing.
                    card.setCardBackgroundColor(Color.RED);
                    answered.add(QuestionNo);
                    Log.e("error", "sAns = " + selectedAns);
                    Log.e("error", "why ?" + selectedAns.contains(questionsList.get(0).getOption1()));
                    viewSolution.setVisibility(View.VISIBLE);
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OBJQuizScreen.this.Next();
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OBJQuizScreen.this.Prev();
            }
        });

        // Shows the current question's answer text; the button becomes visible after a submit, and
        // Next hides it again.
        viewSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//            show the answer solution
                AnswerBottomSheet answer = new AnswerBottomSheet(questionsList.get(QuestionNo).getAnswer());
                answer.show(getSupportFragmentManager(), "bottomSheet");

            }
        });
    }

    /**
     * Advances one question. Past the last question it shows the interstitial, and the end screen
     * opens from that ad's dismiss callback, or at once when no ad is ready.
     */
    public void Next() {
//        reset the options
        selectedAns = null;
        // Cleared first, so a submit on the next question needs a fresh pick.
        selectedID = 0;

        int size = questionsList.size();
        // No questions have loaded, so there is nothing to step through or score.
        if (size == 0) {
            return;
        }
        // For example, with 5 questions, index 4 becomes 5, which equals size and takes the
        // end-of-quiz branch.
        QuestionNo++;

        // Computed before any branch, so the end screen gets the score as it stands at this step,
        // whether it opens here or from the ad callback.
        totalScore = ((float) score / (float) questionsList.size()) * 100;

        // After the increment the index is at least 1, so every step forward re-enables Prev.
        if (QuestionNo > 0) {
            prev.setEnabled(true);
        }
//for the last question
        if (QuestionNo > size) {
//            show ad here
            if (mInterstitialAd != null) {
                mInterstitialAd.show(OBJQuizScreen.this);
            } else {
                Log.e("error", "The interstitial ad wasn't ready yet.");
            }
            if (mInterstitialAd != null) {
                mInterstitialAd.show(OBJQuizScreen.this);
            } else {
                Log.e("error", "The interstitial ad wasn't ready yet.");
            }
        } else if (QuestionNo == size) {
            // The last question stays shown, so the index stays on it too.
            QuestionNo = size - 1;
            // When the ad shows, the end screen opens later from the dismiss or show-failure
            // callback set in initAd, not here.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(OBJQuizScreen.this);
            } else {
                Log.e("error", "The interstitial ad wasn't ready yet.");
                openEndOfQuiz();
            }
        } else {


            // Each visit reshuffles, so a question's options may come back in a different order.
            qBox.setDisplayText(String.valueOf(questionsList.get(QuestionNo).getQuestion()));
            String[] all = shuffledOptions(QuestionNo);
//        randomize options here

            option1.setDisplayText(all[0]);
            option1.setTag(all[0]);

            option2.setDisplayText(all[1]);
            option2.setTag(all[1]);

            option3.setDisplayText(all[2]);
            option3.setTag(all[2]);

            option4.setDisplayText(all[3]);
            option4.setTag(all[3]);

            // Whitening all four cards clears the colour of the previous pick and of the submit
            // result.
            CardView card1 = (CardView) findViewById(R.id.card1);
            CardView card2 = (CardView) findViewById(R.id.card2);
            CardView card3 = (CardView) findViewById(R.id.card3);
            CardView card4 = (CardView) findViewById(R.id.card4);
//   Reset Colour

            card1.setCardBackgroundColor(Color.WHITE);
            card2.setCardBackgroundColor(Color.WHITE);
            card3.setCardBackgroundColor(Color.WHITE);
            card4.setCardBackgroundColor(Color.WHITE);

            Log.e("error", "next question" + questionsList.get(QuestionNo).getOption1());

//            set question number
            questionNo.setText("# " + (QuestionNo + 1) + "/" + questionsList.size());

//   hide solution for next answer
            viewSolution.setVisibility(View.GONE);

        }
    }

    /**
     * Steps back one question and redraws it with freshly shuffled options. From index 0 it stays
     * on the first question and disables Prev, which Next enables again.
     */
    public void Prev() {
        //        reset the options
        selectedAns = null;
        selectedID = 0;
        int size = questionsList.size();
        // No questions have loaded, so there is nothing to show.
        if (size == 0) {
            return;
        }

        QuestionNo--;

        if (QuestionNo < 0) {
            prev.setEnabled(false);
            QuestionNo = 0;
        }

        qBox.setDisplayText(String.valueOf(questionsList.get(QuestionNo).getQuestion()));
        String[] all = shuffledOptions(QuestionNo);
//        randomize options here

        option1.setDisplayText(all[0]);
        option1.setTag(all[0]);

        option2.setDisplayText(all[1]);
        option2.setTag(all[1]);

        option3.setDisplayText(all[2]);
        option3.setTag(all[2]);

        option4.setDisplayText(all[3]);
        option4.setTag(all[3]);

        CardView card1 = (CardView) findViewById(R.id.card1);
        CardView card2 = (CardView) findViewById(R.id.card2);
        CardView card3 = (CardView) findViewById(R.id.card3);
        CardView card4 = (CardView) findViewById(R.id.card4);
//   Reset Colour

        card1.setCardBackgroundColor(Color.WHITE);
        card2.setCardBackgroundColor(Color.WHITE);
        card3.setCardBackgroundColor(Color.WHITE);
        card4.setCardBackgroundColor(Color.WHITE);

        Log.e("error", "next question" + questionsList.get(QuestionNo).getOption1());
//for the last question
        if (QuestionNo > size) {
            Intent intent = new Intent(this, EndOfQuiz.class);
            startActivity(intent);
        }

//            set question number
        questionNo.setText("# " + (QuestionNo + 1) + "/" + questionsList.size());
    }


    /**
     * Records option 1's text and its card's id, highlights that card and whitens the other three;
     * the other select methods do the same for their own slot. The View parameter fits a layout
     * onClick handler.
     */
    public void selectOpt1(View view) {

        selectedAns = (String) option1.getTag();

        CardView card1 = (CardView) findViewById(R.id.card1);
        CardView card2 = (CardView) findViewById(R.id.card2);
        CardView card3 = (CardView) findViewById(R.id.card3);
        CardView card4 = (CardView) findViewById(R.id.card4);
//        style the click
        card1.setCardBackgroundColor(Color.CYAN);
        card2.setCardBackgroundColor(Color.WHITE);
        card3.setCardBackgroundColor(Color.WHITE);
        card4.setCardBackgroundColor(Color.WHITE);
        selectedID = card1.getId();
        Log.e("error", "chosen answer = " + selectedAns);
    }


    public void selectOpt2(View view) {
        CardView card1 = (CardView) findViewById(R.id.card1);
        CardView card2 = (CardView) findViewById(R.id.card2);
        CardView card3 = (CardView) findViewById(R.id.card3);
        CardView card4 = (CardView) findViewById(R.id.card4);
//        style the click
        card1.setCardBackgroundColor(Color.WHITE);
        card2.setCardBackgroundColor(Color.CYAN);
        card3.setCardBackgroundColor(Color.WHITE);
        card4.setCardBackgroundColor(Color.WHITE);

        selectedAns = (String) option2.getTag();
        selectedID = card2.getId();
        Log.e("error", "chosen answer = " + selectedAns);
    }


    public void selectOpt3(View view) {
        selectedAns = (String) option3.getTag();

        CardView card1 = (CardView) findViewById(R.id.card1);
        CardView card2 = (CardView) findViewById(R.id.card2);
        CardView card3 = (CardView) findViewById(R.id.card3);
        CardView card4 = (CardView) findViewById(R.id.card4);
//        style the click
        card1.setCardBackgroundColor(Color.WHITE);
        card2.setCardBackgroundColor(Color.WHITE);
        card3.setCardBackgroundColor(Color.CYAN);
        card4.setCardBackgroundColor(Color.WHITE);
        selectedID = card3.getId();
        Log.e("error", "chosen answer = " + selectedAns);
    }


    public void selectOpt4(View view) {

        selectedAns = (String) option4.getTag();

        CardView card1 = (CardView) findViewById(R.id.card1);
        CardView card2 = (CardView) findViewById(R.id.card2);
        CardView card3 = (CardView) findViewById(R.id.card3);
        CardView card4 = (CardView) findViewById(R.id.card4);
//        style the click
        card1.setCardBackgroundColor(Color.WHITE);
        card2.setCardBackgroundColor(Color.WHITE);
        card3.setCardBackgroundColor(Color.WHITE);
        card4.setCardBackgroundColor(Color.CYAN);
//        get card id
        selectedID = card4.getId();
        Log.e("error", "chosen answer = " + selectedAns);
    }



    /**
     * Returns the four options of question num in random order; num must be a valid index.
     * Arrays.asList wraps temp without copying, so Collections.shuffle reorders temp itself.
     * toArray(temp) then writes the same order back into temp, which holds exactly four items, and
     * temp is what gets returned.
     */
    public String[] shuffledOptions(int num) {

//        randomize option positions in each question
        List<String> list = new ArrayList<>();
//        get options from api
        list.add(questionsList.get(num).getOption1());
        list.add(questionsList.get(num).getOption2());
        list.add(questionsList.get(num).getOption3());
        list.add(questionsList.get(num).getOption4());

        String[] temp = list.toArray(new String[0]);
        List<String> stringList = Arrays.asList(temp);
        Collections.shuffle(stringList);

        stringList.toArray(temp);
        ArrayList option = new ArrayList(Collections.singleton(Arrays.toString(stringList.toArray(temp))));

        Log.e("error", "list - " + Arrays.toString(stringList.toArray(temp)));

        Log.e("error", "list - " + option.get(0));

        return stringList.toArray(temp);
    }


    /**
     * Closes this screen and goes back to whatever started it, passing no score on.
     */
    public void BACK(View view) {
        super.finish();
    }

    /**
     * Opens the end screen with the score; from the ad's dismissal, or at once when no ad is ready.
     */
    private void openEndOfQuiz() {
        Intent intent = new Intent(this, EndOfQuiz.class);
        intent.putExtra("quizType", "normalQuiz");
        // OBJSCORE carries totalScore as text, such as "75.0", and Perf reads like "3 / 4".
        intent.putExtra("OBJSCORE", String.valueOf(totalScore));
        intent.putExtra("Perf", score + " / " + questionsList.size());

        startActivity(intent);
    }

    /**
     * Loads an interstitial into mInterstitialAd and wires its callbacks so that the ad ending
     * either way, dismissed or failing to show, leads to openEndOfQuiz.
     */
    public void initAd() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.e("error", "onAdLoaded");

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.e("error", "The ad was dismissed.");
//                        start new activity
                                openEndOfQuiz();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.e("error", "The ad failed to show.");
                                // A failed show reuses the dismiss path, so the quiz still ends on
                                // the end screen.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.e("error", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.e("error", loadAdError.getMessage());
                        // Leaving this null makes Next open the end screen at once instead of
                        // waiting for an ad.
                        mInterstitialAd = null;
                    }
                });
    }


}
