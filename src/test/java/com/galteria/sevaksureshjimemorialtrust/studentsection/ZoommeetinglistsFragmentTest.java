/*
 * Robolectric tests for the meetings list shown inside the student host. meetingsOf signs in,
 * opens the meetings screen and waits for its RecyclerView, and listOf waits for two rows. Tapping
 * a row starts a view intent. It uses a join URI when the meeting app package is installed and the
 * store page otherwise. No intent starts for a meeting whose joining is disabled. A user without
 * meetings gets a dialog and an empty list instead.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galteria.sevaksureshjimemorialtrust.LmsTestSupport;
import com.galteria.sevaksureshjimemorialtrust.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J18: the meetings list, its join link and its empty-list notice. */
@RunWith(RobolectricTestRunner.class)
public class ZoommeetinglistsFragmentTest extends LmsTestSupport {

    /**
     * The recycler exists only once the meetings fragment's view has been created, so the test
     * waits for it.
     */
    private static StudentNavigationActivity meetingsOf(String id, String password) {
        StudentNavigationActivity activity = signedIn(id, password);
        activity.initZoommeetingListsFragement();
        waitFor(() -> activity.findViewById(R.id.recycler) != null);
        return activity;
    }

    /**
     * Two children means both of this user's meetings have been bound.
     */
    private static RecyclerView listOf(StudentNavigationActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void meetingsListRefreshesAndTapJoins() throws Exception {
        StudentNavigationActivity activity = meetingsOf("student@example.com", "student123");
        RecyclerView list = listOf(activity);
        View first = list.getChildAt(0);
        assertEquals("Retail Sales Basics: doubt clearing", ((TextView) first.findViewById(R.id.meeting_topic)).getText());
        assertEquals("2024-07-15T10:00:00Z", ((TextView) first.findViewById(R.id.meeting_start_time)).getText());

        // SwipeRefreshLayout exposes no getter for its listener. The private mListener field is
        // read by reflection and onRefresh is called directly, as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_layout))).onRefresh();
        View progress = activity.findViewById(R.id.progressBar5);
        // The progress bar is visible right after the refresh starts and turns GONE once the list
        // is reloaded.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        list = listOf(activity);

        // Installing a package with this name in the shadow package manager makes the app count as
        // present, so the tap takes the join path.
        PackageInfo app = new PackageInfo();
        app.packageName = "us.zoom.videomeetings";
        shadowOf(activity.getPackageManager()).installPackage(app);
        list.getChildAt(1).performClick();
        // The join URI carries the meeting number, the password and the user's name, with the
        // space in the name encoded as %20.
        assertEquals("zoomus://zoom.us/join?confno=84512093842&pwd=TnNlZ1BqbUlaUT09&uname=Asha%20Patil",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutTheAppTapOpensTheStorePage() {
        StudentNavigationActivity activity = meetingsOf("student@example.com", "student123");
        listOf(activity).getChildAt(0).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=us.zoom.videomeetings", store.getDataString());
    }

    @Test
    public void aMeetingWhoseJoiningIsDisabledDoesNotOpen() {
        StudentNavigationActivity activity = meetingsOf("blocked@example.com", "blocked123");
        RecyclerView list = activity.findViewById(R.id.recycler);
        // This user has exactly one meeting, and tapping it starts nothing.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void userWithoutMeetingsSeesTheNotice() {
        StudentNavigationActivity activity = meetingsOf("9876543210", "learner2024");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No meeting is scheduled yet for you.", message.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The notice replaces the list, which keeps no rows.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler)).getChildCount());
    }
}
