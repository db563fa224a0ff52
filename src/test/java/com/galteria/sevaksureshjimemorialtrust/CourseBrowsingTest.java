/*
 * Walks a signed-in student from the course list down to a chapter's units and activity button. It
 * then checks the local ActiveAndroid rows the walk stores and the PDF unit's download.
 * openGreetingChapter performs the shared walk, tap clicks the row with given text in the subpage
 * frame, and screen returns the fragment shown there. Two tests change stored rows directly, to
 * act as a finished video or a missing file.
 */
package com.galteria.sevaksureshjimemorialtrust;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapteractivity;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursegeneral;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursesubunit;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentCourseActivity;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentChapterUnitPDFFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentCourseSubunitFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseBrowsingTest extends LmsTestSupport {

    /** Signs in, waits for the course fetch and taps course 11 -> "Customer service" -> "Greeting customers". */
    public static StudentNavigationActivity openGreetingChapter() throws Exception {
        // Signs in through the form; a started activity shows that the sign-in answer has come
        // back.
        UserSignInActivity signIn = Robolectric.buildActivity(UserSignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.editText)).setText("student@example.com");
        ((EditText) signIn.findViewById(R.id.editText2)).setText("student123");
        signIn.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        // Waits until the seed's two courses are stored locally before reading course 11's JSON.
        StudentNavigationActivity nav = Robolectric.buildActivity(StudentNavigationActivity.class).setup().get();
        waitFor(() -> new Select().from(Coursegeneral.class).execute().size() == 2);
        // Opens course 11's modules from its stored course_json.
        nav.openSelectedCourceModule(new JSONObject(new Select().from(Coursegeneral.class)
                .where("course_id = ?", 11).execute().get(0).course_json), "1");
        tap(nav, "Customer service");
        tap(nav, "Greeting customers");
        return nav;
    }

    public static void tap(StudentNavigationActivity nav, String text) {
        // Idling first commits any pending fragment change, so the search sees the current screen;
        // the assertion message names the missing text.
        shadowOf(Looper.getMainLooper()).idle();
        TextView row = findByText(nav.findViewById(R.id.add_subpages_frames), TextView.class, text);
        assertNotNull(text, row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment screen(StudentNavigationActivity nav) {
        return nav.getSupportFragmentManager().findFragmentById(R.id.add_subpages_frames);
    }

    @Test
    public void browsesACourseDownToAChaptersUnitsAndActivityButton() throws Exception {
        StudentNavigationActivity nav = openGreetingChapter();
        assertEquals("11", nav.sharedPref.getString("selected_course_id", ""));
        assertEquals("21", nav.sharedPref.getString("selected_module_id", ""));
        // Each tap stores its choice as a string: course 11, module 21 and chapter 31.
        assertEquals("31", nav.sharedPref.getString("selected_chapter_id", ""));
        assertEquals("Customer service", nav.course_module_name);
        assertTrue(screen(nav) instanceof StudentCourseSubunitFragment);
        View root = screen(nav).getView();
        assertNotNull(findByText(root, TextView.class, "greeting.mp4"));
        assertNotNull(findByText(root, TextView.class, "greeting.pdf"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.startactivity).getVisibility());
        // The activity button is shown but disabled until a video of the chapter ends, as the next
        // test shows.
        assertFalse(root.findViewById(R.id.startactivity).isEnabled());
        // the module's two chapters are kept: 2 + 1 units, one activity each
        assertEquals(3, new Select().from(Coursesubunit.class).execute().size());
        assertEquals(2, new Select().from(Coursechapteractivity.class).execute().size());
    }

    @Test
    public void aSecondVisitKeepsProgressAndAnEndedVideoEnablesTheActivity() throws Exception {
        StudentNavigationActivity nav = openGreetingChapter();
        // Unit 41's progress is set directly in the database.
        Coursesubunit video = new Select().from(Coursesubunit.class).where("sub_unit_id = ?", "41").execute().get(0);
        video.video_watched = 5000;
        video.is_completed = 1;
        video.save();
        // what the video screen does when a video of the chapter ends
        for (Coursechapteractivity row : new Select().from(Coursechapteractivity.class).where("chapter_id = ?", 31).execute()) {
            row.activity_is_active = 1;
            row.save();
        }
        // Leaving and reopening the chapter refetches its data, which must neither overwrite
        // stored progress nor add rows.
        nav.onBackPressed();
        tap(nav, "Greeting customers");

        List<Coursesubunit> units = new Select().from(Coursesubunit.class).execute();
        assertEquals(3, units.size());
        // The first stored unit keeps its progress and completed flag after the revisit.
        assertEquals(5000, units.get(0).video_watched);
        assertEquals(1, units.get(0).is_completed);
        // Still two activity rows, so the revisit added no duplicates.
        assertEquals(2, new Select().from(Coursechapteractivity.class).execute().size());
        View start = screen(nav).getView().findViewById(R.id.startactivity);
        assertTrue(start.isEnabled());
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject opened = ((StudentCourseActivity) screen(nav)).selected_cource_id;
        // Starting the activity passes course 11, chapter 31 and storage 51 as string ids.
        assertEquals("{\"current_cource_id\":\"11\",\"current_chapter_id\":\"31\",\"current_storage_id\":\"51\"}", opened.toString());
    }

    @Test
    public void opensAPdfSubunitByDownloadingItFromTheServer() throws Exception {
        StudentNavigationActivity nav = openGreetingChapter();
        tap(nav, "greeting.pdf");
        assertTrue(screen(nav) instanceof StudentChapterUnitPDFFragment);
        assertNotNull(findByText(screen(nav).getView(), TextView.class, "greeting.pdf"));
        LinearLayout pages = screen(nav).getView().findViewById(R.id.pdf_pages);
        // The download and rendering finish later, so the page list is polled.
        waitFor(() -> pages.getChildCount() > 0);
        // No error toast appears, and the one-page file gives one image.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, pages.getChildCount());
        Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        int width = nav.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, page.getWidth());
        // Each page is scaled to the display width at a 612 by 792 aspect. A 320-pixel-wide
        // display gives 320 * 792 / 612 = 414 after integer division.
        assertEquals(width * 792 / 612, page.getHeight());
        // The cached copy matches the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/java/lmsserver/media/greeting.pdf").toPath()),
                Files.readAllBytes(new File(nav.getCacheDir(), "greeting.pdf").toPath()));
    }

    @Test
    public void aPdfTheServerDoesNotHaveShowsTheError() throws Exception {
        StudentNavigationActivity nav = openGreetingChapter();
        Coursesubunit missing = new Coursesubunit();
        // A unit built in the test points at a file the server does not have.
        missing.units_jsondata = "{\"media_disk_name\":\"missing.pdf\",\"media_disk_path_relative\":\""
                + server.baseUrl() + "/media/missing.pdf\"}";
        nav.openSelectedUnitPdf(missing);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to open this PDF", ShadowToast.getTextOfLatestToast());
        // The failed download shows the error and leaves no cached file.
        assertFalse(new File(nav.getCacheDir(), "missing.pdf").exists());
    }
}
