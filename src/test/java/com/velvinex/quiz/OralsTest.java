/*
 * Follows the orals feature under Robolectric. DownloadOrals fetches audio into the cache's
 * Orals_folder, SelectOrals lists it, OralsActivity plays it and collects answers, and
 * OralsEndingActivity scores them against the questions from the server. registerAudio gives
 * ShadowMediaPlayer a duration for a path so a player can load that audio, and ending waits until
 * the questions are listed. Other tests cover server errors, players and timers stopping however a
 * screen is left, and how DownloadTask ends.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class OralsTest extends QuizTestBase {

    /** The host's media info for the audio the players are given. */
    private static void registerAudio(String path) {
        // MediaInfo(5000, 0) means a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private static OralsEndingActivity ending(Intent intent) {
        OralsEndingActivity ending = Robolectric.buildActivity(OralsEndingActivity.class, intent).setup().get();
        // Waits for "Sheep", one of the listed answers, because the questions load after setup.
        waitFor(() -> texts(ending).contains("Sheep"));
        return ending;
    }

    @Test
    public void downloadSelectAnswerAndScore() {
        SelectOrals empty = Robolectric.buildActivity(SelectOrals.class).setup().get();
        // With nothing downloaded, the selector shows the download hint.
        assertTrue(texts(empty).contains("Click the yellow download icon to download orals audio"));
        click(empty, "Download orals audio");
        DownloadOrals dl = Robolectric.buildActivity(DownloadOrals.class,
                shadowOf(empty).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(dl).containsAll(Arrays.asList("AUDIO 1", "AUDIO 2")));

        click(dl, "AUDIO 1");
        File audio = new File(new File(dl.getCacheDir(), "Orals_folder"), "orals_1.wav");
        waitFor(() -> {
            // Each poll advances the main looper by one second so the task's posted progress and
            // final status can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return texts(dl).contains("Download complete");
        });
        // The whole served file, 444 bytes, was written.
        assertEquals(444, audio.length());

        SelectOrals select = Robolectric.buildActivity(SelectOrals.class).setup().get();
        click(select, "orals_1.wav");
        Intent toOrals = shadowOf(select).getNextStartedActivity();
        assertEquals(OralsActivity.class.getName(), toOrals.getComponent().getClassName());
        // Tapping the file passes its name without ".wav" as AudioQuestion.
        assertEquals("orals_1", toOrals.getStringExtra("AudioQuestion"));
        registerAudio(audio.getPath());
        OralsActivity orals = Robolectric.buildActivity(OralsActivity.class, toOrals).setup().get();
        waitFor(() -> texts(orals).contains("Which animal did the speaker name?"));

        withText(orals.getWindow().getDecorView(), "Sheep").performClick(); // right
        withText(orals.getWindow().getDecorView(), "Bet").performClick();   // wrong: "Bat"
        click(orals, "Submit");
        // Confirming the dialog and then idling the looper lets the posted start of the ending
        // screen run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toEnd = shadowOf(orals).getNextStartedActivity();
        assertEquals(OralsEndingActivity.class.getName(), toEnd.getComponent().getClassName());

        OralsEndingActivity end = ending(toEnd);
        assertEquals(1, end.score);
        assertTrue(texts(end).containsAll(Arrays.asList("Which animal did the speaker name?", "Sheep",
                "Which word did you hear?", "Bat")));
    }

    /** Each answer counts once for the question whose first option it is, in any order. */
    @Test
    public void endingScoresAgainstFirstOptions() {
        // The path is registered with the shadow player, so no such file has to exist.
        String link = "/sdcard/orals_1.wav";
        registerAudio(link);
        List<List<String>> answers = Arrays.asList(Arrays.asList("Bat", "Sheep"),
                Arrays.asList("Ship", "Bet"), Arrays.asList("Sheep"), Arrays.asList("Sheep", "Sheep"));
        // Each count matches the answer list above. [Bat, Sheep] gives 2 even though the order is
        // reversed, and [Ship, Bet] gives 0 because neither is a first option. [Sheep] gives 1,
        // and [Sheep, Sheep] also gives 1 because a repeat counts once.
        int[] expected = {2, 0, 1, 1};
        for (int i = 0; i < expected.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARRAYLIST", new ArrayList<>(answers.get(i)));
            Intent intent = new Intent().putExtra("BUNDLE", bundle)
                    .putExtra("AudioTopic", "orals_1").putExtra("AudioLink", link);
            intent.setClassName("com.velvinex.quiz", OralsEndingActivity.class.getName());
            // The answer list's text, such as "[Bat, Sheep]", is the failure message.
            assertEquals(answers.get(i).toString(), expected[i], ending(intent).score);
        }
    }

    private static Intent endingIntent(String link) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARRAYLIST", new ArrayList<>(Arrays.asList("Sheep")));
        return new Intent().putExtra("BUNDLE", bundle).putExtra("AudioTopic", "orals_1")
                .putExtra("AudioLink", link).setClassName("com.velvinex.quiz", OralsEndingActivity.class.getName());
    }

    /** An error answer shows the network error; after BACK, play and Back do not crash. */
    @Test
    public void endingSurvivesErrorAnswerAndReturn() {
        String link = "/sdcard/orals_1.wav";
        registerAudio(link);
        server.failNext("/WP2/getOrals.php", 500);
        // This first screen only has to show the network toast for the failed fetch.
        Robolectric.buildActivity(OralsEndingActivity.class, endingIntent(link)).setup();
        waitFor(() -> "A network error occurred!".equals(ShadowToast.getTextOfLatestToast()));

        OralsEndingActivity end = ending(endingIntent(link));
        // Calls the back handler, replays the audio and presses back, in that order, on one
        // screen; the test passes if none of them throws.
        end.BACK(null);
        end.playAudioAgain();
        end.onBackPressed();
    }

    private static ActivityController<OralsActivity> orals(String link) {
        Intent intent = new Intent().putExtra("AudioQuestion", "orals_1");
        if (link != null) intent.putExtra("audioURI", link);
        ActivityController<OralsActivity> c = Robolectric.buildActivity(OralsActivity.class, intent).setup();
        // EMULATE makes calls in a wrong state behave as they would on a real player, so calls
        // after stop or release are exercised.
        shadowOf(c.get().mp).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        return c;
    }

    /** The timer and the player stop however the screen is left; a missing audio does not play. */
    @Test
    public void oralsPlayerStopsWhenLeftAndNeedsAudio() {
        String link = "/sdcard/orals_1.wav";
        registerAudio(link);
        OralsActivity orals = orals(link).get();
        orals.play();
        // A second play while already playing, followed by BACK and three idle seconds, must not
        // throw.
        orals.play();
        orals.BACK(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ActivityController<OralsActivity> left = orals(link);
        left.get().play();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Leaving through destroy releases the player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(left.get().mp).getState());

        // Without an audioURI the player is given the source "null", made to throw here, so play
        // shows the network toast instead of the playing note.
        ShadowMediaPlayer.addException(DataSource.toDataSource("null"), new IOException("no audio"));
        OralsActivity missing = orals(null).get();
        missing.play();
        assertNotEquals("Audio playing....", missing.note.getText().toString());
        assertEquals("A network error occurred!", ShadowToast.getTextOfLatestToast());
    }

    /** Without a content length, or when the download fails, the dialog closes and no part file stays. */
    @Test
    public void audioDownloadEndsWithoutLengthOrOnError() {
        DownloadOrals activity = Robolectric.buildActivity(DownloadOrals.class).setup().get();
        // One dialog and one status view serve all three downloads; the status is blanked before
        // each one.
        ProgressDialog dialog = new ProgressDialog(activity);
        TextView status = new TextView(activity);
        String path = "/files/orals/orals_1.wav";
        File file = new File(new File(activity.getCacheDir(), "Orals_folder"), "a.wav");
        // The cases are the chunked path served with no length, then a 404, then a status of 0; -1
        // marks the pass with no failure.
        String[] urls = {path + "?chunked", path, path};
        int[] failures = {-1, 404, 0};
        for (int i = 0; i < urls.length; i++) {
            if (failures[i] >= 0) server.failNext(path, failures[i]);
            status.setText("");
            // substring(1) drops the path's leading slash before joining it to the base URL.
            // Building the task is all it takes to start the download.
            new DownloadTask(activity, server.baseUrl() + urls[i].substring(1), "a.wav", status, dialog);
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return status.getText().toString().startsWith("Download complete")
                        || status.getText().toString().equals("A network error occurred!");
            });
            assertFalse(urls[i], dialog.isShowing());
            assertEquals(urls[i], i == 0 ? "Download complete" : "A network error occurred!", status.getText().toString());
            // The 404 leaves the earlier complete a.wav at 444 bytes, while the last failure
            // leaves no file, and File.length reads 0 for a file that does not exist.
            assertEquals(urls[i], i < 2 ? 444 : 0, file.length());
        }
    }
}
