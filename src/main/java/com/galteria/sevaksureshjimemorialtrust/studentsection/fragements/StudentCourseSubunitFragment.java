/*
 * Settles on one chapter id, then builds the screen from the local tables. The title comes from
 * Coursechapter, and each Coursesubunit row becomes a line that opens a PDF or video view through
 * the activity. The activity button comes from the first Coursechapteractivity row. On the direct
 * JSON path, StudentCourseModuleChapterFragment.keepChapterRows runs first on the first chapter,
 * so the tables hold its rows before they are read.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapter;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapteractivity;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursesubunit;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Courseunit;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One chapter's sub units (videos and PDFs) from Coursesubunit, and the chapter's activity button,
 * enabled once a video of the chapter has ended (Coursechapteractivity.activity_is_active). The
 * chapter is unit_jsonobject_chapter, the unit_id of unit_jsonobject, the first chapter of
 * direct_module_json or direct_course_json, or else the stored selected_chapter_id.
 */
public class StudentCourseSubunitFragment extends StudentCourseListFragment {
    public Coursechapter unit_jsonobject_chapter;
    public Courseunit unit_jsonobject;
    public JSONObject direct_module_json;
    public JSONObject direct_course_json;
    public String is_course;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final StudentNavigationActivity activity = (StudentNavigationActivity) getActivity();

        String chapter_id = activity.sharedPref.getString("selected_chapter_id", "0");
        JSONObject direct_json = direct_module_json != null ? direct_module_json : direct_course_json;
        if (unit_jsonobject_chapter != null) {
            chapter_id = "" + unit_jsonobject_chapter.chapter_id;
        } else if (unit_jsonobject != null) {
            // The unit's unit_id is used as the chapter id for every query below.
            chapter_id = unit_jsonobject.unit_id;
        } else if (direct_json != null) {
            // The course id for any new rows is the JSON's course_id, or else the stored selected
            // course.
            String course_id = activity.sharedPref.getString("selected_course_id", "0");
            try {
                course_id = direct_json.getString("course_id");
            } catch (JSONException e) {
            }
            try {
                // Only chapter 0 is used. An empty or missing chapters array throws JSONException,
                // and chapter_id stays the stored one.
                chapter_id = "" + StudentCourseModuleChapterFragment.keepChapterRows(course_id,
                        direct_json.getJSONArray("chapters").getJSONObject(0)).chapter_id;
                // stands in for the chapter list's tap, which this path skips
                activity.sharedPref.edit().putString("selected_chapter_id", chapter_id).commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // When no Coursechapter row matches, the title keeps the layout's own text.
        List<Coursechapter> coursechapter_lists = new Select().from(Coursechapter.class)
                .where("chapter_id = ?", chapter_id).execute();
        if (coursechapter_lists.size() > 0) {
            try {
                ((TextView) parentview.findViewById(R.id.list_title))
                        .setText(new JSONObject(coursechapter_lists.get(0).coursechapter_data).getString("chapter_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The storage_id of the first sub unit only; it stays empty when there are no sub units or
        // the first one's JSON fails before this key is read.
        String current_storage_id = "";
        List<Coursesubunit> coursesubunit_lists = new Select().from(Coursesubunit.class)
                .where("chapter_id = ?", chapter_id).execute();
        for (int i = 0; i < coursesubunit_lists.size(); i++) {
            final Coursesubunit coursesubunit = coursesubunit_lists.get(i);
            try {
                JSONObject unit_json = new JSONObject(coursesubunit.units_jsondata);
                if (i == 0) {
                    current_storage_id = unit_json.getString("storage_id");
                }
                // Any media_type other than pdf, in any letter case, opens as a video.
                final boolean is_pdf = unit_json.getString("media_type").equalsIgnoreCase("pdf");
                addRow(unit_json.getString("media_disk_name"), view -> {
                    if (is_pdf) {
                        activity.openSelectedUnitPdf(coursesubunit);
                    } else {
                        activity.openSelectedUnitVideo(coursesubunit);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        List<Coursechapteractivity> coursechapteractivity_lists = new Select().from(Coursechapteractivity.class)
                .where("chapter_id = ?", chapter_id).execute();
        View startactivity = parentview.findViewById(R.id.startactivity);
        // The button is always shown but starts disabled; with no activity rows it stays disabled
        // and has no click handler.
        startactivity.setVisibility(View.VISIBLE);
        startactivity.setEnabled(false);
        if (coursechapteractivity_lists.size() > 0) {
            // Only the first activity row counts, and activity_is_active must be exactly 1.
            startactivity.setEnabled(coursechapteractivity_lists.get(0).activity_is_active == 1);
            // Built once here, so a later click sends the ids as they are now, for example course
            // "5", chapter "12" and the first unit's storage id.
            final JSONObject selected_cource_id = new JSONObject();
            try {
                selected_cource_id.put("current_cource_id", "" + coursechapteractivity_lists.get(0).course_id);
                selected_cource_id.put("current_chapter_id", chapter_id);
                selected_cource_id.put("current_storage_id", current_storage_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startactivity.setOnClickListener(view -> activity.openSelectedActivity(selected_cource_id));
        }
    }
}
