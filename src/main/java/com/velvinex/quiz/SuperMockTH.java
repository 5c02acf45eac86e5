/*
 * Runs the theory part of a mock test. Questions are fetched for the "Theory" extra and shown one
 * at a time in a MathView, and each typed answer is scored by matching words before the test moves
 * on. Progress lives in AppDB under the mockType and subjectName extras. onCreate reads it to open
 * EndOfTest, start fresh, or resume at the next question with the stored score and time left, and
 * CheckAnswer writes it after each scored answer. A CountDownTimer keeps TimeValue current and
 * ends the test on timeout; reaching the end of the list marks the test Completed and goes to
 * EndOfTest, through an interstitial ad when one is loaded.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.skydoves.balloon.BalloonSizeSpec;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import katex.hourglass.in.mathlib.MathView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuperMockTH extends AppCompatActivity {
    MathView qBox;
    /**
     * Index into questionsList of the question on screen; SubmitAnswer scores only while it is
     * below questionsList.size().
     */
    int QuestionNo = 0;
    EditText userAnswer;
    ArrayList<TheoryQuestionsPojo> questionsList;
    Button submit;
    /**
     * Running total of matched words across all questions. It is shown with a % sign but is never
     * scaled.
     */
    int score = 0;
    TextView scoreText;
    CountDownTimer cTimer = null;
    AppDB appData;
    TextView time;
    String mockType, subjectName, OBJSCORE;
    /**
     * Milliseconds left: 3600000 is 60 minutes for a new test. It is replaced by the stored
     * remaining time on resume and by every timer tick.
     */
    private long TimeValue = 3600000;
    /**
     * onCreate reads only element 0, so at least one row must exist for this mockType and subject
     * or get(0) throws.
     */
    ArrayList<subjectDATA> tempData;
    long totalScore = 0;
    String Theory;

    private static final String SHARED_PREFS = "sharedPrefs";
    SharedPreferences.Editor editor;
    ApiInterface myapi;

    ImageView notify;

    //ADS
    AdView mAdView;
    /**
     * Null until a load succeeds, and null again once the ad has shown or a load fails; Next
     * treats null as "skip the ad".
     */
    private InterstitialAd mInterstitialAd;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_mock_th);
        scoreText = findViewById(R.id.scoreText);
        qBox = findViewById(R.id.qBox);
        userAnswer = findViewById(R.id.userAnswer);
        questionsList = new ArrayList<>();
        submit = findViewById(R.id.submit);
        time = findViewById(R.id.time);
        notify = findViewById(R.id.notify);
        myapi = ApiClient.getApiClient().create(ApiInterface.class);

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        boolean state = sharedPreferences.getBoolean("State", false);
        //checking user settings
        if (state) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        //receiving extras from the calling screen
        Intent intent = getIntent();
        // A missing extra becomes the text "null" here, and that text is what later reaches the
        // question fetch and AppDB.
        mockType = String.valueOf(intent.getStringExtra("Type"));
        subjectName = String.valueOf(intent.getStringExtra("SubjectName"));
        OBJSCORE = String.valueOf(intent.getStringExtra("OBJSCORE"));
        Theory = String.valueOf(intent.getStringExtra("Theory"));

        //fetching the saved values fromm the database //
        tempData = new ArrayList<>();
        appData = new AppDB(SuperMockTH.this);
        tempData = appData.GetSubjectData(mockType, subjectName);

        //ADS
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        adRequest = new AdRequest.Builder().build();
        initAd();
        mAdView = findViewById(R.id.adViews); //BANNER AD
        mAdView.loadAd(adRequest);

        //instructions tooltip
        final Balloon balloon = new Balloon.Builder(SuperMockTH.this)
                .setArrowSize(10) //ARROW SETUP
                .setArrowOrientation(ArrowOrientation.RIGHT)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setWidth(BalloonSizeSpec.WRAP) //SETTING BALLOON WIDTH AND HEIGHT
                .setHeight(BalloonSizeSpec.WRAP)
                .setTextSize(15f)
                .setCornerRadius(4f)
                .setAlpha(0.9f)
                .setPadding(6)
                .setTextGravity(Gravity.START)
                .setText("<p>Instructions:</p>\n" +
                        "<ul>\n" +
                        "<li>For Math questions enter only your final answers</li>\n" +
                        "<li>For&nbsp; other questions type in your answers</li>\n" +
                        "<li>To enter equations. Download Engineering Keyboard App from the Google PlayStore </li>\n" +
                        "</ul>") //SETTING THE INPUT TEXT
                .setTextColor(ContextCompat.getColor(this, R.color.white))
                .setTextIsHtml(true) //DISPLAYING THE INPUT TEXT AS HTML SUPPORT
                .setBackgroundColor(ContextCompat.getColor(this, android.R.color.holo_orange_dark))
                .setBalloonAnimation(BalloonAnimation.FADE) //SHOWING ANIMATION
                .build();
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                balloon.showAlignLeft(notify);
            }
        });

        //Checking if test for that day was taken or not //
        if (tempData.get(0).getStatus().equals("Completed")) {
            cancelTimer();
            Intent intent2 = new Intent(SuperMockTH.this, EndOfTest.class);
            intent2.putExtra("Type", mockType);
            intent2.putExtra("SubjectName", subjectName);
            startActivity(intent2);
        } else {
            // Checking if test is new //
            if (tempData.get(0).getTH_POST() == 0) {
                int start = 0;

                firstTimeTake(start);

                Timed();
            } else {
                //load the saved data/question no //
                int start = tempData.get(0).getTH_POST();
                String finalScore = tempData.get(0).getTH();

                //checks the last question posted in the database//

                scoreText.setText("Score: " + finalScore + " %");
                TimeValue = tempData.get(0).getTimeRemaining();
                int start0 = start + 1;
                firstTimeTake(start0);

                // Integer.valueOf throws NumberFormatException if the stored score is not
                // whole-number text.
                score = Integer.valueOf(finalScore); //score
                QuestionNo = start0;//question number

                // The timer starts at once, so the clock runs while the questions are still
                // loading.
                Timed();
            }
        }
        //set the question box area//
        qBox.setTextSize(18);
        qBox.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.black));
        qBox.setViewBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));

        //Submit code or function/
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitAnswer();
            }
        });
    }

    public void SubmitAnswer() {
        String user = userAnswer.getText().toString();
        // An empty answer is rejected, and the question does not advance. With no question shown
        // (none fetched yet, or past the last) the answer is ignored.
        if (user.isEmpty()) {
            Toast.makeText(this, "Type an answer into the answer box..", Toast.LENGTH_LONG).show();
        } else if (QuestionNo < questionsList.size()) {
            // The server answer is lowercased too, which makes matching case-insensitive.
            String answer = user.toLowerCase();

            CheckAnswer(answer);
            Next();
        }

    }

    int counter = 0;

    /**
     * Splits both answers on single spaces and adds one point for every equal pair of words,
     * whichever side is longer. For example, server "newtons second law" and user "second law" add
     * 2. Duplicates count again: user "a a" against server "a" adds 2. The new total is then shown
     * and saved.
     */
    public void CheckAnswer(String userAnswer) {
        String[] user = userAnswer.split(" ");


        String a = questionsList.get(QuestionNo).getAnswer();

        // A question with no stored answer scores nothing and saves nothing, but SubmitAnswer
        // still calls Next, so the test moves on.
        if (a == null)
            return;
        a = a.toLowerCase();
        String[] server = a.split(" ");
        // Both branches count the same pairs; using the longer array for the outer loop changes
        // only the log order, not the score.
        if (server.length > user.length) {
            for (int j = 0; j < server.length; j++) {

                for (int i = 0; i < user.length; i++) {
                    if (server[j].equals(user[i])) {
                        score++;
                        counter += user.length;
                    }
                    Log.e("error", "server answer1 = " + user[i]);
                }
                Log.e("error", "user answer1 = " + server[j]);
            }
        } else {

            for (int j = 0; j < user.length; j++) {
                for (int i = 0; i < server.length; i++) {
                    if (server[i].equals(user[j])) {
                        score++;
                        counter += user.length;
                    }
                    Log.e("error", "server answer2 = " + server[i]);
                }
                Log.e("error", "user answer2 = " + user[j]);
            }
        }

        DecimalFormat df = new DecimalFormat("#.##");
        // Shows the raw match count, not a percentage of anything.
        scoreText.setText("Score: " + score + "%");

        //locally updating the database
        appData.UpdateScore(mockType, subjectName, OBJSCORE, String.valueOf(score), 40, QuestionNo, score, TimeValue);

    }

    /**
     * Reaching the end of the list marks the test Completed, stops the timer and shows the
     * interstitial. EndOfTest is opened when that ad is dismissed, or at once if no ad is loaded.
     */
    public void Next() {
        QuestionNo++;
        userAnswer.setText("");
        // The two-day expiry is pushed forward again on every submitted answer.
        checkLastDate(); //refresh the stored expiry date
        if (QuestionNo > questionsList.size()) {
            appData.UpdateStatus(mockType, subjectName, "Completed");
            cancelTimer();
            if (mInterstitialAd != null) {
                mInterstitialAd.show(SuperMockTH.this);
            } else {
                Log.e("error", "The interstitial ad wasn't ready yet.");
                openEndOfTest();
            }

        } else if (QuestionNo == questionsList.size()) {
            appData.UpdateStatus(mockType, subjectName, "Completed");
            cancelTimer();
            if (mInterstitialAd != null) {
                mInterstitialAd.show(SuperMockTH.this);
            } else {
                Log.e("error", "The interstitial ad wasn't ready yet.");
                openEndOfTest();
            }
        } else {
            // Otherwise the next question is shown; the answer box was already cleared above.
            qBox.setDisplayText(String.valueOf(questionsList.get(QuestionNo).getQuestion()));
        }
    }

    public void BACK(View view) {

        startActivity(new Intent(SuperMockTH.this, MainActivity.class));
        finish();
    }

    /**
     * The default back handling closes this screen, and MainActivity is then opened in its place.
     */
    @Override
    public void onBackPressed() {


        super.onBackPressed();
        startActivity(new Intent(SuperMockTH.this, MainActivity.class));
    }


    //start timer function
    private void Timed() {

        // Ticks once a second from whatever TimeValue holds, so a resumed test counts down from
        // its saved remainder.
        cTimer = new CountDownTimer(TimeValue, 1000) {

            public void onTick(long millisUntilFinished) {
                // formatElapsedTime turns whole seconds into clock text, for example 3599 seconds
                // into "59:59" and 3600 into "1:00:00".
                time.setText("Time: " + DateUtils.formatElapsedTime(millisUntilFinished / 1000));
                // Keeping TimeValue current is what lets CheckAnswer save the time left as of the
                // last tick.
                TimeValue = millisUntilFinished;
                long seconds = millisUntilFinished / 1000;
                // The display turns yellow for the last 10 seconds.
                if (seconds > 10) {
                    time.setTextColor(Color.WHITE);
                } else {
                    time.setTextColor(Color.YELLOW);
                }

            }

            public void onFinish() {
                time.setText("0s");
                time.setTextColor(Color.RED);
                time.setEnabled(false);
                cancelTimer();
                // Marking Completed on timeout means a later onCreate sends the user straight to
                // EndOfTest.
                appData.UpdateStatus(mockType, subjectName, "Completed");
                //if time out completed i want to take the user to the score page
                Intent intent = new Intent(SuperMockTH.this, EndOfTest.class);
                intent.putExtra("Type", mockType);
                intent.putExtra("SubjectName", subjectName);
                startActivity(intent);
            }
        }.start();
    }

    void cancelTimer() {
        if (cTimer != null)
            cTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that onFinish cannot mark the test Completed and open EndOfTest
        // after this screen is gone.
        cancelTimer();
    }

    /**
     * Fetches the question list for Theory and shows the one at pos. A pos at or past the end
     * marks the test Completed and opens EndOfTest. questionsList stays empty until the response
     * arrives, so answers submitted before then are ignored.
     */
    public void firstTimeTake(final int pos) {
        // The full list is fetched again on every entry, including a resume, and pos selects which
        // question to show.
        retrofit2.Call<List<TheoryQuestionsPojo>> call = myapi.fetchSuperMockThQuestions(Theory);
        call.enqueue(new Callback<List<TheoryQuestionsPojo>>() {
            @Override
            public void onResponse(Call<List<TheoryQuestionsPojo>> call, Response<List<TheoryQuestionsPojo>> response) {
                // An error status has no body: that shows the failure toast.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // Replaces the empty list created in onCreate, which lets SubmitAnswer start
                // scoring.
                questionsList = (ArrayList<TheoryQuestionsPojo>) response.body();
                if (pos < questionsList.size()) {
                    qBox.setDisplayText(String.valueOf(questionsList.get(pos).getQuestion()));
                } else if (pos == questionsList.size()) {
                    cancelTimer();
                    appData.UpdateStatus(mockType, subjectName, "Completed");
                    Intent intent = new Intent(SuperMockTH.this, EndOfTest.class);
                    intent.putExtra("Type", mockType);
                    intent.putExtra("SubjectName", subjectName);
                    startActivity(intent);
                } else {
                    cancelTimer();
                    appData.UpdateStatus(mockType, subjectName, "Completed");
                    Intent intent = new Intent(SuperMockTH.this, EndOfTest.class);
                    intent.putExtra("Type", mockType);
                    intent.putExtra("SubjectName", subjectName);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<List<TheoryQuestionsPojo>> call, Throwable t) {
                Log.e("error", "retrofit error occured ", t);
                Toast.makeText(SuperMockTH.this, "Error, check your internet!", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * The path from the last question to EndOfTest: from the ad's dismissal, or at once when no ad
     * is loaded.
     */
    private void openEndOfTest() {
        Intent intent = new Intent(SuperMockTH.this, EndOfTest.class);
        intent.putExtra("Type", mockType);
        intent.putExtra("SubjectName", subjectName);
        startActivity(intent);
    }

    //ADDS CODE
    public void initAd() {
        // The load is asynchronous; until onAdLoaded runs, a finished test skips the ad and opens
        // EndOfTest directly.
        InterstitialAd.load(
                this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.e("error", "onAdLoaded");

                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.e("error", "The ad was dismissed.");
                                        // Dismissal is the normal way from the ad to the results
                                        // screen.
                                        openEndOfTest();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Log.e("error", "The ad failed to show.");
                                        // A failed show still opens EndOfTest, so the user is not
                                        // left on the finished test.
                                        openEndOfTest();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Clearing the reference once shown means the same ad is
                                        // never shown twice, and no reload happens here.
                                        mInterstitialAd = null;
                                        Log.e("error", "The ad was shown.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("error", loadAdError.getMessage());
                        // With no ad, Next takes its direct path to EndOfTest.
                        mInterstitialAd = null;
                    }
                });
    }

    //store an expiry date two days from now
    private void checkLastDate() {
        // Locale.UK fixes the digits and separators of the yyyy/MM/dd text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.UK);
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add rolls past the end of a month or year into the next one.
        calendar.add(Calendar.DAY_OF_MONTH, 2); // no of days to add
        editor.putString("ExpDate", sdf.format(calendar.getTime())); //save the expiry date
        // apply writes the preference in the background and does not wait for the disk.
        editor.apply();
    }
}
