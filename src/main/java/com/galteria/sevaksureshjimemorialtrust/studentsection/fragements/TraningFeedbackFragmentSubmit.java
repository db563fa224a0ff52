package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import androidx.fragment.app.Fragment;

public class TraningFeedbackFragmentSubmit extends Fragment {
    public String course_two_id;
    public String selected_cource_name;
}
