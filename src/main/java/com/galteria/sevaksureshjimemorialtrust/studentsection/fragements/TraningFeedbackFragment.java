/*
 * Builds the feedback course list from the local tables. For each Coursegeneral row it reads the
 * course name from course_json. It then checks TrainingFeedBackUser for a row with the first
 * User's userid and that course id, and when one exists it wraps the name in the feedback_given
 * string. course_ids and course_names keep the same order as the shown rows, so a tap's position
 * picks the course handed to initTraningFeedbackDetailsFragement.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursegeneral;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.TrainingFeedBackUser;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's courses (Coursegeneral rows); a course with a TrainingFeedBackUser row for this user
 * is marked as given. A tap opens the feedback form for that course.
 */
public class TraningFeedbackFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentview = inflater.inflate(R.layout.fragment_traning_feedback, container, false);
        // Takes the first stored User; with no User row, get(0) throws IndexOutOfBoundsException.
        User userobject = new Select().from(User.class).execute().get(0);
        List<Coursegeneral> generalcource_items = new Select().from(Coursegeneral.class).execute();
        final ArrayList<String> course_ids = new ArrayList<>();
        final ArrayList<String> course_names = new ArrayList<>();
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < generalcource_items.size(); i++) {
            String course_id = "" + generalcource_items.get(i).course_id;
            // Stays empty when course_json lacks course_name, so the course still gets a row and
            // the parallel lists stay aligned.
            String course_name = "";
            try {
                course_name = new JSONObject(generalcource_items.get(i).course_json).getString("course_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            course_ids.add(course_id);
            course_names.add(course_name);
            // One query per course, matching on the user's id and the course id as text.
            boolean given = new Select().from(TrainingFeedBackUser.class)
                    .where("user_id = ? and course_id = ?", userobject.userid, course_id).execute().size() > 0;
            rows.add(given ? getString(R.string.feedback_given, course_name) : course_name);
        }
        ListView listView = parentview.findViewById(R.id.course_list);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((StudentNavigationActivity) getActivity()).initTraningFeedbackDetailsFragement(course_ids.get(position), course_names.get(position));
            }
        });
        return parentview;
    }
}
