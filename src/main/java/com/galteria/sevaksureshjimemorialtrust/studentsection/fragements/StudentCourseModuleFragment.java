/*
 * Lists the modules of the handed course JSON under the course name. Each row's tap goes through
 * openModule. openModule records the module id and name on the activity and commits
 * selected_course_id and selected_module_id. It then asks the activity to open that module's
 * chapters, passing is_cource through.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.widget.TextView;

import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The modules of the course JSON in selected_cource_id. A tap stores the course and module as the
 * selected ones and opens the module's chapters.
 */
public class StudentCourseModuleFragment extends StudentCourseListFragment {
    /**
     * Despite the name, this holds a whole course JSON, from which course_id, course_name and
     * modules are read; it must be set before onActivityCreated runs.
     */
    public JSONObject selected_cource_id;
    public String is_cource;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Falls back to "0" when the course JSON has no course_id, and that "0" is then committed
        // as the selected course.
        String course_id = "0";
        JSONArray modules = new JSONArray();
        try {
            course_id = selected_cource_id.getString("course_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ((TextView) parentview.findViewById(R.id.list_title)).setText(selected_cource_id.getString("course_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            modules = selected_cource_id.getJSONArray("modules");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < modules.length(); i++) {
            try {
                final JSONObject module_json = modules.getJSONObject(i);
                // Copied into a final local because the lambda cannot capture course_id, which is
                // reassigned above.
                final String final_course_id = course_id;
                addRow(module_json.getString("module_name"), view -> openModule(final_course_id, module_json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void openModule(String course_id, JSONObject module_json) {
        StudentNavigationActivity activity = (StudentNavigationActivity) getActivity();
        try {
            // If module_id or module_name is missing, the activity keeps its previous value, and
            // that older id is what gets stored below.
            activity.course_module_id = module_json.getString("module_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            activity.course_module_name = module_json.getString("module_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.sharedPref.edit().putString("selected_course_id", course_id)
                .putString("selected_module_id", activity.course_module_id).commit();
        activity.openSelectedModuleToUnit(module_json, is_cource);
    }
}
