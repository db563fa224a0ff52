package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import androidx.fragment.app.Fragment;

public class ScoreFragment extends Fragment {
    public String assessment_id;
}
