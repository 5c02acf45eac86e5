/*
 * Opens the notification list from MainActivity under Robolectric and checks what it lists, which
 * rows start a screen, and how Clear all marks rows in AppDB. A second test calls AppDB directly
 * to show that a notification id is stored only once.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NotificationsTest extends QuizTestBase {

    @Test
    public void listsNewOnesOpensUpdateLinkAndClearsAll() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDB db = new AppDB(main);
        waitFor(() -> db.getNotifications().size() == 2);
        click(main, "Notifications");
        // Builds the list screen from the very intent MainActivity started, so it runs with
        // whatever extras that link sets.
        Notifcations screen = Robolectric.buildActivity(Notifcations.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(texts(screen).containsAll(Arrays.asList("New Update",
                "A new version of the app is available.", "Daily Mock", "Today's daily mock is ready.")));

        click(screen, "Daily Mock");
        // The daily mock row starts nothing, while the update row starts a VIEW intent for the
        // app's store page.
        assertNull(shadowOf(screen).getNextStartedActivity());
        click(screen, "New Update");
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.velvinex.quiz&hl=en&gl=US",
                store.getDataString());

        // Clear all keeps the rows but sets each state to "Deleted"; they vanish from this screen
        // and from a freshly built one.
        click(screen, "Clear all");
        assertEquals("Notification cleared!", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(screen).contains("New Update"));
        for (NotificationsPOJO n : db.getNotifications()) {
            assertEquals("Deleted", n.getState());
        }
        Notifcations again = Robolectric.buildActivity(Notifcations.class).setup().get();
        assertFalse(texts(again).contains("Daily Mock"));
    }

    /** A notification id is stored once: a repeat (even after it was cleared) changes nothing. */
    @Test
    public void createNotificationIgnoresDuplicateId() {
        AppDB db = new AppDB(RuntimeEnvironment.getApplication());
        assertTrue(db.createNotification("9", "Header", "Body", "New"));
        // The repeat returns false and leaves the first header in place.
        assertFalse(db.createNotification("9", "Other", "Other body", "New"));
        assertEquals(1, db.getNotifications().size());
        assertEquals("Header", db.getNotifications().get(0).getHeader());

        db.deleteNotifications("9");
        // Even after the row is marked deleted, reusing its id inserts nothing, so a cleared
        // notification cannot come back.
        assertFalse(db.createNotification("9", "Header", "Body", "New"));
        assertEquals(1, db.getNotifications().size());
        assertEquals("Deleted", db.getNotifications().get(0).getState());
    }
}
