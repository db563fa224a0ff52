/*
 * Fills the assignment details layout from the AssignmentModel in attendence_report_id. Name,
 * course and trainer come straight from its getters, while due date and details are parsed out of
 * the JSON text in getAssignments().assignments. Each JSON step has its own try, so one missing
 * key leaves only that view at its layout text.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.studentsection.Models.AssignmentModel;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

/** One assignment's name, course, trainer, due date and details. */
public class AssmentDetailsFragment extends Fragment {
    /**
     * Must be assigned before onCreateView runs, which reads it with no null check.
     */
    public AssignmentModel attendence_report_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentview = inflater.inflate(R.layout.fragment_assignment_details, container, false);
        ((TextView) parentview.findViewById(R.id.assignment_name)).setText(attendence_report_id.getAssignmentName());
        ((TextView) parentview.findViewById(R.id.course_name)).setText(attendence_report_id.getCourseName());
        ((TextView) parentview.findViewById(R.id.trainer_name)).setText(attendence_report_id.getTrainerName());
        // Starts as an empty object so that, if parsing fails, both lookups below throw a caught
        // JSONException instead of hitting null.
        JSONObject assignmentjson = new JSONObject();
        try {
            assignmentjson = new JSONObject(attendence_report_id.getAssignments().assignments);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw due_date string is the format argument of due_date_label.
        try {
            ((TextView) parentview.findViewById(R.id.due_date)).setText(getString(R.string.due_date_label, assignmentjson.getString("due_date")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ((TextView) parentview.findViewById(R.id.assignment_details)).setText(assignmentjson.getString("assignment_details"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parentview;
    }
}
