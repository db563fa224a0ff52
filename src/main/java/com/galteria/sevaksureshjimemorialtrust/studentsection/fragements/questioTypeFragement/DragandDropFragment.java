/*
 * Shows one drag-and-drop question from an ActivityData record and lets the student drag its
 * answer rows between two containers. The caller must set setposion, question_number_count and
 * activityAns before the view is created. onCreateView parses setposion.activity_data, then
 * findViews fills left_layout with one long-pressable row per entry of "activity_ans", and
 * implementEvents registers both containers as drop targets. A long press starts a drag that
 * carries the row's index tag. onDrag highlights the target container, moves the row into it on
 * drop, and reports "ok" to activityAns when a drag ends successfully.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.questioTypeFragement;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.ActivityData;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces.ActivityAns;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the long-click source for answer rows and as the drag listener for both
 * containers.
 */
public class DragandDropFragment extends Fragment implements View.OnDragListener, View.OnLongClickListener{
    /**
     * Receives "ok" whenever a drag ends successfully, so it must be set before any drag.
     */
    public ActivityAns activityAns;
    /**
     * Tags for the three fixed views; generated answer rows carry their index as a tag instead.
     */
    private static final String
            TEXT_VIEW_TAG = "DRAG TEXT",
            IMAGE_VIEW_TAG = "LAUNCHER LOGO",
            BUTTON_VIEW_TAG = "DRAG BUTTON";
    private LayoutInflater inflater;
    private View view;
    private TextView textView;
    private ImageView imageView;
    private Button button;
    /**
     * Shown as the question's serial number in the sl view.
     */
    public int question_number_count;
    public ActivityData setposion;
    private TextView question_name;
    private TextView help_labale;
    private LinearLayout flexboxLayout;
    private LinearLayout left_layout;
    private View dragView;
    private AppCompatTextView qimageicon1;
    private User userobject;
    private JSONObject assesments_object;
    private JSONArray assesment_ans;
    private String activity_qns_file_exists;
    /**
     * Number of entries in activity_ans. It stays 0 if parsing fails, and then no rows are built.
     */
    private int answer_length;
    private JSONObject activity_qns_file;
    private static final String TAG = "DragandDropFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_dragand_drop, container, false);

        List<User> users = new Select().from(User.class).execute();
        if (users.size() >= 1) {
            userobject = users.get(0);
        }

        try {
            // setposion must be assigned before the view is created; its activity_data holds the
            // question JSON.
            assesments_object = new JSONObject(setposion.activity_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            assesment_ans = assesments_object.getJSONArray("activity_ans");
            activity_qns_file_exists = assesments_object.getString("activity_qns_file_exists");
            answer_length = assesment_ans.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The question file object is loaded only when the flag equals "1", ignoring case.
        if (activity_qns_file_exists.equalsIgnoreCase("1")) {
            try {
                activity_qns_file = assesments_object.getJSONObject("activity_qns_file");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        findViews();

        implementEvents();


        return view;
    }

    private void findViews() {

        textView = view.findViewById(R.id.label);
        textView.setTag(TEXT_VIEW_TAG);

        imageView = view.findViewById(R.id.image_view);
        imageView.setTag(IMAGE_VIEW_TAG);

        button = view.findViewById(R.id.button);
        button.setTag(BUTTON_VIEW_TAG);
        String question_value = "";

        try {
            flexboxLayout = view.findViewById(R.id.flexboxLayout);
            // The second container starts hidden but is still registered as a drop target in
            // implementEvents.
            flexboxLayout.setVisibility(View.GONE);

            left_layout = view.findViewById(R.id.left_layout);
            // Removes any children the layout defines, so only the generated answer rows remain.
            left_layout.removeAllViews();

            for (int i = 0; i < answer_length; i ++) {

                View row = inflater.inflate(R.layout.button_design_rows, null, false);

                TextView q_view = row.findViewById(R.id.question_value);
                String answer_value = assesment_ans.getJSONObject(i).getString("answer_value");
                q_view.setText(answer_value);

                TextView q_label = row.findViewById(R.id.question_count);
                // Labels are 1-based: the row at index 0 shows "1".
                q_label.setText("" + (i + 1));

                // The index is stored as a String, e.g. "2", because onLongClick casts the tag to
                // String.
                row.setTag(i + "");
                row.setOnLongClickListener(this);

                left_layout.addView(row);

            }

            question_name = view.findViewById(R.id.qtitle);
            qimageicon1 = view.findViewById(R.id.sl);
            question_value = assesments_object.getString("activity_qns_value");
            qimageicon1.setText(question_number_count + "");
            question_name.setText(question_value);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void implementEvents() {
        view.findViewById(R.id.flexboxLayout).setOnDragListener(this);
        view.findViewById(R.id.left_layout).setOnDragListener(this);
    }

    @Override
    public boolean onLongClick(View v) {

        // The clip carries the row's index tag as plain text, which matches the MIME check in
        // ACTION_DRAG_STARTED.
        ClipData.Item item = new ClipData.Item((String)v.getTag());

        String[] clipDescription = { ClipDescription.MIMETYPE_TEXT_PLAIN };

        ClipData dragData = new ClipData((String) v.getTag(), clipDescription, item);
        View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);

        // The row itself is the local state, so the drop handler can move the actual view. Hiding
        // it makes its slot look empty while dragging.
        v.startDrag(dragData,myShadow , v, 0);
        v.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_STARTED:
                // Returning false for other MIME types means the container gets no further events
                // for that drag.
                return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);

            case DragEvent.ACTION_DRAG_ENTERED:
                // Tints the container yellow while a drag hovers over it. This requires the
                // container to have a background.
                v.getBackground().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
                v.invalidate();
                return true;

            case DragEvent.ACTION_DRAG_LOCATION:

                return true;

            case DragEvent.ACTION_DRAG_EXITED:
                v.getBackground().clearColorFilter();
                v.invalidate();
                return true;

            case DragEvent.ACTION_DROP:
                ClipData.Item item = event.getClipData().getItemAt(0);

                // Gets the text data from the item.
                String dragData = item.getText().toString();

                v.getBackground().clearColorFilter();
                v.invalidate();

                // Move the dragged row into the drop target
                View draggedView = (View) event.getLocalState();
                // The row is detached from its current parent first, because a view that still has
                // a parent cannot be added elsewhere. A drop onto its own container moves the row
                // to the end.
                ViewGroup viewgroup = (ViewGroup) draggedView.getParent();
                viewgroup.removeView(draggedView);
                LinearLayout linearLayout = (LinearLayout) v;
                linearLayout.addView(draggedView);

                draggedView.setVisibility(View.VISIBLE);

                return true;

            case DragEvent.ACTION_DRAG_ENDED:

                v.getBackground().clearColorFilter();
                v.invalidate();

                // ACTION_DRAG_ENDED reaches every view that accepted the drag, so answer can be
                // called once per listening container. A failed drop makes the row visible again
                // after onLongClick hid it.
                if (event.getResult()) {
                    activityAns.answer("ok");
                } else {
                    ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                }
                return true;
            default:
                // Unrecognised actions are logged and fall through to return false.
                Log.e("DragDrop Example","Unknown action type received by OnDragListener.");
                break;
        }

        return false;
    }
}
