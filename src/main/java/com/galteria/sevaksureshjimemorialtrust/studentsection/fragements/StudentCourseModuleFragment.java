package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import org.json.JSONObject;

import androidx.fragment.app.Fragment;

public class StudentCourseModuleFragment extends Fragment {
    public JSONObject selected_cource_id;
    public String is_cource;
}
