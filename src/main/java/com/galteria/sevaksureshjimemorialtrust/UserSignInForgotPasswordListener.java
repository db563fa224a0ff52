/*
 * Handles the JSON result of a password-reset request for a UserSignInActivity. Both callbacks
 * hide the reset progress bar and re-enable the reset button. A "success" of "1" toasts the
 * server's "response" text, and any other value toasts its "error".
 */
package com.galteria.sevaksureshjimemorialtrust;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class UserSignInForgotPasswordListener implements JSONObjectRequestListener {
    final UserSignInActivity activity;

    UserSignInForgotPasswordListener(UserSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if(activity.forgotprogressbar!=null)
            activity.forgotprogressbar.setVisibility(View.GONE);
        if(activity.forgotpassword!=null)
            activity.forgotpassword.setEnabled(true);
        try{
            // A missing "success", "response" or "error" key throws JSONException, which is
            // printed, and no toast is shown.
            if(response.getString("success") .equalsIgnoreCase("1"))
                mToast.showToast(activity.context, response.getString("response"));
            else
                mToast.showToast(activity.context, response.getString("error"));
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError error) {
        if(activity.forgotprogressbar!=null)
            activity.forgotprogressbar.setVisibility(View.GONE);
        if(activity.forgotpassword!=null)
            activity.forgotpassword.setEnabled(true);

    }
}
