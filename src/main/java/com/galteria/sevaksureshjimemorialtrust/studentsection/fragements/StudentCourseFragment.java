/*
 * Lists the stored Coursegeneral rows by the course_name inside each row's course_json. A tap
 * hands that row's parsed JSON, with "1", to the activity's openSelectedCourceModule. The fragment
 * registers itself as CustomModel's mShowListInsideHome so other code can call showCourseInside to
 * reload the list. It clears that registration when its view is torn down, but only if the
 * registration still points here.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursegeneral;
import com.galteria.sevaksureshjimemorialtrust.downloadsercice.CustomModel;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;
import com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces.ShowListInsideHome;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The stored Coursegeneral rows by course name; a tap opens the course's modules. */
public class StudentCourseFragment extends Fragment implements ShowListInsideHome {
    private ListView course_list;
    /**
     * Kept in the same order as the adapter's names, so a tap's position indexes the matching row;
     * each reload replaces it.
     */
    private List<Coursegeneral> generalcource_items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_course, container, false);
        course_list = view.findViewById(R.id.course_list);
        course_list.setOnItemClickListener((parent, item, position, id) -> {
            try {
                ((StudentNavigationActivity) getActivity()).openSelectedCourceModule(
                        new JSONObject(generalcource_items.get(position).course_json), "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        CustomModel.getInstance().mShowListInsideHome = this;
        // Runs only after course_list is set, because showCourseInside returns early while
        // course_list is null.
        showCourseInside();
        return view;
    }

    @Override
    public void showCourseInside() {
        // Guards calls that come through CustomModel before the view exists or after the fragment
        // has left its activity.
        if (course_list == null || getActivity() == null) return;
        generalcource_items = new Select().from(Coursegeneral.class).execute();
        List<String> names = new ArrayList<>();
        for (Coursegeneral coursegeneral : generalcource_items) {
            try {
                names.add(new JSONObject(coursegeneral.course_json).getString("course_name"));
            } catch (JSONException e) {
                // An empty line keeps names aligned with generalcource_items when a row's JSON
                // lacks course_name, so tap positions still match.
                names.add("");
            }
        }
        course_list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.simple_list_item_1, names));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the slot only when this instance still holds it, so a newer fragment's
        // registration is not wiped.
        if (CustomModel.getInstance().mShowListInsideHome == this)
            CustomModel.getInstance().mShowListInsideHome = null;
    }
}
