/*
 * Handles the JSON reply to a question fetch for a StudentCourseActivity. It hides the fragment's
 * progress bar and replaces the stored ActivityData rows for the current activity with the
 * server's question list. It then resets the fragment's question index and shows the first
 * question. It reads and writes the fragment's package-visible fields activity_id, userobject,
 * position, activityData_items and progressBar9.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection;

import android.view.View;

import com.activeandroid.ActiveAndroid;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.ActivityData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActivityQuestionListener implements JSONObjectRequestListener {

    final StudentCourseActivity activity;

    ActivityQuestionListener(StudentCourseActivity activity) {
        this.activity   = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {


        if(activity.progressBar9!=null){
            activity.progressBar9.setVisibility(View.INVISIBLE);
        }

        /**
         * Replace old local content with the server data
         */

        try {
            // A reply without an activity_data array throws here, before anything is deleted, so
            // the catch below leaves the stored questions as they were.
            JSONArray activity_data = jsonObject.getJSONArray("activity_data");
            JSONObject trainer_data = new JSONObject();

            // trainer_data is optional: when it is missing, an empty object is kept, so every row
            // still gets a parsable trainer_data string of {}.
            try{
                trainer_data = jsonObject.getJSONObject("trainer_data");
            } catch (JSONException e) {
                trainer_data = new JSONObject();
                e.printStackTrace();
            }

            // Clearing this activity's rows first makes a refetch replace the questions rather
            // than append to them; the id is bound as a parameter and only the table name is
            // formatted in.
            ActiveAndroid.execSQL(String.format("DELETE FROM %s WHERE activity_id = ?;", "ActivityData"), new Object[]{activity.activity_id});

            for (int i = 0; i < activity_data.length(); i++) {
                JSONObject jsonObjectdata = activity_data.getJSONObject(i);
                //Store each activity question
                ActivityData activityData         =    new ActivityData();
                // Both ids must be numeric strings; a NumberFormatException from Integer.parseInt
                // is not caught by the JSONException handler.
                activityData.activity_id          =    Integer.parseInt( activity.activity_id);
                activityData.user_id          =    Integer.parseInt(  activity.userobject.userid);
                activityData.activity_data          =   jsonObjectdata.toString();
                activityData.trainer_data          =   trainer_data.toString();
                activityData.save();
            }

            //reset current postion
            activity.position=0;
            // Nulling the cached list makes genarateQuestionPanel query the newly saved rows
            // before it shows index 0.
            activity.activityData_items=null;


            activity.genarateQuestionPanel( activity.position);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError anError) {

        // On error only the spinner is hidden; stored questions and the fragment's position stay
        // as they were.
        if(activity.progressBar9!=null){
            activity.progressBar9.setVisibility(View.INVISIBLE);
        }


    }
}
