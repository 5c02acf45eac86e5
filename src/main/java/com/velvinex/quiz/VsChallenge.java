/*
 * Runs one side of a two-player quiz match. Questions come from a REST call, and each one shows
 * two options in shuffled order. A tap or a 30-second timeout moves on to the next question. Each
 * pick is scored here, marked with a tick or a cross in the player's row, and sent over the shared
 * Socket.IO connection as a userScore event. The opponent's events arrive through three listeners
 * that update its score row or end the match. After each step Next compares the two score labels,
 * so a two-point lead or the last question ends play.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import katex.hourglass.in.mathlib.MathView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VsChallenge extends AppCompatActivity {

    /**
     * Replaced by the response list once questions load. It starts empty, so selectOpt1 and
     * selectOpt2 can ignore taps that come before the questions arrive.
     */
    ArrayList<VsChallengePojo> questionsList;

    /**
     * Index into questionsList of the question on screen. It starts at 0 and only Next advances
     * it.
     */
    int QuestionNo  = 0;

    MathView qBox , option1 , option2;
    CardView card1,card2;
    ApiInterface myapi;


    /**
     * Text of the tapped option, read back from that card's tag. SubmitAns compares it with the
     * correct answer.
     */
    String selectedAns = null;
    /**
     * The current 30-second countdown. Timed replaces it with a new one, so cancelTimer must run
     * first; otherwise the old timer keeps ticking and its onFinish still calls Next.
     */
    CountDownTimer cTimer;
    TextView timer;
    VsRoundsAdapter adapter;
    ArrayList<RoundsPojo> gameList;
    RecyclerView recyclerView;
    /**
     * Connection taken from the SingletonClass holder and shared with other screens. This activity
     * emits on it and adds listeners to it, and BACK disconnects it.
     */
    private Socket mSockets;

    /**
     * These labels also hold the score state. Next parses userScore and challengerScore as
     * integers, so both must contain only digits or parseInt throws.
     */
    TextView userScore,challengerScore,opponentNamed;
    LinearLayout user1Turn,user2Turn;

    SingletonClass singletonClass;
    /**
     * One 54x54 size in pixels, not dp, with margins. The same instance is shared by every tick or
     * cross icon added to either turn row.
     */
    LinearLayout.LayoutParams layoutParams;

    /**
     * score counts this player's correct picks; it is shown in userScore and sent in each
     * userScore event. selectedID is the view id of the picked card, and 0 means no pick.
     */
    int score = 0, selectedID = 0;
    /**
     * Set from the response size. Next ends the quiz once QuestionNo reaches TotalNoQuestions - 1.
     */
    int TotalNoQuestions = 0 ;


    /**
     * Handles an Opponent event, a JSON object with Name, score and outcome. The socket calls this
     * off the main thread, so the views change inside runOnUiThread. The opponent's score is shown
     * exactly as sent, and Next later parses it. Any outcome other than correct shows a cross. A
     * missing key throws JSONException, which is printed, and the event is dropped.
     */
    public final Emitter.Listener opponentData = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            try
            {
                // Parsing the toString text accepts either a JSONObject or a JSON string as the
                // first argument.
                JSONObject data=new JSONObject(args[0].toString());
                final String OpponentName=data.getString("Name");
                final String OpponentScore=data.getString("score");
                final String Outcome=data.getString("outcome");
                final ImageView correct = new ImageView(VsChallenge.this);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        opponentNamed.setText(OpponentName);
                        challengerScore.setText(OpponentScore);

                        if (Outcome.equals("correct")){
                            correct.setImageResource(R.drawable.ic_user2_check);
                            correct.setLayoutParams(layoutParams);
                            user2Turn.addView(correct);
                        }else {
                            correct.setImageResource(R.drawable.ic_close);
                            correct.setLayoutParams(layoutParams);
                            user2Turn.addView(correct);
                        }

                    }
                });

                Log.e("error", "data = " + OpponentName);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    };


    /**
     * Handles a Notify event. Any payload with a Note key counts as the opponent leaving, and the
     * player is sent to the win screen with Quitter.
     */
    public final Emitter.Listener AlertUser = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try
            {
                JSONObject data=new JSONObject(args[0].toString());
                // The value is discarded; the call only checks that Note exists. Without that key,
                // JSONException skips the exit.
                data.getString("Note");


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(VsChallenge.this, "User left the Quiz, You Win!", Toast.LENGTH_LONG).show();
                        OpponentQuits("Quitter");
                    }
                });
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles an EndGame event. A Note of Won is taken as the opponent's win, so this side shows a
     * loss and passes iLost. Any other Note passes Won.
     */
    public final Emitter.Listener EndGame = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try
            {
                JSONObject data=new JSONObject(args[0].toString());
                final String Note=data.getString("Note");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Note.equals("Won")){
                            Toast.makeText(VsChallenge.this, "You Lost!", Toast.LENGTH_LONG).show();
                            OpponentQuits("iLost");

                        }else{
                            Toast.makeText(VsChallenge.this, "You Win!", Toast.LENGTH_LONG).show();
                            OpponentQuits("Won");

                        }
                    }
                });
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vs_challenge);

        questionsList = new ArrayList<>();

        qBox = (MathView) findViewById(R.id.qBox);
        qBox.setTextSize(18);
        qBox.setTextColor(ContextCompat.getColor(getApplicationContext(),android.R.color.black));
        qBox.setViewBackgroundColor(ContextCompat.getColor(getApplicationContext(),android.R.color.white));

        option1 = (MathView) findViewById(R.id.Option1);
        option2 = (MathView) findViewById(R.id.Option2);

        option1.setTextSize(16);
        option1.setClickable(true);
        option2.setTextSize(16);

        card1 = findViewById(R.id.card1);
        card2 = findViewById(R.id.card2);

        myapi = ApiClient.getApiClient().create(ApiInterface.class);


        userScore   =  findViewById(R.id.userScore);
        challengerScore = findViewById(R.id.challengerScore);
        opponentNamed = findViewById(R.id.opponentName);

        gameList = new ArrayList<>();

        user1Turn = findViewById(R.id.user1Turn);
        user2Turn = findViewById(R.id.user2Turn);

        // LayoutParams takes pixels, so the icon size on screen changes with display density.
        layoutParams = new LinearLayout.LayoutParams(54, 54);
        layoutParams.setMargins(10, 0, 50, 0);


        timer = findViewById(R.id.timer);

        // mSockets is read once here. Every emit and listener in this activity uses that one
        // connection.
        singletonClass = SingletonClass.getInstance();
        mSockets = singletonClass.mSocket;



        // The timer starts only after questions arrive. Until then, and on failure or an error or
        // empty answer, nothing is shown and cTimer stays null.
        myapi.fetchVsQuestions().enqueue(new Callback<List<VsChallengePojo>>() {
            @Override
            public void onResponse(Call<List<VsChallengePojo>> call, Response<List<VsChallengePojo>> response) {

                // A null or empty body returns before any index is read, so get(0) below cannot
                // fail.
                if (response.body() == null || response.body().isEmpty()) return;
                questionsList = (ArrayList<VsChallengePojo>) response.body();
                // Retrofit delivers this callback on the main thread, so the views are set
                // directly.
                qBox.setDisplayText(String.valueOf(questionsList.get(0).getQuestion()));

                // x[0] goes to option1 and x[1] to option2. The shown text is also stored as the
                // tag, so a tap reads back exactly the displayed string.
                String[] x = shuffledOptions(0);

                TotalNoQuestions = questionsList.size();
                option1.setDisplayText(x[0]);
                option1.setTag(x[0]);

                option2.setDisplayText(x[1]);
                option2.setTag(x[1]);


                Timed();

            }

            @Override
            public void onFailure(Call<List<VsChallengePojo>> call, Throwable t) {
                Log.e("error", "a retrofit error occured =", t);
            }
        });


        // Listeners go on the shared singleton socket; onDestroy removes them.
        mSockets.on("Opponent", opponentData);
        mSockets.on("Notify", AlertUser);
        mSockets.on("EndGame", EndGame);
    }

    /**
     * Handler for the second card; taps before the questions load are ignored. Order matters:
     * SubmitAns needs selectedAns and selectedID set first. Next must come after it, so the score
     * labels Next compares already include this pick.
     */
    public void selectOpt2(View view) {
        if (questionsList.isEmpty()) return;
        selectedAns = (String) option2.getTag();
        CardView card1 = findViewById(R.id.card1);
        CardView card2 = findViewById(R.id.card2);
        card1.setCardBackgroundColor(Color.WHITE);
        card2.setCardBackgroundColor(Color.CYAN);
        selectedID = card2.getId();

        SubmitAns();
        Log.e("error","chosen answer = "+selectedAns);
        Next();
    }

    /**
     * Mirror of selectOpt2 for the first card. Cyan marks the pick and white clears the other
     * card, then SubmitAns recolours the pick green or red.
     */
    public void selectOpt1(View view) {
        if (questionsList.isEmpty()) return;
        selectedAns = (String) option1.getTag();
        CardView card1 = findViewById(R.id.card1);
        CardView card2 = findViewById(R.id.card2);
        card1.setCardBackgroundColor(Color.CYAN);
        card2.setCardBackgroundColor(Color.WHITE);
        selectedID = card1.getId();

        SubmitAns();
        Next();
    }




    /**
     * Returns the two options of question index in random order. Arrays.asList gives a fixed-size
     * list backed by optionales, so Collections.shuffle reorders that array in place.
     * toArray(optionales) then copies into the same, correctly sized array and returns it. For
     * example, options A and B may come back as [B, A], so the correct answer, getOption1, can
     * land on either card. xlist only holds a printable form for the log.
     */
    public String[] shuffledOptions(int index){

        List<String> list = new ArrayList<>();
        list.add(questionsList.get(index).getOption1());
        list.add(questionsList.get(index).getOption2());

        String[] optionales = list.toArray(new String[0]);

        List<String> stringList = Arrays.asList(optionales);
        Collections.shuffle(stringList);
        stringList.toArray(optionales);

        ArrayList<String> xlist = new ArrayList<>(Collections.singleton(Arrays.toString(stringList.toArray(optionales))));

        Log.e("error", "list - "+ Arrays.toString(stringList.toArray(optionales)));
        Log.e("error", "list - "+ xlist.get(0));


        return stringList.toArray(optionales);
    }

    /**
     * Called after each pick and on timeout. It reads both scores from the labels and ends the
     * match on a two-point gap. Otherwise it restarts the countdown and either loads the next
     * question or, after the last one, opens VersusEnding.
     */
    public void Next(){
        int user1Score = Integer.parseInt(userScore.getText().toString());
        int user2Score = Integer.parseInt(challengerScore.getText().toString());

        // Example: 3 against 1 gives 2, so this side emits Lost with Won and shows the win screen.
        // 1 against 3 gives -2, so it emits iLost and shows the loss.
        int diff = user1Score - user2Score;

        // A two-point lead ends the match
        if (diff == 2){
            cancelTimer();
            mSockets.emit("Lost","Won");
            OpponentQuits("Won");
        } else if(diff == -2){
            cancelTimer();
            mSockets.emit("Lost","iLost");
            OpponentQuits("iLost");

        }else {
            // The old timer is cancelled before Timed builds a new one, so only one countdown at a
            // time can call Next.
            cancelTimer();
            Timed();

            Log.e("error","size - "+TotalNoQuestions);
            // Example: with 5 questions the limit is 4, so once index 4 is answered or times out
            // the quiz ends. The countdown just started is cancelled again before leaving.
            if (QuestionNo >= TotalNoQuestions - 1) {
                cancelTimer();

                Intent intent = new Intent(this, VersusEnding.class);
                startActivity(intent);
                finish();
            } else {
                selectedAns = null;

                selectedID = 0;

                // QuestionNo advances before the views are filled, so the question and the
                // shuffled options both come from the new index.
                QuestionNo = QuestionNo + 1;
                qBox.setDisplayText(String.valueOf(questionsList.get(QuestionNo).getQuestion()));

                String[] x = shuffledOptions(QuestionNo);

                option1.setDisplayText(x[0]);
                option1.setTag(x[0]);

                option2.setDisplayText(x[1]);
                option2.setTag(x[1]);

                CardView card1 = findViewById(R.id.card1);
                CardView card2 = findViewById(R.id.card2);
                // Both cards go back to white, clearing the cyan pick colour and the green or red
                // result from the last question.
                card1.setCardBackgroundColor(Color.WHITE);
                card2.setCardBackgroundColor(Color.WHITE);

                Log.e("error", "next question" + questionsList.get(QuestionNo).getOption1());
            }


        }
    }

    /**
     * A pick is correct when its text equals the question's getOption1() value. Only the shuffle
     * hides which card holds it. selectedID must already be a card id.
     */
    public void SubmitAns(){

        CardView cardView = findViewById(selectedID);
        final ImageView correct = new ImageView(VsChallenge.this);


        // Example: if getOption1 is 12 and the tapped card shows 12, score rises by one and its
        // label updates before SocketIOs runs, so the sent score includes this pick.
        if ( (selectedAns.equals(questionsList.get(QuestionNo).getOption1()) )){
            cardView.setCardBackgroundColor(Color.GREEN);
            score += 1;
            userScore.setText(String.valueOf(score));

            correct.setImageResource(R.drawable.ic_user1_check);
            correct.setLayoutParams(layoutParams);

            SocketIOs("correct");
            user1Turn.addView(correct);

        } else {
            // A wrong pick leaves score unchanged but still sends a userScore event, so the
            // opponent's row shows a cross.
            cardView.setCardBackgroundColor(Color.RED);
            SocketIOs("wrong");
            correct.setImageResource(R.drawable.ic_close);
            correct.setLayoutParams(layoutParams);
            user1Turn.addView(correct);
        }

    }




    /**
     * Sends this player's running score, saved user name and outcome, correct or wrong. It uses
     * the same keys, Name, score and outcome, that opponentData reads. A missing saved name is
     * sent as empty text.
     */
    public void SocketIOs(String str){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("score",score);
            jsonObject.put("Name",getSharedPreferences("sharedPrefs",MODE_PRIVATE).getString("UserName",""));
            jsonObject.put("outcome",str);
        }catch (JSONException e){
            e.printStackTrace();
        }
        mSockets.emit("userScore",jsonObject);

    }

    /**
     * Tells the server the quiz stopped, then disconnects the shared socket and returns to
     * MyFriends. The navigation sits inside the isActive check, so if the socket is inactive the
     * screen stays open.
     */
    public void BACK(View view){
        mSockets.emit("StopQuiz");
        if (mSockets.isActive()) {
            mSockets.disconnect();
            Intent intent = new Intent(VsChallenge.this, MyFriends.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and normally finishes the activity. The emit, the
        // disconnect and the MyFriends start still run afterwards in the same call.
        super.onBackPressed();
        mSockets.emit("StopQuiz");
        if (mSockets.isActive()) {
            mSockets.disconnect();
            Intent intent = new Intent(VsChallenge.this, MyFriends.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Starts a fresh 30-second countdown that ticks each second. Example: at 25500 ms left the
     * label reads 25 in white. From 10 downward it turns yellow, since 10 is not above 10.
     * onFinish shows 0s in red and calls Next without submitting an answer.
     */
    public void Timed(){
        cTimer = new CountDownTimer(30000,1000){
            public  void onTick(long millisecondsUntilDone){
                timer.setText("Time left: "+millisecondsUntilDone / 1000);
                if(millisecondsUntilDone / 1000 > 10){
                    timer.setTextColor(Color.WHITE);
                }else {
                    timer.setTextColor(Color.YELLOW);
                }
            }
            public  void onFinish(){
                timer.setText("0s");
                timer.setTextColor(Color.RED);
                Next();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        // Passing the same listener objects to off removes only this activity's handlers and
        // leaves any others on the shared socket.
        mSockets.off("Opponent", opponentData);
        mSockets.off("Notify", AlertUser);
        mSockets.off("EndGame", EndGame);
        super.onDestroy();
    }

    void cancelTimer() {
        if(cTimer!=null)
            cTimer.cancel();
    }

    /**
     * Used for both wins and losses. str is passed to Winner as What; Winner shows Quitter and Won
     * as wins and anything else as a loss.
     */
    public void OpponentQuits(String str){
        cancelTimer();
        Intent intent = new Intent(VsChallenge.this,Winner.class);
        intent.putExtra("What",str);
        startActivity(intent);
        finish();
    }
}
