/*
 * Exercises UserSignInActivity against the stub LMS server across seven cases: a successful
 * student sign-in, skipping the screen when a user row is already stored, refused credentials,
 * validation on the form, an outdated app version, forgot password, and logo loading. The signIn
 * helper builds the activity, fills the id and password fields and clicks login. Each test then
 * waits for the toast, dialog or started activity it expects. Results are read from Robolectric
 * shadows and from the ActiveAndroid User table, which is checked to stay empty in the refused and
 * outdated-version cases.
 */
package com.galteria.sevaksureshjimemorialtrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.activeandroid.query.Select;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;
import com.squareup.picasso.PicassoProvider;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSignInActivityTest extends LmsTestSupport {

    /**
     * Returns right after the click, before any answer arrives, so callers must wait before
     * asserting on the outcome.
     */
    private UserSignInActivity signIn(String id, String password) {
        UserSignInActivity activity = Robolectric.buildActivity(UserSignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).setText(id);
        ((EditText) activity.findViewById(R.id.editText2)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void studentSignsInAndNavigationOpens() {
        UserSignInActivity activity = signIn("student@example.com", "student123");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentNavigationActivity.class.getName(), next.getComponent().getClassName());
        // After a good sign-in the activity finishes itself and stores exactly one User row with
        // id and role. No password is kept in that row.
        assertTrue(activity.isFinishing());
        List<User> users = new Select().from(User.class).execute();
        assertEquals(1, users.size());
        assertEquals("101", users.get(0).userid);
        assertEquals("student", users.get(0).user_role_name);
        assertNull(users.get(0).user_login_password);

        // Builds the navigation activity from the same intent; its detailsjson must carry the full
        // name the server sent.
        StudentNavigationActivity navigation = Robolectric.buildActivity(StudentNavigationActivity.class, next).setup().get();
        assertFalse(navigation.isFinishing());
        assertEquals("Asha Patil", navigation.detailsjson.optString("user_fullname"));
    }

    @Test
    public void storedUserSkipsSignIn() {
        // A stored student row alone makes the sign-in screen finish during setup and start
        // navigation.
        User user = new User();
        user.userid = "101";
        user.user_role_name = "student";
        user.detailsjson = "{}";
        user.save();
        UserSignInActivity activity = Robolectric.buildActivity(UserSignInActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(StudentNavigationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedSignInsStayOnTheScreen() {
        // A wrong password gets its own toast and leaves login enabled. The trainer account is
        // refused with a different toast, starts no activity, and stores no user.
        UserSignInActivity activity = signIn("student@example.com", "wrongpass1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.login).isEnabled());

        // Clearing the toast ensures the next wait sees the second refusal, not the first.
        ShadowToast.reset();
        UserSignInActivity trainer = signIn("trainer@example.com", "trainer123");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(trainer).getNextStartedActivity());
        assertTrue(new Select().from(User.class).execute().isEmpty());
    }

    @Test
    public void emptyIdAndShortPasswordStopBeforeAnyRequest() {
        // An empty id and a five-character password both get field errors. The progress bar stays
        // gone and login stays enabled.
        UserSignInActivity activity = signIn("", "short");
        assertNotNull(((EditText) activity.findViewById(R.id.editText)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.editText2)).getError());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertTrue(activity.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void outdatedAppVersionShowsUpdateDialog() throws Exception {
        // Starts a one-off HTTP server on a port the system picks (port 0). It answers every path
        // with appversion 2.0 and success 1, which is expected to bring up an update dialog
        // instead of signing in.
        HttpServer old = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        old.createContext("/", exchange -> {
            byte[] body = "{\"appversion\":\"2.0\",\"success\":\"1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        old.start();
        try {
            System.setProperty("lms.server", "http://127.0.0.1:" + old.getAddress().getPort());
            // Re-initialises NetworkOps with a client built after the property change, before the
            // sign-in request is sent.
            com.galteria.sevaksureshjimemorialtrust.data.NetworkOps.initialize(MainApplicationClass.lmsClient());
            signIn("student@example.com", "student123");
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(new Select().from(User.class).execute().isEmpty());
        } finally {
            // Restores the stub server's address and stops the one-off server with no delay.
            System.setProperty("lms.server", server.baseUrl());
            old.stop(0);
        }
    }

    @Test
    public void forgotPasswordToastsTheServersAnswer() {
        UserSignInActivity activity = Robolectric.buildActivity(UserSignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).setText("student@example.com");
        // Forgot password reads only the id field. A known id gets a toast naming it and an
        // unknown one gets a toast starting "No account found"; the button stays enabled
        // afterwards.
        activity.findViewById(R.id.forgotpassword).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("student@example.com"));
        assertTrue(activity.findViewById(R.id.forgotpassword).isEnabled());

        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.editText)).setText("nobody@example.com");
        activity.findViewById(R.id.forgotpassword).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No account found"));
    }

    @Test
    public void loadlogoShowsTheCentersLogos() {
        // Registers Picasso's content provider, which Picasso uses to obtain its context, so image
        // loading can run under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        UserSignInActivity activity = Robolectric.buildActivity(UserSignInActivity.class).setup().get();
        activity.loadlogo("student@example.com");
        // Each of the three logo views must become visible and hold a drawable.
        for (int id : new int[]{R.id.imageView1, R.id.imageView2, R.id.imageView}) {
            ImageView logo = activity.findViewById(id);
            waitFor(() -> logo.getVisibility() == View.VISIBLE && logo.getDrawable() != null);
        }
    }
}
