package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import androidx.fragment.app.Fragment;

public class AssignmentFragment extends Fragment {
}
