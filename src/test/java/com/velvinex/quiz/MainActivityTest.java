/*
 * Starts MainActivity under Robolectric and checks the tab and subject labels it shows, the
 * notifications it saves in AppDB and the screen each link starts.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends QuizTestBase {

    @Test
    public void startShowsTabsAndCoreSubjectsAndStoresNotifications() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDB db = new AppDB(activity);
        // The notifications arrive from the server after setup, so the test waits until both are
        // stored before checking the first one's header.
        waitFor(() -> db.getNotifications().size() == 2);
        assertTrue(texts(activity).containsAll(java.util.Arrays.asList("Core", "Electives", "Mocks",
                "Core Maths", "Int. Science", "English", "Orals", "Social", "Science practicals")));
        assertEquals("New Update", db.getNotifications().get(0).getHeader());

        click(activity, "Core Maths");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicSelector.class.getName(), next.getComponent().getClassName());
        assertEquals("MathsOBJ_temp", next.getStringExtra("SubjectObj"));
    }

    @Test
    public void eachLinkOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[][] links = {{"Settings", Settings.class.getName()},
                {"Notifications", Notifcations.class.getName()},
                {"Leaderboard", SuperMockSreen.class.getName()},
                {"Super Mock", WelcomeSuperMock.class.getName()},
                {"1 v 1", ChallengePicker.class.getName()}};
        // getNextStartedActivity removes each intent it returns, so every pass sees only the
        // screen that its own click started.
        for (String[] link : links) {
            click(activity, link[0]);
            assertEquals(link[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
