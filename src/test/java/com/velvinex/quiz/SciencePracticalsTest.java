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

    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i, actions[i], 10, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getPdfDownloadsAndShowsIt() {
        SciencePracticals activity = Robolectric.buildActivity(SciencePracticals.class).setup().get();
        String prompt = "Click download icon to download science practical";
        assertTrue(texts(activity).contains(prompt));

        click(activity, "Download practicals PDF");
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return texts(activity).contains("Download complete.. Pull-down to refresh page");
        });
        File pdf = new File(new File(activity.getFilesDir(), "App_DL_folder"), "Science_Practical_1.pdf");
        assertEquals(613, pdf.length());

        pullDown(activity.findViewById(R.id.pullToRefresh));
        assertTrue(texts(activity).contains("Science_Practical_1.pdf\n1 pages"));
        assertFalse(texts(activity).contains("Download complete.. Pull-down to refresh page"));
    }
}
