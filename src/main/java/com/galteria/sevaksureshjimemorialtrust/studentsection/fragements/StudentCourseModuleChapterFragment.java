/*
 * Shows a chapter list and makes sure each shown chapter has its local rows before it can be
 * opened. onActivityCreated takes the chapters from one source and calls keepChapterRows for each.
 * It then adds a row whose tap commits selected_chapter_id and opens the chapter's sub units.
 * StudentCourseSubunitFragment also calls keepChapterRows, so both screens create the stored rows
 * the same way.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapter;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapteractivity;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursesubunit;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The chapters of the JSON it was handed (module_json_object, course_json_object or
 * selected_jsonobject), or the one chapter selected_cource_chapter. Each chapter's rows are kept in
 * Coursechapter, Coursechapteractivity and Coursesubunit; a tap opens the chapter's sub units.
 */
public class StudentCourseModuleChapterFragment extends StudentCourseListFragment {
    public JSONObject module_json_object;
    public JSONObject course_json_object;
    public String direct_course;
    public JSONObject selected_jsonobject;
    /**
     * When set, this wins over all three JSON fields and the list shows only this one stored
     * chapter.
     */
    public Coursechapter selected_cource_chapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final StudentNavigationActivity activity = (StudentNavigationActivity) getActivity();
        ((TextView) parentview.findViewById(R.id.list_title)).setText(activity.course_module_name);

        // The first non-null field wins, so module_json_object is used before course_json_object,
        // and selected_jsonobject only when both are null.
        JSONObject handed_json = module_json_object != null ? module_json_object
                : course_json_object != null ? course_json_object : selected_jsonobject;
        // A module JSON names no course: its chapters belong to the selected one.
        String course_id = activity.sharedPref.getString("selected_course_id", "0");
        // Starts as an empty array so a failed lookup below leaves the list empty rather than
        // null.
        JSONArray chapters = new JSONArray();
        if (selected_cource_chapter != null) {
            try {
                chapters.put(new JSONObject(selected_cource_chapter.coursechapter_data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (handed_json != null) {
            try {
                // A handed JSON without course_id silently keeps the stored fallback.
                course_id = handed_json.getString("course_id");
            } catch (JSONException e) {
            }
            try {
                chapters = handed_json.getJSONArray("chapters");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A chapter whose JSON fails gets no row, but the others still do. keepChapterRows runs
        // before chapter_name is read, so a chapter's rows are stored even when its name is
        // missing.
        for (int i = 0; i < chapters.length(); i++) {
            try {
                final Coursechapter coursechapter = keepChapterRows(course_id, chapters.getJSONObject(i));
                addRow(chapters.getJSONObject(i).getString("chapter_name"), view -> {
                    // commit writes at once, before the next screen opens, so code that reads
                    // selected_chapter_id as a fallback sees this chapter.
                    activity.sharedPref.edit().putString("selected_chapter_id", "" + coursechapter.chapter_id).commit();
                    activity.openSelectedChapterSubunit(coursechapter);
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts the chapter's Coursechapter row, one Coursechapteractivity row per activity and one
     * Coursesubunit row per unit where they are missing; rows already there (with their
     * activity_is_active, video_watched and is_completed) stay as they are. Returns the chapter row.
     */
    static Coursechapter keepChapterRows(String course_id, JSONObject chapter_json) throws JSONException {
        // The id is matched as text. On insert it goes through Integer.parseInt, so a non-numeric
        // chapter_id throws NumberFormatException, which is not a JSONException.
        String chapter_id = chapter_json.getString("chapter_id");
        List<Coursechapter> coursechapter_lists = new Select().from(Coursechapter.class)
                .where("chapter_id = ?", chapter_id).execute();
        Coursechapter coursechapter;
        // An existing chapter row is reused as is; its coursechapter_data is not refreshed from
        // the new JSON.
        if (coursechapter_lists.size() > 0) {
            coursechapter = coursechapter_lists.get(0);
        } else {
            coursechapter = new Coursechapter();
            coursechapter.chapter_id = Integer.parseInt(chapter_id);
            coursechapter.coursechapter_data = chapter_json.toString();
            coursechapter.save();
        }

        // A missing activities array leaves this empty, so no activity rows are added.
        JSONArray activities = new JSONArray();
        try {
            activities = chapter_json.getJSONArray("activities");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < activities.length(); i++) {
            JSONObject activity_json = activities.getJSONObject(i);
            String activity_id = activity_json.getString("activity_id");
            // The course, chapter and activity ids together form the lookup key. For example,
            // activity 3 of chapter 12 in course 5 is skipped if that triple exists, but gets its
            // own row under course 6.
            if (new Select().from(Coursechapteractivity.class)
                    .where("course_id = ? AND chapter_id = ? AND activity_id = ?", course_id, chapter_id, activity_id)
                    .execute().size() == 0) {
                Coursechapteractivity coursechapteractivity = new Coursechapteractivity();
                coursechapteractivity.course_id = Integer.parseInt(course_id);
                coursechapteractivity.chapter_id = coursechapter.chapter_id;
                coursechapteractivity.activity_id = activity_id;
                coursechapteractivity.activities = activity_json.toString();
                // New activities start at 0; a value of 1 later enables this chapter's activity
                // button in StudentCourseSubunitFragment.
                coursechapteractivity.activity_is_active = 0;
                coursechapteractivity.save();
            }
        }

        JSONArray units = new JSONArray();
        try {
            units = chapter_json.getJSONArray("units");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < units.length(); i++) {
            JSONObject unit_json = units.getJSONObject(i);
            // media_type_data_id serves as sub_unit_id and is the key that stops the same unit
            // being inserted twice.
            String sub_unit_id = unit_json.getString("media_type_data_id");
            if (new Select().from(Coursesubunit.class)
                    .where("course_id = ? AND chapter_id = ? AND sub_unit_id = ?", course_id, chapter_id, sub_unit_id)
                    .execute().size() == 0) {
                Coursesubunit coursesubunit = new Coursesubunit();
                coursesubunit.course_id = Integer.parseInt(course_id);
                coursesubunit.chapter_id = coursechapter.chapter_id;
                coursesubunit.sub_unit_id = sub_unit_id;
                coursesubunit.units_jsondata = unit_json.toString();
                coursesubunit.video_watched = 0;
                coursesubunit.is_completed = 0;
                coursesubunit.save();
            }
        }
        return coursechapter;
    }
}
