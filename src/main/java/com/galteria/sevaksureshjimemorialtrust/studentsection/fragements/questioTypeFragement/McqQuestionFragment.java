/*
 * Builds a multiple-choice question screen from one stored activity row. showQuestion parses the
 * row's activity_data JSON, fills in the number and title, and hands the JSON back. onCreateView
 * then inflates one tappable row for each entry of that JSON's activity_ans array. The three
 * public fields are read during onCreateView, so the host must assign them before the view is
 * created. Each tap highlights its own row, clears the others and passes a verdict to activityAns.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.questioTypeFragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.ActivityData;
import com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces.ActivityAns;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A multiple-choice question: the number, the question and its answers as rows. Tapping an answer
 * marks it and reports "right" when its answer_right_wrong is "1", else "wrong".
 */
public class McqQuestionFragment extends Fragment {
    /**
     * Receives "right" or "wrong" on every tap, including repeat taps on the same row.
     */
    public ActivityAns activityAns;
    public int question_number_count;
    public ActivityData setposion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        JSONArray activity_ans = new JSONArray();
        try {
            // If activity_data fails to parse, showQuestion returns an empty object and
            // getJSONArray throws. activity_ans then stays empty, so no answer rows are shown.
            activity_ans = showQuestion(view, question_number_count, setposion).getJSONArray("activity_ans");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final LinearLayout answers = view.findViewById(R.id.answers);
        for (int i = 0; i < activity_ans.length(); i++) {
            // Inflated against answers for its layout params but not attached; addView below
            // attaches it.
            final View row = inflater.inflate(R.layout.button_design_rows, answers, false);
            ((TextView) row.findViewById(R.id.question_count)).setText((i + 1) + "");
            // A row missing answer_right_wrong keeps "0" and so reports wrong.
            String answer_right_wrong = "0";
            try {
                ((TextView) row.findViewById(R.id.question_value)).setText(activity_ans.getJSONObject(i).getString("answer_value"));
                answer_right_wrong = activity_ans.getJSONObject(i).getString("answer_right_wrong");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String ans = answer_right_wrong.equals("1") ? "right" : "wrong";
            row.setOnClickListener(v -> {
                for (int j = 0; j < answers.getChildCount(); j++) {
                    // Tapping the second of three rows turns it light grey and the other two
                    // white.
                    answers.getChildAt(j).setBackgroundResource(answers.getChildAt(j) == row ? R.color.light_grey : R.color.white);
                }
                activityAns.answer(ans);
            });
            answers.addView(row);
        }
        return view;
    }

    /** Shows the number and the stored row's question in fragment_question; returns the row's question JSON. */
    static JSONObject showQuestion(View view, int question_number_count, ActivityData setposion) {
        ((TextView) view.findViewById(R.id.sl)).setText(question_number_count + "");
        JSONObject question = new JSONObject();
        try {
            question = new JSONObject(setposion.activity_data);
            ((TextView) view.findViewById(R.id.qtitle)).setText(question.getString("activity_qns_value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return question;
    }
}
