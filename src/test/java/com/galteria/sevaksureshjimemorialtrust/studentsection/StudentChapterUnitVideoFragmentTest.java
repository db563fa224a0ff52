/*
 * Tests the video screen in StudentNavigationActivity, with ExoPlayer running under Robolectric
 * and time moved forward by idling the main looper. watch signs in, opens a course from its stored
 * Coursegeneral JSON and taps rows by their text until the player reaches STATE_READY; play then
 * advances the looper clock to stand in for playback time. The tests cover pausing for a phone
 * call, toggling full screen, saving the seek both in CourceFileLog and on the server, resuming
 * from the server's last seek, capping seeks at the furthest point played, completion unlocking
 * chapter activities, and the deactivated-account dialog. mediaSeeked asks the stub server
 * directly for a user's stored seek on one sub-unit.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.activeandroid.query.Select;
import com.galteria.sevaksureshjimemorialtrust.LmsTestSupport;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.UserSignInActivity;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.CourceFileLog;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapteractivity;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursegeneral;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursesubunit;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

import java.time.Duration;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** J9: the video screen. The server keeps its stats for the whole class, so each test watches its own user's or video's. */
@RunWith(RobolectricTestRunner.class)
public class StudentChapterUnitVideoFragmentTest extends LmsTestSupport {

    /** Signs in and taps the course's rows down to the video; returns once the player has the media. */
    private static StudentNavigationActivity watch(String user, String password, int course, String... rows) throws Exception {
        StudentNavigationActivity nav = signedIn(user, password);
        // Waits until the course row is stored, then opens its module with that row's course_json
        // and "1".
        waitFor(() -> new Select().from(Coursegeneral.class).where("course_id = ?", course).execute().size() == 1);
        nav.openSelectedCourceModule(new JSONObject(new Select().from(Coursegeneral.class)
                .where("course_id = ?", course).execute().get(0).course_json), "1");
        for (String row : rows) tap(nav, row);
        waitFor(() -> nav.present_player.getPlaybackState() == Player.STATE_READY);
        return nav;
    }

    /**
     * Idles before the tap so the previous click's screen is in place, and after it so the click's
     * own transaction runs.
     */
    private static void tap(StudentNavigationActivity nav, String text) {
        shadowOf(getMainLooper()).idle();
        findByText(nav.findViewById(R.id.add_subpages_frames), TextView.class, text).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static StudentNavigationActivity watchGreeting(String user, String password) throws Exception {
        return watch(user, password, 11, "Customer service", "Greeting customers", "greeting.mp4");
    }

    /**
     * Advances the looper clock by ms so the player's scheduled work runs; while playing, the
     * position moves by ms.
     */
    private static void play(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns whether the time bar accepted the scrub. The player's position afterwards shows
     * where it actually went.
     */
    private static boolean scrubTo(StudentNavigationActivity nav, long ms) {
        return ((DefaultTimeBar) nav.findViewById(R.id.exo_progress)).scrubTo(ms);
    }

    /**
     * Calls the server's handler in-process rather than over HTTP and reads media_seeked.
     * JSONException is wrapped in AssertionError, an unchecked error, so the method can be called
     * from waitFor lambdas.
     */
    private static String mediaSeeked(String user, String subUnit) {
        try {
            JSONObject ask = new JSONObject().put("student_id", user).put("sub_unit_id", subUnit);
            return server.handle("appmediastatdata", ask, server.baseUrl()).getJSONObject("stat_media_data").getString("media_seeked");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void watchesPausesForACallGoesFullScreenAndResumesWhereItWasLeft() throws Exception {
        StudentNavigationActivity nav = watchGreeting("student@example.com", "student123");
        assertEquals(30000, nav.present_player.getDuration());
        long start = nav.present_player.getCurrentPosition();
        play(10000);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) nav.getSystemService(Context.TELEPHONY_SERVICE));
        // A ringing call pauses playback, so five more seconds later the position is still start +
        // 10000. Back to idle, playback resumes and two seconds later the position is start +
        // 12000.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        play(5000);
        assertFalse(nav.present_player.getPlayWhenReady());
        assertEquals(start + 10000, nav.present_player.getCurrentPosition());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        play(2000);
        assertEquals(start + 12000, nav.present_player.getCurrentPosition());

        // Full screen hides the toolbar and container and asks for sensor landscape. A second
        // click shows both again and asks for sensor portrait.
        View fullscreen = nav.findViewById(R.id.exo_fullscreen_button);
        fullscreen.performClick();
        assertTrue(nav.is_fullscreen);
        assertEquals(View.GONE, nav.toolbar.getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.containet1).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, nav.getRequestedOrientation());
        fullscreen.performClick();
        assertFalse(nav.is_fullscreen);
        assertEquals(View.VISIBLE, nav.toolbar.getVisibility());
        assertEquals(View.VISIBLE, nav.findViewById(R.id.containet1).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, nav.getRequestedOrientation());

        // Keeps the player before going back. Its position on leaving must equal the CourceFileLog
        // media_seek in milliseconds, while the server gets whole seconds: for example, 12345 ms
        // is stored as 12.
        Player player = nav.present_player;
        nav.onBackPressed();
        shadowOf(getMainLooper()).idle();
        long left = player.getCurrentPosition();
        assertEquals("" + left, new Select().from(CourceFileLog.class).execute().get(0).media_seek);
        waitFor(() -> mediaSeeked("101", "41").equals("" + left / 1000));
        // Reopening the video must reach at least the seconds value times 1000 (12000 for 12345)
        // and be playing.
        tap(nav, "greeting.mp4");
        waitFor(() -> nav.present_player.getCurrentPosition() >= left / 1000 * 1000 && nav.present_player.getPlayWhenReady());
    }

    @Test
    public void resumesAtTheLastSeekTheServerGot() throws Exception {
        // Sends two seeks for user 102 on sub-unit 41, first 7 and then 20. The player must start
        // from the later one, landing within a second after 20000 ms.
        for (String seek : new String[]{"7", "20"}) {
            server.handle("appuserstats", new JSONObject().put("user_id", "102").put("current_sub_unit_id", "41")
                    .put("media_seek", seek), server.baseUrl());
        }
        StudentNavigationActivity nav = watchGreeting("9876543210", "learner2024");
        // playing there from 0 or 7 s would take longer than waitFor waits
        waitFor(() -> nav.present_player.getCurrentPosition() >= 20000);
        assertTrue(nav.present_player.getCurrentPosition() < 21000);
        assertTrue(nav.present_player.getPlayWhenReady());
    }

    @Test
    public void anotherVideoOfTheChapterWatchedFurtherLeavesThisOnesLogAlone() throws Exception {
        // Saves a log at 40000 ms on another sub-unit for user 101. Watching the complaints video,
        // sub-unit 43, must write its own row and leave that one at 40000.
        CourceFileLog other = new CourceFileLog();
        other.userid = "101";
        other.current_cource_id = "11";
        other.current_chapter_id = "32";
        other.current_sub_unit_id = "49";
        other.media_seek = "40000";
        other.save();
        StudentNavigationActivity nav = watch("student@example.com", "student123", 11, "Customer service", "Handling complaints", "complaints.mp4");
        play(3000);
        Player player = nav.present_player;
        nav.onBackPressed();
        shadowOf(getMainLooper()).idle();
        long left = player.getCurrentPosition();
        assertEquals("" + left, new Select().from(CourceFileLog.class).where("current_sub_unit_id = ?", "43").execute().get(0).media_seek);
        assertEquals("40000", new Select().from(CourceFileLog.class).where("current_sub_unit_id = ?", "49").execute().get(0).media_seek);
        waitFor(() -> mediaSeeked("101", "43").equals("" + left / 1000));
    }

    @Test
    public void aUnitWithAnEmptyMediaPathStillOpensItsScreen() throws Exception {
        StudentNavigationActivity nav = signedIn("student@example.com", "student123");
        waitFor(() -> new Select().from(Coursegeneral.class).where("course_id = ?", 11).execute().size() == 1);
        // This unit's relative media path is empty, yet the screen must still open and show the
        // course name.
        Coursesubunit unit = new Coursesubunit();
        unit.course_id = 11;
        unit.chapter_id = 31;
        unit.sub_unit_id = "41";
        unit.units_jsondata = "{\"media_type_data_id\":\"41\",\"media_disk_name\":\"greeting.mp4\",\"media_disk_path_relative\":\"\",\"storage_id\":\"51\"}";
        nav.openSelectedUnitVideo(unit);
        shadowOf(getMainLooper()).idle();
        assertEquals("Retail Sales Basics", ((TextView) nav.findViewById(R.id.cource_name)).getText().toString());
    }

    @Test
    public void seeksStopAtTheFurthestPointPlayed() throws Exception {
        StudentNavigationActivity nav = watch("9876543210", "learner2024", 11, "Customer service", "Handling complaints", "complaints.mp4");
        // Plays one second and pauses, so furthest is the furthest point reached. Scrubs past it
        // stop at furthest, while scrubs back to 300 or to furthest - 100 land exactly.
        play(1000);
        nav.present_player.setPlayWhenReady(false);
        long furthest = nav.present_player.getCurrentPosition();
        assertTrue(scrubTo(nav, 40000));
        assertEquals(furthest, nav.present_player.getCurrentPosition());
        scrubTo(nav, 300);
        assertEquals(300, nav.present_player.getCurrentPosition());
        scrubTo(nav, furthest - 100);
        assertEquals(furthest - 100, nav.present_player.getCurrentPosition());
        scrubTo(nav, 40000);
        assertEquals(furthest, nav.present_player.getCurrentPosition());
    }

    @Test
    public void playingToTheEndCompletesTheVideoAndUnlocksTheChaptersActivities() throws Exception {
        StudentNavigationActivity nav = watch("student@example.com", "student123", 12, "Using a computer", "Keyboard and mouse", "keyboard.mp4");
        // Twenty seconds of clock takes this video to STATE_ENDED. Afterwards only chapter 33's
        // activity rows are active, sub-unit 44 is marked completed on going back, and the
        // start-activity button is enabled.
        play(20000);
        assertEquals(Player.STATE_ENDED, nav.present_player.getPlaybackState());
        for (Coursechapteractivity row : new Select().from(Coursechapteractivity.class).execute()) {
            assertEquals(row.chapter_id == 33 ? 1 : 0, row.activity_is_active);
        }
        nav.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, new Select().from(Coursesubunit.class).where("sub_unit_id = ?", "44").execute().get(0).is_completed);
        assertTrue(nav.findViewById(R.id.startactivity).isEnabled());
    }

    @Test
    public void aBlockedUserIsToldTheAccountIsDeactivatedAndOkLogsOut() throws Exception {
        // The blocked account still reaches the player, then gets the deactivated dialog. Pressing
        // OK finishes navigation, starts sign-in and leaves the User table empty.
        StudentNavigationActivity nav = watchGreeting("blocked@example.com", "blocked123");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your account is deactivated. Please contact your center.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> nav.isFinishing());
        assertEquals(UserSignInActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, new Select().from(User.class).execute().size());
    }
}
