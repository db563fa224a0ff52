/*
 * Fills the profile view from the host activity's userobject. The login id and role are shown
 * directly, detailsjson is parsed for the full name and center, and student_data for the trainer
 * name. Each lookup sits in its own try, so a missing key or unparseable JSON leaves only that
 * view as laid out.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;

import org.json.JSONException;
import org.json.JSONObject;

/** A Fragment despite its name: the signed-in user's details from the stored User. */
public class ProfileSettingsActivity extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_settings, container, false);
        // Needs a StudentNavigationActivity host whose userobject is already set.
        User userobject = ((StudentNavigationActivity) getActivity()).userobject;
        ((TextView) view.findViewById(R.id.profile_login_id)).setText(userobject.user_login_id);
        ((TextView) view.findViewById(R.id.profile_role)).setText(userobject.user_role_name);
        try {
            // If detailsjson won't parse, both the name and the center are skipped, and the
            // trainer lookup still runs.
            JSONObject detailsjson = new JSONObject(userobject.detailsjson);
            try {
                ((TextView) view.findViewById(R.id.profile_name)).setText(detailsjson.getString("user_fullname"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                ((TextView) view.findViewById(R.id.profile_center)).setText(detailsjson.getString("center_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ((TextView) view.findViewById(R.id.profile_trainer)).setText(new JSONObject(userobject.student_data).getString("trainer_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
}
