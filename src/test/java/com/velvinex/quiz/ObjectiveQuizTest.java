/*
 * Runs OBJQuizScreen under Robolectric on the Sets topic, whose two questions come from the test
 * server. The tests go through answering, scoring, the solution sheet, the ad shown after the last
 * question and EndOfQuiz. open waits for the first question. answer picks an option by its tag,
 * taps its parent card and presses Submit, then returns the card so its colour can be checked.
 * Some tests append to or replace entries of questionsList to get a third question or crafted
 * options.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ObjectiveQuizTest extends QuizTestBase {

    private static Intent intent(String topic) {
        return new Intent(RuntimeEnvironment.getApplication(), OBJQuizScreen.class)
                .putExtra("topic", topic).putExtra("Subject", "MathsOBJ_temp");
    }

    private static OBJQuizScreen open() {
        OBJQuizScreen quiz = Robolectric.buildActivity(OBJQuizScreen.class, intent("Sets")).setup().get();
        waitFor(() -> texts(quiz).contains("How many elements are in the set {2, 4, 6, 8}?"));
        return quiz;
    }

    /** Taps the card holding option1 (right) or another option (wrong), then Submit. */
    private static View answer(OBJQuizScreen quiz, String option1, boolean right) {
        // option1 holds the correct answer, so right=true takes the option tagged with it and
        // right=false takes the first option tagged otherwise. If no option qualifies, the loop
        // ends in the AssertionError.
        for (int id : new int[] {R.id.Option1, R.id.Option2, R.id.Option3, R.id.Option4}) {
            View option = quiz.findViewById(id);
            if (option1.equals(option.getTag()) == right) {
                View card = (View) option.getParent();
                card.performClick();
                click(quiz, "Submit");
                return card;
            }
        }
        throw new AssertionError("no option for " + option1);
    }

    private static String score(OBJQuizScreen quiz) {
        return ((TextView) quiz.findViewById(R.id.scoreText)).getText().toString();
    }

    @Test
    public void answersColourCardsScoreAndEndThroughAdOnEndOfQuiz() {
        OBJQuizScreen quiz = open();
        View card = answer(quiz, "4", true);
        assertEquals(Color.GREEN, ((ColorDrawable) card.getBackground()).getColor());
        // One right answer out of two questions gives 1 / 2 × 100 = 50, shown without decimals.
        assertEquals("Score: 50%", score(quiz));

        click(quiz, "View solution");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(texts(sheet.getWindow().getDecorView())
                .contains("The set lists four numbers, so it has 4 elements."));
        sheet.dismiss();

        click(quiz, "Next");
        assertTrue(texts(quiz).contains("Which set is the empty set?"));
        card = answer(quiz, "{ }", false);
        assertEquals(Color.RED, ((ColorDrawable) card.getBackground()).getColor());
        // The wrong answer turns the card red and adds nothing, so the score stays at 50%.
        assertEquals("Score: 50%", score(quiz));

        click(quiz, "Next");
        // Next past the last question shows an ad dialog first; closing it is what starts
        // EndOfQuiz with the score "50.0" and "1 / 2".
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing() && texts(ad.getWindow().getDecorView()).contains("Ad"));
        ad.findViewById(android.R.id.closeButton).performClick();
        Intent end = shadowOf(quiz).getNextStartedActivity();
        assertEquals(EndOfQuiz.class.getName(), end.getComponent().getClassName());
        assertEquals("50.0", end.getStringExtra("OBJSCORE"));
        assertEquals("1 / 2", end.getStringExtra("Perf"));
        EndOfQuiz shown = Robolectric.buildActivity(EndOfQuiz.class, end).setup().get();
        assertTrue(texts(shown).containsAll(java.util.Arrays.asList(
                "End of Objective Quiz", "50.0 %", "You scored 1 / 2")));
    }

    @Test
    public void scoreIsPercentOfAllQuestionsRoundedToTwoPlacesAndNeedsAChoice() {
        OBJQuizScreen quiz = open();
        // A third question, so the percentage has a fraction to round.
        quiz.questionsList.add(quiz.questionsList.get(0));
        answer(quiz, "4", true);
        // With three questions the score divides by all of them: 1 / 3 gives 33.333…, shown as
        // 33.33, and 2 / 3 gives 66.666…, rounded to 66.67.
        assertEquals("Score: 33.33%", score(quiz));
        click(quiz, "Next");
        answer(quiz, "{ }", true);
        assertEquals("Score: 66.67%", score(quiz));

        click(quiz, "Next");
        // Submit with no card chosen shows a toast and leaves the score alone.
        click(quiz, "Submit");
        assertEquals("Select a choice !", ShadowToast.getTextOfLatestToast());
        assertEquals("Score: 66.67%", score(quiz));
    }

    @Test
    public void countsAQuestionOnceByEqualAnswerAndStaysOnTheLastPastTheEnd() {
        OBJQuizScreen quiz = open();
        answer(quiz, "4", true);
        click(quiz, "Submit");
        click(quiz, "Next");
        click(quiz, "Previous");
        answer(quiz, "4", true);
        // Submitting twice, then answering again after Next and Previous, still gives 50%, so each
        // question counts once.
        assertEquals("Score: 50%", score(quiz));

        // Each wrong option holds the right one, 10, in its text.
        quiz.questionsList.set(1, new Gson().fromJson("{question: 'What is 5 + 5?', option1: '10',"
                + " option2: '100', option3: '110', option4: '105', answer: '5 + 5 = 10.'}",
                QuestionsPojo.class));
        click(quiz, "Next");
        // The card turns red and the score stays at 50%, so an option that contains the right
        // answer is not scored as right.
        View card = answer(quiz, "10", false);
        assertEquals(Color.RED, ((ColorDrawable) card.getBackground()).getColor());
        assertEquals("Score: 50%", score(quiz));

        click(quiz, "Next");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        // Closing the ad ends the quiz at one right answer out of two.
        assertEquals(EndOfQuiz.class.getName() + " 1 / 2", ended(quiz));
        // The ad is used up, as when it never loaded: Next opens the end screen itself.
        click(quiz, "Next");
        assertEquals(EndOfQuiz.class.getName() + " 1 / 2", ended(quiz));
        // The screen is still on the last question past the end: its solution is the replaced one,
        // and Previous returns to the first question.
        click(quiz, "View solution");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("5 + 5 = 10."));
        sheet.dismiss();
        click(quiz, "Previous");
        assertTrue(texts(quiz).contains("How many elements are in the set {2, 4, 6, 8}?"));
    }

    @Test
    public void anAdThatFailsToShowStillOpensTheEndScreen() {
        OBJQuizScreen quiz = open();
        // With no answers given, a failed ad still leads to EndOfQuiz, at 0 / 2.
        adFailsToShow(quiz);
        assertEquals(EndOfQuiz.class.getName() + " 0 / 2", ended(quiz));
    }

    @Test
    public void solutionSheetKeepsItsAnswerWhenTheScreenIsRecreated() {
        ActivityController<OBJQuizScreen> screen =
                Robolectric.buildActivity(OBJQuizScreen.class, intent("Sets")).setup();
        waitFor(() -> texts(screen.get()).contains("How many elements are in the set {2, 4, 6, 8}?"));
        answer(screen.get(), "4", true);
        click(screen.get(), "View solution");
        // recreate destroys and rebuilds the screen while the sheet is open; after waiting for the
        // server, the latest dialog must still show the first question's solution.
        screen.recreate();
        waitForServer();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("The set lists four numbers, so it has 4 elements."));
    }

    @Test
    public void failedOrEmptyQuestionFetchShowsTheErrorAndNavigationWaits() {
        // Three passes: a 500 and a status of 0 on the Sets question request, then an unfailed
        // request for the Logic topic. Each pass must show the same error toast.
        for (int status : new int[] {500, 0, 200}) {
            if (status != 200) {
                server.failNext("/WP2/QuestionsJson.php", status);
            }
            OBJQuizScreen quiz = Robolectric.buildActivity(OBJQuizScreen.class,
                    intent(status == 200 ? "Logic" : "Sets")).setup().get();
            waitForServer();
            assertEquals("Error, check your internet", ShadowToast.getTextOfLatestToast());
            click(quiz, "Next");
            click(quiz, "Previous");
            // No ad dialog appears, so Next and Previous did not treat a quiz with no questions as
            // finished.
            assertNull(ShadowDialog.getLatestDialog());
            // Resetting the toast stops the next pass from succeeding on the previous pass's
            // toast.
            ShadowToast.reset();
        }
    }
}
