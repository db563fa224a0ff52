package com.galteria.sevaksureshjimemorialtrust.studentsection;

import androidx.fragment.app.Fragment;

public class ChangepasswordSettingsActivity extends Fragment {
}
