/*
 * submitFeedback checks the comment and builds a JSON of user_id, course_id, user_rating and
 * user_feedback. It posts that JSON as the data_json form field through AndroidNetworking. The
 * submit button is disabled while the request runs and enabled again on any reply or error. A
 * success flag of "1" stores a TrainingFeedBackUser row, which TraningFeedbackFragment reads to
 * mark the course as given, then shows the server's response text and pops back. Any other flag
 * shows the server's error text instead.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.TrainingFeedBackUser;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.mToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feedback form for one course: a rating and a comment posted to the server. An empty comment
 * is refused before posting; on success a TrainingFeedBackUser row is kept and the list returns.
 */
public class TraningFeedbackFragmentSubmit extends Fragment {
    /**
     * The course id that is sent and stored. The caller sets it, with selected_cource_name for the
     * heading, before the view is created.
     */
    public String course_two_id;
    public String selected_cource_name;

    private RatingBar ratingBar;
    private EditText feedbackText;
    private Button submitButton;
    /**
     * Set in submitFeedback and read again in the reply callback for the stored row's user_id.
     */
    private User userobject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentview = inflater.inflate(R.layout.fragment_traning_feedback_submit, container, false);
        ((TextView) parentview.findViewById(R.id.course_name)).setText(selected_cource_name);
        ratingBar = parentview.findViewById(R.id.feedback_rating);
        feedbackText = parentview.findViewById(R.id.feedback_text);
        submitButton = parentview.findViewById(R.id.feedback_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        return parentview;
    }

    private void submitFeedback() {
        // Trimmed, so a comment of only spaces counts as empty and nothing is posted.
        final String user_feedback = feedbackText.getText().toString().trim();
        if (user_feedback.isEmpty()) {
            feedbackText.setError(getString(R.string.feedback_empty));
            return;
        }
        // The first stored User is taken as the sender.
        userobject = new Select().from(User.class).execute().get(0);
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("user_id", "" + userobject.userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            postJson.put("course_id", "" + course_two_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The rating goes as the float's text, for example 3.5 stars becomes "3.5" and 4 stars
            // becomes "4.0".
            postJson.put("user_rating", "" + ratingBar.getRating());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            postJson.put("user_feedback", user_feedback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Disabled so a second tap cannot post the same feedback again while this request is
        // pending.
        submitButton.setEnabled(false);
        AndroidNetworking.post("https://lms.example/demo_app/apptrainingfeedback")
                .addBodyParameter("data_json", postJson.toString().trim())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        submitButton.setEnabled(true);
                        // optString gives an empty string when success is absent, which counts as
                        // a failure here.
                        if (!response.optString("success").equals("1")) {
                            // isAdded guards getContext, because the reply can arrive after the
                            // user has left this screen.
                            if (isAdded())
                                mToast.showToast(getContext(), response.optString("error"));
                            return;
                        }
                        // Saved even if the fragment is gone, so the course shows as given the
                        // next time the list is built.
                        TrainingFeedBackUser trainingFeedBackUser = new TrainingFeedBackUser();
                        trainingFeedBackUser.user_id = userobject.userid;
                        trainingFeedBackUser.course_id = course_two_id;
                        trainingFeedBackUser.save();
                        if (isAdded()) {
                            mToast.showToast(getContext(), response.optString("response"));
                            getParentFragmentManager().popBackStack();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network errors show no message; the button is enabled again so the user
                        // can retry.
                        submitButton.setEnabled(true);
                    }
                });
    }
}
