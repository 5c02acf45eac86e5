/*
 * Tests the settings screen. It must show the stored user name and ID. It must toggle a keep-awake
 * preference that a quiz screen built later honours through the window flag. It must delete only
 * the daily mock records. Each link must lead either to an app screen or to an ACTION_VIEW intent
 * with the expected address. Preferences are written before the activity is built, so that its
 * setup reads them.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends QuizTestBase {

    /**
     * The bitwise mask isolates FLAG_KEEP_SCREEN_ON from the other flags in the window's layout
     * params.
     */
    private static boolean keepsScreenOn(Activity activity) {
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void showsUserKeepsAwakeAndDeletesDailyMocks() {
        // commit() writes synchronously, so both values are in place before setup() runs onCreate.
        prefs().edit().putString("UserName", "Ada").putString("UserID", "U42").commit();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertTrue(texts(settings).containsAll(java.util.Arrays.asList("Username: Ada", "ID: U42", "Off")));
        assertFalse(keepsScreenOn(settings));

        // The click stores true under "State" and flips the label from "Off" to "On".
        settings.findViewById(R.id.keepAwake).performClick();
        assertTrue(prefs().getBoolean("State", false));
        assertTrue(texts(settings).contains("On"));
        // An OBJQuizScreen built after the toggle must set the flag, which shows the preference is
        // read when the screen is created.
        Intent quiz = new Intent(settings, OBJQuizScreen.class)
                .putExtra("topic", "Sets").putExtra("Subject", "MathsOBJ_temp");
        assertTrue(keepsScreenOn(Robolectric.buildActivity(OBJQuizScreen.class, quiz).setup().get()));

        // One subject goes into each table. After deletion the TABLE_NAME1 entry is gone from the
        // daily list, while the TABLE_NAME entry remains as the one super mock row.
        AppDB db = new AppDB(settings);
        db.AddSubject(AppDB.TABLE_NAME1, "Core Maths");
        db.AddSubject(AppDB.TABLE_NAME, "Core Maths");
        settings.findViewById(R.id.deleteData).performClick();
        assertEquals("Daily Mock records deleted!", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getALLDailyMockData().isEmpty());
        assertEquals(1, db.getALLSuperMockData().size());
    }

    @Test
    public void linksOpenTheirScreensAndPages() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Each pair is a link's text and either the expected activity class name or the expected
        // data string of a view intent.
        String[][] links = {
                {"My scores", UserData.class.getName()},
                {"FAQs", FaqActivity.class.getName()},
                {"Check for updates", "https://play.google.com/store/apps/details?id=com.velvinex.quiz&hl=en&gl=US"},
                {"Email us", "mailto:contact@studyquiz.example"},
                {"Facebook page", "https://fb.me/examplepage"},
                {"Telegram group", "https://t.me/joinchat/INVITE_CODE"}};
        for (String[] link : links) {
            click(settings, link[0]);
            Intent next = shadowOf(settings).getNextStartedActivity();
            // A component means an in-app screen. Otherwise the intent must be a view action
            // carrying the address.
            if (next.getComponent() != null) {
                assertEquals(link[0], link[1], next.getComponent().getClassName());
            } else {
                assertEquals(link[0], Intent.ACTION_VIEW, next.getAction());
                assertEquals(link[0], link[1], next.getDataString());
            }
        }
        // The PIN recovery entry only toasts, so no activity is started and the next started
        // activity is null.
        click(settings, "Recover PIN");
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
