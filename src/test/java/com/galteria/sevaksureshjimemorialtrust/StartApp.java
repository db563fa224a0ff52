package com.galteria.sevaksureshjimemorialtrust;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import lmsserver.LmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): the stub LMS server on port lms.port (default 8089), then
 * UserSignInActivity under Robolectric with lms.server pointing at it; prints what the screen shows.
 * Not part of the test suite (its name matches no test pattern); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        LmsServer server = LmsServer.start(Integer.getInteger("lms.port", 8089));
        System.setProperty("lms.server", server.baseUrl());
        try {
            UserSignInActivity activity = Robolectric.buildActivity(UserSignInActivity.class).setup().get();
            System.out.println("LMS server at " + server.baseUrl());
            System.out.println("Sign-in screen of " + activity.getString(R.string.app_name) + ":");
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) System.out.println("  [field] " + ((EditText) view).getHint());
        else if (view instanceof android.widget.Button) System.out.println("  [button] " + ((TextView) view).getText());
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
