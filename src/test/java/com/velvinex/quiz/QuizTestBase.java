package com.velvinex.quiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.velvinex.quiz.server.QuizServer;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts the server stand-ins once and points the app at them; helpers to wait and look. */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTestBase {
    static QuizServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = QuizServer.start(0);
            server.setAppProperties();
        }
    }

    /** Runs the main looper until the condition holds; answers arrive from other threads. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Waits until no request to the server is running and its answers are handled. */
    static void waitForServer() {
        OkHttpClient http = (OkHttpClient) ApiClient.getApiClient().callFactory();
        waitFor(() -> http.dispatcher().runningCallsCount() == 0);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    /** The texts of every visible TextView under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible view under root whose text is exactly text. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text, or its nearest ancestor that takes clicks. */
    static void click(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class of the screen that quiz opened next, and the "Perf" it was handed. */
    static String ended(Activity quiz) {
        Intent end = shadowOf(quiz).getNextStartedActivity();
        return end.getComponent().getClassName() + " " + end.getStringExtra("Perf");
    }

    /** The screen's loaded interstitial reports that it could not show, as when it is used up. */
    static void adFailsToShow(Activity screen) {
        Object ad = ReflectionHelpers.getField(screen, "mInterstitialAd");
        FullScreenContentCallback callback = ReflectionHelpers.getField(ad, "fullScreenContentCallback");
        callback.onAdFailedToShowFullScreenContent(new AdError("no fill"));
    }
}
