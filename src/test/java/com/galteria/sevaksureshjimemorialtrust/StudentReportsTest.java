/*
 * Covers four student screens reached from StudentNavigationActivity: attendance days with one
 * day's detail, the assignment list with one assignment's detail, per-course training feedback,
 * and the training manual. Each test first goes through signedIn, which signs in on
 * UserSignInActivity and builds the navigation activity from the intent it started, keeping it in
 * nav for the helpers. The helpers wrap waitFor conditions so that assertions read views only
 * after the server answer or fragment switch has shown. shown reads whichever fragment sits in the
 * page container. The last two tests also seed ActiveAndroid rows to check per-user feedback and
 * per-batch assignment caching.
 */
package com.galteria.sevaksureshjimemorialtrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.androidnetworking.AndroidNetworking;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Assignments;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursegeneral;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.TrainingFeedBackUser;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.AssmentDetailsFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.AttendanceReportDetailsFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.ManualFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.TraningFeedbackFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.TraningFeedbackFragmentSubmit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Attendance (J14), assignments (J15), training feedback (J16) and the manual (J17). */
@RunWith(RobolectricTestRunner.class)
public class StudentReportsTest extends LmsTestSupport {

    /**
     * Set by signedIn and read by every helper below, so a test must call signedIn before any of
     * them.
     */
    private StudentNavigationActivity nav;

    /**
     * Fills the id and password and clicks login. It then waits for the started intent and builds
     * the navigation activity with that same intent, so the activity receives whatever sign-in put
     * in it.
     */
    private StudentNavigationActivity signedIn() {
        UserSignInActivity signIn = Robolectric.buildActivity(UserSignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.editText)).setText("student@example.com");
        ((EditText) signIn.findViewById(R.id.editText2)).setText("student123");
        signIn.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        Intent next = shadowOf(signIn).getNextStartedActivity();
        nav = Robolectric.buildActivity(StudentNavigationActivity.class, next).setup().get();
        return nav;
    }

    /**
     * Gives the fragment currently in the sub-page container; tests check its type to tell which
     * screen is up.
     */
    private Fragment shown() {
        return nav.getSupportFragmentManager().findFragmentById(R.id.add_subpages_frames);
    }

    private String text(int id) {
        return ((TextView) nav.findViewById(id)).getText().toString();
    }

    /**
     * The row count is part of the wait condition, so a list that is still empty or only partly
     * filled is never returned.
     */
    private ListView list(int id, int count) {
        waitFor(() -> nav.findViewById(id) != null && ((ListView) nav.findViewById(id)).getCount() == count);
        return nav.findViewById(id);
    }

    /**
     * Waits until the progress bar is gone, the adapter holds count items and the last row has a
     * view holder. The holder check matters because findViewHolderForAdapterPosition returns null
     * for rows not yet laid out, and the tests click or read those holders.
     */
    private RecyclerView assignments(int count) {
        waitFor(() -> nav.findViewById(R.id.recycler) != null && nav.findViewById(R.id.progressBar5).getVisibility() == View.GONE
                && ((RecyclerView) nav.findViewById(R.id.recycler)).getAdapter().getItemCount() == count
                && ((RecyclerView) nav.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(count - 1) != null);
        return nav.findViewById(R.id.recycler);
    }

    /**
     * Sets the rating and comment before the click, since the submit reads both.
     */
    private void submitFeedback(float rating, String comment) {
        ((RatingBar) nav.findViewById(R.id.feedback_rating)).setRating(rating);
        ((EditText) nav.findViewById(R.id.feedback_text)).setText(comment);
        nav.findViewById(R.id.feedback_submit).performClick();
    }

    @Test
    public void attendanceDaysAndOneDaysDetails() {
        // Expects three days, with row 1 an absent day. Tapping row 2 opens that day's detail
        // fragment, which shows its date and in time.
        signedIn().initAttendanceFragement();
        ListView days = list(R.id.attendance_list, 3);
        assertEquals("02-07-2026 : Absent", days.getItemAtPosition(1));
        days.performItemClick(null, 2, 2);
        waitFor(() -> shown() instanceof AttendanceReportDetailsFragment && shown().getView() != null);
        assertEquals("Date : 03-07-2026", text(R.id.attendance_date));
        assertEquals("In time : 09:45", text(R.id.in_time));
    }

    @Test
    public void assignmentsAndOneAssignmentsDetails() {
        signedIn().initAssignmentFragement();
        RecyclerView recycler = assignments(2);
        // Tapping the second holder opens AssmentDetailsFragment, whose fields show labelled
        // course, trainer and due date values along with the assignment's details.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> shown() instanceof AssmentDetailsFragment && shown().getView() != null);
        assertEquals("Typing practice", text(R.id.assignment_name));
        assertEquals("Course : Digital Literacy", text(R.id.course_name));
        assertEquals("Trainer : Meena Joshi", text(R.id.trainer_name));
        assertEquals("Due date : 15-07-2026", text(R.id.due_date));
        assertTrue(text(R.id.assignment_details).startsWith("Type the practice passage"));
    }

    @Test
    public void trainingFeedbackForACourse() {
        signedIn();
        // The course table is filled after sign-in, and waiting for both rows keeps the feedback
        // list from opening empty.
        waitFor(() -> new Select().from(Coursegeneral.class).execute().size() == 2);
        nav.initTraningFeedbackFragement();
        list(R.id.course_list, 2).performItemClick(null, 0, 0);
        waitFor(() -> shown() instanceof TraningFeedbackFragmentSubmit && shown().getView() != null);
        assertEquals("Retail Sales Basics", text(R.id.course_name));

        // A comment of only spaces is refused with a field error. The submit button stays enabled
        // so the user can try again.
        submitFeedback(4, "  ");
        assertNotNull(((EditText) nav.findViewById(R.id.feedback_text)).getError());
        assertTrue(nav.findViewById(R.id.feedback_submit).isEnabled());

        // A valid submit returns to the course list and stores a TrainingFeedBackUser row tied to
        // this user and the first course.
        submitFeedback(4, "Clear videos");
        waitFor(() -> shown() instanceof TraningFeedbackFragment);
        TrainingFeedBackUser given = new Select().from(TrainingFeedBackUser.class).execute().get(0);
        assertEquals("101", given.user_id);
        assertEquals("11", given.course_id);
    }

    @Test
    public void trainingManualShowsItsText() {
        signedIn().initManualFragement();
        waitFor(() -> shown() instanceof ManualFragment && shown().getView() != null);
        assertNotNull(findByText(shown().getView(), TextView.class, nav.getString(R.string.training_manual_text)));
    }

    @Test
    public void courseShowsAsGivenOnlyAfterThisUsersFeedbackAndOnlyOnce() {
        signedIn();
        // Another user's feedback for course 12 is saved first. The list must still show course 12
        // without the given mark, so the mark depends on this user's rows only.
        TrainingFeedBackUser other = new TrainingFeedBackUser();
        other.user_id = "102";
        other.course_id = "12";
        other.save();
        waitFor(() -> new Select().from(Coursegeneral.class).execute().size() == 2);
        nav.initTraningFeedbackFragement();
        assertEquals("Digital Literacy", list(R.id.course_list, 2).getItemAtPosition(1));

        // Opens the submit screen for course 12 directly, without going through the list.
        nav.initTraningFeedbackDetailsFragement("12", "Digital Literacy");
        waitFor(() -> shown() instanceof TraningFeedbackFragmentSubmit && shown().getView() != null);
        submitFeedback(5, "Useful");
        waitFor(() -> shown() instanceof TraningFeedbackFragment && shown().getView() != null);
        ListView courses = list(R.id.course_list, 2);
        assertEquals("Retail Sales Basics", courses.getItemAtPosition(0));
        // After this user's own feedback, the course label gains the feedback-given suffix.
        assertEquals("Digital Literacy (feedback given)", courses.getItemAtPosition(1));

        // A second submit for the same course is refused with a toast containing "already", and
        // the screen stays on the submit fragment.
        courses.performItemClick(null, 1, 1);
        waitFor(() -> shown() instanceof TraningFeedbackFragmentSubmit && shown().getView() != null);
        submitFeedback(3, "Again");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("already"));
        assertTrue(shown() instanceof TraningFeedbackFragmentSubmit);
    }

    @Test
    public void assignmentsAreCachedByBatch() {
        // Seeds one cached row for batch 2 and one for batch 1. After the online load, batch 1
        // holds exactly two rows, the count the list shows, and batch 2 keeps its single row.
        String[][] rows = {{"2", "Other batch work"}, {"1", "Withdrawn task"}};
        for (String[] row : rows) {
            Assignments cached = new Assignments();
            cached.batch_id = row[0];
            cached.assignments = "{\"assignment_name\":\"" + row[1] + "\"}";
            cached.save();
        }
        signedIn().initAssignmentFragement();
        assignments(2);
        Fragment online = shown();
        assertEquals(2, new Select().from(Assignments.class).where("batch_id = ?", "1").execute().size());
        assertEquals(1, new Select().from(Assignments.class).where("batch_id = ?", "2").execute().size());

        // Offline, the batch's cached rows are still listed.
        System.setProperty("lms.server", "http://127.0.0.1:1");
        try {
            AndroidNetworking.initialize(nav, MainApplicationClass.lmsClient());
            nav.initAssignmentFragement();
            // Waiting for a fragment other than the online one confirms that the reload replaced
            // the screen before any rows are counted.
            waitFor(() -> shown() != online && shown().getView() != null);
            RecyclerView recycler = assignments(2);
            assertEquals("Role-play a greeting", ((TextView) recycler.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.assignment_name)).getText().toString());
        } finally {
            // Restores the stub server's address so later tests in the class reach it again.
            System.setProperty("lms.server", server.baseUrl());
        }
    }
}
