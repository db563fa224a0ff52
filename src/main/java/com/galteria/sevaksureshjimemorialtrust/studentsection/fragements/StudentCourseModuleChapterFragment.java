package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapter;

import org.json.JSONObject;

import androidx.fragment.app.Fragment;

public class StudentCourseModuleChapterFragment extends Fragment {
    public JSONObject module_json_object;
    public JSONObject course_json_object;
    public String direct_course;
    public JSONObject selected_jsonobject;
    public Coursechapter selected_cource_chapter;
}
