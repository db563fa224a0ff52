/*
 * Base for the course list screens. It inflates a layout with a list_title and a list_items
 * container and keeps the root in parentview. Subclasses fill that layout through addRow, one
 * tappable text line per entry.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteria.sevaksureshjimemorialtrust.R;

import androidx.fragment.app.Fragment;

/** The course screens' list (modules, chapters, sub units): a title, tappable lines, a button. */
public abstract class StudentCourseListFragment extends Fragment {
    protected View parentview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentview = inflater.inflate(R.layout.fragment_student_course_list, container, false);
        return parentview;
    }

    /**
     * Needs parentview, so call it only after onCreateView has run; each call appends one line
     * below the rows already added.
     */
    protected void addRow(String text, View.OnClickListener onClick) {
        LinearLayout list_items = parentview.findViewById(R.id.list_items);
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.simple_list_item_1, list_items, false);
        row.setText(text);
        row.setOnClickListener(onClick);
        list_items.addView(row);
    }
}
