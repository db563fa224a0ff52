/*
 * Validates both password fields, then posts the old and new passwords, together with the user id
 * from the host StudentNavigationActivity, as one data_json form field through NetworkOps. The
 * button stays disabled from the post until a callback arrives. Callbacks come on the network
 * thread, so each checks that the fragment still has an activity before switching to the UI
 * thread.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.data.NetworkOps;
import com.galteria.sevaksureshjimemorialtrust.data.onResponse;
import com.galteria.sevaksureshjimemorialtrust.mToast;

import org.json.JSONException;
import org.json.JSONObject;

/** A Fragment despite its name: old and new password, posted to appchangepassword. */
public class ChangepasswordSettingsActivity extends Fragment {
    private EditText old_password, new_password;
    private View change_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changepassword_settings, container, false);
        old_password = view.findViewById(R.id.old_password);
        new_password = view.findViewById(R.id.new_password);
        change_button = view.findViewById(R.id.change_password);
        change_button.setOnClickListener(v -> changePassword());
        return view;
    }

    private void changePassword() {
        AwesomeValidation awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        awesomeValidation.addValidation(old_password, ".{8,16}", "Enter Valid password , Minimum 8 and Maximum 16 Charater long");
        awesomeValidation.addValidation(new_password, ".{8,16}", "Enter Valid password , Minimum 8 and Maximum 16 Charater long");
        // A failed check returns before the button is disabled, so the user can correct the input
        // and tap again.
        if (!awesomeValidation.validate()) return;
        JSONObject postJson = new JSONObject();
        try {
            // The cast needs the host to be a StudentNavigationActivity; any other host throws
            // ClassCastException.
            postJson.put("user_id", ((StudentNavigationActivity) getActivity()).userobject.userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            postJson.put("old_password", old_password.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            postJson.put("new_password", new_password.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        change_button.setEnabled(false);
        NetworkOps.post("https://lms.example/demo_app/appchangepassword", "data_json=" + postJson.toString().trim(), "application/x-www-form-urlencoded", getActivity(), new onResponse() {
            @Override
            public void onrespose(final String response1) {
                // getActivity() is null once the fragment is detached, so a late reply is dropped
                // instead of touching views.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    change_button.setEnabled(true);
                    try {
                        JSONObject response = new JSONObject(response1);
                        // Success and failure both just toast the server's text, and the fields
                        // keep what was typed; getString also turns a numeric 1 into "1".
                        if (response.getString("success").equalsIgnoreCase("1"))
                            mToast.showToast(getActivity(), response.getString("response"));
                        else
                            mToast.showToast(getActivity(), response.getString("error"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onfailure() {
                // An HTTP error status is handled like no connection: only the button comes back,
                // with no message.
                internetFailure();
            }

            @Override
            public void internetFailure() {
                if (getActivity() != null) getActivity().runOnUiThread(() -> change_button.setEnabled(true));
            }
        });
    }
}
