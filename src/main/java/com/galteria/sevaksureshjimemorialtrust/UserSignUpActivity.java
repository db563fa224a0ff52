/*
 * Sign-up screen: a tap validates the name, user name and password, posts them as JSON through
 * NetworkOps, and shows the progress bar with the button disabled until an onResponse callback
 * arrives. Those callbacks come on the network thread, so each one switches to the UI thread
 * before touching views. A reply with success "1" toasts the server's message, opens
 * UserSignInActivity and finishes this screen.
 */
package com.galteria.sevaksureshjimemorialtrust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.galteria.sevaksureshjimemorialtrust.data.NetworkOps;
import com.galteria.sevaksureshjimemorialtrust.data.onResponse;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSignUpActivity extends AppCompatActivity implements onResponse {

    EditText userfullname, useremail, userpassword;
    View usersignup;
    ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sign_up);
        userfullname = findViewById(R.id.signup_fullname);
        useremail = findViewById(R.id.signup_username);
        userpassword = findViewById(R.id.signup_password);
        progressbar = findViewById(R.id.signup_progressbar);
        usersignup = findViewById(R.id.signup_button);
    }

    public void usersignupSubmit(View view) {
        AwesomeValidation awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // Both patterns need only one non-whitespace character anywhere, so "a" passes as an email
        // or mobile number; no format is checked.
        awesomeValidation.addValidation(userfullname, "(?m)^\\s*\\S+[\\s\\S]*$", "Enter your full name");
        awesomeValidation.addValidation(useremail, "(?m)^\\s*\\S+[\\s\\S]*$", "Enter Valid Email address or Mobile number");
        awesomeValidation.addValidation(userpassword, ".{8,16}", "Enter Valid password , Minimum 8 and Maximum 16 Charater long");
        if (awesomeValidation.validate()) {
            JSONObject postJson = new JSONObject();
            // Each put has its own catch so one failure can't skip the other fields; with a
            // non-null key and a String value, put does not throw.
            try {
                postJson.put("user_fullname", userfullname.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                postJson.put("user_name", useremail.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                postJson.put("user_password", userpassword.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Disabling the button blocks a second submit while the request is in flight; every
            // callback re-enables it.
            progressbar.setVisibility(View.VISIBLE);
            usersignup.setEnabled(false);
            // The body is a single form field, data_json, whose value is the JSON text; this
            // activity serves as both the context and the callback.
            NetworkOps.post("https://lms.example/demo_app/appsignup", "data_json=" + postJson.toString().trim(), "application/x-www-form-urlencoded", this, this);
        }
    }

    @Override
    public void onrespose(final String response1) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressbar.setVisibility(View.GONE);
                usersignup.setEnabled(true);
                try {
                    JSONObject response = new JSONObject(response1);
                    // getString also turns a numeric 1 into "1", and the comparison ignores case.
                    // A reply that isn't JSON or lacks a key only prints the exception, with the
                    // spinner already hidden.
                    if (response.getString("success").equalsIgnoreCase("1")) {
                        mToast.showToast(UserSignUpActivity.this, response.getString("response"));
                        startActivity(new Intent(UserSignUpActivity.this, UserSignInActivity.class));
                        finish();
                    } else
                        mToast.showToast(UserSignUpActivity.this, response.getString("error"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onfailure() {
        // An HTTP error status is handled like an unreachable server: the UI is restored but no
        // message is shown.
        internetFailure();
    }

    @Override
    public void internetFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressbar.setVisibility(View.GONE);
                usersignup.setEnabled(true);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
