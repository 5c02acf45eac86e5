/*
 * Robolectric tests for the Electives tab of MainActivity. openElectives waits for the tab,
 * switches to it and waits until the server's subjects appear. premiumDialog asserts that the
 * latest dialog is the Premium Content dialog and that it is showing. The tests cover five cases:
 * a free subject opening TopicSelector; a paid one showing the premium dialog, whose BuyPIN button
 * opens BUYPIN; the WatchAd path unlocking nothing; the spinner's course filter; and a failed list
 * fetch leaving the subjects on screen.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ElectivesTest extends QuizTestBase {

    /** MainActivity with its Electives tab open and the server's subjects shown. */
    private static MainActivity openElectives() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab labels may not exist yet right after setup, so the test waits for a view with
        // the text Electives before clicking it.
        waitFor(() -> withText(activity.getWindow().getDecorView(), "Electives") != null);
        click(activity, "Electives");
        waitFor(() -> texts(activity).contains("Physics"));
        return activity;
    }

    private static Dialog premiumDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Premium Content"));
        return dialog;
    }

    @Test
    public void freeSubjectOpensTopicsPaidShowsPremiumAndBuyPinOpensBuypin() {
        MainActivity activity = openElectives();
        assertTrue(texts(activity).containsAll(Arrays.asList("Science", "Physics", "Chemistry")));

        // Chemistry is free: tapping it starts TopicSelector with the subject's OBJ and TH names
        // as extras.
        click(activity, "Chemistry");
        Intent topics = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicSelector.class.getName(), topics.getComponent().getClassName());
        assertEquals("ChemistryOBJ", topics.getStringExtra("SubjectObj"));
        assertEquals("ChemistryTH", topics.getStringExtra("SubjectTh"));

        click(activity, "Physics");
        // Physics is paid: tapping it starts nothing and shows the premium dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        premiumDialog().findViewById(R.id.buyPINS).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BUYPIN.class.getName(), buy.getComponent().getClassName());
        assertEquals("PhysicsOBJ", buy.getStringExtra("SubjectObj"));
        assertEquals("PhysicsTH", buy.getStringExtra("SubjectTh"));
        assertEquals("PhysicsOBJ", buy.getStringExtra("SUBJECT"));
    }

    @Test
    public void watchingAnAdUnlocksNothing() {
        MainActivity activity = openElectives();
        click(activity, "Physics");
        Dialog premium = premiumDialog();
        premium.findViewById(R.id.watchADs).performClick();
        // Idling lets the load callback queued by actionTaken run and show the ad as a dialog of
        // its own.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != premium && ad.isShowing());
        assertTrue(texts(ad.getWindow().getDecorView()).contains("Ad"));
        ad.findViewById(android.R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
        // Closing the ad must leave no TimeUp or VPIN_PhysicsOBJ key and start no screen.
        assertFalse(prefs().contains("TimeUp"));
        assertFalse(prefs().contains("VPIN_PhysicsOBJ"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((android.app.AlertDialog) premium).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // After the premium dialog is dismissed with its negative button, a new tap on Physics
        // must still start nothing and must show a premium dialog again.
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, "Physics");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(premiumDialog() != ad);
    }

    /** The spinner's course shows exactly the subjects whose Course equals it (no case or prefix match). */
    @Test
    public void courseFilterShowsOnlyThatCoursesSubjects() {
        MainActivity activity = openElectives();
        Spinner spinner = activity.findViewById(R.id.selector);
        List<String> all = Arrays.asList("Physics", "Chemistry", "Accounting", "Literature");
        String[][] expected = {{"Science", "Physics", "Chemistry"}, {"Arts", "Literature"}, {"Business", "Accounting"}};
        // Spinner positions 0, 1 and 2 are expected to hold Science, Arts and Business; in each
        // row of expected, the first entry is the course and the rest are the subjects it must
        // show.
        for (int i = 0; i < expected.length; i++) {
            spinner.setSelection(i);
            List<String> want = Arrays.asList(expected[i]).subList(1, expected[i].length);
            waitFor(() -> texts(activity).containsAll(want));
            for (String s : all) {
                // Every known subject is checked both ways: shown if listed for the course and
                // hidden otherwise; on failure the message names the course and the subject.
                assertEquals(expected[i][0] + " " + s, want.contains(s), texts(activity).contains(s));
            }
        }
        // All server calls are waited out before the fragment's list is changed by hand.
        waitForServer();
        ElectivesFragment fragment = (ElectivesFragment) activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ElectivesFragment).findFirst().get();
        // The first constructor argument is the course; CourseFilter is then called directly and
        // the looper idled so the redrawn list can be read.
        fragment.list.add(new electivesPOJO("science", "Biology", "BiologyOBJ", "BiologyTH", "", "#000000", "Elective", "No"));
        fragment.list.add(new electivesPOJO("Science 2", "Geology", "GeologyOBJ", "GeologyTH", "", "#000000", "Elective", "No"));
        fragment.CourseFilter("Science");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity).containsAll(Arrays.asList("Physics", "Chemistry")));
        assertFalse(texts(activity).contains("Biology") || texts(activity).contains("Geology"));
    }

    @Test
    public void anErrorAnswerKeepsTheListForTheNextFetch() {
        // Only the next request to the subject list fails with 500; the test expects Physics to be
        // shown anyway and to stay shown once all server calls have settled.
        server.failNext("/WP2/ElectiveSubjectsList.php", 500);
        MainActivity activity = openElectives();
        waitForServer();
        assertTrue(texts(activity).contains("Physics"));
    }
}
