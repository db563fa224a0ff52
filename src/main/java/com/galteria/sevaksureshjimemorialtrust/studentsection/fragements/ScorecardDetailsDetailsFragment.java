package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import org.json.JSONObject;

import androidx.fragment.app.Fragment;

public class ScorecardDetailsDetailsFragment extends Fragment {
    public JSONObject attendence_report_id;
}
