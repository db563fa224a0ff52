/*
 * Handles a JSON login result for a UserSignInActivity, using that activity's package-private
 * views, preferences and methods. Both callbacks first restore the login button and the progress
 * bar. On a "success" of "1" it wipes local data when the returned user id differs from the stored
 * "userid". For the student role it then replaces the stored User and opens
 * StudentNavigationActivity. Unlike the activity's own handler, it checks no app version and saves
 * no idle time.
 */
package com.galteria.sevaksureshjimemorialtrust;

import android.content.Intent;
import android.view.View;

import com.activeandroid.ActiveAndroid;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

import org.json.JSONException;
import org.json.JSONObject;

class UserSignInLoginListener implements JSONObjectRequestListener {
    final UserSignInActivity activity;

    UserSignInLoginListener(UserSignInActivity activity){
        this.activity=activity;
    }
    @Override
    public void onResponse(JSONObject response) {
        if(activity.progressbar!=null)
            activity.progressbar.setVisibility(View.GONE);
        if(activity.userlogin!=null)
            activity.userlogin.setEnabled(true);
        try{
            if(response.getString("success") .equalsIgnoreCase("1")) {
                // When no "userid" is stored, the default "0" is compared, so any other returned
                // id triggers the wipe.
                if(!(activity.sharedPref.getString("userid","0")).equalsIgnoreCase(response.getJSONObject("userdata").getString("userid")))
                    activity.wipeoutfornewloginid();
                activity.user_role_name=response.getJSONObject("userdata").getString("user_role_name");
                if(activity.user_role_name.equalsIgnoreCase("student")){
                    ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Users"));
                    // finish() does not end this method; the User is still saved and the next
                    // screen started.
                    activity.finish();
                    User user = new User();
                    // The login id comes from the field's current text, not from the response.
                    user.user_login_id = activity.useremail.getText().toString();
                    user.userid = response.getJSONObject("userdata").getString("userid");
                    user.detailsjson=response.getJSONObject("userdata").toString();
                    user.student_data=response.getJSONObject("student_data").toString();
                    user.user_role_name=response.getJSONObject("userdata").getString("user_role_name");
                    user.save();
                    Intent intent=new Intent(activity, StudentNavigationActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.enter_from_right,R.anim.exit_to_left);
                }else
                    mToast.showToast(activity.context, "Invalid username or password");
            }else
                mToast.showToast(activity.context, response.getString("error"));
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError error) {
        // Network errors only restore the controls, with no message.
        if(activity.progressbar!=null)
            activity.progressbar.setVisibility(View.GONE);
        if(activity.userlogin!=null)
            activity.userlogin.setEnabled(true);

    }
}
