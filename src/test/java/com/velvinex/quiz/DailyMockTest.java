/*
 * Robolectric tests for the daily mock flow and for how AppDB rows control it. The static helpers
 * start an activity, read the next started intent, answer an objective question, type a theory
 * answer, close the interstitial dialog and read one row back from AppDB. The first test goes from
 * the Mocks tab through SuperMockSelector, SuperMock, EndOfQuiz and SuperMockTH to EndOfTest. The
 * second sets rows by hand to check where a mock resumes, and the third checks row creation, reset
 * on retake and deletion.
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
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DailyMockTest extends QuizTestBase {

    /**
     * Runs the activity through the full create, start and resume setup with the given intent and
     * returns it.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * One objective answer takes two clicks: the option's text, then Submit.
     */
    static void answer(Activity mock, String option) {
        click(mock, option);
        click(mock, "Submit");
    }

    static void type(Activity theory, String words) {
        ((EditText) theory.findViewById(R.id.userAnswer)).setText(words);
        click(theory, "Submit");
    }

    /**
     * The close button is looked up in the latest dialog; idling the main looper afterwards lets
     * the dismissal and anything it posts run before the next assertion.
     */
    static void closeAd() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a fresh AppDB on the application and returns the first row GetSubjectData gives for
     * the table and subject; get(0) throws if there is no row.
     */
    static subjectDATA row(String table, String subject) {
        return new AppDB(org.robolectric.RuntimeEnvironment.getApplication())
                .GetSubjectData(table, subject).get(0);
    }

    /**
     * Builds the extras SuperMockSelector is expected to send; for DailyMock and Maths they are
     * SubjectName DailyMock_Maths, SubjectObj DailyMock_MathsOBJ and SubjectTh DailyMock_MathsTH.
     */
    static Intent mockIntent(String type, String subject) {
        return new Intent().putExtra("MockType", type).putExtra("SubjectName", type + "_" + subject)
                .putExtra("SubjectObj", type + "_" + subject + "OBJ")
                .putExtra("SubjectTh", type + "_" + subject + "TH");
    }

    @Test
    public void dailyMockScoresResumesAndEndsWithBothHalves() {
        // The test starts logged in as user 1.
        prefs().edit().putBoolean("LoggedIN", true).putString("UserID", "1").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "Mocks");
        click(main, "Daily Mock");
        Intent selectorIntent = next(main);
        assertEquals("DailyMock", selectorIntent.getStringExtra("Type"));
        SuperMockSelector selector = start(SuperMockSelector.class, selectorIntent);
        waitFor(() -> texts(selector).contains("Maths"));
        // Showing the subject list must not start any screen by itself.
        assertNull(next(selector));
        click(selector, "Maths");
        Intent mock = next(selector);
        assertEquals(SuperMock.class.getName(), mock.getComponent().getClassName());
        // Comparing the string forms of the two Bundles checks every extra and its value in one
        // assertion.
        assertEquals(mockIntent("DailyMock", "Maths").getExtras().toString(), mock.getExtras().toString());

        SuperMock first = start(SuperMock.class, mock);
        waitFor(() -> texts(first).contains("What is 7 x 8?"));
        answer(first, "56");
        // After two of the three questions the row holds OBJ 66.67 (2 right out of all 3, as a
        // percentage to two places), OBJ_POS 1 as the index of the last question answered,
        // TempScore 2 and status Not Completed.
        answer(first, "5x");
        subjectDATA saved = row("DailyMock", "DailyMock_Maths");
        assertEquals(Arrays.asList("66.67", 1, 2, "Not Completed"),
                Arrays.asList(saved.getOBJ(), saved.getOBJ_POS(), saved.getTempScore(), saved.getStatus()));

        // Starting the same intent again resumes at the third question, with the stored score on
        // screen.
        SuperMock again = start(SuperMock.class, mock);
        waitFor(() -> texts(again).contains("What is 25% of 80?"));
        assertTrue(texts(again).contains("Score: 66.67 %"));
        answer(again, "20");
        // The ad after the last answer is closed before the test looks for the next started
        // activity, which carries the theory name DailyMock_MathsTH.
        closeAd();
        Intent end = next(again);
        assertEquals("DailyMock_MathsTH", end.getStringExtra("Theory"));
        EndOfQuiz endOfQuiz = start(EndOfQuiz.class, end);
        // 3 right out of 3 shows as 100.0 %.
        assertTrue(texts(endOfQuiz).containsAll(Arrays.asList("100.0 %", "You scored 3/3")));
        endOfQuiz.findViewById(R.id.theoryICON).performClick();

        SuperMockTH theory = start(SuperMockTH.class, next(endOfQuiz));
        waitFor(() -> texts(theory).contains("Solve 2x + 3 = 11 and state x."));
        // Two theory answers give a theory score of 2, shown as Score: 2% and stored as TH "2";
        // finishing the theory part marks the row Completed.
        type(theory, "x");
        type(theory, "length");
        assertTrue(texts(theory).contains("Score: 2%"));
        assertEquals("2", row("DailyMock", "DailyMock_Maths").getTH());
        assertEquals("Completed", row("DailyMock", "DailyMock_Maths").getStatus());
        closeAd();
        EndOfTest endOfTest = start(EndOfTest.class, next(theory));
        // EndOfTest shows the objective and theory figures and their sum: 50.0 + 1.0 = 51.0.
        assertTrue(texts(endOfTest).containsAll(Arrays.asList("50.0", "1.0", "51.0")));
    }

    @Test
    public void storedRowDecidesWhereAMockResumes() {
        AppDB db = new AppDB(org.robolectric.RuntimeEnvironment.getApplication());
        // Objective part answered past the start but marked Completed: straight to theory.
        db.AddSubject("DailyMock", "DailyMock_Science");
        // UpdateScore takes OBJ, TH, OBJ_POS, TH_POS, TempScore and time remaining in that order,
        // so here OBJ is 73.456, TH is empty, OBJ_POS is 2, TH_POS is 0, TempScore is 5 and the
        // time is 1000.
        db.UpdateScore("DailyMock", "DailyMock_Science", "73.456", "", 2, 0, 5, 1000L);
        db.UpdateStatus("DailyMock", "DailyMock_Science", "Completed");
        Intent th = next(start(SuperMock.class, mockIntent("DailyMock", "Science")));
        assertEquals(SuperMockTH.class.getName(), th.getComponent().getClassName());
        // With status Completed, SuperMock goes straight to theory; OBJSCORE goes over rounded to
        // two places (73.456 becomes 73.46) and Perf pairs TempScore 5 with 40.
        assertEquals(Arrays.asList("73.46", "5/40", "DailyMock_ScienceTH"), Arrays.asList(
                th.getStringExtra("OBJSCORE"), th.getStringExtra("Perf"), th.getStringExtra("Theory")));

        // EndOfQuiz's hand-over stores OBJ_POS 40: reopening the mock goes to theory.
        db.UpdateThScore("DailyMock", "DailyMock_Science", "", 40, 0, 0, 0);
        // On this path OBJSCORE goes over unrounded, as 73.456.
        th = next(start(SuperMock.class, mockIntent("DailyMock", "Science")));
        assertEquals(SuperMockTH.class.getName(), th.getComponent().getClassName());
        assertEquals("73.456", th.getStringExtra("OBJSCORE"));

        // Theory resumes after TH_POS with the stored score; past the last question it ends.
        db.UpdateScore("DailyMock", "DailyMock_Science", "80", "4", 40, 1, 4, 5000L);
        db.UpdateStatus("DailyMock", "DailyMock_Science", "Not Completed");
        Intent thIntent = new Intent().putExtra("Type", "DailyMock")
                .putExtra("SubjectName", "DailyMock_Science").putExtra("Theory", "DailyMock_ScienceTH");
        SuperMockTH resumed = start(SuperMockTH.class, thIntent);
        assertTrue(texts(resumed).contains("Score: 4 %"));
        // With TH_POS 1 and status Not Completed, the resumed theory screen is expected to finish
        // by itself, mark the row Completed and start EndOfTest.
        waitFor(() -> "Completed".equals(row("DailyMock", "DailyMock_Science").getStatus()));
        assertEquals(EndOfTest.class.getName(), next(resumed).getComponent().getClassName());

        // With TH_POS 0 and the row already Completed, starting the theory screen again goes
        // straight to EndOfTest.
        db.UpdateScore("DailyMock", "DailyMock_Science", "80", "4", 40, 0, 4, 5000L);
        SuperMockTH done = start(SuperMockTH.class, thIntent);
        assertEquals(EndOfTest.class.getName(), next(done).getComponent().getClassName());
    }

    @Test
    public void mockRowsAreAddedOnceResetOnRetakeAndDeleted() {
        AppDB db = new AppDB(org.robolectric.RuntimeEnvironment.getApplication());
        // AddSubject returns true only when it inserts; a second call for the same table and
        // subject returns false and leaves one row.
        assertTrue(db.AddSubject("DailyMock", "DailyMock_Maths"));
        assertFalse(db.AddSubject("DailyMock", "DailyMock_Maths"));
        assertEquals(1, db.getADailyMockData("DailyMock_Maths").size());
        db.UpdateScore("DailyMock", "DailyMock_Maths", "100.0", "3", 40, 1, 3, 0L);
        db.UpdateStatus("DailyMock", "DailyMock_Maths", "Completed");
        db.AddSubject("DailyMock", "DailyMock_Science");
        db.UpdateScore("DailyMock", "DailyMock_Science", "33.33", "", 0, 0, 1, 9000L);
        db.UpdateStatus("DailyMock", "DailyMock_Science", "Not Completed");
        // The SuperMock row shows that deleteDailyMock leaves other tables alone.
        db.AddSubject("SuperMock", "SuperMock_English");

        // Tapping a completed daily mock clears its progress for a retake; an open one keeps it.
        prefs().edit().putBoolean("LoggedIN", true).commit();
        SuperMockSelector selector = start(SuperMockSelector.class, new Intent().putExtra("Type", "DailyMock"));
        waitFor(() -> texts(selector).contains("Science"));
        click(selector, "Maths");
        // Maths was Completed, so tapping it resets TH to "0", both positions and TempScore to 0
        // and status to Not Completed; Science was Not Completed and keeps TempScore 1 and time
        // remaining 9000.
        click(selector, "Science");
        subjectDATA maths = row("DailyMock", "DailyMock_Maths");
        assertEquals(Arrays.asList("0", 0, 0, 0, "Not Completed"), Arrays.asList(maths.getTH(),
                maths.getOBJ_POS(), maths.getTH_POST(), maths.getTempScore(), maths.getStatus()));
        assertEquals(1, row("DailyMock", "DailyMock_Science").getTempScore());
        assertEquals(9000L, row("DailyMock", "DailyMock_Science").getTimeRemaining());

        // deleteDailyMock empties the DailyMock rows only, and the one SuperMock row stays.
        db.deleteDailyMock();
        assertTrue(db.getALLDailyMockData().isEmpty());
        assertEquals(1, db.getALLSuperMockData().size());
    }
}
