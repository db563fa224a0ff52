/*
 * Drives the student navigation activity's assessment screen against the shared test server, and
 * also calls the server's handlers directly to submit answers and read scores. The helpers open
 * the drop-down, pick and start an assessment, tap controls inside one question view and check the
 * latest dialog. Each helper pumps the main looper so that posted work runs before the next step.
 * The one test that stops the shared server restarts it in finally, so later tests still have one.
 */
package com.galteria.sevaksureshjimemorialtrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.AssmentFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.ScorecardDetailsDetailsFragment;

import lmsserver.LmsServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taking an assessment (J12) and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AssmentFragmentTest extends LmsTestSupport {

    /** Opens the assessment screen and returns the drop-down's entries once they arrive. */
    private static List<String> openAssessments(StudentNavigationActivity activity) {
        // The list arrives over the network, so the looper is pumped until the spinner exists and
        // has an adapter.
        activity.initAssmentFragement();
        waitFor(() -> activity.findViewById(R.id.assessment_spinner) != null
                && ((Spinner) activity.findViewById(R.id.assessment_spinner)).getAdapter() != null);
        SpinnerAdapter adapter = ((Spinner) activity.findViewById(R.id.assessment_spinner)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add((String) adapter.getItem(i));
        return names;
    }

    /** Picks the assessment in the drop-down and returns the start button. */
    private static View select(StudentNavigationActivity activity, String name) {
        // The name must be among the entries; each call reloads the assessment screen and its
        // list.
        int position = openAssessments(activity).indexOf(name);
        ((Spinner) activity.findViewById(R.id.assessment_spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.startaccessment);
    }

    /**
     * Taps start and returns the question container once it holds at least one question view;
     * child i is question i.
     */
    private static ViewGroup start(StudentNavigationActivity activity, String name) {
        select(activity, name).performClick();
        ViewGroup questions = activity.findViewById(R.id.fragement_container);
        waitFor(() -> questions.getChildCount() > 0);
        return questions;
    }

    private static void click(ViewGroup questions, int question, int id) {
        questions.getChildAt(question).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /**
     * Submits straight to the server, bypassing the app. The unique id is "t" plus user plus
     * assessment, so user 101 with assessment 2 gives "t1012". org.json accepts the tests'
     * single-quoted answer strings.
     */
    static JSONObject send(LmsServer lms, String user, String assessment, String ans) throws JSONException {
        return lms.handle("appassesmentsdatasend", new JSONObject().put("user_id", user).put("assesment_id", assessment)
                .put("assesment_unique_id", "t" + user + assessment).put("ans_data", new JSONObject(ans)), lms.baseUrl());
    }

    /**
     * Returns the scored entry with that assessment id from the user's list, or null.
     * JSONException is rethrown as AssertionError so waitFor lambdas can call this.
     */
    private static JSONObject listed(LmsServer lms, String user, String batch, String assessment) {
        try {
            JSONArray list = lms.handle("appscoreassesments", new JSONObject().put("user_id", user).put("user_batch", batch),
                    lms.baseUrl()).getJSONArray("assesments");
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("assesment_id").equals(assessment)) return list.getJSONObject(i);
            }
            return null;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void takeAnAssessmentAndSeeItsScoreCard() {
        StudentNavigationActivity activity = signedIn("student@example.com", "student123");
        ViewGroup q = start(activity, "Workplace Safety Basics");
        assertEquals(3, q.getChildCount());
        TextView minutes = activity.findViewById(R.id.display_hour);
        waitFor(() -> "9".equals(minutes.getText().toString()));

        click(q, 0, R.id.next_question_click);
        assertEquals("Please select your answer", ShadowToast.getTextOfLatestToast());
        click(q, 0, R.id.checkbox2);
        click(q, 0, R.id.next_question_click);
        assertEquals(View.VISIBLE, q.getChildAt(1).getVisibility());
        click(q, 1, R.id.checkbox1);
        // Repeated and added taps on question 1 change a multiple selection; the full score at the
        // end shows the state they leave is correct.
        click(q, 1, R.id.checkbox1);
        click(q, 1, R.id.checkbox2);
        click(q, 1, R.id.checkbox3);
        click(q, 1, R.id.previous_question_click);
        // Previous returns to question 0. The following Next calls still reach the review prompt,
        // so earlier choices are kept.
        assertEquals(View.VISIBLE, q.getChildAt(0).getVisibility());
        click(q, 0, R.id.next_question_click);
        click(q, 1, R.id.next_question_click);
        click(q, 2, R.id.checkbox1);
        click(q, 2, R.id.next_question_click);
        // Next on the last question asks about review; the positive button means review and goes
        // back to question 0.
        dialog("Do you want to review your submited answer?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, q.getChildAt(0).getVisibility());
        for (int i = 0; i < 3; i++) click(q, i, R.id.next_question_click);

        // Cleared so the toast count below covers only what follows submission.
        ShadowToast.reset();
        synchronized (server) { // a slow answer: the 10 minutes run out while the answers are on their way
            dialog("Do you want to review your submited answer?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // While the server is held, the looper's clock is advanced 11 minutes, past the
            // 10-minute limit, with the submission still pending.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        }
        // Once the lock is released, the submission completes and the scorecard fills in.
        waitFor(() -> activity.findViewById(R.id.scorecard_answers) != null
                && ((TextView) activity.findViewById(R.id.scorecard_answers)).length() > 0);
        assertEquals("Score 3 / 3 (100%)", ((TextView) activity.findViewById(R.id.scorecard_score)).getText().toString());
        // Exactly one toast is shown, even though the time limit passed while the submission was
        // pending.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.add_subpages_frames) instanceof ScorecardDetailsDetailsFragment);
    }

    @Test
    public void backMidAssessmentAsksFirstThenSubmits() throws JSONException {
        StudentNavigationActivity activity = signedIn("student@example.com", "student123");
        ViewGroup q = start(activity, "Customer Service Skills");
        click(q, 0, R.id.checkbox2);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        String ask = "Your assessment will auto submit if you back,  Are you sure?";

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        dialog(ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.add_subpages_frames) instanceof AssmentFragment);
        // Declining keeps the assessment open, and nothing has been submitted: user 101's
        // assessment 2 in batch 1 is still not done.
        assertEquals(0, listed(server, "101", "1", "2").getInt("is_assessment_done"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        dialog(ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting submits in the background, so the server is polled until it records the
        // assessment as done.
        waitFor(() -> listed(server, "101", "1", "2").optInt("is_assessment_done") == 1);
        JSONObject given = listed(server, "101", "1", "2");
        // One right from the single answered question, none wrong and three unanswered. So
        // assessment 2 has four questions, matching the four question ids in the scoring test.
        assertEquals("1 0 3", given.getInt("right_answers") + " " + given.getInt("wrong_answers") + " " + given.getInt("not_answered"));
    }

    @Test
    public void startCanBeRetriedAndASubmitThatFailsAfterBackDoesNotCrash() {
        StudentNavigationActivity activity = signedIn("blocked@example.com", "blocked123"); // batch 1, no other test's user
        View start = select(activity, "Customer Service Skills");
        View progress = activity.findViewById(R.id.progressBar6);
        // The port is kept so the restarted server answers at the address the app was given.
        int port = server.getPort();
        server.stop();
        try {
            start.performClick();
            waitFor(() -> start.getVisibility() == View.VISIBLE && start.isEnabled());
            // With the server down, the start button comes back enabled and no assessment is
            // marked open, so start can be retried.
            assertFalse(activity.assessmentopen);

            server = LmsServer.start(port);
            start.performClick();
            ViewGroup q = activity.findViewById(R.id.fragement_container);
            waitFor(() -> q.getChildCount() > 0);
            click(q, 0, R.id.checkbox2);
            server.stop();
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog("Your assessment will auto submit if you back,  Are you sure?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A submission that fails after back still ends with the thanks toast and a hidden
            // progress bar.
            waitFor(() -> "Thanks for your answer".equals(ShadowToast.getTextOfLatestToast()) && progress.getVisibility() == View.INVISIBLE);
        } finally {
            // Leaves the class with a running server on a fresh port and points lms.server at it.
            startServer();
        }
    }

    @Test
    public void dropDownHoldsOnlyOpenUnexpiredNotGivenAssessments() throws JSONException {
        StudentNavigationActivity activity = signedIn("9876543210", "learner2024");
        // This user is offered only the placeholder and one open, unexpired assessment not yet
        // given.
        assertEquals(Arrays.asList("Select Assesment", "Basic Computer Skills"), openAssessments(activity));
        ((Spinner) activity.findViewById(R.id.assessment_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        // Marks assessment 3 as given for user 102 directly on the server, with no answers.
        send(server, "102", "3", "{}");
        StudentNavigationActivity again = Robolectric.buildActivity(StudentNavigationActivity.class).setup().get();
        assertEquals(Arrays.asList("Select Assesment"), openAssessments(again));
        activity.findViewById(R.id.startaccessment).performClick();
        waitFor(() -> "You have already given this assessment".equals(ShadowToast.getTextOfLatestToast()));
        // The first activity still has it selected, but start is refused with a toast and no
        // question views are added.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fragement_container)).getChildCount());
    }

    @Test
    public void serverScoresSingleAndMultipleChoiceAgainstTheSeed() throws JSONException {
        // A private server on a free port starts from the seed data, untouched by other tests'
        // submissions.
        LmsServer lms = LmsServer.start(0);
        try {
            // Answers map question id to option id and value: an object for one kind of question
            // and a one-element array for the other.
            send(lms, "101", "2", "{'21':{'212':'1'},'22':[{'221':'1','222':'2','223':'2','224':'2'}],"
                    + "'23':{'231':'2'},'24':[{'241':'1','242':'2','243':'1'}]}");
            send(lms, "102", "3", "{'31':{'312':'1'},'32':[{'321':'1','322':'0','323':'1'}]}");
            JSONObject a = listed(lms, "101", "1", "2");
            JSONObject b = listed(lms, "102", "2", "3");
            // Two right, one wrong and one unanswered out of four questions give 2 / 4 = 50
            // percent.
            assertEquals("2 1 1 50", a.getInt("right_answers") + " " + a.getInt("wrong_answers") + " "
                    + a.getInt("not_answered") + " " + a.getInt("score_percentage"));
            assertEquals("0 2 0 0", b.getInt("right_answers") + " " + b.getInt("wrong_answers") + " "
                    + b.getInt("not_answered") + " " + b.getInt("score_percentage"));

            // A second submission for the same user and assessment is refused and leaves the
            // earlier score unchanged.
            assertEquals("0", send(lms, "101", "2", "{}").getString("success"));
            assertEquals(2, listed(lms, "101", "1", "2").getInt("right_answers"));
        } finally {
            lms.stop();
        }
    }
}
