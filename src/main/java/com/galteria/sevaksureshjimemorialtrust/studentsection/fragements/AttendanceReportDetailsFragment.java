/*
 * Shows one attendance record held in attendence_json. Its attendance_date, attendance_status,
 * in_time and out_time strings are each formatted into a labelled TextView. Every field has its
 * own try, so a missing key only leaves that one view unfilled.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteria.sevaksureshjimemorialtrust.R;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.Fragment;

/** One attendance day: its date, status and in and out times. */
public class AttendanceReportDetailsFragment extends Fragment {
    /**
     * Must be assigned before onCreateView. Only JSONException is caught below, so a null here
     * throws out of onCreateView.
     */
    public JSONObject attendence_json;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentview = inflater.inflate(R.layout.fragment_attendance_report_details, container, false);
        // Each label resource takes the raw JSON value as its single format argument.
        try {
            ((TextView) parentview.findViewById(R.id.attendance_date)).setText(getString(R.string.attendance_date_label, attendence_json.getString("attendance_date")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ((TextView) parentview.findViewById(R.id.attendance_status)).setText(getString(R.string.attendance_status_label, attendence_json.getString("attendance_status")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ((TextView) parentview.findViewById(R.id.in_time)).setText(getString(R.string.in_time_label, attendence_json.getString("in_time")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ((TextView) parentview.findViewById(R.id.out_time)).setText(getString(R.string.out_time_label, attendence_json.getString("out_time")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parentview;
    }
}
