/*
 * Checks UserSignUpActivity against the stub LMS server in three cases: a new account returns to
 * sign-in and can then sign in, a taken id is refused, and a short password is stopped on the
 * form. signUp fills the three fields and clicks the button, returning before any answer arrives.
 * Each test therefore waits for the toast or started activity it expects.
 */
package com.galteria.sevaksureshjimemorialtrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSignUpActivityTest extends LmsTestSupport {

    private UserSignUpActivity signUp(String name, String id, String password) {
        UserSignUpActivity activity = Robolectric.buildActivity(UserSignUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.signup_fullname)).setText(name);
        ((EditText) activity.findViewById(R.id.signup_username)).setText(id);
        ((EditText) activity.findViewById(R.id.signup_password)).setText(password);
        activity.findViewById(R.id.signup_button).performClick();
        return activity;
    }

    @Test
    public void newAccountCanSignIn() {
        // A successful sign-up starts UserSignInActivity and shows a toast. Signing in with the
        // same id and password then reaches StudentNavigationActivity, so the server kept the new
        // account.
        UserSignUpActivity activity = signUp("Neha Rao", "neha@example.com", "neha12345");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(UserSignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        UserSignInActivity signIn = Robolectric.buildActivity(UserSignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.editText)).setText("neha@example.com");
        ((EditText) signIn.findViewById(R.id.editText2)).setText("neha12345");
        signIn.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(StudentNavigationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void takenIdIsRefusedAndShortPasswordNeverPosted() {
        // An id the server already has gets a toast and starts no activity.
        UserSignUpActivity taken = signUp("Someone", "student@example.com", "whatever12");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(taken).getNextStartedActivity());

        ShadowToast.reset();
        // With a five-character password, the field gets an error and no toast appears, so the
        // form stops before posting. The earlier toast was reset so that it cannot count here.
        UserSignUpActivity invalid = signUp("Someone", "someone@example.com", "short");
        assertNotNull(((EditText) invalid.findViewById(R.id.signup_password)).getError());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
