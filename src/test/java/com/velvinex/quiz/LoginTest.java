/*
 * Drives LoginActivity and OneTimeLoginActivity under Robolectric against a server that all tests
 * share, and checks the preferences, toast and next screen each one produces. register and logIn
 * open a screen with an optional FROM extra, fill in its form and press its button. next waits for
 * the started intent, and screen reduces that intent to a class name. Fresh phones from newPhone
 * keep accounts apart, and clearing preferences between steps makes each later attempt start
 * logged out.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends QuizTestBase {
    /**
     * Seeded from the clock modulo one billion, so each run starts at a different number and
     * rarely reuses a phone that an earlier run registered on the server. It is static, so every
     * test in the class draws from the same counter.
     */
    private static long phones = System.nanoTime() % 1_000_000_000L;

    /** A phone number no other test has registered on the shared server. */
    private static String newPhone() {
        // Increments before use, so a seed of 123456789 yields "0123456790" and the next call
        // yields "0123456791".
        return "0" + (++phones);
    }

    private static Intent from(String from) {
        // A null FROM gives an intent with no extra at all, which the routing tables use as their
        // default row.
        return from == null ? new Intent() : new Intent().putExtra("FROM", from);
    }

    /** LoginActivity opened with FROM, the form filled and Register pressed. */
    private static LoginActivity register(String from, String name, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, from(from)).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText(name);
        ((EditText) login.findViewById(R.id.UserSchool)).setText("Achimota");
        ((EditText) login.findViewById(R.id.Userphone)).setText(phone);
        click(login, "Register");
        return login;
    }

    /** OneTimeLoginActivity opened with the intent given, name and phone typed and Log in pressed. */
    private static OneTimeLoginActivity logIn(Intent intent, String name, String phone) {
        OneTimeLoginActivity login = Robolectric.buildActivity(OneTimeLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.UserName)).setText(name);
        ((EditText) login.findViewById(R.id.UserPhone)).setText(phone);
        login.findViewById(R.id.LOGIN).performClick();
        return login;
    }

    /** The next screen the activity starts, once the server has answered. */
    private static Intent next(Activity activity) {
        // Peeks while waiting because getNextStartedActivity removes the intent it returns; only
        // the final call takes the intent off the queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void registerStoresTheUserAndTheSamePhoneIsRefused() {
        String phone = newPhone();
        LoginActivity login = register("VsChallenge", "Kofi", phone);
        assertEquals(MyFriends.class.getName(), screen(next(login)));
        assertTrue(prefs().getBoolean("LoggedIN", false));
        assertEquals("Kofi", prefs().getString("UserName", ""));
        assertFalse(prefs().getString("UserID", "").isEmpty());

        prefs().edit().clear().commit();
        LoginActivity again = register("VsChallenge", "Kofi", phone);
        // A refused registration starts no screen, so the test waits on the toast instead of
        // calling next.
        waitFor(() -> "Account already exists, please login".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().contains("LoggedIN") || prefs().contains("UserID"));
        assertNull(shadowOf(again).getNextStartedActivity());

        click(again, "Already registered? Log in");
        Intent toLogin = shadowOf(again).getNextStartedActivity();
        assertEquals(OneTimeLoginActivity.class.getName(), screen(toLogin));
        assertEquals("VsChallenge", toLogin.getStringExtra("FROM"));
    }

    @Test
    public void oneTimeLoginLogsInAnExistingAccountAndRefusesAnUnknownOne() {
        String phone = newPhone();
        // The result of next is dropped; the call only waits until registration has finished and
        // stored a UserID.
        next(register("DailyMock", "Esi", phone));
        String id = prefs().getString("UserID", "");
        prefs().edit().clear().commit();

        // The same name with a phone that was never registered is refused, so a name alone does
        // not find an account.
        OneTimeLoginActivity unknown = logIn(from("DailyMock"), "Esi", newPhone());
        waitFor(() -> "Account not found, Register an Account".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().contains("LoggedIN") || prefs().contains("UserID"));
        assertNull(shadowOf(unknown).getNextStartedActivity());

        OneTimeLoginActivity login = logIn(from("DailyMock"), "Esi", phone);
        assertEquals(SuperMockSelector.class.getName(), screen(next(login)));
        assertEquals("Welcome Esi", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("LoggedIN", false));
        assertEquals("Esi", prefs().getString("UserName", ""));
        // Login must store the UserID that registration stored, not a new one.
        assertEquals(id, prefs().getString("UserID", ""));
    }

    /** Registering routes VsChallenge to MyFriends, SuperMock to WelcomeSuperMock, the rest to the daily mocks. */
    @Test
    public void registrationRoutesByFrom() {
        // Each row is {FROM, expected screen}; a null FROM means the intent carries no extra.
        String[][] routes = {{"VsChallenge", MyFriends.class.getName()},
                {"SuperMock", WelcomeSuperMock.class.getName()},
                {"DailyMock", SuperMockSelector.class.getName()}, {null, SuperMockSelector.class.getName()}};
        for (String[] route : routes) {
            Intent intent = next(register(route[0], "Yaw", newPhone()));
            // The FROM value is the failure message, which reads "null" for the last row.
            assertEquals(route[0], route[1], screen(intent));
            if (route[1].equals(SuperMockSelector.class.getName())) {
                assertEquals("DailyMock", intent.getStringExtra("Type"));
            }
        }
    }

    /** Logging in routes the same way, but VsChallenge goes home while no playerID is stored. */
    @Test
    public void oneTimeLoginRoutesByFrom() {
        String phone = newPhone();
        next(register(null, "Abena", phone));
        String[][] routes = {{"VsChallenge", "", MainActivity.class.getName()},
                {"VsChallenge", "player-7", MyFriends.class.getName()},
                {"SuperMock", "", WelcomeSuperMock.class.getName()},
                {"DailyMock", "", SuperMockSelector.class.getName()}, {null, "", SuperMockSelector.class.getName()}};
        for (String[] route : routes) {
            // An empty playerID means none is stored: VsChallenge then goes to MainActivity, while
            // "player-7" sends it to MyFriends.
            prefs().edit().putString("playerID", route[1]).commit();
            Intent intent = next(logIn(from(route[0]), "Abena", phone));
            // The message joins FROM and playerID, for example "VsChallengeplayer-7", or "null"
            // for the row without FROM.
            assertEquals(route[0] + route[1], route[2], screen(intent));
            if (route[2].equals(SuperMockSelector.class.getName())) {
                assertEquals("DailyMock", intent.getStringExtra("Type"));
            }
        }
    }
}
