/*
 * Runs the sign-in screen: onCreate binds the views, blocks screenshots, may show a rating dialog
 * requested through intent extras, and goes straight to the student area when a User row is
 * already stored. The login and password-reset buttons validate the input, post a form-encoded
 * "data_json" JSON body through NetworkOps, and keep their button disabled behind a progress bar
 * until a callback arrives. Login results come back through this class's own onResponse methods.
 * These move to the UI thread, check the server's app version, wipe local data when a different
 * user id signs in, and store a student User before opening StudentNavigationActivity. The other
 * requests use anonymous onResponse callbacks that likewise post their view updates with
 * runOnUiThread.
 */
package com.galteria.sevaksureshjimemorialtrust;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.material.button.MaterialButton;
import com.galteria.sevaksureshjimemorialtrust.data.NetworkOps;
import com.galteria.sevaksureshjimemorialtrust.data.onResponse;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;
import com.galteria.sevaksureshjimemorialtrust.supportclass.MyUtility;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSignInActivity extends AppCompatActivity implements onResponse{

    private ImageView logoimageview,logoimageview1;
    /**
     * Role from the latest successful login response; only "student" leads to another screen.
     * UserSignInLoginListener also writes it.
     */
    String user_role_name;
    EditText useremail,userpassword;
    MaterialButton forgotpassword,userlogin;
    ProgressBar forgotprogressbar,progressbar;
    /**
     * Same object as this, set in onCreate. It is package-private so the listener classes can pass
     * it to mToast.
     */
    UserSignInActivity context;
    /**
     * Folder whose direct children wipeoutfornewloginid deletes.
     */
    private File direct;
    /**
     * Request body shared by forgetPassword and userloginClick; each call replaces it before
     * posting.
     */
    private JSONObject postJson;
    /**
     * Private preferences named after the app_name string. Login stores "system_ideal_time" here
     * and reads "userid" from it.
     */
    SharedPreferences sharedPref;
    private AwesomeValidation awesomeValidation;
    private ImageView logoimageview2;
    private MainApplicationClass appCtx;
    /**
     * True for the two seconds after a first back press; see onBackPressed.
     */
    private boolean exit;
    private RatingDialog ratingDialog;
    /**
     * Copied from the intent extras by showreviewDialog to choose which rating dialog to build.
     */
    private boolean feedback_in_playstore,feedb_in_app;
    /**
     * seleted_rating holds the last star value as text, e.g. 4.0f becomes "4.0"; loged_in_user_id
     * comes from the extras and is sent with the feedback.
     */
    private String seleted_rating,loged_in_user_id;

    /**
     * Steps run in this order: secure window, layout, view binding, optional rating dialog,
     * password hint icon, then the stored-user shortcut.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blockScreenShot();
        setContentView(R.layout.activity_user_sign_in);
        logoimageview1=findViewById(R.id.imageView1);
        logoimageview=findViewById(R.id.imageView);
        logoimageview2=findViewById(R.id.imageView2);
        useremail=findViewById(R.id.editText);
        userpassword=findViewById(R.id.editText2);
        progressbar=findViewById(R.id.progressbar);
        forgotprogressbar=findViewById(R.id.forgotprogressbar);
        forgotpassword=findViewById(R.id.forgotpassword);
        userlogin=findViewById(R.id.login);
        context=this;
        sharedPref=context.getSharedPreferences(this.getString(R.string.app_name),MODE_PRIVATE);
        // Both icons get the check drawable's intrinsic size as bounds. setCompoundDrawables draws
        // a drawable only with bounds already set, and this way the two icons fill the same box.
        final Drawable ok = getResources().getDrawable( R.drawable.check);
        ok.setBounds(0, 0, ok.getIntrinsicWidth(), ok.getIntrinsicHeight());
        final Drawable not_ok = getResources().getDrawable( R.drawable.check_grey);
        not_ok.setBounds(0, 0, ok.getIntrinsicWidth(), ok.getIntrinsicHeight());
        // getBoolean returns false for a missing key, so an intent without extras, or without
        // either flag set to true, skips the dialog.
        if(getIntent()!=null&&getIntent().getExtras()!=null && (
                getIntent().getExtras().getBoolean("feedback_in_playstore")|| getIntent().getExtras().getBoolean("feedb_in_app")
        )){
            showreviewDialog();
        }
        useremail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        userpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Live hint only: "abc1234" (7 characters) shows the grey icon and "abc12345" (8)
                // shows the check. The 16-character upper limit is enforced only by
                // userloginClick.
                if(s.length()>=8)
                    userpassword.setCompoundDrawables(null, null, ok,
                        null);
                else
                    userpassword.setCompoundDrawables(null, null, not_ok,
                            null);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A stored user skips the sign-in screen
        List<User>  users= new Select()
                .from(User.class).execute();
        // Any stored User skips sign-in and the activity finishes. StudentNavigationActivity is
        // started only when the first row's role is "student"; for other roles nothing else is
        // opened.
        if(users.size()>=1){
            finish();
            if(users.get(0).user_role_name.equalsIgnoreCase("student")){
                Intent intent=new Intent(this, StudentNavigationActivity.class);
                startActivity(intent);
            }

        }
    }
    /**
     * FLAG_SECURE keeps the window's content out of screenshots and non-secure displays. It is set
     * before setContentView in onCreate.
     */
    private void blockScreenShot(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
    /**
     * Reads the flags and user id from extras, which onCreate has already found present. With
     * feedb_in_app, a dialog with threshold 3 collects stars and a text form, and submitfeedback
     * posts the form. With feedback_in_playstore, a dialog with a store URL is built; when both
     * flags are set it replaces the first dialog. onCreate calls this only when one flag is true,
     * so ratingDialog is assigned before show().
     */
    private void showreviewDialog() {
        feedback_in_playstore=getIntent().getExtras().getBoolean("feedback_in_playstore");
        feedb_in_app=getIntent().getExtras().getBoolean("feedb_in_app");
        loged_in_user_id=getIntent().getExtras().getString("loged_in_user_id");
        if(feedb_in_app){
            ratingDialog = new RatingDialog.Builder(this)
                    .threshold(3)
                    .title("How was your experience with us?")
                    .ratingBarColor(R.color.accent)
                    .formTitle("Submit Feedback")
                    .formHint("Tell us where we can improve")
                    .formSubmitText("Submit")
                    .formCancelText("Cancel")
                    .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
                        @Override
                        public void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
                        }
                    })
                    .onThresholdFailed(new RatingDialog.Builder.RatingThresholdFailedListener() {
                        @Override
                        public void onThresholdFailed(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
                        }
                    })
                    .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                        @Override
                        public void onRatingSelected(float rating, boolean thresholdCleared) {
                            // Every star choice opens the feedback form, whichever side of the
                            // threshold it falls on.
                            seleted_rating=""+rating;
                            ratingDialog.openForm();
                        }
                    })
                    .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                        @Override
                        public void onFormSubmitted(String feedback, float rating) {
                            // Hides the form views and closes the dialog before posting. The
                            // rating sent comes from this callback's argument, not from
                            // seleted_rating.
                            if(ratingDialog!=null){
                                ratingDialog.tvFeedback.setVisibility(View.GONE);
                                ratingDialog.etFeedback.setVisibility(View.GONE);
                                ratingDialog.dismiss();
                            }
                            submitfeedback(loged_in_user_id,""+rating,feedback);
                        }
                    })
                    .build();
        }
       if(feedback_in_playstore){
           ratingDialog = new RatingDialog.Builder(this)
                   .title("How was your experience with us?")
                   .ratingBarColor(R.color.accent)
                     .formTitle("Submit Feedback")
                     .formHint("Tell us where we can improve")
                     .formSubmitText("Submit")
                     .formCancelText("Cancel")
                   .playstoreUrl("https://play.google.com/store/apps/details?id=com.galteria.sevaksureshjimemorialtrust")
                   .build();

       }
        ratingDialog.show();
    }

    /**
     * Posts the rating as the form body "data_json=<json>" with the keys user_id, user_rating and
     * user_review. Each value is prefixed with "", so a null argument is sent as the text "null".
     * Only a response produces the thank-you toast; both failure callbacks do nothing.
     */
    private void submitfeedback(String loged_in_user_id, String s, String feedback) {
        JSONObject jsonObject = new JSONObject();
        // Also overwrites the field with the text form of the argument.
        this.loged_in_user_id = "" + loged_in_user_id;
        try {
            jsonObject.put("user_id", "" + loged_in_user_id);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("user_rating", "" + s);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("user_review", "" + feedback);
        } catch (JSONException e) {
        }
        NetworkOps.post(MyUtility.APPREVIEWRATINGSUBMIT,"data_json="+jsonObject.toString().trim(),"application/x-www-form-urlencoded",this,new onResponse(){

            @Override
            public void onrespose(String jsonrespose) {
                if(UserSignInActivity.this!=null){
                    UserSignInActivity.this.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UserSignInActivity.this,"Appreciate your effort to evaluate us.It will help us to enrich ourselves.",Toast.LENGTH_LONG).show();
                                }
                            }
                    );

                }
            }

            @Override
            public void onfailure() {

            }

            @Override
            public void internetFailure() {


            }
        });
    }

    public boolean isValidEmailAddress(String email) {
        String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Accepts only a string made entirely of 10 to 14 digits: "9876543210" passes, "+919876543210"
     * fails on the plus sign, and "12345" is too short.
     */
    public boolean isValidmobile(String phone) {
        java.util.regex.Pattern p = java.util.regex.Pattern.compile("\\d{10,14}");
        java.util.regex.Matcher m = p.matcher(phone);
        return (m.matches());
    }

    public void alermmanager(View view) {
    }
    /**
     * Opens the sign-up screen and finishes this one, so this screen is not left behind on the
     * back stack.
     */
    public void usersignupClick(View view) {
        startActivity(new Intent(this, UserSignUpActivity.class));
        finish();
    }
    /**
     * Checks only that the email field is not blank, then posts its text as user_details with
     * user_type "4". The progress bar and the disabled button stay until a callback runs on the UI
     * thread. A "success" of "1" toasts the server's "response" text; any other value toasts its
     * "error".
     */
    public void forgetPassword(View view) {
        awesomeValidation=new AwesomeValidation(ValidationStyle.BASIC);
        // The pattern needs at least one non-space character after optional leading whitespace, so
        // "   " fails and " 98765" passes. It does not check email or phone format.
        awesomeValidation.addValidation(useremail, "(?m)^\\s*\\S+[\\s\\S]*$", "Enter Valid Email address or Mobile number");
        if(awesomeValidation.validate()){
            postJson = new JSONObject();
            try {
                postJson.put("user_details", Objects.requireNonNull(useremail.getText()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                postJson.put("user_type", "4");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(forgotprogressbar!=null){
                forgotprogressbar.setVisibility(View.VISIBLE);
            }
            if(forgotpassword!=null)
                forgotpassword.setEnabled(false);
            NetworkOps.post("https://lms.example/demo_app/apppasswordresetreq","data_json="+postJson.toString().trim(),"application/x-www-form-urlencoded",UserSignInActivity.this,new onResponse(){

                @Override
                public void onrespose(String response1) {
                    try {
                        // Parsing happens on whatever thread NetworkOps calls back on; only the
                        // view changes and toasts are posted to the UI thread.
                        JSONObject response=new JSONObject(response1);
                        if(UserSignInActivity.this!=null){
                            UserSignInActivity.this.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if(forgotprogressbar!=null)
                                                forgotprogressbar.setVisibility(View.GONE);
                                            if(forgotpassword!=null)
                                                forgotpassword.setEnabled(true);
                                            try{
                                                if(response.getString("success") .equalsIgnoreCase("1"))
                                                    mToast.showToast(UserSignInActivity.this.context, response.getString("response"));
                                                else
                                                    mToast.showToast(UserSignInActivity.this.context, response.getString("error"));
                                            }catch (JSONException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                            );

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Failure and no-connection cases only restore the button and progress bar, with
                // no message.
                @Override
                public void onfailure() {
                    if(UserSignInActivity.this!=null){
                        UserSignInActivity.this.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if(forgotprogressbar!=null)
                                            forgotprogressbar.setVisibility(View.GONE);
                                        if(forgotpassword!=null)
                                            forgotpassword.setEnabled(true);
                                    }
                                }
                        );

                    }
                }

                @Override
                public void internetFailure() {
                    if(UserSignInActivity.this!=null){
                        UserSignInActivity.this.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if(forgotprogressbar!=null)
                                            forgotprogressbar.setVisibility(View.GONE);
                                        if(forgotpassword!=null)
                                            forgotpassword.setEnabled(true);
                                    }
                                }
                        );

                    }
                }
            });
        }
    }
    private void updateAppDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage("Your app version is outdated Please Update from play store.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        // Navigate user to the app in the play store so they can update
                        final String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                })
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
    /**
     * Fetches logo URLs for a login id. When "success" is "1", each non-blank URL is loaded with
     * Picasso: admin_logo into logoimageview1, admin_skill_india_logo into logoimageview2, and
     * admin_nsdc_logo into logoimageview. A missing key leaves an empty string, so that view's
     * visibility is left unchanged. Failures are ignored.
     */
    public void loadlogo(String loginid) {
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("user_name", ""+loginid);
        } catch (JSONException e) {
        }
        NetworkOps.post("https://lms.example/demo_app/applogo","data_json="+postJson.toString().trim(),"application/x-www-form-urlencoded",UserSignInActivity.this,new onResponse(){
            @Override
            public void onrespose(String response) {
                try {
                    JSONObject jsonobject=new JSONObject(response);
                    if(UserSignInActivity.this!=null){
                        UserSignInActivity.this.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // Defaults to "0", so a response without "success" loads
                                        // nothing.
                                        String s = "0";
                                        try {
                                            s = jsonobject.getString("success");
                                        } catch (JSONException ignored) {
                                        }
                                        if(s.equalsIgnoreCase("1")){
                                            String admin_logo = "";
                                            try {
                                                admin_logo = jsonobject.getString("admin_logo");
                                            } catch (JSONException ignored) {
                                            }
                                            String skill_india_logo = "";
                                            try {
                                                skill_india_logo = jsonobject.getString("admin_skill_india_logo");
                                            } catch (JSONException ignored) {
                                            }
                                            try {
                                                jsonobject.getString("sth_logo");
                                            } catch (JSONException ignored) {
                                            }
                                            String nsdc_logo = "";
                                            try {
                                                nsdc_logo = jsonobject.getString("admin_nsdc_logo");
                                            } catch (JSONException ignored) {
                                            }
                                            // Because of trim(), a URL made only of whitespace
                                            // counts as absent.
                                            if(admin_logo.trim().length()>=1){
                                                logoimageview1.setVisibility(View.VISIBLE);
                                                Picasso.get().load(admin_logo).into(logoimageview1);
                                            }

                                            if(skill_india_logo.trim().length()>=1){
                                                logoimageview2.setVisibility(View.VISIBLE);
                                                Picasso.get().load(skill_india_logo).into(logoimageview2);
                                            }

                                            if(nsdc_logo.trim().length()>=1){
                                                logoimageview.setVisibility(View.VISIBLE);
                                                Picasso.get().load(nsdc_logo).into(logoimageview);
                                            }
                                        }
                                    }
                                }
                        );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailure() {

            }

            @Override
            public void internetFailure() {
            }
        });
    }
    /**
     * Requires a non-blank login field and a password of 8 to 16 characters; the dot does not
     * match line breaks. Posts user_name, user_password and a fixed app_version, and hands the
     * result to this activity's own onrespose, onfailure and internetFailure. The login button
     * stays disabled until one of them runs.
     */
    public void userloginClick(View view) {
        awesomeValidation=new AwesomeValidation(ValidationStyle.BASIC);
        awesomeValidation.addValidation(useremail, "(?m)^\\s*\\S+[\\s\\S]*$", "Enter Valid Email address or Mobile number");
        awesomeValidation.addValidation(userpassword,".{8,16}","Enter Valid password , Minimum 8 and Maximum 16 Charater long");
        if(awesomeValidation.validate()){
            postJson = new JSONObject();
            try {
                postJson.put("user_name", Objects.requireNonNull(useremail.getText()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                postJson.put("user_password", Objects.requireNonNull(userpassword.getText()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Matches the "1.0" literal that onrespose compares with the server's
                // "appversion".
                postJson.put("app_version", "1.0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(progressbar!=null){
                progressbar.setVisibility(View.VISIBLE);
            }
            if(userlogin!=null)
                userlogin.setEnabled(false);
            NetworkOps.post("https://lms.example/demo_app/applogin","data_json="+postJson.toString().trim(),"application/x-www-form-urlencoded",UserSignInActivity.this,this);
        }
    }
    /**
     * Logs under the tag "trim" and shows a long toast; ""+s turns null into "null".
     */
    private void showMessage(String s) {
        Log.i("trim", "trim: "+s);
        Toast.makeText(this.context,""+s, Toast.LENGTH_LONG).show();
    }
    /**
     * Removes data left by an earlier account: every row of TrainingFeedBackUser, and each direct
     * child of the lower-cased privatefolder path plus "/.LMSFOLDER". File.delete removes only
     * files and empty folders, so non-empty subfolders remain. It is package-private so
     * UserSignInLoginListener can call it too.
     */
    final void wipeoutfornewloginid() {
        appCtx=(MainApplicationClass)getApplication();
        direct=new File(appCtx.privatefolder.getAbsolutePath().toLowerCase()+"/.LMSFOLDER");
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "TrainingFeedBackUser"));
        if (direct.isDirectory())
        {
            String[] children = direct.list();
            for (int i = 0; i < children.length; i++)
            {
                new File(direct, children[i]).delete();
            }
        }
    }
    /**
     * Wraps the base context with ViewPump so view inflation passes through its registered
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Double press to exit: the first press sets exit and shows a toast, and a Handler clears the
     * flag after 2000 ms. Presses at 0 ms and 1500 ms finish the activity; presses at 0 ms and
     * 2500 ms only show the toast twice.
     */
    @Override
    public void onBackPressed() {
        if (!exit) {
            exit = true;
            mToast.showToast(this, "press again to exit");
            new Handler().postDelayed(() -> exit = false, 2000);
        } else {
            finish();
        }
    }

    /**
     * Login result handler, run on the UI thread after restoring the button. It first requires
     * "appversion" to equal "1.0", or it shows updateAppDialog. On a "success" of "1" it saves
     * system_ideal_time and wipes local data if the user id changed. For the student role it then
     * replaces the stored User and opens StudentNavigationActivity; any other role gets a generic
     * message. A missing key or a non-JSON body throws JSONException, which is only printed.
     */
    @Override
    public void onrespose(String response1) {
        UserSignInActivity.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if(progressbar!=null)
                            progressbar.setVisibility(View.GONE);
                        if(userlogin!=null)
                            userlogin.setEnabled(true);
                        try{
                            JSONObject response=new JSONObject(response1);
                            if(!"1.0".equalsIgnoreCase(response.getString("appversion"))){
                                updateAppDialog();
                            }else{
                               if(response.getString("success") .equalsIgnoreCase("1")) {
                                   // The server sends the value as text, e.g. "900", and it is
                                   // stored as an int; commit() writes synchronously.
                                   sharedPref.edit().putInt("system_ideal_time",Integer.parseInt(response.getString("system_ideal_time"))).commit();
                                   // "userid" defaults to "0" when absent, so with no id stored,
                                   // any other returned id triggers wipeoutfornewloginid.
                                   if(!(sharedPref.getString("userid","0")).equalsIgnoreCase(response.getJSONObject("userdata").getString("userid")))
                                    wipeoutfornewloginid();
                                   user_role_name=response.getJSONObject("userdata").getString("user_role_name");
                                   if(user_role_name.equalsIgnoreCase("student")){
                                       ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Users"));
                                           // finish() only marks the activity to close. The lines
                                           // after it still run, saving the User before the next
                                           // screen starts.
                                           UserSignInActivity.this.finish();
                                           User user = new User();
                                           // The login id is the text currently in the email
                                           // field, not a value from the response.
                                           user.user_login_id = useremail.getText().toString();
                                           user.userid = response.getJSONObject("userdata").getString("userid");
                                           user.detailsjson=response.getJSONObject("userdata").toString();
                                           user.student_data=response.getJSONObject("student_data").toString();
                                           user.user_role_name=response.getJSONObject("userdata").getString("user_role_name");
                                           user.save();
                                           Intent intent=new Intent(UserSignInActivity.this, StudentNavigationActivity.class);
                                           UserSignInActivity.this.startActivity(intent);
                                       UserSignInActivity.this.overridePendingTransition(R.anim.enter_from_right,R.anim.exit_to_left);

                                   }else
                                       mToast.showToast(UserSignInActivity.this.context, "Invalid username or password");
                               }else
                                   mToast.showToast(UserSignInActivity.this.context, response.getString("error"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Both failure callbacks only restore the login button and progress bar; no message is shown.
     */
    @Override
    public void onfailure() {
        UserSignInActivity.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if(progressbar!=null)
                            progressbar.setVisibility(View.GONE);
                        if(userlogin!=null)
                            userlogin.setEnabled(true);
                    }
                }
        );
    }

    @Override
    public void internetFailure() {
        UserSignInActivity.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if(progressbar!=null)
                            progressbar.setVisibility(View.GONE);
                        if(userlogin!=null)
                            userlogin.setEnabled(true);
                    }
                }
        );
    }
}
