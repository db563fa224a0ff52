/*
 * Handles the JSON reply that lists assessments for an AssmentFragment. It rebuilds the fragment's
 * spinner label and model lists, with a placeholder at the front, and replaces every cached
 * Accessmntdata row with the returned assessments. It then binds the labels to the fragment's
 * spinner. It writes straight into the fragment's package-visible fields, so user_center,
 * userobject, user_type and batch_id must already be set when a reply arrives.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.widget.ArrayAdapter;

import com.activeandroid.ActiveAndroid;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Accessmntdata;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class AssessmentListResponseListener implements JSONObjectRequestListener {

    final AssmentFragment fragment;
    AssessmentListResponseListener(AssmentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Index 0 of both lists is a placeholder with a null model, so spinner position n maps to
        // categories_id entry n.
        fragment.categories = new ArrayList<>();
        fragment.categories_id = new ArrayList<>();
        fragment.categories.add("Select Assesment");
        fragment.categories_id.add(null);

        // Starts as "0", so a missing "success" key counts as failure and only the reset lists
        // change.
        String validation_status = "0";
        try {
            validation_status = response.getString("success");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (validation_status.equals("1")) {
            try {
                fragment.assesments = response.getJSONArray("assesments");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Clears the whole table, not only this user's rows, before the loop saves each
            // returned item again.
            ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Accessmntdata"));

            for (int i = 0; i < fragment.assesments.length(); i++) {
                try {
                    fragment.assesments_object = fragment.assesments.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    fragment.categories.add(fragment.assesments_object.getString("assesment_name"));
                    fragment.categories_id.add(fragment.new AssesMentModel(fragment.assesments_object));

                    Accessmntdata accessmntdata = new Accessmntdata();

                    // If any id fails to parse as an int, this row is not cached, but its name and
                    // model were already added above, so the spinner still lists it.
                    accessmntdata.user_center = Integer.parseInt(fragment.user_center);
                    accessmntdata.user_id = Integer.parseInt(fragment.userobject.userid);
                    accessmntdata.user_type = Integer.parseInt(fragment.user_type);
                    accessmntdata.user_batch = Integer.parseInt(fragment.batch_id);
                    accessmntdata.assesments = fragment.assesments_object.toString();
                    accessmntdata.save();


                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    continue;
                }
            }


            // The adapter is set only on success; on failure the spinner keeps its old adapter,
            // and onError does nothing.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    fragment.getActivity(), android.R.layout.simple_spinner_item, fragment.categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            fragment.courseSpinner.setAdapter(dataAdapter);

        }
    }

    @Override
    public void onError(ANError anError) {

    }
}
