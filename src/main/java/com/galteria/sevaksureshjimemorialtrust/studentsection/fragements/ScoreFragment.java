/*
 * Lists the user's assessments with their scores and opens a score card, either on tap or
 * automatically. onCreateView inflates the layout and asks the activity to show its menu.
 * onActivityCreated builds the adapter, then calls the static fetchScoreAssesments. Its response
 * fills categories and categories_id in step. ScorecardDetailsDetailsFragment calls the same
 * fetchScoreAssesments, so both screens send an identical post body.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's assessments from appscoreassesments, each with its score once given. A tap opens that
 * assessment's score card; with assessment_id set, that one opens as soon as the list arrives.
 */
public class ScoreFragment extends Fragment {
    /**
     * Matched by string equality against each assesment_id. It is set to null once used, so a
     * later fetch on this same instance does not open it again.
     */
    public String assessment_id;
    private View parentview;
    private ProgressBar score_progress;
    private ArrayAdapter<String> dataAdapter;
    /**
     * Row labels; entry i belongs to the JSONObject at index i of categories_id.
     */
    private ArrayList<String> categories = new ArrayList<>();
    /**
     * Handed whole to openSelectedScorecardReport when its row is tapped.
     */
    private ArrayList<JSONObject> categories_id = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentview = inflater.inflate(R.layout.fragment_score, container, false);

        if (getActivity() != null) {
            ((StudentNavigationActivity) getActivity()).showmenu();
        }

        return parentview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        score_progress = parentview.findViewById(R.id.score_progress);
        ListView score_list = parentview.findViewById(R.id.score_list);
        // Both lists are fields that survive view recreation; without clearing, the next response
        // would append a second copy of every row.
        categories.clear();
        categories_id.clear();
        dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_1, categories);
        score_list.setAdapter(dataAdapter);
        score_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                ((StudentNavigationActivity) getActivity()).openSelectedScorecardReport(categories_id.get(pos));
            }
        });

        score_progress.setVisibility(View.VISIBLE);
        fetchScoreAssesments(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                score_progress.setVisibility(View.GONE);
                // If the activity is gone, nothing is touched: getString and the activity cast
                // below both need it.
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

                JSONObject direct_assesment = null;
                for (int i = 0; i < assesments.length(); i++) {
                    JSONObject assesments_object;
                    try {
                        assesments_object = assesments.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }

                    // The default label. It is replaced only when is_assessment_done is 1 (optInt
                    // gives 0 when missing) and both counts are present. For example,
                    // right_answers "7" and total_questions "10" go into score_of.
                    String score_text = getString(R.string.score_not_given);
                    if (assesments_object.optInt("is_assessment_done") == 1) {
                        try {
                            score_text = getString(R.string.score_of, assesments_object.getString("right_answers"), assesments_object.getString("total_questions"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Both adds sit after getString in one try. An item without assesment_name is
                    // therefore left out of both lists, which keeps pos in the click handler
                    // aligned with categories_id.
                    try {
                        categories.add(assesments_object.getString("assesment_name") + "\n" + score_text);
                        categories_id.add(assesments_object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Checked for every item, so if several share the id, the last one wins.
                    if (assessment_id != null && assessment_id.equals(assesments_object.optString("assesment_id"))) {
                        direct_assesment = assesments_object;
                    }
                }
                dataAdapter.notifyDataSetChanged();

                // Opened only after the adapter is notified, so the list is already filled beneath
                // the score card.
                if (direct_assesment != null) {
                    assessment_id = null;
                    ((StudentNavigationActivity) getActivity()).openSelectedScorecardReport(direct_assesment);
                }
            }

            @Override
            public void onError(ANError anError) {
                score_progress.setVisibility(View.GONE);
            }
        });
    }

    /** Posts the signed-in user's ids to appscoreassesments; the listener gets the answer. */
    static void fetchScoreAssesments(JSONObjectRequestListener listener) {
        // Needs a stored User; with none, get(0) throws.
        User userobject = new Select().from(User.class).execute().get(0);
        // Starts empty so a failed parse makes each getString below throw and be caught, dropping
        // that key from the post.
        JSONObject detailsjson = new JSONObject();
        try {
            detailsjson = new JSONObject(userobject.detailsjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject postJson = new JSONObject();
        try {
            postJson.put("user_id", "" + userobject.userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each field has its own try, so a missing user_role_id, center_id or batch_id only omits
        // that one key.
        try {
            postJson.put("user_type", "" + detailsjson.getString("user_role_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            postJson.put("user_center", "" + detailsjson.getString("center_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            postJson.put("user_batch", "" + detailsjson.getString("batch_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No progress handling here; each caller shows and hides its own spinner around the
        // listener.
        AndroidNetworking.post("https://lms.example/demo_app/appscoreassesments")
                .addBodyParameter("data_json", postJson.toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(listener);
    }
}
