/*
 * Robolectric tests for MyFriends, the friend list used to start 1 v 1 challenges. The helpers do
 * four jobs: register users directly through ApiInterface, mark the app as logged in as user 1
 * named Ada, reach MyFriends from the home screen's Mocks tab, and add a friend by typing an ID
 * and waiting for the toast that follows. The tests cover adding and challenging a friend,
 * refusals for logged-out users and for unknown or repeated IDs, refreshing stored friends from
 * the server, closing the progress dialog when that refresh fails, and leaving the home screen
 * during a request.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FriendsTest extends QuizTestBase {

    /** Registers a user on the server stand-in; returns its userID. */
    static String register(String playerID, String name, String phone) throws IOException {
        // The call runs synchronously; the body is read as a list of maps and the first entry's
        // userID is returned as a string, so a body of any other shape fails with a cast error.
        Object body = api().registerUser(playerID, name, phone, "School").execute().body();
        return String.valueOf(((Map<?, ?>) ((List<?>) body).get(0)).get("userID"));
    }

    static ApiInterface api() {
        // Each call builds a new ApiInterface on the same shared Retrofit the app uses, so the
        // tests reach the same server as the screens.
        return ApiClient.getApiClient().create(ApiInterface.class);
    }

    static void loggedIn() {
        prefs().edit().putBoolean("LoggedIN", true).putString("UserID", "1").putString("UserName", "Ada").commit();
    }

    /** The app's path to MyFriends: the Mocks tab's 1 v 1 tile, after the server took the key
     *  (the tab's framework fragment starts it through the application's record). */
    static MyFriends openMyFriends() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "Mocks");
        click(main, "1 v 1 Challenge");
        // A one-slot array lets the lambda keep the intent once found; after that, later polls
        // return true without taking a second started activity.
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MyFriends.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MyFriends.class, next[0]).setup().get();
    }

    static void addFriend(MyFriends friends, String id) {
        ((EditText) friends.findViewById(R.id.friendsID)).setText(id);
        // Toasts are reset so the wait ends on the toast from this add, not an earlier one.
        ShadowToast.reset();
        friends.findViewById(R.id.addFriend).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void addsFriendByIdListsItAndChallengesIt() throws IOException {
        // The phone number ends in the current nanoTime, so each run registers with a phone
        // unlikely to clash with an earlier one.
        String bobID = register("pid-bob", "Bob", "070" + System.nanoTime());
        loggedIn();
        MyFriends friends = openMyFriends();
        assertTrue(texts(friends).contains("ID: 1"));

        addFriend(friends, bobID);
        assertEquals("Friend added to your list!", ShadowToast.getTextOfLatestToast());
        // AppDB must hold exactly one friend, carrying Bob's player ID and user ID.
        List<FriendsList> stored = new AppDB(friends).GetFriendList();
        assertEquals(1, stored.size());
        assertEquals("pid-bob", stored.get(0).getPlayerID());
        assertEquals(bobID, stored.get(0).getUserID());
        assertTrue(texts(friends).contains("Bob"));

        click(friends, "Challenge");
        Intent lobby = shadowOf(friends).getNextStartedActivity();
        assertEquals(WaitingLobby.class.getName(), lobby.getComponent().getClassName());
        // The challenge sends the friend's player ID as VersusKey and the logged-in UserName as
        // challenger.
        assertEquals("pid-bob", lobby.getStringExtra("VersusKey"));
        assertEquals("Ada", lobby.getStringExtra("challenger"));
    }

    @Test
    public void refusesLoggedOutUsersUnknownAndRepeatedIds() throws IOException {
        MyFriends loggedOut = Robolectric.buildActivity(MyFriends.class).setup().get();
        // Without LoggedIN, opening MyFriends starts LoginActivity with FROM set to VsChallenge.
        Intent login = shadowOf(loggedOut).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("VsChallenge", login.getStringExtra("FROM"));

        String carlID = register("pid-carl", "Carl", "071" + System.nanoTime());
        loggedIn();
        MyFriends friends = Robolectric.buildActivity(MyFriends.class).setup().get();
        addFriend(friends, "no-such-user");
        assertEquals("User not Found!", ShadowToast.getTextOfLatestToast());
        assertTrue(new AppDB(friends).GetFriendList().isEmpty());

        addFriend(friends, carlID);
        // The same ID is added twice: the second add is refused with its own toast and the list
        // keeps one entry.
        addFriend(friends, carlID);
        assertEquals("User already added to your list!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new AppDB(friends).GetFriendList().size());
    }

    @Test
    public void refreshUpdatesStoredNamesAndPlayerIds() throws IOException {
        String phone = "080" + System.nanoTime();
        String doraID = register("pid-old", "Dora", phone);
        // Logging in again with a new player ID changes Dora's record on the server, which leaves
        // the stored pid-old out of date.
        api().UserLogin("Dora", phone, "pid-new").execute();
        loggedIn();
        AppDB db = new AppDB(RuntimeEnvironment.getApplication());
        db.AddFriend("pid-old", "Old name", doraID);
        // The server does not know this friend's user ID, so the refresh must leave its stored
        // name as Stranger.
        db.AddFriend("pid-x", "Stranger", "no-such-user");

        Robolectric.buildActivity(MyFriends.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Opening MyFriends shows a progress dialog during the refresh; the test waits for the
        // first stored friend to take the server's name and player ID, then waits for the dialog
        // to close.
        assertTrue(progress.isShowing());
        waitFor(() -> db.GetFriendList().get(0).getUserName().equals("Dora"));
        assertEquals("pid-new", db.GetFriendList().get(0).getPlayerID());
        assertEquals("Stranger", db.GetFriendList().get(1).getUserName());
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void failedRefreshClosesTheDialog() {
        loggedIn();
        new AppDB(RuntimeEnvironment.getApplication()).AddFriend("pid-y", "Yaa", "no-such-id");
        // Each failing status is tried on a new MyFriends, and in both cases the progress dialog
        // must end up closed.
        for (int status : new int[] {500, 0}) {
            server.failNext("/WP2/getAllUsers.php", status);
            Robolectric.buildActivity(MyFriends.class).setup();
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
        }
    }

    /** The home screen closes before the key answer arrives. */
    @Test
    public void leavingBeforeTheKeyAnswerDoesNotCrash() {
        loggedIn();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        click(home.get(), "Mocks");
        waitForServer();
        home.get().findViewById(R.id.vsChallenge).performClick();
        // The screen is paused, stopped and destroyed while the request started by the tile is
        // still pending; waiting for the server afterwards lets the late answer arrive, and the
        // test passes if nothing throws.
        home.pause().stop().destroy();
        waitForServer();
    }
}
