package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapter;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Courseunit;

import org.json.JSONObject;

import androidx.fragment.app.Fragment;

public class StudentCourseSubunitFragment extends Fragment {
    public Coursechapter unit_jsonobject_chapter;
    public Courseunit unit_jsonobject;
    public JSONObject direct_module_json;
    public JSONObject direct_course_json;
    public String is_course;
}
