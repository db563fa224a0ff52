/*
 * Loads the signed-in user's attendance from the server and lists one row per day. onCreateView
 * builds the adapter over rows, wires row taps and calls fetchAttendance. That method posts the
 * first stored User's user_id and batch_id. When success is "1", it replaces attendance and
 * rebuilds rows. rows and attendance stay index-aligned, so a tapped position picks the same day
 * out of the JSON array for StudentNavigationActivity.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.mToast;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The user's attendance days from the server; a tap opens that day's details. */
public class AttendanceReportFragment extends Fragment {

    /**
     * The adapter holds this same list, so it is cleared and refilled in place, never replaced.
     */
    private final ArrayList<String> rows = new ArrayList<>();
    /**
     * The last fetched day objects; entry i here matches row i of the list.
     */
    private JSONArray attendance = new JSONArray();
    private ArrayAdapter<String> adapter;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentview = inflater.inflate(R.layout.fragment_attendance_report, container, false);
        progressBar = parentview.findViewById(R.id.progressBar5);
        ListView listView = parentview.findViewById(R.id.attendance_list);
        // The fragment can outlive its view, so old rows would otherwise reappear until the new
        // response arrives.
        rows.clear();
        adapter = new ArrayAdapter<>(inflater.getContext(), R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getJSONObject throws if that element is not an object; the tap is then ignored.
                try {
                    ((StudentNavigationActivity) getActivity()).openSelectedattendenceReport(attendance.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        fetchAttendance();
        return parentview;
    }

    private void fetchAttendance() {
        // Needs at least one stored User; with none, get(0) throws IndexOutOfBoundsException.
        User userobject = new Select().from(User.class).execute().get(0);
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("user_id", "" + userobject.userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // batch_id comes from the JSON text in detailsjson; if that fails to parse or lacks
            // the key, the request goes out without batch_id.
            postJson.put("batch_id", "" + new JSONObject(userobject.detailsjson).getString("batch_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressBar.setVisibility(View.VISIBLE);
        AndroidNetworking.post("https://lms.example/demo_app/appattendance")
                .addBodyParameter("data_json", postJson.toString().trim())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Hidden before the isAdded check so the spinner stops even when the
                        // result is discarded. Returning when detached avoids getString, which
                        // needs an attached fragment.
                        progressBar.setVisibility(View.GONE);
                        if (!isAdded())
                            return;
                        try {
                            // success is compared as a string. Any value other than "1" toasts the
                            // error field and keeps the previous list.
                            if (!response.getString("success").equals("1")) {
                                mToast.showToast(getContext(), response.optString("error"));
                                return;
                            }
                            attendance = response.getJSONArray("attendance");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Rebuilt from scratch so each row index equals its attendance index. For
                        // example, 3 days give 3 rows, each the attendance_row format filled with
                        // date and status.
                        rows.clear();
                        for (int i = 0; i < attendance.length(); i++) {
                            JSONObject day = attendance.optJSONObject(i);
                            rows.add(getString(R.string.attendance_row, day.optString("attendance_date"), day.optString("attendance_status")));
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a network failure only the spinner is hidden; the list keeps whatever
                        // rows it had.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}
