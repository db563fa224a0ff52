/*
 * Robolectric tests for the student screen that runs a chapter's activity questions. Each test
 * opens the greeting chapter through CourseBrowsingTest and enters the activity with start, after
 * marking the chapter's activities active. Questions come from one of three sources: ActivityData
 * rows written by store, a canned OkHttpClient handed to NetworkOps, or a client whose requests
 * fail. A test answers inside the child fragment shown in R.id.container, taps Next, finds the
 * resulting AlertDialog by its text, and presses one of its buttons. Main-looper idling after each
 * step makes the next question's fragment transaction run before the test inspects the screen.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.activeandroid.query.Select;
import com.galteria.sevaksureshjimemorialtrust.CourseBrowsingTest;
import com.galteria.sevaksureshjimemorialtrust.LmsTestSupport;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.data.NetworkOps;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.ActivityData;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapteractivity;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.questioTypeFragement.DragandDropFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.questioTypeFragement.ImageMatchFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.questioTypeFragement.McqQuestionFragment;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * waitFor and findByText are not declared or imported here, so they come from LmsTestSupport.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentCourseActivityTest extends LmsTestSupport {

    /** Answers for the stored questions: "Yes" is the right choice and item 2, "No" the wrong one and item 1. */
    private static final String ANSWERS = "[{\"answer_value\":\"Yes\",\"answer_right_wrong\":\"1\",\"answer_index\":\"2\"},"
            + "{\"answer_value\":\"No\",\"answer_right_wrong\":\"0\",\"answer_index\":\"1\"}]";

    /** Stores questions of activity 61 for the student as a fetch does. */
    private static void store(String... types) {
        // Each type becomes one row, and the rows are saved in argument order.
        // eachQuestionTypeOpensItsScreen shows that question i on screen is types[i].
        for (String type : types) {
            ActivityData row = new ActivityData();
            row.activity_id = 61;
            row.user_id = 101;
            // The question text is "Question " plus the type, which tests read back from
            // R.id.qtitle. Every stored question shares the two ANSWERS.
            row.activity_data = "{\"activity_qns_type\":\"" + type + "\",\"activity_qns_value\":\"Question " + type
                    + "\",\"activity_qns_file_exists\":\"0\",\"activity_ans\":" + ANSWERS + "}";
            // The name stored here is what R.id.trainername shows when the questions come from
            // storage rather than from a fetch.
            row.trainer_data = "{\"user_fullname\":\"Stored trainer\"}";
            row.save();
        }
    }

    /** Makes chapter 31's activities active as an ended video does, reopens the chapter and taps its activity button. */
    private static StudentCourseActivity start(StudentNavigationActivity nav) {
        // Every activity row of chapter 31 is switched on. Without this, the start button would
        // lead to an activity that is not yet active.
        for (Coursechapteractivity row : new Select().from(Coursechapteractivity.class).where("chapter_id = ?", 31).execute()) {
            row.activity_is_active = 1;
            row.save();
        }
        // Leaving the chapter and tapping it again rebuilds its screen from the rows just saved.
        nav.onBackPressed();
        CourseBrowsingTest.tap(nav, "Greeting customers");
        CourseBrowsingTest.screen(nav).getView().findViewById(R.id.startactivity).performClick();
        // Idling lets the fragment transaction started by the click commit, so screen(nav) returns
        // the new activity screen before it is cast.
        shadowOf(Looper.getMainLooper()).idle();
        return (StudentCourseActivity) CourseBrowsingTest.screen(nav);
    }

    /**
     * Returns null when no question fragment has been added. anActivityWithoutQuestionsShowsNone
     * relies on that.
     */
    private static Fragment question(StudentCourseActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getChildFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The click goes to the parent of the matching text view, the row holding the answer, because
     * that row is what takes the tap.
     */
    private static void tap(Fragment question, String answer) {
        ((View) findByText(question.getView(), TextView.class, answer).getParent()).performClick();
    }

    /**
     * index is 1-based and the child list is 0-based, so pick(match, "Say hello", 2) clicks the
     * second button, child 1, in that item's row of index buttons.
     */
    private static void pick(Fragment question, String item, int index) {
        View row = (View) findByText(question.getView(), TextView.class, item).getParent();
        ((ViewGroup) row.findViewById(R.id.index_buttons)).getChildAt(index - 1).performClick();
    }

    /** Taps Next and returns the dialog it shows, checking that it holds the text. */
    private static AlertDialog next(StudentCourseActivity activity, String text) {
        // The dialog is read as the latest one, so any earlier dialog left from a previous step
        // does not satisfy the check. The expected text doubles as the failure message.
        activity.getView().findViewById(R.id.next).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(text, findByText(dialog.getWindow().getDecorView(), TextView.class, text));
        return dialog;
    }

    /**
     * Idling after the click runs whatever the button queued on the main looper, such as swapping
     * in the next question.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks a fetched activity from start to finish: an MCQ, an image match with one retry, and a
     * sort answered wrongly that completes the activity.
     */
    @Test
    public void doesTheGreetingQuizFetchedFromTheServer() throws Exception {
        // Registers Picasso's content provider so the image-match picture can load under
        // Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        StudentCourseActivity activity = start(CourseBrowsingTest.openGreetingChapter());
        waitFor(() -> question(activity) != null);
        View screen = activity.getView();
        assertEquals("Retail Sales Basics", text(screen, R.id.cource_name));
        assertEquals("Activity: Greeting quiz", text(screen, R.id.cl1));
        assertEquals("Beginner", text(screen, R.id.center_name));
        assertEquals("Meena Joshi", text(screen, R.id.trainername));
        // The fetch leaves three ActivityData rows for activity 61, one per question.
        assertEquals(3, new Select().from(ActivityData.class).where("activity_id = ?", 61).execute().size());

        Fragment mcq = question(activity);
        assertEquals("What should you do first when a customer walks in?", text(mcq.getView(), R.id.qtitle));
        // With no answer chosen, Next only shows a toast and opens no dialog.
        screen.findViewById(R.id.next).performClick();
        assertEquals("please choose an answer", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        tap(mcq, "Smile and greet them");
        press(next(activity, "Well done, your answer is correct."), DialogInterface.BUTTON_POSITIVE);

        Fragment match = question(activity);
        assertEquals("2", text(match.getView(), R.id.sl));
        ImageView picture = match.getView().findViewById(R.id.image_view);
        waitFor(() -> picture.getDrawable() != null);
        // Setting one item's index out of three is not a correct answer. The positive button on
        // the retry dialog keeps the same fragment, so the remaining picks add to the first one.
        pick(match, "Make eye contact", 1);
        press(next(activity, "Do you want to try this question again?"), DialogInterface.BUTTON_POSITIVE);
        assertSame(match, question(activity));
        pick(match, "Say hello", 2);
        pick(match, "Ask how you can help", 3);
        press(next(activity, "Well done, your answer is correct."), DialogInterface.BUTTON_POSITIVE);

        DragandDropFragment sort = (DragandDropFragment) question(activity);
        LinearLayout rows = sort.getView().findViewById(R.id.left_layout);
        View first = rows.getChildAt(0);
        // A drop whose local state is the first row, followed by a successful drag end, moves that
        // row to position 2 of the left list.
        sort.onDrag(rows, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setClipData(ClipData.newPlainText("0", "0")).setLocalState(first).build());
        sort.onDrag(rows, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setResult(true).build());
        assertSame(first, rows.getChildAt(2));
        // The sort was the last question, so after its wrong dialog the welcome panel is visible
        // and the completion toast appears.
        press(next(activity, "Your answer is not correct."), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.contain_welcomemessage).getVisibility());
        assertEquals("Your activity is completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachQuestionTypeOpensItsScreen() throws Exception {
        StudentNavigationActivity nav = CourseBrowsingTest.openGreetingChapter();
        // The four stored types map to screens index by index: 6 and 5 to the drag-and-drop
        // screen, 3 to image match, and 2 to MCQ.
        String[] types = {"6", "3", "5", "2"};
        store(types);
        StudentCourseActivity activity = start(nav);
        Class<?>[] screens = {DragandDropFragment.class, ImageMatchFragment.class, DragandDropFragment.class, McqQuestionFragment.class};
        for (int i = 0; i < screens.length; i++) {
            // genarateQuestionPanel(i) jumps straight to question i. The loop does not answer any
            // question.
            activity.genarateQuestionPanel(i);
            assertEquals(screens[i], question(activity).getClass());
            assertEquals("Question " + types[i], text(question(activity).getView(), R.id.qtitle));
        }
    }

    /** A client that answers every request with body once the gate opens. */
    private static OkHttpClient answering(String body, CountDownLatch gate) {
        // The interceptor never reaches a network. It blocks the OkHttp calling thread on the
        // latch, then returns a 200 HTTP/1.1 response carrying body with no media type.
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                // Interceptor.intercept may only throw IOException, so the interruption is wrapped
                // in one.
                throw new IOException(e);
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, body)).build();
        }).build();
    }

    @Test
    public void questionsFetchedWhileTheAppIsAwayShowOnReturn() throws Exception {
        StudentNavigationActivity nav = CourseBrowsingTest.openGreetingChapter();
        // A count of 1 holds the fetch until countDown, so the test decides when the answer
        // arrives.
        CountDownLatch gate = new CountDownLatch(1);
        NetworkOps.initialize(answering("{\"activity_data\":[{\"activity_qns_type\":\"1\",\"activity_qns_value\":\"Question 1\","
                + "\"activity_qns_file_exists\":\"0\",\"activity_ans\":" + ANSWERS + "}]}", gate));
        StudentCourseActivity activity = start(nav);
        // The host is stopped before the fetch answers, so the questions arrive while the app is
        // in the background. They must still be on screen after the host is started again.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(nav);
        gate.countDown();
        View spinner = activity.getView().findViewById(R.id.progressBar9);
        // The spinner turning INVISIBLE marks the end of the fetch.
        waitFor(() -> spinner.getVisibility() == View.INVISIBLE);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(nav);
        assertEquals("Question 1", text(question(activity).getView(), R.id.qtitle));
    }

    @Test
    public void anActivityWithoutQuestionsShowsNone() throws Exception {
        StudentNavigationActivity nav = CourseBrowsingTest.openGreetingChapter();
        // A latch of 0 lets the response through at once. An empty activity_data list leaves no
        // question fragment, but the activity title is still set.
        NetworkOps.initialize(answering("{\"success\":\"1\",\"activity_data\":[]}", new CountDownLatch(0)));
        StudentCourseActivity activity = start(nav);
        View spinner = activity.getView().findViewById(R.id.progressBar9);
        waitFor(() -> spinner.getVisibility() == View.INVISIBLE);
        assertNull(question(activity));
        assertEquals("Activity: Greeting quiz", text(activity.getView(), R.id.cl1));
    }

    @Test
    public void onlyRightAnswersShowTheRightDialogAndAWrongImageMatchAsksFirst() throws Exception {
        StudentNavigationActivity nav = CourseBrowsingTest.openGreetingChapter();
        // Stores two image matches followed by one MCQ. Per ANSWERS, "Yes" is correct at index 2
        // and "No" at index 1.
        store("3", "3", "1");
        StudentCourseActivity activity = start(nav);
        Fragment match = question(activity);
        // "No" at 1 is right, but "Yes" at 1 is wrong, so the retry dialog appears. Its negative
        // button moves on to the second image match.
        pick(match, "No", 1);
        pick(match, "Yes", 1);
        press(next(activity, "Do you want to try this question again?"), DialogInterface.BUTTON_NEGATIVE);

        match = question(activity);
        // A later pick replaces an earlier one. Yes at 1 is overwritten by Yes at 2, and with No
        // at 1 that makes the answer correct.
        pick(match, "Yes", 1);
        pick(match, "No", 1);
        pick(match, "Yes", 2);
        press(next(activity, "Well done, your answer is correct."), DialogInterface.BUTTON_POSITIVE);

        // a wrong MCQ answer after an image match gets the plain wrong dialog; the last tap counts
        Fragment mcq = question(activity);
        tap(mcq, "Yes");
        tap(mcq, "No");
        press(next(activity, "Your answer is not correct."), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, activity.getView().findViewById(R.id.contain_welcomemessage).getVisibility());
    }

    @Test
    public void storedQuestionsNeedNoFetchAndAFailedFetchKeepsTheAnswer() throws Exception {
        StudentNavigationActivity nav = CourseBrowsingTest.openGreetingChapter();
        store("1");
        // A second activity, 62, is added to chapter 31. No ActivityData rows exist for it, so it
        // can only get questions by fetching.
        Coursechapteractivity second = new Coursechapteractivity();
        second.course_id = 11;
        second.chapter_id = 31;
        second.activity_id = "62";
        second.activities = "{\"activity_id\":\"62\",\"activity_name\":\"Complaints quiz\",\"level_name\":\"Intermediate\"}";
        second.save();
        // a plain client sends to the app's own https://learning.example address, which never resolves
        NetworkOps.initialize(new OkHttpClient());
        StudentCourseActivity activity = start(nav);
        // Activity 61's stored row is shown without any fetch, including its stored trainer name.
        assertEquals("Question 1", text(question(activity).getView(), R.id.qtitle));
        assertEquals("Stored trainer", text(activity.getView(), R.id.trainername));
        tap(question(activity), "Yes");
        // Passing activity 61 moves on to activity 62, whose fetch starts.
        press(next(activity, "Well done, your answer is correct."), DialogInterface.BUTTON_POSITIVE);

        // the spinner shows from the fetch of activity 62 until it fails
        View spinner = activity.getView().findViewById(R.id.progressBar9);
        waitFor(() -> spinner.getVisibility() == View.INVISIBLE);
        // The title switches to activity 62 even though its fetch failed.
        assertEquals("Activity: Complaints quiz", text(activity.getView(), R.id.cl1));
        ShadowToast.reset();
        // Next passes with the kept answer and loads activity 62 again
        press(next(activity, "Well done, your answer is correct."), DialogInterface.BUTTON_POSITIVE);
        // No toast appears and the welcome panel stays GONE, so the activity is not treated as
        // completed.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.getView().findViewById(R.id.contain_welcomemessage).getVisibility());
    }

    @Test
    public void aDragReleasedOutsideTheListsPutsTheRowBack() throws Exception {
        StudentNavigationActivity nav = CourseBrowsingTest.openGreetingChapter();
        store("5");
        DragandDropFragment sort = (DragandDropFragment) question(start(nav));
        LinearLayout rows = sort.getView().findViewById(R.id.left_layout);
        View first = rows.getChildAt(0);
        // A long click starts the drag and hides the row. A drag end with result false makes the
        // same row visible again.
        first.performLongClick();
        assertEquals(View.INVISIBLE, first.getVisibility());
        sort.onDrag(rows, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(first).setResult(false).build());
        assertEquals(View.VISIBLE, first.getVisibility());
    }
}
