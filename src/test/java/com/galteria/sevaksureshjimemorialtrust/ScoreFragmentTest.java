/*
 * Drives the score list and score card of the student navigation screen under Robolectric, against
 * the stub LMS server inherited from LmsTestSupport. The test first sends an answer payload
 * through AssmentFragmentTest.send, then signs in and opens the score list. scoreList and
 * assertScoreCard hold the wait conditions and the expected texts. The card is checked twice, once
 * after a list tap and once when opened directly by id. Going back from the card must then leave
 * ScoreFragment in the page container.
 */
package com.galteria.sevaksureshjimemorialtrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.ScoreFragment;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The score card (J13): the user's assessments and a given one's score. */
@RunWith(RobolectricTestRunner.class)
public class ScoreFragmentTest extends LmsTestSupport {

    /**
     * Returns the list only once it exists and holds exactly two rows, so callers never read a
     * list that the server answer has not filled yet.
     */
    private static ListView scoreList(StudentNavigationActivity activity) {
        waitFor(() -> activity.findViewById(R.id.score_list) != null
                && ((ListView) activity.findViewById(R.id.score_list)).getCount() == 2);
        return activity.findViewById(R.id.score_list);
    }

    /**
     * Waits on the answers line, not the name, and treats a non-empty breakdown as the sign that
     * the card has loaded. The score text 1 / 3 (33%) is one right answer out of three questions,
     * with 1/3 shown as 33. The breakdown then counts one right, one wrong and one unanswered,
     * which adds up to the same three.
     */
    private static void assertScoreCard(StudentNavigationActivity activity) {
        waitFor(() -> activity.findViewById(R.id.scorecard_answers) != null
                && ((TextView) activity.findViewById(R.id.scorecard_answers)).length() > 0);
        assertEquals("Workplace Safety Basics", ((TextView) activity.findViewById(R.id.scorecard_name)).getText().toString());
        assertEquals("Score 1 / 3 (33%)", ((TextView) activity.findViewById(R.id.scorecard_score)).getText().toString());
        assertEquals("Right 1, wrong 1, not answered 1", ((TextView) activity.findViewById(R.id.scorecard_answers)).getText().toString());
    }

    @Test
    public void scoreCardListsTheAssessmentsAndOpensAGivenOnesScore() throws JSONException {
        // Sends the payload for "101" and "1" before sign-in, so the first row shows a score while
        // the second shows none.
        AssmentFragmentTest.send(server, "101", "1", "{'11':{'112':'1'},'12':[{'121':'0','122':'1','123':'1','124':'2'}],'13':{'131':'2'}}");
        StudentNavigationActivity activity = signedIn("student@example.com", "student123");
        activity.initScoreFragement();
        ListView list = scoreList(activity);
        assertEquals("Workplace Safety Basics\nScore 1 / 3", list.getItemAtPosition(0));
        assertEquals("Customer Service Skills\nNot given yet", list.getItemAtPosition(1));
        // Taps row 0, the assessment that has a score, to open its card.
        list.performItemClick(null, 0, 0);
        assertScoreCard(activity);

        // Opening the card directly by id must give the same card as the list tap. Going back must
        // land on the two-row list again, and scoreList's wait confirms this before the fragment
        // check.
        activity.initDirectScoreFragement("1");
        assertScoreCard(activity);
        activity.onBackPressed();
        scoreList(activity);
        // Runs pending main-looper work so that any fragment transaction has finished before
        // findFragmentById reads the container.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.add_subpages_frames) instanceof ScoreFragment);
    }
}
