/*
 * Tests the mock exam flow: selector, objective SuperMock screen, theory SuperMockTH screen, their
 * end screens and the leaderboard. It reuses DailyMockTest's helpers for starting screens,
 * answering, typing and closing ads. The first test registers a user through the API, runs an
 * English super mock to its end, and checks that the combined total reaches the leaderboard table
 * and the user's summary. The others check the login gate, the scoring rules, error toasts on
 * failed fetches, and the ad-less end. They also check that a screen that was left or finished
 * does not open results later when its one-hour timer would expire. Progress is read back from
 * AppDB rows through row().
 */
package com.velvinex.quiz;

import static com.velvinex.quiz.DailyMockTest.answer;
import static com.velvinex.quiz.DailyMockTest.closeAd;
import static com.velvinex.quiz.DailyMockTest.mockIntent;
import static com.velvinex.quiz.DailyMockTest.next;
import static com.velvinex.quiz.DailyMockTest.row;
import static com.velvinex.quiz.DailyMockTest.start;
import static com.velvinex.quiz.DailyMockTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SuperMockTest extends QuizTestBase {

    @Test
    public void superMockTotalReachesTheLeaderboard() throws Exception {
        // Registers through the real API client against the test server. The reply is a JSON list
        // whose first object carries the new userID, read here as raw maps.
        Object reply = ApiClient.getApiClient().create(ApiInterface.class)
                .registerUser("", "Efua Super", "0244999111", "Accra High").execute().body();
        String userID = String.valueOf(((Map<?, ?>) ((List<?>) reply).get(0)).get("userID"));
        // These preferences mark the user as logged in, so the selector lists Super Mock subjects.
        prefs().edit().putBoolean("LoggedIN", true).putString("UserID", userID)
                .putString("UserName", "Efua Super").commit();

        WelcomeSuperMock welcome = Robolectric.buildActivity(WelcomeSuperMock.class).setup().get();
        click(welcome, "Start");
        SuperMockSelector selector = start(SuperMockSelector.class, next(welcome));
        waitFor(() -> texts(selector).contains("English"));
        assertTrue(texts(selector).contains("Super Mock"));
        click(selector, "English");
        Intent mockIntent = next(selector);
        // Comparing the extras' string forms checks that the selector builds the same extras as
        // mockIntent does for this type and subject.
        assertEquals(mockIntent("SuperMock", "English").getExtras().toString(), mockIntent.getExtras().toString());

        SuperMock mock = start(SuperMock.class, mockIntent);
        waitFor(() -> texts(mock).contains("Choose the correct spelling."));
        answer(mock, "necessary");
        answer(mock, "children");
        answer(mock, "wrote");
        // After the third answer an interstitial shows; closing it lets the quiz open EndOfQuiz.
        closeAd();
        EndOfQuiz endOfQuiz = start(EndOfQuiz.class, next(mock));
        // For a mock, the theory icon leads on from the objective end screen to the theory part.
        endOfQuiz.findViewById(R.id.theoryICON).performClick();
        SuperMockTH theory = start(SuperMockTH.class, next(endOfQuiz));
        waitFor(() -> texts(theory).contains("What is a noun?"));
        type(theory, "place");
        type(theory, "action");
        closeAd();
        EndOfTest endOfTest = start(EndOfTest.class, next(theory));
        // The end screen shows the objective 50.0, the theory 1.0 and their sum: 50.0 + 1.0 =
        // 51.0.
        assertTrue(texts(endOfTest).containsAll(Arrays.asList("50.0", "1.0", "51.0")));
        // Waiting for running requests to finish lets the score upload complete before the
        // leaderboard fetches.
        waitForServer();

        Leaderboard board = Robolectric.buildActivity(Leaderboard.class).setup().get();
        // The wait ends only once the user's name is listed and no "-" cell remains in the table.
        waitFor(() -> texts(board).contains("Efua Super") && !texts(board).contains("-"));
        TableLayout table = board.findViewById(R.id.Table);
        String rank = null;
        // Row 0 is the header. Columns are rank, name and score.
        for (int i = 1; i < table.getChildCount(); i++) {
            TableRow tableRow = (TableRow) table.getChildAt(i);
            if (((TextView) tableRow.getChildAt(1)).getText().toString().equals("Efua Super")) {
                assertEquals("51", ((TextView) tableRow.getChildAt(2)).getText().toString());
                // The table shows rank as "# n" while the summary shows "#n", so the space is
                // removed before comparing.
                rank = ((TextView) tableRow.getChildAt(0)).getText().toString().replace("# ", "#");
            }
        }
        // The summary's position must equal the rank found in the table, and its score must equal
        // the total of 51.
        assertEquals(Arrays.asList(rank, "51", "12"), Arrays.asList(text(board, R.id.position),
                text(board, R.id.score), text(board, R.id.avgScore)));
    }

    /**
     * Reads the text of the TextView with the given id in the activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loginGateAndEndOfQuizRouteByType() {
        // Logged out, Super Mock shows the daily list and asks for a login that returns to Super Mock.
        SuperMockSelector selector = start(SuperMockSelector.class, new Intent().putExtra("Type", "SuperMock"));
        // Without LoggedIN the selector falls back to the daily list.
        waitFor(() -> texts(selector).contains("Maths"));
        assertTrue(texts(selector).contains("Daily Mock"));
        // It also starts login with FROM set to "SuperMock", so the user can come back to Super
        // Mock.
        Intent login = next(selector);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("SuperMock", login.getStringExtra("FROM"));

        // A normal quiz's end has no way on to a mock theory part.
        EndOfQuiz normal = start(EndOfQuiz.class, new Intent().putExtra("quizType", "normalQuiz")
                .putExtra("OBJSCORE", "50.0").putExtra("Perf", "1 / 2"));
        // With quizType "normalQuiz" the theory icon is hidden.
        assertEquals(View.GONE, normal.findViewById(R.id.theoryICON).getVisibility());
        assertTrue(texts(normal).contains("End of Objective Quiz"));
    }

    @Test
    public void objectiveScoresPercentOfAllQuestionsAndTheoryCountsMatchingWords() {
        SuperMock mock = start(SuperMock.class, mockIntent("SuperMock", "Social"));
        waitFor(() -> texts(mock).contains("Who heads the executive in a presidential system?"));
        // Submitting with no option chosen only toasts and leaves the temp score at 0.
        click(mock, "Submit");
        assertEquals("Select a choice !", ShadowToast.getTextOfLatestToast());
        assertEquals(0, row("SuperMock", "SuperMock_Social").getTempScore());
        answer(mock, "The chief justice");
        // The score is a percent of all three questions, not of those answered: a wrong then a
        // right answer gives 1/3 = 33.33%.
        assertTrue(texts(mock).contains("Score: 0.00%"));
        answer(mock, "Everyone is equal before the law");
        assertTrue(texts(mock).contains("Score: 33.33%"));
        subjectDATA saved = row("SuperMock", "SuperMock_Social");
        // The row stores the percent as text, the position reached and the number of correct
        // answers.
        assertEquals(Arrays.asList("33.33", 1, 1), Arrays.asList(saved.getOBJ(), saved.getOBJ_POS(), saved.getTempScore()));

        // The theory screen is opened directly, with the objective score carried in OBJSCORE.
        SuperMockTH theory = start(SuperMockTH.class, new Intent().putExtra("Type", "SuperMock")
                .putExtra("SubjectName", "SuperMock_Social").putExtra("OBJSCORE", "33.33")
                .putExtra("Theory", "SuperMock_SocialTH"));
        waitFor(() -> texts(theory).contains("Give two rights of a citizen."));
        // An empty answer only toasts and keeps the same question on screen.
        type(theory, "");
        assertEquals("Type an answer into the answer box..", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(theory).contains("Give two rights of a citizen."));
        // Case is ignored; each typed word scores once for every equal word of the answer ("right"
        // twice).
        type(theory, "RIGHT vote");
        assertTrue(texts(theory).contains("Score: 3%"));
        // The theory score is saved in TH, and OBJ keeps the objective percent.
        assertEquals("3", row("SuperMock", "SuperMock_Social").getTH());
        assertEquals("33.33", row("SuperMock", "SuperMock_Social").getOBJ());
    }

    /** Lets more than the mock's hour pass. */
    private static void hourPasses() {
        // Advancing the looper clock 61 minutes runs the timer's delayed callbacks past the hour
        // limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
    }

    @Test
    public void objectiveMockEndsWithoutAdTimesOutWithTheLiveCountAndStopsItsTimer() {
        // The first objective fetch fails with 500. The failed screen is torn down before a fresh
        // one fetches again.
        server.failNext("/WP2/getMocksOBJ.php", 500);
        ActivityController<SuperMock> failed = Robolectric.buildActivity(SuperMock.class, mockIntent("DailyMock", "Maths")).setup();
        waitFor(() -> "Error, check your internet!".equals(ShadowToast.getTextOfLatestToast()));
        failed.pause().stop().destroy();
        SuperMock mock = start(SuperMock.class, mockIntent("DailyMock", "Maths"));
        waitFor(() -> texts(mock).contains("What is 7 x 8?"));
        // A wrong option whose text holds the right one ("56") scores nothing.
        mock.option2.setTag("560");
        // The tag holds the value compared on submit. Calling selectOpt2 with a null view picks
        // option2 directly.
        mock.selectOpt2(null);
        click(mock, "Submit");
        answer(mock, "5x");
        assertTrue(texts(mock).contains("Score: 33.33%"));
        hourPasses();
        // On timeout the results intent carries the live performance string.
        assertEquals("1/40", next(mock).getStringExtra("Perf"));

        // Left while resumed, the mock opens no results later.
        ActivityController<SuperMock> left = Robolectric.buildActivity(SuperMock.class, mockIntent("DailyMock", "Maths")).setup();
        waitFor(() -> texts(left.get()).contains("What is 25% of 80?"));
        // Destroying the screen must cancel its timer, so no results open once the hour has
        // passed.
        left.pause().stop().destroy();
        hourPasses();
        assertNull(next(left.get()));

        // Without a loaded ad the last answer opens the results; Submit is then off.
        SuperMock sci = start(SuperMock.class, mockIntent("DailyMock", "Science"));
        waitFor(() -> texts(sci).contains("Which organ pumps blood?"));
        // A failed show opens EndOfQuiz. Nulling the ad field afterwards makes the rest of the run
        // behave as if no ad had loaded.
        adFailsToShow(sci);
        assertEquals(EndOfQuiz.class.getName(), next(sci).getComponent().getClassName());
        ReflectionHelpers.setField(sci, "mInterstitialAd", null);
        answer(sci, "Heart");
        answer(sci, "100 C");
        answer(sci, "Carbon dioxide");
        // With no ad, the last answer opens results directly with "3/3", and Submit is disabled.
        assertEquals("3/3", next(sci).getStringExtra("Perf"));
        assertFalse(sci.Submit.isEnabled());
        // Reopened past its end, it opens the results once.
        SuperMock done = start(SuperMock.class, mockIntent("DailyMock", "Science"));
        // Peeking leaves the started intent in place for next() to take.
        waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
        next(done);
        hourPasses();
        // After the first results screen, the passing hour must open nothing further.
        assertNull(next(done));
    }

    @Test
    public void theoryMockSurvivesFailedFetchesEndsWithoutAdAndStopsItsTimer() {
        AppDB db = new AppDB(RuntimeEnvironment.getApplication());
        // The theory screen needs a science row marked "Not Completed".
        db.AddSubject("DailyMock", "DailyMock_Science");
        db.UpdateStatus("DailyMock", "DailyMock_Science", "Not Completed");
        Intent intent = new Intent().putExtra("Type", "DailyMock").putExtra("SubjectName", "DailyMock_Science")
                .putExtra("Theory", "DailyMock_ScienceTH");
        // Status 500 and then 0 are injected. Typing on each failed screen must be harmless.
        // Resetting the toasts lets the next wait see only the new toast.
        for (int status : new int[] {500, 0}) {
            server.failNext("/WP2/getMocksTH.php", status);
            ActivityController<SuperMockTH> failed = Robolectric.buildActivity(SuperMockTH.class, intent).setup();
            waitFor(() -> "Error, check your internet!".equals(ShadowToast.getTextOfLatestToast()));
            type(failed.get(), "sunlight");
            failed.pause().stop().destroy();
            ShadowToast.reset();
        }

        ActivityController<SuperMockTH> left = Robolectric.buildActivity(SuperMockTH.class, intent).setup();
        // BACK finishes the screen and starts another activity, which next() consumes. The timer
        // must be gone after teardown.
        left.get().BACK(null);
        assertTrue(left.get().isFinishing());
        next(left.get());
        left.pause().stop().destroy();
        hourPasses();
        assertNull(next(left.get()));

        SuperMockTH th = start(SuperMockTH.class, intent);
        waitFor(() -> texts(th).contains("What is photosynthesis?"));
        adFailsToShow(th);
        assertEquals(EndOfTest.class.getName(), next(th).getComponent().getClassName());
        ReflectionHelpers.setField(th, "mInterstitialAd", null);
        type(th, "sunlight");
        type(th, "cell wall");
        // With no ad, the second answer opens EndOfTest. A further answer and the passing hour
        // then start nothing.
        assertEquals(EndOfTest.class.getName(), next(th).getComponent().getClassName());
        type(th, "again");
        hourPasses();
        assertNull(next(th));
        // Reopened past its end, it opens the results once.
        db.UpdateStatus("DailyMock", "DailyMock_Science", "Not Completed");
        SuperMockTH done = start(SuperMockTH.class, intent);
        waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
        next(done);
        hourPasses();
        assertNull(next(done));
    }
}
