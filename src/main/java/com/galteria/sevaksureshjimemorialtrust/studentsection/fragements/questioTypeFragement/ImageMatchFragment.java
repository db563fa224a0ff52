/*
 * Builds an image-matching question from setposion through McqQuestionFragment.showQuestion, which
 * fills the shared question layout and returns the question JSON. Each activity_ans item gets a
 * row showing its answer_value and n numbered buttons, where n is the item count. pick records the
 * choice, repaints that row's buttons and reports to activityAns twice, first the whole picks map
 * and then the verdict.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.questioTypeFragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.ActivityData;
import com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces.ActivityAns;
import com.squareup.picasso.Picasso;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image-match question: the number, the question, its picture (activity_qns_file's file_url)
 * and, for each item of activity_ans, buttons 1..n to pick its index. Every pick reports the map
 * of item position to picked index, then "right" when every item's pick equals its answer_index,
 * else "wrong".
 */
public class ImageMatchFragment extends Fragment {
    public ActivityAns activityAns;
    public int question_number_count;
    public ActivityData setposion;
    /**
     * Maps item position to the picked button number, starting at 1. It holds one entry per item
     * picked so far, and a later pick for the same item overwrites the earlier one.
     */
    private final HashMap<Integer, Integer> picks = new HashMap<>();
    /**
     * The expected button number per item, read from answer_index; an item whose JSON fails keeps
     * 0, which no button can match.
     */
    private int[] answer_index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        JSONObject question = McqQuestionFragment.showQuestion(view, question_number_count, setposion);
        JSONArray activity_ans = new JSONArray();
        try {
            activity_ans = question.getJSONArray("activity_ans");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The picture loads only when activity_qns_file_exists is the string "1".
            if (question.getString("activity_qns_file_exists").equals("1")) {
                ImageView image_view = view.findViewById(R.id.image_view);
                image_view.setVisibility(View.VISIBLE);
                Picasso.get().load(question.getJSONObject("activity_qns_file").getString("file_url")).into(image_view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LinearLayout answers = view.findViewById(R.id.answers);
        answer_index = new int[activity_ans.length()];
        for (int i = 0; i < activity_ans.length(); i++) {
            View row = inflater.inflate(R.layout.image_match_rows, answers, false);
            try {
                ((TextView) row.findViewById(R.id.question_value)).setText(activity_ans.getJSONObject(i).getString("answer_value"));
                answer_index[i] = activity_ans.getJSONObject(i).getInt("answer_index");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final LinearLayout index_buttons = row.findViewById(R.id.index_buttons);
            // k runs 1..n, so every row carries buttons 1, 2 and 3 when there are three items, and
            // an item can be right only if its answer_index is in that range.
            for (int k = 1; k <= activity_ans.length(); k++) {
                Button button = new Button(getContext());
                button.setText(k + "");
                button.setBackgroundResource(R.color.light_grey);
                // Copies for the lambda, since i and k change as the loops go on.
                final int item = i, index = k;
                button.setOnClickListener(v -> pick(item, index, index_buttons));
                index_buttons.addView(button);
            }
            answers.addView(row);
        }
        return view;
    }

    private void pick(int item, int index, LinearLayout index_buttons) {
        for (int j = 0; j < index_buttons.getChildCount(); j++) {
            // Child j shows number j+1, so only the button just picked gets the primary colour.
            index_buttons.getChildAt(j).setBackgroundResource(j + 1 == index ? R.color.primary : R.color.light_grey);
        }
        picks.put(item, index);
        activityAns.answer(picks);

        boolean right = true;
        // An unpicked item has no entry and picks.get returns null, so the verdict stays wrong
        // until every item is picked. For example, answers [2, 1] with picks {0:2} give wrong, and
        // {0:2, 1:1} give right.
        for (int i = 0; i < answer_index.length; i++) {
            right = right && Integer.valueOf(answer_index[i]).equals(picks.get(i));
        }
        activityAns.answer(right ? "right" : "wrong");
    }
}
