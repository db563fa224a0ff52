package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import com.galteria.sevaksureshjimemorialtrust.studentsection.Models.AssignmentModel;

import androidx.fragment.app.Fragment;

public class AssmentDetailsFragment extends Fragment {
    public AssignmentModel attendence_report_id;
}
