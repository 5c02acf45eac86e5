// The start command's host (mvn test-compile exec:java): starts the server stand-ins on this
// machine, points the app at them and runs StartApp, which opens MainActivity under Robolectric.
package com.velvinex.quiz.server;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Launch {
    public static void main(String[] args) throws Exception {
        QuizServer server = QuizServer.start(0);
        server.setAppProperties();
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        // Robolectric leaves a non-daemon thread behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
