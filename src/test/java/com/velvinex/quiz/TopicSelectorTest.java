/*
 * Robolectric tests for the topic picker. The first test starts TopicSelector with objective and
 * theory subject extras and takes the topic ListView from each of the pager's two pages. It checks
 * the tab and topic texts, then taps a topic on each tab and checks which quiz activity the
 * resulting intent names and the topic and subject it carries. The second test adds
 * ObjectivesFragment and TheoryFragment to a bare Activity, first after server.failNext for the
 * topics request and then added and removed at once. It asserts nothing, so it checks only that
 * these steps finish without an exception.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TopicSelectorTest extends QuizTestBase {

    /** The topic list on pager page pos, once the server's topics have arrived. */
    private static ListView topics(TopicSelector activity, int pos) {
        ViewGroup pager = activity.findViewById(R.id.TopicsViewPager);
        // Page 0 holds the objectives list and page 1 the theory list, as the first test uses
        // them.
        waitFor(() -> pager.getChildCount() == 2);
        ListView list = pager.getChildAt(pos).findViewById(R.id.simpleListView);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Clicks the row showing topic and returns the intent the activity started in reply, taken
     * from Robolectric's shadow, which records started activities rather than running them; with
     * no such intent the caller's getComponent() fails.
     */
    private static Intent tap(TopicSelector activity, ListView list, String topic) {
        View item = withText(list, topic);
        int pos = list.getPositionForView(item);
        list.performItemClick(item, pos, pos);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void coreSubjectListsTopicsOfBothTabsAndOpensTheirQuizzes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicSelector.class)
                .putExtra("SubjectObj", "MathsOBJ_temp").putExtra("SubjectTh", "MathsTH_temp");
        TopicSelector activity =
                Robolectric.buildActivity(TopicSelector.class, intent).setup().get();
        ListView objectives = topics(activity, 0);
        ListView theory = topics(activity, 1);
        // Entries 2 to 5 are the two tab labels followed by the objectives page's topics.
        assertEquals(Arrays.asList("Objectives", "Theory", "Sets", "Indices"),
                texts(activity).subList(2, 6));

        Intent quiz = tap(activity, objectives, "Indices");
        assertEquals(OBJQuizScreen.class.getName(), quiz.getComponent().getClassName());
        assertEquals("Indices", quiz.getStringExtra("topic"));
        assertEquals("MathsOBJ_temp", quiz.getStringExtra("Subject"));

        click(activity, "Theory");
        assertEquals(Arrays.asList("Sets", "Indices"), texts(activity).subList(4, 6));
        // Clicking the Theory tab must leave the theory page shown.
        assertEquals(View.VISIBLE, ((View) theory.getParent()).getVisibility());
        quiz = tap(activity, theory, "Sets");
        assertEquals(THQuizScreen.class.getName(), quiz.getComponent().getClassName());
        assertEquals("Sets", quiz.getStringExtra("topic"));
        assertEquals("MathsTH_temp", quiz.getStringExtra("Subject"));
    }

    /** Adds the topic page for subject under key to host, and removes it again if leave. */
    private static void page(Activity host, Fragment page, String key, boolean leave) {
        Bundle args = new Bundle();
        // Any key other than OBJ gets the theory subject, so OBJ and Th select the two subjects.
        args.putString(key, key.equals("OBJ") ? "MathsOBJ_temp" : "MathsTH_temp");
        page.setArguments(args);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        if (leave) {
            host.getFragmentManager().beginTransaction().remove(page).commitNow();
        }
    }

    @Test
    public void topicPagesOutliveAnErrorAnswerAndALeaveBeforeTheAnswer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        server.failNext("/WP2/select_topics.php", 500);
        page(host, new ObjectivesFragment(), "OBJ", false);
        waitForServer();
        server.failNext("/WP2/select_topics.php", 500);
        page(host, new TheoryFragment(), "Th", false);
        waitForServer();

        // Here each page is removed straight after it is added, so whatever waitForServer lets
        // finish runs after the page has left.
        page(host, new ObjectivesFragment(), "OBJ", true);
        page(host, new TheoryFragment(), "Th", true);
        waitForServer();
    }
}
