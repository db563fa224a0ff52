/*
 * Wires eight tiles of the home navigation layout to the matching StudentNavigationActivity
 * methods. The fragment holds no state and does no navigation itself, so what a tile opens is
 * decided in the activity.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

/** One tile per section, each opening it through the activity. */
public class StudentHomeNavigationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_home_navigation, container, false);
        // Captured once for all the listeners. The cast requires the fragment to sit in a
        // StudentNavigationActivity, or it throws ClassCastException.
        final StudentNavigationActivity activity = (StudentNavigationActivity) getActivity();
        view.findViewById(R.id.tile_course).setOnClickListener(v -> activity.initCourseFrageent());
        view.findViewById(R.id.tile_assignment).setOnClickListener(v -> activity.initAssignmentFragement());
        view.findViewById(R.id.tile_assessment).setOnClickListener(v -> activity.initAssmentFragement());
        view.findViewById(R.id.tile_attendance).setOnClickListener(v -> activity.initAttendanceFragement());
        view.findViewById(R.id.tile_score_card).setOnClickListener(v -> activity.initScoreFragement());
        view.findViewById(R.id.tile_traning_feedback).setOnClickListener(v -> activity.initTraningFeedbackFragement());
        view.findViewById(R.id.tile_traning_manual).setOnClickListener(v -> activity.initManualFragement());
        view.findViewById(R.id.tile_meetings).setOnClickListener(v -> activity.initZoommeetingListsFragement());
        return view;
    }
}
