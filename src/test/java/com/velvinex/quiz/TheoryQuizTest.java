/*
 * Tests the topic theory quiz on the "MathsTH_temp" subject. Typed answers are scored by matching
 * words against the stored answer, and each question scores at most once. The verdict and the
 * solution sheet must show. The quiz must end through an interstitial dialog and then EndOfQuiz,
 * or open EndOfQuiz directly when the ad is used up or fails to show. The last test checks that a
 * failed or empty question fetch shows the error toast, and that Previous and Submit then change
 * nothing.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TheoryQuizTest extends QuizTestBase {

    /**
     * setup() takes the screen through resume, so the question fetch has started when this
     * returns.
     */
    private static THQuizScreen start(String topic) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), THQuizScreen.class)
                .putExtra("topic", topic).putExtra("Subject", "MathsTH_temp");
        return Robolectric.buildActivity(THQuizScreen.class, intent).setup().get();
    }

    /**
     * Opens the "Sets" topic and waits until its first question is shown.
     */
    private static THQuizScreen open() {
        THQuizScreen quiz = start("Sets");
        waitFor(() -> texts(quiz).contains("Define a subset."));
        return quiz;
    }

    /** Types the answer, submits it and returns the score text. */
    private static String submit(THQuizScreen quiz, String answer) {
        ((EditText) quiz.findViewById(R.id.userAnswer)).setText(answer);
        click(quiz, "Submit");
        // Returns the score label for the caller to assert on. The label stays empty while nothing
        // has been scored.
        return ((TextView) quiz.findViewById(R.id.scoreText)).getText().toString();
    }

    @Test
    public void typedAnswersAreScoredAndQuizEndsThroughAdOnEndOfQuiz() {
        THQuizScreen quiz = open();
        // "every element of a set is also in another set": every, element, a and is match.
        assertEquals("Score: 4", submit(quiz, "a subset is every element"));
        assertTrue(texts(quiz).contains("Correct"));
        click(quiz, "View solution");
        // The solution opens as a dialog, so the latest dialog is the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && texts(sheet.getWindow().getDecorView()).contains(
                "A is a subset of B when every element of A is also an element of B."));
        sheet.dismiss();

        click(quiz, "Next");
        assertTrue(texts(quiz).contains("What is the union of two sets?"));
        // A reply that matches nothing keeps the running total at 4 and shows "Wrong".
        assertEquals("Score: 4", submit(quiz, "nothing"));
        assertTrue(texts(quiz).contains("Wrong"));

        click(quiz, "Next");
        // Past the last question, Next shows the ad dialog, and its close button starts EndOfQuiz.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing() && texts(ad.getWindow().getDecorView()).contains("Ad"));
        ad.findViewById(android.R.id.closeButton).performClick();
        Intent end = shadowOf(quiz).getNextStartedActivity();
        assertEquals(EndOfQuiz.class.getName(), end.getComponent().getClassName());
        EndOfQuiz shown = Robolectric.buildActivity(EndOfQuiz.class, end).setup().get();
        // "4 / 2" pairs the running total with the quiz's two questions.
        assertTrue(texts(shown).containsAll(Arrays.asList(
                "End of Theory Quiz", "Theory Score: ", "4 %", "You scored 4 / 2")));
    }

    @Test
    public void wordMatchCountsRepeatsInBothBranchesIgnoresCaseAndNeedsAnAnswer() {
        THQuizScreen quiz = open();
        TextView verdict = quiz.findViewById(R.id.correctWrong);
        // An empty answer only toasts and leaves the verdict hidden.
        submit(quiz, "");
        assertEquals("Type an answer into the answer box..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, verdict.getVisibility());

        // Shorter than option1: "set" appears twice there, so one typed SET scores 2.
        assertEquals("Score: 2", submit(quiz, "SET"));
        // Longer than option1 (12 words against 10), on a new screen as a question scores once:
        // a 4x1, set 4x2, is 2x1, in 1, and 0.
        assertEquals("Score: 15", submit(open(), "a set is a set and a set is in a set"));
        // A nonzero match shows "Correct".
        assertEquals("Correct", verdict.getText().toString());
    }

    @Test
    public void aQuestionScoresOnceAndTheLastStaysShownPastTheEnd() {
        THQuizScreen quiz = open();
        assertEquals("Score: 4", submit(quiz, "a subset is every element"));
        // Submitting the same question again leaves the total at 4.
        assertEquals("Score: 4", submit(quiz, "a subset is every element"));

        click(quiz, "Next");
        click(quiz, "Next");
        // Closing the ad hands over to the end screen along with the performance string.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        assertEquals(EndOfQuiz.class.getName() + " 4 / 2", ended(quiz));
        // The ad is used up, as when it never loaded: Next opens the end screen itself.
        click(quiz, "Next");
        assertEquals(EndOfQuiz.class.getName() + " 4 / 2", ended(quiz));

        // all and elements match "all elements in either set".
        assertEquals("Score: 6", submit(quiz, "all elements"));
        click(quiz, "View solution");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                "The union of A and B holds all elements that are in A, in B, or in both."));
    }

    @Test
    public void anAdThatFailsToShowStillOpensTheEndScreen() {
        THQuizScreen quiz = open();
        // If the ad fails to show before any answer, the quiz still ends, with "0 / 2".
        adFailsToShow(quiz);
        assertEquals(EndOfQuiz.class.getName() + " 0 / 2", ended(quiz));
    }

    @Test
    public void failedOrEmptyFetchShowsTheErrorAndPreviousAndSubmitWait() {
        // 500 and 0 are injected failures. With 200 the "Logic" topic fetch goes through, yet it
        // shows the same error toast.
        for (int status : new int[] {500, 0, 200}) {
            if (status != 200) {
                server.failNext("/WP2/QuestionsJson.php", status);
            }
            THQuizScreen quiz = start(status == 200 ? "Logic" : "Sets");
            waitForServer();
            assertEquals("Error, check your internet", ShadowToast.getTextOfLatestToast());
            click(quiz, "Previous");
            // After the failure Submit scores nothing, so the label stays empty.
            assertEquals("", submit(quiz, "a subset"));
            // Resetting the toasts keeps the next round from matching this round's toast.
            ShadowToast.reset();
        }
    }
}
