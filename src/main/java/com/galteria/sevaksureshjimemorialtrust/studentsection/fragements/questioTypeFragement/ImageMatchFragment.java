package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.questioTypeFragement;

import com.galteria.sevaksureshjimemorialtrust.dbmodels.ActivityData;
import com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces.ActivityAns;

import androidx.fragment.app.Fragment;

public class ImageMatchFragment extends Fragment {
    public ActivityAns activityAns;
    public int question_number_count;
    public ActivityData setposion;
}
