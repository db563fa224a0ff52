/*
 * Robolectric tests for the student navigation host and the screens it places in
 * R.id.add_subpages_frames. They cover what is fetched at start, navigation between tiles, the
 * drawer and the bottom bar, back-key handling, logout, the idle timeout, the profile and password
 * screens. Most tests start from signedIn and read the current screen through shown, which idles
 * the main looper first. Where success leaves nothing to observe, a test waits one wall-clock
 * second so background answers can arrive before it checks.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.activeandroid.query.Select;
import com.galteria.sevaksureshjimemorialtrust.LmsTestSupport;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.UserSignInActivity;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Accessmntdata;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursegeneral;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.ManualFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentCourseFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentHomeNavigationFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.ZoommeetinglistsFragment;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudentNavigationActivityTest extends LmsTestSupport {

    /**
     * Idling commits pending fragment transactions before the frame is read.
     */
    private static Fragment shown(StudentNavigationActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.add_subpages_frames);
    }

    /**
     * Clicks the settings button, takes the popup it opened, and invokes that popup's item
     * listener directly with the chosen item.
     */
    private static void settingsMenu(StudentNavigationActivity activity, int item) {
        activity.findViewById(R.id.btn_settings).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void courseListAndAssessmentsAreFetchedAtStart() {
        StudentNavigationActivity activity = signedIn("student@example.com", "student123");
        ListView list = activity.findViewById(R.id.course_list);
        // The list is filled asynchronously. The test waits for both fetched courses before
        // reading the first one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Retail Sales Basics", list.getAdapter().getItem(0));
        assertEquals(2, new Select().from(Coursegeneral.class).execute().size());
        assertTrue(((TextView) activity.findViewById(R.id.welcome_text)).getText().toString().contains("Asha Patil"));
        // Two assessment rows are stored for user id "101" after start.
        waitFor(() -> new Select().from(Accessmntdata.class).where("user_id = ?", "101").execute().size() == 2);
        // The last permission request made by the activity must be exactly its PERMISSIONS array.
        assertArrayEquals(activity.PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void assessmentsOfAUserWithoutACenterDoNotStopTheApp() {
        // The user is stored directly, with no center in its details JSON, and the activity is
        // built without going through sign-in.
        User user = new User();
        user.userid = "101";
        user.detailsjson = "{\"userid\":\"101\",\"user_role_id\":\"4\",\"batch_id\":\"1\",\"user_fullname\":\"Asha Patil\"}";
        user.save();
        StudentNavigationActivity activity = Robolectric.buildActivity(StudentNavigationActivity.class).setup().get();
        // Waits one second for the startup answers, then checks that the activity did not finish.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertFalse(activity.isFinishing());
        // nor does the assessment screen's own list
        activity.initAssmentFragement();
        waitFor(() -> activity.findViewById(R.id.assessment_spinner) != null
                && ((Spinner) activity.findViewById(R.id.assessment_spinner)).getAdapter() != null);
    }

    @Test
    public void storedCoursesAreNotFetchedAgain() {
        // A course already in the table is shown on its own. The two server courses never appear,
        // so the list count stays 1.
        Coursegeneral stored = new Coursegeneral();
        stored.course_id = 99;
        stored.course_json = "{\"course_id\":\"99\",\"course_name\":\"Stored course\"}";
        stored.save();
        StudentNavigationActivity activity = signedIn("student@example.com", "student123");
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        ListView list = activity.findViewById(R.id.course_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Stored course", list.getAdapter().getItem(0));
    }

    @Test
    public void drawerTilesAndBackMoveAround() {
        StudentNavigationActivity activity = signedIn("student@example.com", "student123");
        // Commits the initial screen before the bottom-bar click replaces it.
        shown(activity);
        activity.findViewById(R.id.bottom_navigation).performClick();
        assertTrue(shown(activity) instanceof StudentHomeNavigationFragment);
        activity.findViewById(R.id.tile_traning_manual).performClick();
        assertTrue(shown(activity) instanceof ManualFragment);
        // Back returns to the screen that was shown before the manual.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof StudentHomeNavigationFragment);
        activity.findViewById(R.id.tile_meetings).performClick();
        assertTrue(shown(activity) instanceof ZoommeetinglistsFragment);

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_course, 0);
        assertTrue(shown(activity) instanceof StudentCourseFragment);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof ZoommeetinglistsFragment);
    }

    @Test
    public void backAtTheLastEntryNeedsTwoPressesAndAnOpenAssessmentAsksFirst() {
        StudentNavigationActivity activity = signedIn("student@example.com", "student123");
        shown(activity);
        // At start the back stack holds one entry, the case the two-press exit applies to.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2.1 seconds the first press no longer counts. The next press is treated as a new
        // first press, and only the press after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        // once the screen is gone, its idle timeout no longer logs the user out
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(1, new Select().from(User.class).execute().size());

        StudentNavigationActivity assessing = signedIn("student@example.com", "student123");
        // With assessmentopen set, back shows a confirmation dialog instead of exiting.
        assessing.assessmentopen = true;
        assessing.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(assessing.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bottomBarAfterTheAssessmentScreenOutlivesItsLateAnswer() throws InterruptedException {
        StudentNavigationActivity activity = signedIn("student@example.com", "student123");
        activity.initAssmentFragement();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The main looper is not idled during the sleep. The drop-down answer therefore runs only
        // inside shown, after the bottom bar has already replaced the assessment screen.
        Thread.sleep(1000); // the drop-down's answer arrives and is queued on the main looper
        activity.openNavigationBottomMenu(null);
        assertTrue(shown(activity) instanceof StudentHomeNavigationFragment);
    }

    @Test
    public void logoutWipesTablesAndOpensSignInWithFeedbackExtras() {
        StudentNavigationActivity activity = signedIn("student@example.com", "student123");
        // Waiting until courses are stored lets the test see logout empty that table.
        waitFor(() -> !new Select().from(Coursegeneral.class).execute().isEmpty());
        settingsMenu(activity, R.id.action_student_logout);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSignInActivity.class.getName(), signIn.getComponent().getClassName());
        // The sign-in intent carries feedb_in_app true and the logged-out user's id, "101".
        assertTrue(signIn.getBooleanExtra("feedb_in_app", false));
        assertEquals("101", signIn.getStringExtra("loged_in_user_id"));
        assertTrue(activity.isFinishing());
        assertTrue(new Select().from(User.class).execute().isEmpty());
        assertTrue(new Select().from(Coursegeneral.class).execute().isEmpty());
    }

    @Test
    public void failedLogoutChangesNothing() {
        StudentNavigationActivity activity = signedIn("student@example.com", "student123");
        User user = new Select().from(User.class).execute().get(0);
        // With the stored id changed to "999", logout fails: no activity starts, nothing finishes,
        // and the user row stays.
        user.userid = "999";
        user.save();
        settingsMenu(activity, R.id.action_student_logout);
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(1, new Select().from(User.class).execute().size());
    }

    @Test
    public void idleTimeoutLogsOutAfterTheServersMinutes() {
        StudentNavigationActivity activity = signedIn("student@example.com", "student123");
        // No sign-in start after 14 idle minutes, one after 15. The timeout therefore fires
        // between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(UserSignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsTheStoredUser() {
        StudentNavigationActivity activity = signedIn("student@example.com", "student123");
        activity.findViewById(R.id.bottom_profile).performClick();
        // ProfileSettingsActivity is shown as a fragment in the frame, so instanceof on the shown
        // fragment holds.
        assertTrue(shown(activity) instanceof ProfileSettingsActivity);
        assertEquals("Asha Patil", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("Meena Joshi", ((TextView) activity.findViewById(R.id.profile_trainer)).getText().toString());
    }

    @Test
    public void changedPasswordSignsIn() {
        // Signs in with a phone number rather than an email.
        StudentNavigationActivity activity = signedIn("9876543210", "learner2024");
        settingsMenu(activity, R.id.action_student_settings);
        assertTrue(shown(activity) instanceof ChangepasswordSettingsActivity);
        ((EditText) activity.findViewById(R.id.old_password)).setText("learner2024");
        ((EditText) activity.findViewById(R.id.new_password)).setText("newsecret99");
        activity.findViewById(R.id.change_password).performClick();
        waitFor(() -> "Your password has been changed".equals(ShadowToast.getTextOfLatestToast()));

        // A second sign-in with the new password must not finish, which shows the change took
        // effect.
        assertFalse(signedIn("9876543210", "newsecret99").isFinishing());
    }
}
