package com.galteria.sevaksureshjimemorialtrust;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

import lmsserver.LmsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stub LMS server on a free port and points the app's lms.server setting at it. */
public abstract class LmsTestSupport {
    protected static LmsServer server;

    @BeforeClass
    public static void startServer() {
        server = LmsServer.start(0);
        System.setProperty("lms.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("lms.server");
    }

    /**
     * Runs the main looper, 10 ms of the clock at a time, until the condition holds (network answers
     * arrive on other threads; Picasso batches its results on a delay).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in through the sign-in screen and opens the main screen it starts, taking its permission request. */
    public static StudentNavigationActivity signedIn(String id, String password) {
        UserSignInActivity activity = Robolectric.buildActivity(UserSignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).setText(id);
        ((EditText) activity.findViewById(R.id.editText2)).setText(password);
        activity.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        StudentNavigationActivity navigation = Robolectric.buildActivity(StudentNavigationActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(navigation).getNextStartedActivity();
        return navigation;
    }

    /** The first view under root of the given type whose text equals text, or null. */
    public static <T extends TextView> T findByText(View root, Class<T> type, String text) {
        if (type.isInstance(root) && text.contentEquals(((TextView) root).getText())) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findByText(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
