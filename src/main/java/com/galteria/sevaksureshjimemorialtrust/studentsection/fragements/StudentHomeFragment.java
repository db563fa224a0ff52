/*
 * Fills the welcome line from the activity's detailsjson user_fullname and center_name, using
 * empty strings when the JSON or a key is missing. It places a StudentCourseFragment in
 * home_course_list as a child fragment.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** Home: a welcome line and the course list, held as a child StudentCourseFragment. */
public class StudentHomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_home, container, false);
        JSONObject detailsjson = ((StudentNavigationActivity) getActivity()).detailsjson;
        String user_fullname = "";
        String center_name = "";
        if (detailsjson != null) {
            try {
                user_fullname = detailsjson.getString("user_fullname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                center_name = detailsjson.getString("center_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ((TextView) view.findViewById(R.id.welcome_text)).setText(getString(R.string.welcome_line, user_fullname, center_name));
        // Only on first creation: after a restore the child fragment manager brings back its own
        // StudentCourseFragment, which a new replace would discard.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.home_course_list, new StudentCourseFragment()).commit();
        }
        return view;
    }
}
