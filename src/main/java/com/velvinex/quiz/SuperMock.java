/*
 * Runs the timed objective section of a super mock for one subject, then hands off to the theory
 * or results screen. onCreate reads the subject keys from the intent and loads the saved AppDB
 * row. From that row's position and status, it starts fresh, resumes after the last saved answer,
 * or forwards straight to SuperMockTH. Questions arrive through firstTimeTake's Retrofit callback.
 * Each Submit compares the chosen option's tag with the question's first option, saves score,
 * position and remaining time to AppDB, and calls Next. Next advances QuestionNo and, after the
 * last question, shows an interstitial whose dismissal or failure calls openEndOfQuiz.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import katex.hourglass.in.mathlib.MathView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuperMock extends AppCompatActivity {
    Button Submit;
    ArrayList<QuestionsPojo> questionList;
    MathView option1,option2,option3 ,option4,qBox;
    TextView scoreText;
    TextView questionNo;
    /**
     * Index into questionList of the question on screen. Next increments it before showing a
     * question, so after the last answer it equals the list size.
     */
    int QuestionNo =0;
    /**
     * Tag text of the chosen option. Null means nothing is chosen, which Submit reports with a
     * toast instead of scoring.
     */
    String selectedAns = null;
    /**
     * Id of the highlighted CardView, so Submit can color that card green or red. Next resets it
     * to 0.
     */
    int selectedID=0;
    /**
     * Count of correct answers, restored from the saved row when resuming.
     */
    int score=0;
    String mockType,subjectName,SoT;
    String subjectObj;
    private CountDownTimer cTimer = null;
    /**
     * Percentage correct over the whole fetched list, not over the questions answered so far: 10
     * correct of 40 gives 25.0 even while on question 12.
     */
    float totalScore =0;
    /**
     * Remaining time in milliseconds, one hour at start. The resume branch replaces it with the
     * saved value and each timer tick refreshes it, so every UpdateScore stores the latest
     * remaining time.
     */
    private long TimeValue = 60*60*1000;
    AppDB appData;
    ApiInterface myApi;
    ArrayList<subjectDATA> tempData;
    DecimalFormat decimalFormat;
    AdRequest adRequest;
    SharedPreferences sharedPref;
    private static final String
            SHARED_PREFS = "sharedPrefs";
    SharedPreferences.Editor editor;

    /**
     * Set when an interstitial loads, and cleared once it is shown or fails to load. Next reads it
     * to choose between showing the ad and opening results directly.
     */
    private InterstitialAd mInterstitialAd;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_mock);

        questionList = new ArrayList<>();
        myApi = ApiClient.getApiClient().create(ApiInterface.class);

        qBox = findViewById(R.id.qBox);
        scoreText = findViewById(R.id.scoreText);
        questionNo = findViewById(R.id.questionNo);
        Submit = findViewById(R.id.Submit);

        Intent intent = getIntent();
        mockType =String.valueOf(intent.getStringExtra("MockType"));
        subjectName =String.valueOf(intent.getStringExtra("SubjectName"));
        subjectObj =String.valueOf(intent.getStringExtra("SubjectObj"));
        SoT =String.valueOf(intent.getStringExtra("SubjectTh"));
        sharedPref = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        editor = sharedPref.edit();
        // The "State" preference decides whether the screen stays on for the whole mock.
        boolean isChecked = sharedPref.getBoolean("State", false);
        Log.e("error","subjecy name ="+subjectName);

        if (isChecked){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        tempData = new ArrayList<>();
        qBox.setTextSize(18);
        qBox.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.black));
        qBox.setViewBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));

        // The completion listener is empty and initAd runs straight after, without waiting for
        // initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }});
        adRequest = new AdRequest.Builder().build();
        initAd();

        mAdView = findViewById(R.id.adViews);
        mAdView.loadAd(adRequest);

        appData = new AppDB(SuperMock.this);
        // AddSubject is called before GetSubjectData, and the branches below read tempData.get(0),
        // so they need that list to be non-empty.
        appData.AddSubject(mockType,subjectName);
        tempData =appData.GetSubjectData(mockType,subjectName);
        // The "0.00" pattern always shows two decimals, e.g. 17.5 as "17.50".
        decimalFormat = new DecimalFormat("0.00");
        option1 = findViewById(R.id.Option1);
        option2 = findViewById(R.id.Option2);
        option3 = findViewById(R.id.Option3);
        option4 = findViewById(R.id.Option4);

        option1.setTextSize(16);
        option1.setClickable(true);
        option2.setTextSize(16);
        option2.setClickable(true);
        option3.setTextSize(16);
        option3.setClickable(true);
        option4.setTextSize(16);
        option4.setClickable(true);


        // A saved position of 0 fetches from the first question, with the full hour and a zero
        // score.
        if(tempData.get(0).getOBJ_POS()==0){
            firstTimeTake(0);
            Timed();
        }else if(tempData.get(0).getOBJ_POS()>=40){
            Intent i = new Intent(SuperMock.this,SuperMockTH.class);
            i.putExtra("Type",mockType);
            i.putExtra("SubjectName",subjectName);
            i.putExtra("OBJSCORE",tempData.get(0).getOBJ());
            i.putExtra("Theory",SoT);
            startActivity(i);

        }
        else if(tempData.get(0).getOBJ_POS()>0 && !tempData.get(0).getStatus().equals("Not Completed")){
            String temp = tempData.get(0).getOBJ();
            int tempScore = tempData.get(0).getTempScore();
            // Example: "33.3333" times 100 rounds to 3333, and 3333 / 100.0 gives 33.33.
            double rndOff = (double) Math.round(Float.valueOf(temp) * 100)/100;
            Intent i = new Intent(SuperMock.this,SuperMockTH.class);

            Log.e("error","rnd off"+tempScore);
            i.putExtra("Type",mockType);
            i.putExtra("SubjectName",subjectName);
            i.putExtra("OBJSCORE", String.valueOf(rndOff));
            i.putExtra("Perf",String.valueOf(tempScore)+"/40");
            i.putExtra("Theory",SoT);
            startActivity(i);

        }else  {
            // resume the objective section after the last answered question
            int questionpos = tempData.get(0).getOBJ_POS();
            String temp = tempData.get(0).getOBJ();
            scoreText.setText("Score: "+decimalFormat.format(Float.valueOf(temp))+" %");
            // Remaining time must be restored before Timed builds its timer. QuestionNo and score
            // continue from the save: with position 11 saved, display starts at index 12.
            TimeValue = tempData.get(0).getTimeRemaining();
            firstTimeTake(questionpos +1);
            score = tempData.get(0).getTempScore();
            totalScore = Float.valueOf(temp);
            QuestionNo = questionpos +1;
            Timed();
        }

        Submit.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // With nothing selected this looks up id 0, but the result is only used in the
                // branches that have a selection.
                CardView temp = findViewById(selectedID);

                // checks if no option is selected
                if (selectedAns == (null)) {
                    Toast.makeText(SuperMock.this, "Select a choice !", Toast.LENGTH_SHORT).show();
                }else if (selectedAns.equals(questionList.get(QuestionNo).getOption1())) {
                    temp.setCardBackgroundColor(Color.GREEN);
                    score++;
                    // Example: the 8th correct answer in a 40-question list gives 8 / 40 * 100 =
                    // 20.0.
                    totalScore = ((float) score / (float) questionList.size()) * 100;
                    scoreText.setText("Score: " + decimalFormat.format(totalScore) + "%");
                    double rndOff = (double) Math.round(totalScore * 100)/100;
                    // Saves the rounded percentage, the index just answered, the correct count and
                    // the remaining time, which the resume branch in onCreate reads back.
                    appData.UpdateScore(mockType,subjectName,String.valueOf(rndOff),"",QuestionNo,0,score,TimeValue);
                    Next();
                } else {
                    temp.setCardBackgroundColor(Color.RED);
                    Log.e("error","sAns = "+selectedAns);
                    Log.e("error","why ?"+selectedAns.contains(questionList.get(0).getOption1()));
                    // A wrong answer leaves score unchanged but is still saved, so a resume moves
                    // past this question.
                    totalScore = ((float) score / (float) questionList.size()) * 100;
                    scoreText.setText("Score: " + decimalFormat.format(totalScore) + "%");
                    double rndOff = (double) Math.round(totalScore * 100)/100;
                    appData.UpdateScore(mockType,subjectName,String.valueOf(rndOff),"",QuestionNo,0,score,TimeValue);
                    Next();
                }
            } });
    }

    /**
     * Records option 1's tag as the choice, highlights its card cyan and whitens the other three.
     * Submit later recolors the card stored in selectedID. The View argument is not read.
     */
    public void selectOpt1 (View view) {
        selectedAns = (String) option1.getTag();
        CardView temp1 = findViewById(R.id.card1);
        CardView temp2 = findViewById(R.id.card2);
        CardView temp3 = findViewById(R.id.card3);
        CardView temp4 = findViewById(R.id.card4);
        temp1.setCardBackgroundColor(Color.CYAN);
        temp2.setCardBackgroundColor(Color.WHITE);
        temp3.setCardBackgroundColor(Color.WHITE);
        temp4.setCardBackgroundColor(Color.WHITE);
        selectedID = temp1.getId();
        Log.e("error","chosen answer = "+selectedAns);
    }

    /**
     * Same as selectOpt1, for the second card.
     */
    public void selectOpt2 (View view) {
        CardView temp1 = findViewById(R.id.card1);
        CardView temp2 = findViewById(R.id.card2);
        CardView temp3 = findViewById(R.id.card3);
        CardView temp4 = findViewById(R.id.card4);

        temp1.setCardBackgroundColor(Color.WHITE);
        temp2.setCardBackgroundColor(Color.CYAN);
        temp3.setCardBackgroundColor(Color.WHITE);
        temp4.setCardBackgroundColor(Color.WHITE);

        selectedAns = (String) option2.getTag();
        selectedID = temp2.getId();
        Log.e("error","chosen answer = "+selectedAns);
    }

    /**
     * Same as selectOpt1, for the third card.
     */
    public void selectOpt3 (View view) {
        selectedAns = (String) option3.getTag();
        CardView temp1 = findViewById(R.id.card1);
        CardView temp2 = findViewById(R.id.card2);
        CardView temp3 = findViewById(R.id.card3);
        CardView temp4 = findViewById(R.id.card4);

        temp1.setCardBackgroundColor(Color.WHITE);
        temp2.setCardBackgroundColor(Color.WHITE);
        temp3.setCardBackgroundColor(Color.CYAN);
        temp4.setCardBackgroundColor(Color.WHITE);

        selectedID = temp3.getId();
        Log.e("error","chosen answer = "+selectedAns);
    }

    /**
     * Same as selectOpt1, for the fourth card.
     */
    public void selectOpt4 (View view) {
        selectedAns = (String) option4.getTag();
        CardView temp1 = findViewById(R.id.card1);
        CardView temp2 = findViewById(R.id.card2);
        CardView temp3 = findViewById(R.id.card3);
        CardView temp4 = findViewById(R.id.card4);

        temp1.setCardBackgroundColor(Color.WHITE);
        temp2.setCardBackgroundColor(Color.WHITE);
        temp3.setCardBackgroundColor(Color.WHITE);
        temp4.setCardBackgroundColor(Color.CYAN);

        selectedID = temp4.getId();
        Log.e("error","chosen answer = "+selectedAns);
    }

    public void BACK (View view) {
        // The timer is cancelled before finishing, so onFinish cannot open results after the user
        // leaves.
        cancelTimer();
        finish();
    }

    public void Next () {
        // Clearing the choice forces a new selection for the next question; otherwise Submit would
        // score the old text.
        selectedAns =null;
        selectedID =0;
        int size = (questionList).size();
        QuestionNo++;

        // Marks the row "Not Completed" after every answer. That is the status the resume branch
        // in onCreate needs.
        appData.UpdateStatus(mockType,subjectName,"Not Completed");
        // Pushes the stored expiry date forward on every answer.
        checkLastDate();

        // Once the index reaches the list size, the timer stops, Submit is disabled and the
        // interstitial is shown. The results screen is opened from the ad's dismissal callback in
        // initAd, or at once when no ad is loaded.
        if (QuestionNo > size) {
            cancelTimer();
            Submit.setEnabled(false);

            if (mInterstitialAd != null) {
                mInterstitialAd.show(SuperMock.this);
            } else {
                Log.e("error", "The interstitial ad wasn't ready yet.");
                openEndOfQuiz();
            }

        } else if (QuestionNo == size) {
            cancelTimer();
            Submit.setEnabled(false);

            if (mInterstitialAd != null) {
                mInterstitialAd.show(SuperMock.this);
            } else {
                Log.e("error", "The interstitial ad wasn't ready yet.");
                openEndOfQuiz();
            }
        } else {
            // Otherwise shows question QuestionNo with freshly shuffled options. Each option's
            // text doubles as its tag, which the selectOpt methods read back.
            qBox.setDisplayText(String.valueOf(questionList.get(QuestionNo).getQuestion()));

            //Shuffle data
            String[] tempQ = shuffledOptions(QuestionNo);

            option1.setDisplayText((tempQ[0]));
            option1.setTag(tempQ[0]);
            option2.setDisplayText((tempQ[1]));
            option2.setTag(tempQ[1]);
            option3.setDisplayText((tempQ[2]));
            option3.setTag(tempQ[2]);
            option4.setDisplayText((tempQ[3]));
            option4.setTag(tempQ[3]);

            CardView temp1 = findViewById(R.id.card1);
            CardView temp2 = findViewById(R.id.card2);
            CardView temp3 = findViewById(R.id.card3);
            CardView temp4 = findViewById(R.id.card4);

            // Clears the green or red left on the previous answer's card.
            temp1.setCardBackgroundColor(Color.WHITE);
            temp2.setCardBackgroundColor(Color.WHITE);
            temp3.setCardBackgroundColor(Color.WHITE);
            temp4.setCardBackgroundColor(Color.WHITE);

            Log.e("error", "next question" + questionList.get(QuestionNo).getOption1());
        }
    }

    /**
     * Returns the four options of question qNo in random order. Arrays.asList gives a fixed-size
     * list backed by items, so Collections.shuffle reorders items itself. toArray(items) then fits
     * back into that same array and returns it.
     */
    public String[] shuffledOptions (int qNo) {
        List<String> list = new ArrayList<>();

        list.add(questionList.get(qNo).getOption1());
        list.add(questionList.get(qNo).getOption2());
        list.add(questionList.get(qNo).getOption3());
        list.add(questionList.get(qNo).getOption4());

        String[] items =  list.toArray(new String[0]);;
        List<String> o = Arrays.asList(items);
        Collections.shuffle(o);
        items = o.toArray(items);
        // newList only holds the bracketed text of the shuffled options for the log line below.
        ArrayList<String> newList = new ArrayList<>(Collections.singleton(Arrays.toString(o.toArray(items))));

        Log.e("error","list - "+ Arrays.toString(o.toArray(items)));
        Log.e("error","list - "+ newList.get(0));

        return o.toArray(items);
    }

    /**
     * Counts down from TimeValue in one-second ticks, so TimeValue must be set before this is
     * called.
     */
    private void Timed (){
        cTimer = new CountDownTimer(TimeValue,1000){
            public void onTick (long millisUntilFinished){
                // Example: 3599 seconds left displays as "59:59".
                questionNo.setText("Time: "+  DateUtils.formatElapsedTime(millisUntilFinished/ 1000));
                TimeValue = millisUntilFinished;
                // More than 10 seconds left shows in white; the last 10 show in yellow.
                if((millisUntilFinished/1000)>10)
                    questionNo.setTextColor(Color.WHITE);
                else
                    questionNo.setTextColor(Color.YELLOW);
            }
            // When time runs out, Submit is disabled and the results screen opens. The partial
            // count is the live correct count, and totalScore is used as the percentage.
            public void onFinish(){
                questionNo.setText("0s");
                questionNo.setTextColor(Color.RED);
                Submit.setEnabled(false);
                cTimer.cancel();
                appData.UpdateStatus(mockType,subjectName,"Not Completed");
                int partialScore = score;
                double rndOff = (double) Math.round(totalScore * 100)/100;
                Intent i = new Intent(SuperMock.this,EndOfQuiz.class);
                i.putExtra("Type",mockType);
                i.putExtra("OBJSCORE",String.valueOf(rndOff));
                // The denominator here is fixed at 40, whatever the list size.
                i.putExtra("Perf", String.valueOf(partialScore)+"/40");
                i.putExtra("SubjectName",subjectName);
                i.putExtra("Theory",SoT);
                startActivity(i);
            }
        }.start();
    }

    void cancelTimer(){
        if(cTimer!=null)
            cTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not touch views or open results after the
        // activity is destroyed.
        cancelTimer();
    }

    /**
     * This fetches the objective questions keyed by subjectObj and shows the question at index pos.
     * If pos equals or passes the list size, every question has been answered and the results
     * screen opens instead.
     */
    public void firstTimeTake(int pos){
        Log.e("error","sub = "+subjectName);
        // The request is asynchronous. onCreate calls Timed right after this, so the timer is
        // already running when the question appears.
        Call<List<QuestionsPojo>>call = myApi.fetchSuperMockOBJ(subjectObj);
        call.enqueue(new Callback<List<QuestionsPojo>>() {
            @Override
            public void onResponse (Call<List<QuestionsPojo>> call, Response<List<QuestionsPojo>> response) {
                // An error status has no body: that shows the failure toast. The body is cast
                // directly to ArrayList, because questionList is declared with that type.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                questionList = (ArrayList<QuestionsPojo>) response.body();
                // A pos below the size shows that question. Any other pos cancels the running
                // timer and opens results with the saved correct count from tempData.
                if(pos <questionList.size()){
                    qBox.setDisplayText(String.valueOf(questionList.get(pos) .getQuestion()));
                    //shuffle the options
                    String[] qOption = shuffledOptions(pos);
                    //set the TextView with the tags

                    option1.setDisplayText((qOption[0]));
                    option1.setTag(qOption[0]);
                    option2.setDisplayText((qOption[1]));
                    option2.setTag(qOption[1]);
                    option3.setDisplayText((qOption[2]));
                    option3.setTag(qOption[2]);
                    option4.setDisplayText((qOption[3]));
                    option4.setTag(qOption[3]);
                }else if(pos == questionList.size()){
                    cancelTimer();
                    appData.UpdateStatus(mockType,subjectName,"Not Completed");
                    int partialScore = tempData.get(0).getTempScore();
                    double rndOff = (double) Math.round(totalScore * 100)/100;
                    Intent i = new Intent(SuperMock.this,EndOfQuiz.class);
                    i.putExtra("Type",mockType);
                    i.putExtra("OBJSCORE",String.valueOf(rndOff));
                    i.putExtra("Perf", String.valueOf(partialScore)+"/40");
                    i.putExtra("SubjectName",subjectName);
                    i.putExtra("Theory",SoT);
                    startActivity(i);
                }else{
                    cancelTimer();
                    appData.UpdateStatus(mockType,subjectName,"Not Completed");
                    int partialScore = tempData.get(0).getTempScore();
                    double rndOff = (double) Math.round(totalScore * 100)/100;
                    Intent i = new Intent(SuperMock.this,EndOfQuiz.class);
                    i.putExtra("Type",mockType);
                    i.putExtra("OBJSCORE",String.valueOf(rndOff));
                    i.putExtra("Perf", String.valueOf(partialScore)+"/40");
                    i.putExtra("SubjectName",subjectName);
                    i.putExtra("Theory",SoT);
                    startActivity(i);
                }

            }
            @Override
            public void onFailure (Call<List<QuestionsPojo>> call, Throwable t) {
                Log.e("error", "a retrofit error occured", t);
                Toast.makeText(SuperMock.this, "Error, check your internet!", Toast.LENGTH_LONG) .show ( );
            } });
    }

    /**
     * Opens the results; from the ad's dismissal, or at once when no ad is loaded.
     */
    private void openEndOfQuiz() {
        // Perf is score over QuestionNo, which equals the list size after the last answer: 30
        // correct of 40 gives "30/40".
        double rndOff =  (double) Math.round(totalScore * 100)/100;

        Intent i = new Intent(SuperMock.this,EndOfQuiz.class);
        i.putExtra("Type",mockType);
        i.putExtra("OBJSCORE",String.valueOf(rndOff));
        i.putExtra("Perf", ""+score+"/"+QuestionNo);
        i.putExtra("SubjectName",subjectName);
        i.putExtra("Theory",SoT);
        startActivity(i);
    }

    public void initAd () {
        // Loads one interstitial per activity. The callbacks below decide when results open.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.e("error", "onAdLoaded");

                        // Both dismissal and failure to show open results, so the user reaches
                        // them either way.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.e("error", "The ad was dismissed.");
                                openEndOfQuiz();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.e("error", "The ad failed to show.");
                                openEndOfQuiz();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once shown, so Next will not show the same ad again.
                                mInterstitialAd = null;
                                Log.e("error", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e("error", loadAdError.getMessage());
                        // Leaving it null makes Next open results directly.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Stores, under "ExpDate", the date two days from now as yyyy/MM/dd. Calendar.add rolls over
     * month and year ends. Locale.UK fixes the formatting regardless of the device locale.
     */
    private void checkLastDate () {
        Date currentTime = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.UK);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        Date dateOfExpiry = calendar.getTime();

        editor.putString("ExpDate", dateFormat.format(dateOfExpiry));
        editor.apply();
    }
}
