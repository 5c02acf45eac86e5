/*
 * Plays one-on-one matches in which the app's screens talk over SingletonClass's socket, while
 * Player, a second socket.io client on the test server, acts as the opponent. A match starts
 * either with the app challenging from WaitingLobby or with the app accepting from
 * AcceptChallenge. quiz then waits for the VsChallenge intent and the opponent's roomReady, builds
 * the quiz and waits for its first question. Every socket used goes into sockets for the @After
 * disconnect.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app plays one side of each match; SingletonClass holds one socket per process, so the other
 * player is a plain socket.io client that emits what the other side's screens emit.
 */
public class OneOnOneTest extends QuizTestBase {
    /**
     * Includes the app's shared socket once a test has opened it, so no connection carries over
     * into the next test.
     */
    private final List<Socket> sockets = new ArrayList<>();

    /** The other player: a raw client that keeps the last payload of each event it got. */
    private final class Player {
        final Socket socket = IO.socket(java.net.URI.create(server.socketUrl()));
        /**
         * A concurrent map because the listeners write from the socket client's event thread while
         * the test thread reads.
         */
        final Map<String, JSONObject> got = new ConcurrentHashMap<>();

        Player() {
            for (String event : new String[] {"roomReady", "Opponent", "EndGame", "Notify"}) {
                // Keeps the first argument when it is a JSONObject and an empty object otherwise,
                // so an event sent without a payload is still recorded and optString then yields
                // an empty string.
                socket.on(event, a -> got.put(event, a.length > 0 && a[0] instanceof JSONObject ? (JSONObject) a[0] : new JSONObject()));
            }
            // Listeners are attached and the socket is listed before connect, so no early event is
            // missed.
            sockets.add(socket);
            socket.connect();
        }

        String await(String event, String field) {
            waitFor(() -> got.containsKey(event));
            return got.get(event).optString(field);
        }

        void score(int score) throws Exception {
            // Sends the running score, a fixed name and the outcome, which is what the opponent's
            // quiz screen sends after an answer.
            socket.emit("userScore", new JSONObject().put("score", score).put("Name", "Bob").put("outcome", "correct"));
        }
    }

    @After
    public void disconnect() {
        for (Socket s : sockets) {
            s.disconnect();
        }
    }

    static Intent started(Activity activity) {
        // A one-element array because the lambda cannot assign a local. The null check comes first
        // so a found intent is not replaced by null if the condition runs again, since
        // getNextStartedActivity removes what it returns.
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private VsChallenge quiz(Activity from, Player other) {
        Intent next = started(from);
        assertEquals(VsChallenge.class.getName(), next.getComponent().getClassName());
        assertEquals("Yes", other.await("roomReady", "Ready"));
        VsChallenge vs = Robolectric.buildActivity(VsChallenge.class, next).setup().get();
        waitFor(() -> texts(vs).contains("What is 9 + 6?"));
        return vs;
    }

    /** The app challenges from WaitingLobby; the other player accepts as AcceptChallenge does. */
    private VsChallenge challengerMatch(Player other) throws Exception {
        prefs().edit().putString("UserName", "Ada").commit();
        // A clock-based key keeps the rooms of different matches apart on the shared server.
        String key = "pid-" + System.nanoTime();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitingLobby.class)
                .putExtra("VersusKey", key).putExtra("challenger", "Ada");
        WaitingLobby lobby = Robolectric.buildActivity(WaitingLobby.class, intent).setup().get();
        // Taken after the lobby is built, when the shared socket exists, so that @After
        // disconnects it.
        sockets.add(SingletonClass.getInstance().mSocket);
        // Joining comes first so the opponent is already in the room when it accepts.
        other.socket.emit("join", key);
        other.socket.emit("Accept_Challenge", new JSONObject().put("UserKey", key));
        return quiz(lobby, other);
    }

    private static String outcome(VsChallenge vs, String what) {
        Intent next = started(vs);
        assertEquals(Winner.class.getName(), next.getComponent().getClassName());
        // The What extra names the outcome, and Winner turns it into the text returned.
        assertEquals(what, next.getStringExtra("What"));
        Winner winner = Robolectric.buildActivity(Winner.class, next).setup().get();
        return ((android.widget.TextView) winner.findViewById(R.id.outcomeText)).getText().toString();
    }

    @Test
    public void challengerMeetsOpponentExchangesScoresAndWinsByTwoPoints() throws Exception {
        Player bob = new Player();
        VsChallenge vs = challengerMatch(bob);

        bob.score(1);
        waitFor(() -> texts(vs).contains("Bob"));
        assertEquals("1", vs.challengerScore.getText().toString());

        // Trace with the opponent at 1: "15" makes the app 1, a lead of 0; "Mercury" makes it 2, a
        // lead of 1, which does not end the match; "H2O" makes it 3, a lead of 2, which wins and
        // sends EndGame "Won".
        click(vs, "15");
        assertEquals("Ada", bob.await("Opponent", "Name"));
        assertEquals("1", bob.got.get("Opponent").optString("score"));
        assertEquals("correct", bob.got.get("Opponent").optString("outcome"));
        assertTrue(texts(vs).contains("Which planet is nearest the sun?"));
        click(vs, "Mercury");
        assertNull(shadowOf(vs).getNextStartedActivity());
        click(vs, "H2O");
        assertEquals("You Won!", outcome(vs, "Won"));
        assertEquals("Won", bob.await("EndGame", "Note"));
    }

    @Test
    public void acceptedChallengeMeetsChallengerAndLosesWhenChallengerWins() throws Exception {
        Player bob = new Player();
        String key = "pid-" + System.nanoTime();
        bob.socket.emit("join", key);
        bob.socket.emit("One_v_One", new JSONObject().put("UserKey", key).put("UserName", "Bob"));
        Intent push = new Intent(RuntimeEnvironment.getApplication(), AcceptChallenge.class)
                .putExtra("VersusKey", key).putExtra("User", "Bob");
        AcceptChallenge accept = Robolectric.buildActivity(AcceptChallenge.class, push).setup().get();
        sockets.add(SingletonClass.getInstance().mSocket);
        assertTrue(texts(accept).contains("Bob"));
        click(accept, "Accept challenge");
        VsChallenge vs = quiz(accept, bob);

        // The opponent sends "Won" on the Lost event, and the app turns that into its own loss.
        bob.socket.emit("Lost", "Won");
        assertEquals("You Lost!", outcome(vs, "iLost"));
    }

    @Test
    public void quittingNotifiesTheOther() throws Exception {
        Player bob = new Player();
        VsChallenge vs = challengerMatch(bob);
        bob.socket.emit("StopQuiz");
        assertTrue(outcome(vs, "Quitter").contains("Your opponent quit"));

        Player carl = new Player();
        VsChallenge quitter = challengerMatch(carl);
        // Leaving by Back tells the opponent "Quit" through Notify and returns to MyFriends.
        click(quitter, "Back");
        assertEquals("Quit", carl.await("Notify", "Note"));
        assertEquals(MyFriends.class.getName(), started(quitter).getComponent().getClassName());
    }

    @Test
    public void answeringAllQuestionsWithoutTwoPointLeadOpensVersusEnding() throws Exception {
        Player bob = new Player();
        VsChallenge vs = challengerMatch(bob);
        bob.score(1);
        waitFor(() -> vs.challengerScore.getText().toString().equals("1"));
        // lead after each answer: -1, 0, +1, +1, +1, +1
        for (String pick : new String[] {"14", "Mercury", "H2O", "8", "Shark", "4"}) {
            // Nothing starts before any pick; after the sixth pick, with the lead never reaching
            // 2, the match ends on VersusEnding.
            assertNull(shadowOf(vs).getNextStartedActivity());
            click(vs, pick);
        }
        assertEquals(VersusEnding.class.getName(), started(vs).getComponent().getClassName());
    }

    @Test
    public void twoPointLeadOfTheOpponentEndsInLossAndTheirLossInWin() throws Exception {
        Player bob = new Player();
        VsChallenge vs = challengerMatch(bob);
        bob.score(2);
        waitFor(() -> vs.challengerScore.getText().toString().equals("2"));
        // With the opponent at 2, the wrong "14" leaves the app 2 behind, which loses the match
        // and sends EndGame "iLost".
        click(vs, "14");
        assertEquals("You Lost!", outcome(vs, "iLost"));
        assertEquals("iLost", bob.await("EndGame", "Note"));

        Player carl = new Player();
        VsChallenge winner = challengerMatch(carl);
        // An opponent reporting "iLost" ends this match as a win.
        carl.socket.emit("Lost", "iLost");
        assertEquals("You Won!", outcome(winner, "Won"));
    }

    @Test
    public void randomChallengeGetsLobbyKeyAndOpensWaitingLobby() {
        prefs().edit().putBoolean("LoggedIN", true).putString("UserID", "1").commit();
        ChallengePicker picker = Robolectric.buildActivity(ChallengePicker.class).setup().get();
        click(picker, "Challenge a random player");
        Intent lobby = started(picker);
        assertEquals(WaitingLobby.class.getName(), lobby.getComponent().getClassName());
        assertTrue(lobby.getStringExtra("VersusKey").matches("\\d+"));
    }

    @Test
    public void randomChallengeWithAnErrorAnswerShowsTheToast() {
        prefs().edit().putBoolean("LoggedIN", true).putString("UserID", "1").commit();
        ChallengePicker picker = Robolectric.buildActivity(ChallengePicker.class).setup().get();
        // Fails only the next sheet request, so this click meets the error.
        server.failNext("/WP2/VsChallengeSheet.php", 500);
        click(picker, "Challenge a random player");
        waitFor(() -> "No response from server".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Closed screens leave no listener on the shared socket; the closed quiz's countdown stops. */
    @Test
    public void leavingRemovesListenersAndStopsTheCountdown() throws Exception {
        Intent push = new Intent().putExtra("VersusKey", "pid-" + System.nanoTime()).putExtra("User", "Bob");
        // Taking the screen through its full lifecycle to destroy must remove the roomReady
        // listener from the shared socket.
        Robolectric.buildActivity(AcceptChallenge.class, push).setup().pause().stop().destroy();
        Socket socket = SingletonClass.getInstance().mSocket;
        sockets.add(socket);
        assertFalse(socket.hasListeners("roomReady"));

        ActivityController<VsChallenge> c = Robolectric.buildActivity(VsChallenge.class).setup();
        VsChallenge vs = c.get();
        waitFor(() -> texts(vs).contains("What is 9 + 6?"));
        // a wrong option that contains the right one scores nothing
        vs.questionsList.set(0, new Gson().fromJson("{question: 'q', option1: '1', option2: '10'}", VsChallengePojo.class));
        vs.option2.setTag("10");
        // The handler is called directly with a null view, after the tag was set by hand.
        vs.selectOpt2(null);
        assertEquals("0", vs.userScore.getText().toString());

        vs.onBackPressed();
        c.pause().stop().destroy();
        // Running 31 seconds of main-looper time after destroy leaves QuestionNo at 1, the one
        // answer given, so no countdown tick moved the closed quiz on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, vs.QuestionNo);
        assertFalse(socket.hasListeners("Opponent") || socket.hasListeners("Notify") || socket.hasListeners("EndGame"));
    }

    /** A tap before the questions arrive, and an error answer, leave the quiz waiting. */
    @Test
    public void errorAnswerOrEarlyTapLeavesTheQuizWaiting() {
        sockets.add(SingletonClass.getInstance().SocketConnection());
        server.failNext("/WP2/VsQuestions.php", 500);
        VsChallenge vs = Robolectric.buildActivity(VsChallenge.class).setup().get();
        waitForServer();
        // card1 is tapped while no questions are loaded; nothing starts and QuestionNo stays at 0.
        vs.findViewById(R.id.card1).performClick();
        assertNull(shadowOf(vs).getNextStartedActivity());
        assertEquals(0, vs.QuestionNo);
    }
}
