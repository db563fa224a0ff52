/*
 * When the host activity is created, the fragment reads the first stored User, takes batch_id from
 * its detailsjson, wires the list and pull-to-refresh, then shows cached rows and starts a fetch.
 * arrayList is shared by reference with the adapter, and listAllAssignment rebuilds it in place
 * from the Assignments table. A success reply rewrites the batch's rows, and the list is then
 * rebuilt from the table, so the screen shows stored data rather than the raw reply.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Assignments;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.studentsection.Models.AssignmentModel;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;
import com.galteria.sevaksureshjimemorialtrust.studentsection.adapters.AssignmentsAdapter;
import com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces.RecyclerItemClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the batch's assignments: first the rows cached in Assignments for the batch, then the
 * server's list, which replaces that batch's rows. A tap opens the assignment's details.
 */
public class AssignmentFragment extends Fragment implements RecyclerItemClick {

    /**
     * This is the same instance the adapter holds, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    ArrayList<AssignmentModel> arrayList = new ArrayList<>();
    private AssignmentsAdapter adapter;
    private SwipeRefreshLayout swipLayout;
    private View parentview;
    private List<Assignments> assignment_items;
    private String batch_id;
    private ProgressBar progressBar5;
    private JSONObject postJson;
    private JSONObject detailsjson;
    private User userobject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentview = inflater.inflate(R.layout.fragment_assignment, container, false);
        if (getActivity() != null) {
            ((StudentNavigationActivity) getActivity()).showmenu();
        }
        return parentview;
    }

    /**
     * Hands the tapped model, which carries its Assignments row, to the host's
     * startSelectedAssesment.
     */
    @Override
    public void click(int position, AssignmentModel model) {
        ((StudentNavigationActivity) getActivity()).startSelectedAssesment(model);
    }

    @Override
    public void onActivityCreated(Bundle savedstaceinstance) {
        super.onActivityCreated(savedstaceinstance);
        // Needs at least one stored User: with none, get(0) throws IndexOutOfBoundsException; with
        // several, the first one the query returns is used.
        userobject = new Select().from(User.class).execute().get(0);
        try {
            detailsjson = new JSONObject(userobject.detailsjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // If detailsjson lacks batch_id, batch_id stays null, and the post then sends the text
            // "null" for it.
            batch_id = detailsjson.getString("batch_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Clears rows left by an earlier view of this same fragment instance before a new adapter
        // takes the list.
        arrayList.clear();
        final RecyclerView recyclerView = parentview.findViewById(R.id.recycler);
        progressBar5 = parentview.findViewById(R.id.progressBar5);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AssignmentsAdapter(arrayList, this);
        recyclerView.setAdapter(adapter);
        swipLayout = parentview.findViewById(R.id.swipe_layout);
        swipLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped at once; progressBar5 shows the request
                        // instead.
                        swipLayout.setRefreshing(false);
                        fetchAssignmentList();
                    }
                }
        );

        // Cached rows show first without waiting for the network; the fetch then replaces them if
        // the server answers with success.
        listAllAssignment();
        fetchAssignmentList();
    }

    private void fetchAssignmentList() {

        if (progressBar5 != null)
            progressBar5.setVisibility(View.VISIBLE);
        postJson = new JSONObject();
        try {
            // The "" + prefix turns a null userid into the text "null" rather than omitting the
            // key.
            postJson.put("user_id", "" + userobject.userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            postJson.put("batch_id", "" + batch_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // AndroidNetworking uses the app's shared client, so the lms.server redirect applies here;
        // addBodyParameter sends data_json as a form field.
        AndroidNetworking.post("https://lms.example/demo_app/appassignments")
                .addBodyParameter("data_json", postJson.toString().trim())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonobject) {
                        if (progressBar5 != null)
                            progressBar5.setVisibility(View.GONE);
                        try {
                            // This is an exact match against "1", and getString turns a numeric 1
                            // into "1". Any other value leaves the cached rows as they are.
                            if (jsonobject.getString("success").equals("1")) {
                                // Only this batch's rows are replaced; a failed request keeps them.
                                JSONArray jsonArray = jsonobject.getJSONArray("assignments");
                                // Rows of other batches are untouched. Each save is its own
                                // insert, so if an element isn't an object, the loop stops with
                                // the rows saved up to that point.
                                ActiveAndroid.execSQL("DELETE FROM Assignments WHERE batch_id = ?;", new Object[]{batch_id});
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Assignments assignments = new Assignments();
                                    assignments.batch_id = batch_id;
                                    assignments.assignments = jsonArray.getJSONObject(i).toString();
                                    assignments.save();
                                }
                                // The reply can arrive after the fragment is detached, and
                                // listAllAssignment calls getString, which throws
                                // IllegalStateException without a context.
                                if (isAdded())
                                    listAllAssignment();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a network error only the spinner is hidden; the cached list stays on
                        // screen.
                        if (progressBar5 != null)
                            progressBar5.setVisibility(View.GONE);
                    }
                });
    }

    private void listAllAssignment() {

        assignment_items = new Select().from(Assignments.class)
                .where("batch_id = ? ", batch_id)
                .execute();

        // Cleared before refilling so repeated calls, from start-up and from each fetch, don't
        // duplicate rows.
        arrayList.clear();
        for (int i = 0; i < assignment_items.size(); i++) {
            JSONObject assignmentjson;
            try {
                assignmentjson = new JSONObject(assignment_items.get(i).assignments);
            } catch (JSONException e) {
                e.printStackTrace();
                // A row whose stored text won't parse is left out of the list entirely.
                continue;
            }
            // These defaults keep a row visible with blank text when a key is missing.
            String assignment_name = "";
            String trainer_name = "";
            String course_name = "";
            try {
                assignment_name = assignmentjson.getString("assignment_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                trainer_name = assignmentjson.getString("trainer_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                course_name = assignmentjson.getString("course_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The trainer and course names are formatted into the trainer_label and course_label
            // strings; the stored row goes along for the click handler.
            arrayList.add(new AssignmentModel(assignment_name, getString(R.string.trainer_label, trainer_name),
                    getString(R.string.course_label, course_name), assignment_items.get(i)));
        }
        adapter.notifyDataSetChanged();
    }
}
