/*
 * Shows one assessment's score card. The name is set at once from attendence_report_id. Date,
 * score and answer counts come from a fresh ScoreFragment.fetchScoreAssesments call, whose
 * response is scanned for the entry with the same assesment_id. The passed object is used only for
 * its name and id; all figures shown come from the new response.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One assessment's score card: re-reads appscoreassesments and shows the score fields of the
 * assessment in attendence_report_id (matched by assesment_id).
 */
public class ScorecardDetailsDetailsFragment extends Fragment {
    /**
     * Must be set before onActivityCreated and should carry assesment_name and assesment_id.
     */
    public JSONObject attendence_report_id;
    private View parentview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentview = inflater.inflate(R.layout.fragment_scorecard_details, container, false);

        if (getActivity() != null) {
            ((StudentNavigationActivity) getActivity()).showmenu();
        }

        return parentview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These are final locals so the anonymous listener below can write to them.
        final ProgressBar scorecard_progress = parentview.findViewById(R.id.scorecard_progress);
        final TextView scorecard_date = parentview.findViewById(R.id.scorecard_date);
        final TextView scorecard_score = parentview.findViewById(R.id.scorecard_score);
        final TextView scorecard_answers = parentview.findViewById(R.id.scorecard_answers);

        // Set before the request so the name is visible while the score loads.
        try {
            ((TextView) parentview.findViewById(R.id.scorecard_name)).setText(attendence_report_id.getString("assesment_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        scorecard_progress.setVisibility(View.VISIBLE);
        ScoreFragment.fetchScoreAssesments(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                scorecard_progress.setVisibility(View.GONE);
                // Skips UI work if the fragment lost its activity while the request ran; getString
                // below needs it.
                if (getActivity() == null) {
                    return;
                }

                JSONArray assesments;
                try {
                    assesments = response.getJSONArray("assesments");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // The scan does not stop at a match, so when several entries match, the last one's
                // values stay on screen, unless an earlier not-done entry returns first.
                for (int i = 0; i < assesments.length(); i++) {
                    JSONObject assesments_object = assesments.optJSONObject(i);
                    // optString yields "" when a key is missing, so an entry without assesment_id
                    // matches when attendence_report_id also lacks one.
                    if (assesments_object == null || !assesments_object.optString("assesment_id").equals(attendence_report_id.optString("assesment_id"))) {
                        continue;
                    }

                    // An assessment not yet taken shows score_not_given and ends the scan, leaving
                    // date and answers at their layout text.
                    if (assesments_object.optInt("is_assessment_done") != 1) {
                        scorecard_score.setText(R.string.score_not_given);
                        return;
                    }

                    try {
                        scorecard_date.setText(getString(R.string.score_given_on, assesments_object.getString("assesment_given_date")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // score_percentage gets three strings. For example, "7", "10" and "70"
                        // come straight from right_answers, total_questions and score_percentage,
                        // with no arithmetic done here.
                        scorecard_score.setText(getString(R.string.score_percentage, assesments_object.getString("right_answers"),
                                assesments_object.getString("total_questions"), assesments_object.getString("score_percentage")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        scorecard_answers.setText(getString(R.string.score_answers, assesments_object.getString("right_answers"),
                                assesments_object.getString("wrong_answers"), assesments_object.getString("not_answered")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                // A failed request only hides the spinner; the name set earlier stays.
                scorecard_progress.setVisibility(View.GONE);
            }
        });
    }
}
