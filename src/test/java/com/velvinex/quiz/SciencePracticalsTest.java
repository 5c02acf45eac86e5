/*
 * Tests the practicals PDF screen against the server started in QuizTestBase. A click on the
 * download control must fetch the file into the app's "App_DL_folder" and report completion in the
 * prompt. A pull-down gesture must then list the file with its page count. The second test runs
 * three downloads in a row: a chunked reply with no content length, a 404 and a status-0 failure.
 * After each it checks that the progress dialog has closed, and checks the prompt and the file
 * size left behind. The download address is steered through the "quiz.pdf.url" system property.
 */
package com.velvinex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SciencePracticalsTest extends QuizTestBase {

    /**
     * Simulates a pull-to-refresh drag at x=10: down at y=10, move to y=400, up there, with event
     * times one millisecond apart.
     */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Events come from MotionEvent's shared pool, so each one is recycled once it has been
            // dispatched.
            MotionEvent e = MotionEvent.obtain(t, t + i, actions[i], 10, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling after the gesture lets the refresh handler run before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getPdfDownloadsAndShowsIt() {
        SciencePracticals activity = Robolectric.buildActivity(SciencePracticals.class).setup().get();
        String prompt = "Click download icon to download science practical";
        assertTrue(texts(activity).contains(prompt));

        click(activity, "Download practicals PDF");
        // Progress is reported through delayed main-thread work, so each poll also advances the
        // looper clock by a second until the completion prompt appears.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return texts(activity).contains("Download complete.. Pull-down to refresh page");
        });
        File pdf = new File(new File(activity.getFilesDir(), "App_DL_folder"), "Science_Practical_1.pdf");
        // 613 bytes is the full size of the served PDF, so a shorter file would mean a partial
        // write.
        assertEquals(613, pdf.length());

        pullDown(activity.findViewById(R.id.pullToRefresh));
        // After the refresh, a single TextView shows the name and page count on two lines, and the
        // completion prompt is gone.
        assertTrue(texts(activity).contains("Science_Practical_1.pdf\n1 pages"));
        assertFalse(texts(activity).contains("Download complete.. Pull-down to refresh page"));
    }

    /** Without a content length, or when the download fails, the dialog closes; no part file stays. */
    @Test
    public void pdfDownloadEndsWithoutLengthOrOnError() {
        SciencePracticals activity = Robolectric.buildActivity(SciencePracticals.class).setup().get();
        File pdf = new File(new File(activity.getFilesDir(), "App_DL_folder"), "Science_Practical_1.pdf");
        String url = server.pdfUrl();
        // Round 0 injects no failure (-1) and asks for a chunked reply instead. The 404 and 0 are
        // handed to failNext as the status of the next request.
        int[] failures = {-1, 404, 0};
        for (int i = 0; i < failures.length; i++) {
            if (failures[i] >= 0) server.failNext("/files/practicals.pdf", failures[i]);
            // Only round 0 gets "?chunked". The property is reset right after the click so later
            // rounds and tests use the plain address.
            System.setProperty("quiz.pdf.url", i == 0 ? url + "?chunked" : url);
            // Clearing the prompt keeps the wait below from matching text left over from the
            // previous round.
            activity.prompt.setText("");
            click(activity, "Download practicals PDF");
            System.setProperty("quiz.pdf.url", url);
            String done = i == 0 ? "Download complete.. Pull-down to refresh page" : "A network error occurred!";
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return activity.prompt.getText().toString().startsWith("Download complete")
                        || activity.prompt.getText().toString().equals("A network error occurred!");
            });
            assertFalse(activity.progressDialog.isShowing());
            assertEquals(done, activity.prompt.getText().toString());
            // The chunked round writes all 613 bytes, and that file is still there after the 404
            // round. After the status-0 round the file is gone, and File.length() gives 0 for a
            // missing file.
            assertEquals(i < 2 ? 613 : 0, pdf.length());
        }
    }
}
