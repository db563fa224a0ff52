/*
 * Opens the sign-in screen with one of two feedback flags plus a user id and checks the rating
 * dialog it shows. With the in-app flag, a low rating reveals a feedback field that must be filled
 * before the review is posted. With the store flag, a top rating starts an intent for this app's
 * store page.
 */
package com.galteria.sevaksureshjimemorialtrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in started with the logout's feedback extras shows the rating dialog (J4). */
@RunWith(RobolectricTestRunner.class)
public class RatingAfterLogoutTest extends LmsTestSupport {

    private UserSignInActivity afterLogout(String flag) {
        Intent intent = new Intent().putExtra(flag, true).putExtra("loged_in_user_id", "101");
        return Robolectric.buildActivity(UserSignInActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search of the dialog's view tree for the first RatingBar; returns null if there
     * is none.
     */
    private static RatingBar ratingBar(View view) {
        if (view instanceof RatingBar) return (RatingBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RatingBar found = ratingBar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void inAppFormPostsTheReview() {
        afterLogout("feedb_in_app");
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ratingBar(root).setRating(2);
        // A rating of 2 reveals the feedback field.
        assertEquals(View.VISIBLE, dialog.etFeedback.getVisibility());

        Button submit = findByText(root, Button.class, "Submit");
        submit.performClick();
        assertNotNull(dialog.etFeedback.getError());
        // Empty feedback sets an error on the field, and no toast appears because nothing has been
        // sent.
        assertNull(ShadowToast.getTextOfLatestToast());

        dialog.etFeedback.setText("More examples please");
        submit.performClick();
        assertFalse(dialog.isShowing());
        // The thank-you toast only comes once the server answers the post, so it is polled for.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Appreciate your effort to evaluate us.It will help us to enrich ourselves.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playStoreVariantOpensTheStorePage() {
        UserSignInActivity activity = afterLogout("feedback_in_playstore");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ratingBar(dialog.getWindow().getDecorView()).setRating(5);
        // A rating of 5 starts an activity whose data is the store page for this app's package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.galteria.sevaksureshjimemorialtrust",
                store.getDataString());
    }
}
