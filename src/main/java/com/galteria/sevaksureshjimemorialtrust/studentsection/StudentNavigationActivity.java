/*
 * Runs the student area as one activity with a toolbar, a navigation drawer, bottom-menu buttons
 * and a single frame, add_subpages_frames, into which most screens are swapped as fragments
 * through the shared FragmentManager and its back stack. The public init and open methods each
 * build a new fragment, set its input fields before the transaction commits, and replace the
 * frame's content. At startup the signed-in user is read from the local ActiveAndroid tables,
 * courses and assessments are fetched when their tables are empty, and an idle timer is armed that
 * logs out through the server. Every logout path clears local tables and hands control to
 * UserSignInActivity.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.UserSignInActivity;
import com.galteria.sevaksureshjimemorialtrust.data.NetworkOps;
import com.galteria.sevaksureshjimemorialtrust.data.onResponse;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Accessmntdata;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.AttendenceData;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapter;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursegeneral;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursesubunit;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Courseunit;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.downloadsercice.CustomModel;
import com.galteria.sevaksureshjimemorialtrust.mToast;
import com.galteria.sevaksureshjimemorialtrust.studentsection.Models.AssignmentModel;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.AssignmentFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.AssmentDetailsFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.AssmentFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.AttendanceReportDetailsFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.AttendanceReportFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.ManualFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.ScoreFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.ScorecardDetailsDetailsFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentChapterUnitFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentChapterUnitPDFFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentChapterUnitVideoFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentCourseFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentCourseItemFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentCourseModuleChapterFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentCourseModuleFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentCourseSubunitFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentHomeFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.StudentHomeNavigationFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.TraningFeedbackFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.TraningFeedbackFragmentSubmit;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.ZoommeetinglistsFragment;
import com.galteria.sevaksureshjimemorialtrust.supportclass.MyUtility;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in onCreate as the drawer's item listener, so drawer taps arrive in
 * onNavigationItemSelected. Each fragment field below holds the last instance its init or open
 * method committed, which lets the init methods remove that old instance before they commit a new
 * one.
 */
public class StudentNavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Handler created on the main thread in onCreate that owns the idle-logout timer; startHandler
     * posts r on it and stopHandler removes r, so both must use this same instance.
     */
    private Handler handler;
    /**
     * Idle-timeout task, built in onCreate and posted by startHandler.
     */
    private Runnable r;
    /**
     * Read by onKeyDown: when true, the back key opens the auto-submit confirmation dialog instead
     * of navigating. This class only reads it.
     */
    public boolean assessmentopen;
    /**
     * Same object as this, assigned in onCreate; onStart uses it to reach the telephony service,
     * which works because onCreate runs before onStart.
     */
    private StudentNavigationActivity context;
    /**
     * Preferences file named after the app_name string; it holds system_ideal_time, the idle
     * minutes that startHandler reads, and userid, which is written on menu logout and removed on
     * server logout.
     */
    public SharedPreferences sharedPref;
    /**
     * Toolbar height taken from its layout params in onCreate; setPortscape uses it as the frame's
     * top margin so content sits below the toolbar.
     */
    private int actionBarHeight;
    /**
     * These three come from the batch_id, center_id and user_role_id keys of detailsjson and are
     * sent to the assessment service; fetchAccessMent also parses them with Integer.parseInt.
     */
    private String batch_id;
    private String user_center;
    private String user_type;
    public String course_module_name;
    public String course_module_id;
    /**
     * Key code saved when the assessment dialog opens; it is copied into onbackkeycode only when
     * the user confirms.
     */
    private int _defaultonbackkeycode;
    /**
     * Flag for pressing back twice to exit: the first back press at the bottom of the stack sets
     * it, and a delayed task clears it 2000 ms later.
     */
    private boolean exit;
    public PlayerView new_player_view;
    /**
     * Player that the call-state listener pauses on ringing and resumes when the line goes idle;
     * while it is null the listener does nothing.
     */
    public SimpleExoPlayer present_player;
    private TelephonyManager telephony;
    private ZoommeetinglistsFragment obj_ZoommeetinglistsFragment;
    public JSONObject meeting_data;

    /**
     * First row of the User table, set in onCreate. The no-argument webserviceUserlogout and
     * fetchAccessMent read its userid, so they need onCreate to have found a user.
     */
    public User userobject;
    public SimpleExoPlayer new_player;
    public String current_storage_id;

    public String current_sub_unit_id;
    private String loged_in_user_id;
    /**
     * Cached course rows; only the size is used here, and it decides in onCreate whether
     * fetchCourceList runs.
     */
    private List<Coursegeneral> generalcource_items;
    /**
     * Assessment rows stored for the current user id; an empty result triggers fetchAccessMent.
     */
    private List<Accessmntdata> assessment_item;
    /**
     * This class only clears it, in onBackPressed, after restoring portrait and the toolbar.
     */
    public boolean is_fullscreen = false;
    /**
     * Zero unless the user confirmed leaving an assessment, in which case it holds the back key
     * code; the dialog's No button resets it to 0.
     */
    public int onbackkeycode = 0;
    /**
     * Support FragmentManager cached in onCreate. It is the same manager that
     * getSupportFragmentManager returns elsewhere in this class, so all screen transactions share
     * one back stack.
     */
    private FragmentManager mainfragement;
    public Toolbar toolbar;

    public ConstraintLayout mConstraintLayout;
    /**
     * Container that every screen fragment is placed in; setLandscape and setPortscape swap its
     * layout params to toggle the top margin.
     */
    private FrameLayout add_subpages_frames;
    private AssmentDetailsFragment obj_assmentDetailsFragment;


    /**
     * The init methods remove the kept instance before committing a fresh one, while the open
     * methods simply overwrite the reference with the new fragment.
     */
    private StudentHomeFragment obj_studentHomeFragment;
    private  StudentHomeNavigationFragment obj_StudentHomeNavigationFragment;
    private StudentCourseFragment obj_studentCourseFragment;
    private StudentCourseSubunitFragment obj_StudentCourseSubunitFragment;
    private DrawerLayout drawer;
    private AssignmentFragment obj_assignmentFragment;
    private AssmentFragment obj_assmentFragment;
    private AttendanceReportFragment obj_attendanceReportFragment;
    private AttendanceReportDetailsFragment obj_attendanceReportDetailsFragment;
    private ScoreFragment obj_scoreFragment;
    private ScorecardDetailsDetailsFragment obj_scorecardDetailsDetailsFragment;
    private ProfileSettingsActivity obj_ProfileSettingsActivity;

    private StudentCourseItemFragment obj_studentCourseItemFragment;
    private StudentCourseActivity obj_studentCourseActivity;
    private StudentCourseModuleFragment obj_StudentCourseModuleFragment;
    private StudentCourseModuleChapterFragment obj_studentCourseModuleChapterFragment;
    private StudentChapterUnitFragment obj_studentChapterUnitFragmentFragment;
    private StudentChapterUnitVideoFragment obj_studentChapterUnitVideoFragment;
    private StudentChapterUnitPDFFragment obj_studentChapterUnitPDFFragment;
    private ChangepasswordSettingsActivity obj_ChangepasswordSettingsActivity;
    private ManualFragment obj_manualFragment;
    private TraningFeedbackFragment obj_traningFeedbackFragment;
    private TraningFeedbackFragmentSubmit obj_traningFeedbackFragmentSubmit;
    /**
     * Request body for fetchCourceList, rebuilt on each call.
     */
    private JSONObject postJson;
    /**
     * Profile parsed from userobject.detailsjson; both fetches read user_role_id, center_id and
     * batch_id from it.
     */
    public JSONObject detailsjson;

    /**
     * The startup order matters: the secure flag is set before the content, preferences load
     * before startHandler reads the idle minutes, and mainfragement is assigned before
     * initHomeFragement commits through it. After the home screen is committed, the stored user is
     * read. With no user row, local data is wiped and the sign-in screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the window is already flagged secure when anything is
        // drawn.
        blockScreenShot();
        setContentView(R.layout.activity_student_navigation);
        context=StudentNavigationActivity.this;
        // Must be assigned before startHandler below, which reads system_ideal_time from it.
        sharedPref = context.getSharedPreferences(
                getString(R.string.app_name), Context.MODE_PRIVATE);
        handler = new Handler();
        // Runs after the idle period. It reads the first stored user at that moment and, when one
        // exists, starts the server logout for that user id. With an empty table it does nothing,
        // and the timer is not re-armed until the next interaction.
        r = new Runnable() {
            public void run() {
                List<User> userlist = new Select().from(User.class).execute();
                if(userlist.size() >= 1){
                    User user_data = userlist.get(0);
                    webserviceUserlogout(user_data.userid);
                }
            }
        };
        // Arms the first idle countdown; onUserInteraction restarts it after each touch or key.
        startHandler();
        // The settings button opens a popup built from the navigation_student menu. Its item ids
        // are the ones onOptionsItemSelected also handles, but the popup routes them differently.
        findViewById(R.id.btn_settings).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(StudentNavigationActivity.this, v);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.navigation_student, popup.getMenu());
                        //registering popup with OnMenuItemClickListener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    // Places a ChangepasswordSettingsActivity instance in the
                                    // frame through a fragment transaction instead of starting an
                                    // activity. The toolbar navigation click is rewired to pop one
                                    // back-stack entry while the up arrow stays hidden.
                                    case R.id.action_student_settings:
                                        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                                        getSupportActionBar().setDisplayShowHomeEnabled(false);
                                        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                FragmentManager fm = getSupportFragmentManager();
                                                if (fm.getBackStackEntryCount() > 0) {
                                                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                                                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                                                    fm.popBackStack();
                                                }
                                            }
                                        });

                                        obj_ChangepasswordSettingsActivity=new ChangepasswordSettingsActivity();
                                        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_ChangepasswordSettingsActivity).addToBackStack("ChangepasswordSettingsActivity").commit();
                                        return true;
                                    // This logout goes through the server: local data is cleared
                                    // and sign-in opens only after the service replies with
                                    // success.
                                    case R.id.action_student_logout:
                                        List<User> userlist = new Select().from(User.class).execute();
                                        if(userlist.size() >= 1){
                                            User user_data = userlist.get(0);
                                            webserviceUserlogout(user_data.userid);
                                        }
                                        return true;
                                    default:
                                        break;
                                }
                                // Ids not matched above fall through to false, which tells the
                                // popup that the click was not handled.
                                return false;
                            }
                        });

                        popup.show();


                    }
                }
        );
        // Assigned after the settings listener is attached. The popup code that reads toolbar runs
        // only on a later click, so the order does not matter.
        toolbar = findViewById(R.id.toolbar);


        // Read from the layout params rather than from a measured view, so it is the height
        // declared in the layout at creation time.
        actionBarHeight = toolbar.getLayoutParams().height;
        add_subpages_frames=findViewById(R.id.add_subpages_frames);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);


        // Must be set before initHomeFragement below, which commits through it.
        mainfragement=getSupportFragmentManager();


        // Requests the whole PERMISSIONS set when MyUtility.hasPermissions reports them as not
        // held; the answer arrives in onRequestPermissionsResult under PERMISSION_ID.
        if (!MyUtility.hasPermissions(this,PERMISSIONS)) {
            ActivityCompat.requestPermissions( this, PERMISSIONS, PERMISSION_ID);
        }
        // Replaces the default up arrow with the menu_toptwo drawable wherever the home button is
        // shown later.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_toptwo);
        // The home screen is committed before the user lookup, so it is added even when the lookup
        // then sends the user to sign-in.
        initHomeFragement();


        List<User> userlist = new Select().from(User.class).execute();
        // Only the first User row is used; any further rows are ignored.
        if(userlist.size() >= 1){
            userobject = userlist.get(0);
            try {
                // The profile is stored on the User row as a JSON string; the log line reads
                // user_fullname from it.
                detailsjson=new JSONObject(userobject.detailsjson);
                Log.i("detailsjson", "detailsjson:" + detailsjson.getString("user_fullname"));

            }catch (JSONException e){
                e.printStackTrace();
            }
            generalcource_items = new Select().from(Coursegeneral.class).execute();
            // Courses are fetched only when the local table is empty, so existing rows are reused
            // across launches until a logout clears them.
            if(generalcource_items.size() <= 0){
                fetchCourceList();
            }

            // Each key is read in its own try block, so a missing key leaves just that field unset
            // while the others are still filled.
            try {
                user_type=detailsjson.getString("user_role_id");
            }catch (JSONException e){
                e.printStackTrace();
            }
            try {
                user_center=detailsjson.getString("center_id");
            }catch (JSONException e){
                e.printStackTrace();
            }
            try {
                batch_id=detailsjson.getString("batch_id");
            }catch (JSONException e){
                e.printStackTrace();
            }

            // Assessments are cached per user id, so a user id with no rows triggers a fresh
            // fetch.
            assessment_item = new Select().from(Accessmntdata.class).where("user_id = ?  "  , userobject.userid ).execute();
            if(assessment_item.size() <= 0){
                fetchAccessMent();
            }

        }else{
            // With no stored user, local tables are wiped and sign-in opens with start_dialog set.
            userLogout();
        }
    }
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    int PERMISSION_ID = 12;

    /**
     * Requested together in this order, so index 0 of grantResults in the callback is the CAMERA
     * result.
     */
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.FOREGROUND_SERVICE
    };
    /**
     * Example: with system_ideal_time at its default of 15, a touch at any moment moves the logout
     * to 15 minutes after that touch. Removing the task before posting it again keeps only one
     * timer pending.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // every time when user interaction is performed
        // just stop and restart the Handler
        stopHandler();
        startHandler();

    }
    /**
     * Removes any pending idle task; nothing happens when none is queued.
     */
    public void stopHandler() {

        handler.removeCallbacks(r);
    }
    /**
     * The delay is the stored minutes times 60000 ms, so the default of 15 gives 900000 ms. A
     * stored value of 0 posts the task with no delay.
     */
    public void startHandler() {

        handler.postDelayed(r, (60000*sharedPref.getInt("system_ideal_time",15)));
    }
    /**
     * Public entry point that uses the loaded userobject; it must be called only after onCreate
     * found a user, because userobject stays null otherwise.
     */
    public void webserviceUserlogout(){
        webserviceUserlogout(userobject.userid);
    }
    /**
     * Builds a JSON body with user_id and app_version and sends it form-encoded as data_json
     * through NetworkOps. On a success reply it wipes local data, passes feedback flags to sign-in
     * and finishes.
     */
    private void webserviceUserlogout(String userid){


        JSONObject postjson = new JSONObject();
        // Kept in a field so the response callback can pass the id on to the sign-in screen.
        loged_in_user_id = ""+userid;
        try {
            postjson.put("user_id", "" + userid);
        }catch (JSONException e){

        }
        try {
            postjson.put("app_version", "1.0");
        }catch (JSONException e){
            e.printStackTrace();
        }

        String posturl = "https://lms.example/demo_app/applogout";
        // The body is a single form field whose value is the JSON text, which matches the declared
        // form-urlencoded content type.
        NetworkOps.post(posturl, "data_json=" + postjson.toString().trim(), "application/x-www-form-urlencoded", this, new  onResponse(){
            private JSONObject logout_return_data;
            @Override
            public void onrespose(String response) {

                // If the reply cannot be parsed, logout_return_data stays null and the status
                // check below treats the reply as a failure.
                try {
                    logout_return_data =new JSONObject(response);
                }catch (JSONException e1){
                    e1.printStackTrace();
                }

                // The follow-up work is posted to the UI thread because it edits preferences,
                // starts an activity and finishes this one.
                if (StudentNavigationActivity.this != null) {
                    StudentNavigationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Defaults to 0, so a missing or unreadable success key leaves the
                            // user signed in.
                            String status = "0";
                            if(logout_return_data != null){
                                try {
                                    status =logout_return_data.getString("success");
                                }catch (JSONException e){}
                            }
                            // Only the text 1, in any letter case, counts as success, and
                            // everything below runs only on that path.
                            if(status.equalsIgnoreCase("1")){

                                // commit writes synchronously, so the userid is already gone when
                                // the sign-in screen starts.
                                sharedPref.edit().remove("userid").commit();

                                // Wipes the local tables before navigating, so the sign-in screen
                                // finds an empty User table.
                                userLogouttwo();
                                Intent SignInpage=new Intent(StudentNavigationActivity.this, UserSignInActivity.class);
                                SignInpage.putExtra("loged_in_user_id",loged_in_user_id);
                                try {
                                    // Each feedback flag is forwarded only when the reply holds it
                                    // as a boolean; otherwise the extra is left out and the
                                    // receiver sees its own default.
                                    SignInpage.putExtra("feedback_in_playstore",logout_return_data.getBoolean("feedback_in_playstore"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try {
                                    SignInpage.putExtra("feedb_in_app",logout_return_data.getBoolean("feedb_in_app"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                startActivity(SignInpage);
                                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                                // Finishing after startActivity removes this screen from the task,
                                // so pressing back on sign-in cannot return to it.
                                finish();
                            }
                        }
                    });
                }
            }

            // The failure and no-connection callbacks do nothing: the session, the tables and the
            // screen stay as they are.
            @Override
            public void onfailure() {

            }

            @Override
            public void internetFailure() {

            }
        });
    }
    /**
     * Deletes every row from each listed table with raw SQL, using the table names the models map
     * to. Unlike userLogout, it neither finishes nor navigates, so the caller decides what comes
     * next.
     */
    public void userLogouttwo(){
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Users"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Assignments"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Countrystates"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "CourceFileLog"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursechapter"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursechapteractivity"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursechapterdetails"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursechapterfiles"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursegeneral"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Courseilt"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "TrainingFeedBackUser"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Accessmntdata"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "AttendenceData"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "ActivityData"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "UserDashBoard"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursemodules"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Courseunit"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursesubunit"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "UserDashBoard"));
    }
    /**
     * Performs the same table wipe as userLogouttwo, then finishes and opens sign-in with
     * start_dialog set to true. It makes no server call and leaves the userid preference
     * untouched.
     */
    public void userLogout(){
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Users"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Assignments"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Countrystates"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "CourceFileLog"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursechapter"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursechapteractivity"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursechapterdetails"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursechapterfiles"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursegeneral"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Courseilt"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "TrainingFeedBackUser"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Accessmntdata"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "AttendenceData"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "ActivityData"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "UserDashBoard"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursemodules"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Courseunit"));
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursesubunit"));

        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "UserDashBoard"));
        // finish only marks the activity to close, so the startActivity below still runs.
        finish();
        Intent SignInpage=new Intent(StudentNavigationActivity.this, UserSignInActivity.class);
        SignInpage.putExtra("start_dialog",true);
        startActivity(SignInpage);
    }



    /**
     * Shows logoheading_one and hides logoheading_two; showmenu does the reverse, so exactly one
     * of the two logos is visible after either call.
     */
    public void hidemenu(){
        View logo_one=toolbar.findViewById(R.id.logoheading_one);
        logo_one.setVisibility(View.VISIBLE);
        View logo_two=toolbar.findViewById(R.id.logoheading_two);
        logo_two.setVisibility(View.GONE);
    }
    public void showmenu(){
        View logo_one=toolbar.findViewById(R.id.logoheading_one);
        logo_one.setVisibility(View.GONE);
        View logo_two=toolbar.findViewById(R.id.logoheading_two);
        logo_two.setVisibility(View.VISIBLE);
    }
    /**
     * FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
     * recent-apps view.
     */
    private void blockScreenShot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }



    /**
     * Removes the previous home instance if there is one, then replaces the frame's content with a
     * new one and records it on the back stack as StudentHomeFragment, so each call adds one more
     * back-stack entry.
     */
    private void initHomeFragement() {

        if(obj_studentHomeFragment != null){
            mainfragement.beginTransaction().remove(obj_studentHomeFragment).commit();
        }
        obj_studentHomeFragment=new StudentHomeFragment();
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentHomeFragment).addToBackStack("StudentHomeFragment").commit();
    }
    /**
     * Queues two pops when the stack is not empty, going back two screens; with only one entry the
     * second pop has nothing left to remove. The pops are asynchronous, so the stack changes after
     * this method returns.
     */
    public void forcebacktop(){
        FragmentManager fm = StudentNavigationActivity.this.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0){
            fm.popBackStack();
            fm.popBackStack();
        }
    }
    /**
     * super runs first, popping the back stack or finishing. Only after that does a full-screen
     * view return to portrait with the toolbar shown again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(is_fullscreen){
            setPortscape();
            is_fullscreen = false;
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the same menu ids as the settings popup but in a different way: settings starts
     * ProfileSettingsActivity as a separate activity, and logout happens locally without the
     * server.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_student_settings) {

            startActivity(new Intent(this,ProfileSettingsActivity.class));
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            return true;
        }else if(id == R.id.action_student_logout){

            // The current user id is saved to preferences before the Users table is cleared, so
            // the id is still available after the clear.
            List<User> userlist = new Select().from(User.class).execute();

            if(userlist.size() >= 1){
                User user_data = userlist.get(0);
                sharedPref.edit().putString("userid", user_data.userid).commit();
            }

            // Only the Users table is cleared here; course, assessment and other cached tables
            // stay, and this activity is not finished.
            ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Users"));

            Intent SignInpage=new Intent(StudentNavigationActivity.this, UserSignInActivity.class);
            SignInpage.putExtra("start_dialog",true);
            startActivity(SignInpage);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps each drawer item to its screen method. Unknown ids open nothing but still close the
     * drawer, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_dashboard) {
            initHomeFragement();
        } else if (id == R.id.nav_course) {
            initCourseFrageent();
        } else if (id == R.id.nav_assignment) {
            initAssignmentFragement();
        } else if (id == R.id.nav_assessment) {
            initAssmentFragement();
        } else if (id == R.id.nav_attendance_report) {
            initAttendanceFragement();
        } else if (id == R.id.nav_score_card) {
            initScoreFragement();
        } else if (id == R.id.nav_traning_feedback) {
            initTraningFeedbackFragement();
        }else if (id == R.id.nav_traning_manual) {
            initManualFragement();
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Follows the pattern shared by the init methods: rewire the toolbar click, drop the previous
     * instance, then commit a new one onto the back stack.
     */
    public void initAttendanceFragement() {

        includeBackEvent();

        if(obj_attendanceReportFragment != null){
            mainfragement.beginTransaction().remove(obj_attendanceReportFragment).commit();
        }
        obj_attendanceReportFragment=new AttendanceReportFragment();
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_attendanceReportFragment).addToBackStack("AttendanceReportFragment").commit();

    }
    /**
     * Opens ScoreFragment with no assessment_id set; initDirectScoreFragement is the variant that
     * passes one.
     */
    public void initScoreFragement() {

        includeBackEvent();
       if(obj_scoreFragment != null){
            mainfragement.beginTransaction().remove(obj_scoreFragment).commit();
        }
        obj_scoreFragment=new ScoreFragment();
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_scoreFragment).addToBackStack("ScoreFragment").commit();

    }
    /**
     * assessment_id is set on the new fragment before the commit, so the value is already there
     * when the fragment is created.
     */
    public void initDirectScoreFragement(String assessment_id) {

        includeBackEvent();
        if(obj_scoreFragment != null){
            mainfragement.beginTransaction().remove(obj_scoreFragment).commit();
        }
        obj_scoreFragment=new ScoreFragment();
        obj_scoreFragment.assessment_id = assessment_id;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_scoreFragment).addToBackStack("ScoreFragment").commit();

    }

    /**
     * Uses add rather than replace, so the fragment shown before stays in the frame underneath.
     * The entry is recorded under the back-stack name ScoreFragment.
     */
    public void initManualFragement() {

        includeBackEvent();
        if(obj_manualFragment != null){
            mainfragement.beginTransaction().remove(obj_manualFragment).commit();
        }
        obj_manualFragment=new ManualFragment();
        mainfragement.beginTransaction().add(R.id.add_subpages_frames,obj_manualFragment).addToBackStack("ScoreFragment").commit();
    }
    /**
     * This entry is also recorded under the back-stack name ScoreFragment.
     */
    public void initTraningFeedbackFragement() {

        includeBackEvent();
        if(obj_traningFeedbackFragment != null){
            mainfragement.beginTransaction().remove(obj_traningFeedbackFragment).commit();
        }
        obj_traningFeedbackFragment=new TraningFeedbackFragment();
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_traningFeedbackFragment).addToBackStack("ScoreFragment").commit();
    }
    /**
     * Passes the course id and the course name through public fields before committing, so the
     * submit fragment has both when it is created.
     */
    public void initTraningFeedbackDetailsFragement(String course_two_id,String selected_cource_name) {

        includeBackEvent();
        if(obj_traningFeedbackFragmentSubmit != null){
            mainfragement.beginTransaction().remove(obj_traningFeedbackFragmentSubmit).commit();
        }
        obj_traningFeedbackFragmentSubmit=new TraningFeedbackFragmentSubmit();
        obj_traningFeedbackFragmentSubmit.course_two_id = course_two_id;
        obj_traningFeedbackFragmentSubmit.selected_cource_name = selected_cource_name;

        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_traningFeedbackFragmentSubmit).addToBackStack("TraningFeedbackFragmentSubmit").commit();
    }
    public void initAssmentFragement() {

        includeBackEvent();



        if(obj_assmentFragment != null){
            mainfragement.beginTransaction().remove(obj_assmentFragment).commit();
        }
        obj_assmentFragment=new AssmentFragment();
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_assmentFragment).addToBackStack("AssmentFragment").commit();
    }
    /**
     * Commits ZoommeetinglistsFragment with the same remove-then-replace pattern.
     */
    public void initZoommeetingListsFragement() {

        includeBackEvent();
        if(obj_ZoommeetinglistsFragment != null){
            mainfragement.beginTransaction().remove(obj_ZoommeetinglistsFragment).commit();
        }
        obj_ZoommeetinglistsFragment=new ZoommeetinglistsFragment();
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_ZoommeetinglistsFragment).addToBackStack("ZoommeetinglistsFragment").commit();
    }

    /**
     * Commits AssignmentFragment with the same remove-then-replace pattern.
     */
    public void initAssignmentFragement() {

        includeBackEvent();

        if(obj_assignmentFragment != null){
            mainfragement.beginTransaction().remove(obj_assignmentFragment).commit();
        }
        obj_assignmentFragment=new AssignmentFragment();
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_assignmentFragment).addToBackStack("AssignmentFragment").commit();
    }

    /**
     * Commits StudentCourseFragment with the same remove-then-replace pattern.
     */
    public void initCourseFrageent() {

        includeBackEvent();
        if(obj_studentCourseFragment != null){
            mainfragement.beginTransaction().remove(obj_studentCourseFragment).commit();
        }
        obj_studentCourseFragment=new StudentCourseFragment();
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentCourseFragment).addToBackStack("StudentCourseFragment").commit();
    }
    /**
     * Hides the up arrow now and sets a toolbar click that pops one entry and then shows the arrow
     * again. Most open methods instead keep the arrow hidden after popping. The pop happens only
     * while the back stack has entries.
     */
    private void includeBackEvent() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    fm.popBackStack();
                }
            }
        });
    }
    /**
     * Pops every back-stack entry synchronously, with the count taken once at the start: with 3
     * entries, popBackStackImmediate runs three times. Fragments still attached are then removed
     * with asynchronous commits, so the list being looped over does not shrink during the loop.
     */
    public void clearStack(){
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if(count > 0) {
            for (int j = 0; j < count; j++) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
        if(getSupportFragmentManager().getFragments() != null){
            if(getSupportFragmentManager().getFragments().size() > 0){
                for (int i=0; i < getSupportFragmentManager().getFragments().size(); i++){
                    Fragment fragment = getSupportFragmentManager().getFragments().get(i);
                    if(fragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    }
                }
            }
        }
    }

    /**
     * Only hides the up arrow; the toolbar click listener stays in place.
     */
    public void hideBackButton(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    /**
     * Handles back in three stages. An open assessment diverts to the confirmation dialog. More
     * than one back-stack entry lets the default handling pop a screen. At one entry or fewer, a
     * first press shows a toast and a second press within 2000 ms finishes. Other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // super is not called here, so this press does not start the default back action while the
        // dialog is shown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && assessmentopen ) {
            _defaultonbackkeycode = KeyEvent.KEYCODE_BACK;
            suretoexistsfromassessment();
            return false;
        }
        FragmentManager fm = StudentNavigationActivity.this.getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentById(R.id.add_subpages_frames);
        // On either home fragment the up arrow is hidden before the key is processed.
        if(currentFragment instanceof StudentHomeNavigationFragment){
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }else if(currentFragment instanceof StudentHomeFragment){
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        // Example: with home plus one opened screen the count is 2, so back goes to the default
        // handling and returns to home. With home alone the count is 1 and the exit-toast path
        // runs.
        if (fm.getBackStackEntryCount() > 1) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                return super.onKeyDown(keyCode, event);
            }
        }else {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if(!exit){
                    exit = true;
                    mToast.showToast(StudentNavigationActivity.this, "press again to exit");
                    // Clears the flag after 2000 ms, so presses spaced further apart each show the
                    // toast again.
                    new Handler().postDelayed(() -> exit=false, 2000);
                }else{
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The dialog cannot be cancelled, so a choice is required. Yes copies the saved key code into
     * onbackkeycode and runs onBackPressed; No resets onbackkeycode to 0 and leaves the screen as
     * it is.
     */
    private void suretoexistsfromassessment()
    {
        new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage("Your assessment will auto submit if you back,  Are you sure?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // onbackkeycode is set before onBackPressed, so any code that reads it
                        // during the back handling sees the confirmed key code.
                        onbackkeycode = _defaultonbackkeycode;
                        onBackPressed();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onbackkeycode = 0;
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }


    /**
     * Commits AssmentDetailsFragment with the chosen AssignmentModel set on it before the commit;
     * the toolbar click pops one screen and keeps the arrow hidden.
     */
    public  void startSelectedAssesment(AssignmentModel attendence_report_id) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });

        obj_assmentDetailsFragment=new AssmentDetailsFragment();
        obj_assmentDetailsFragment.attendence_report_id = attendence_report_id;

        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_assmentDetailsFragment).addToBackStack("AssmentDetailsFragment").commit();
    }
    /**
     * Commits AttendanceReportDetailsFragment with the record's JSON. Unlike most open methods,
     * its toolbar click shows the up arrow again after popping.
     */
    public void  openSelectedattendenceReport(JSONObject attendence_json) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    fm.popBackStack();
                }
            }
        });

        obj_attendanceReportDetailsFragment=new AttendanceReportDetailsFragment();
        obj_attendanceReportDetailsFragment.attendence_json = attendence_json;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_attendanceReportDetailsFragment).addToBackStack("AttendanceReportDetailsFragment").commit();
    }


    /**
     * Commits ScorecardDetailsDetailsFragment and passes the JSON through its attendence_report_id
     * field; the toolbar click also shows the arrow again after popping.
     */
    public void  openSelectedScorecardReport(JSONObject attendence_report_id) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    fm.popBackStack();
                }
            }
        });
        obj_scorecardDetailsDetailsFragment =new ScorecardDetailsDetailsFragment();
        obj_scorecardDetailsDetailsFragment.attendence_report_id = attendence_report_id;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames, obj_scorecardDetailsDetailsFragment).addToBackStack("ScorecardDetailsDetailsFragment").commit();
    }
    /**
     * Commits StudentCourseModuleFragment with both arguments set on it before the commit.
     */
    public void openSelectedCourceModule(JSONObject selected_cource_id,String is_cource) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_StudentCourseModuleFragment=new StudentCourseModuleFragment();
        obj_StudentCourseModuleFragment.selected_cource_id = selected_cource_id;
        obj_StudentCourseModuleFragment.is_cource = is_cource;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_StudentCourseModuleFragment).addToBackStack("StudentCourseModuleFragment").commit();
    }

    /**
     * Commits StudentCourseModuleChapterFragment with selected_cource_chapter set to null and
     * module_json_object filled in.
     */
    public void openSelectedModuleToUnit(JSONObject module_json_object,String course_type) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_studentCourseModuleChapterFragment=new StudentCourseModuleChapterFragment();
        obj_studentCourseModuleChapterFragment.selected_cource_chapter = null;
        obj_studentCourseModuleChapterFragment.module_json_object = module_json_object;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentCourseModuleChapterFragment).addToBackStack("StudentCourseModuleChapterFragment").commit();
    }

    /**
     * Commits the same chapter fragment, with the same fields set, as openSelectedModuleToUnit.
     */
    public void openSelectedModuleToUnitTwo(JSONObject module_json_object,String course_type) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_studentCourseModuleChapterFragment=new StudentCourseModuleChapterFragment();
        obj_studentCourseModuleChapterFragment.selected_cource_chapter = null;
        obj_studentCourseModuleChapterFragment.module_json_object = module_json_object;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentCourseModuleChapterFragment).addToBackStack("StudentCourseModuleChapterFragment").commit();
    }
    /**
     * Commits StudentCourseItemFragment with the given JSON and flag; openSelectedCource commits
     * the same fragment the same way.
     */
    public void openSelectedUnit(JSONObject selected_cource_id,String is_cource) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_studentCourseItemFragment=new StudentCourseItemFragment();
        obj_studentCourseItemFragment.selected_cource_id = selected_cource_id;
        obj_studentCourseItemFragment.is_cource = is_cource;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentCourseItemFragment).addToBackStack("StudentCourseItemFragment").commit();
    }
    /**
     * Commits StudentCourseSubunitFragment with direct_module_json set. The sibling methods below
     * fill direct_course_json, unit_jsonobject_chapter or unit_jsonobject instead.
     */
    public void openSubunitModuleDirect(JSONObject direct_module_json,String is_course) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_StudentCourseSubunitFragment=new StudentCourseSubunitFragment();
        obj_StudentCourseSubunitFragment.direct_module_json = direct_module_json;
        obj_StudentCourseSubunitFragment.is_course = is_course;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_StudentCourseSubunitFragment).addToBackStack("StudentCourseSubunitFragment").commit();
    }
    /**
     * Commits StudentCourseSubunitFragment with direct_course_json and the is_course flag.
     */
    public void openSubunitDirect(JSONObject direct_course_json,String is_course) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_StudentCourseSubunitFragment=new StudentCourseSubunitFragment();
        obj_StudentCourseSubunitFragment.direct_course_json = direct_course_json;
        obj_StudentCourseSubunitFragment.is_course = is_course;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_StudentCourseSubunitFragment).addToBackStack("StudentCourseSubunitFragment").commit();
    }
    /**
     * Commits StudentCourseSubunitFragment for a stored Coursechapter row.
     */
    public void openSelectedChapterSubunit(Coursechapter unit_jsonobject_chapter) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_StudentCourseSubunitFragment=new StudentCourseSubunitFragment();
        obj_StudentCourseSubunitFragment.unit_jsonobject_chapter = unit_jsonobject_chapter;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_StudentCourseSubunitFragment).addToBackStack("StudentCourseSubunitFragment").commit();
    }
    /**
     * Commits StudentCourseSubunitFragment for a stored Courseunit row.
     */
    public void openSelectedSubunit(Courseunit unit_jsonobject) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_StudentCourseSubunitFragment=new StudentCourseSubunitFragment();
        obj_StudentCourseSubunitFragment.unit_jsonobject = unit_jsonobject;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_StudentCourseSubunitFragment).addToBackStack("StudentCourseSubunitFragment").commit();
    }


    public void openSelectedCource(JSONObject selected_cource_id,String is_cource) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_studentCourseItemFragment=new StudentCourseItemFragment();
        obj_studentCourseItemFragment.selected_cource_id = selected_cource_id;
        obj_studentCourseItemFragment.is_cource = is_cource;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentCourseItemFragment).addToBackStack("StudentCourseItemFragment").commit();
    }
    /**
     * Places a StudentCourseActivity instance in the frame through a fragment transaction, with
     * the course JSON set on it before the commit.
     */
    public void openSelectedActivity(JSONObject selected_cource_id) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_studentCourseActivity=new StudentCourseActivity();
        obj_studentCourseActivity.selected_cource_id = selected_cource_id;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentCourseActivity).addToBackStack("StudentCourseActivity").commit();
    }

    /**
     * Commits the chapter fragment with selected_jsonobject in place of module or course data.
     */
    public void openSubUmit(JSONObject selected_jsonobject) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_studentCourseModuleChapterFragment=new StudentCourseModuleChapterFragment();
        obj_studentCourseModuleChapterFragment.selected_jsonobject = selected_jsonobject;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentCourseModuleChapterFragment).addToBackStack("StudentCourseModuleChapterFragment").commit();
    }
    /**
     * Commits the chapter fragment from course data, with selected_cource_chapter cleared and the
     * direct_course flag passed on.
     */
    public void openUnitByCourse(JSONObject course_json_object,String direct_course) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_studentCourseModuleChapterFragment=new StudentCourseModuleChapterFragment();
        obj_studentCourseModuleChapterFragment.selected_cource_chapter = null;
        obj_studentCourseModuleChapterFragment.course_json_object = course_json_object;
        obj_studentCourseModuleChapterFragment.direct_course = direct_course;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentCourseModuleChapterFragment).addToBackStack("StudentCourseModuleChapterFragment").commit();
    }
    /**
     * Commits the chapter fragment for a stored Coursechapter row.
     */
    public void openSelectedChapterByModule(Coursechapter selected_cource_chapter) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_studentCourseModuleChapterFragment=new StudentCourseModuleChapterFragment();
        obj_studentCourseModuleChapterFragment.selected_cource_chapter = selected_cource_chapter;
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentCourseModuleChapterFragment).addToBackStack("StudentCourseModuleChapterFragment").commit();
    }
    /**
     * Commits StudentChapterUnitFragment. Its toolbar click differs from the other open methods by
     * checking for exactly two back-stack entries.
     */
    public void openSelectedUnitByChapter(String chapter_id) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                // Example: home plus this screen gives 2 entries, so the pop returns to home,
                // hides the arrow and removes the click listener. With 3 or more entries the click
                // just pops one screen.
                if (fm.getBackStackEntryCount() == 2) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    toolbar.setNavigationOnClickListener(null);
                    fm.popBackStack();
                }else if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }
            }
        });
        obj_studentChapterUnitFragmentFragment=new StudentChapterUnitFragment();
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentChapterUnitFragmentFragment).addToBackStack("StudentChapterUnitFragment").commit();
    }
    /**
     * Commits StudentChapterUnitVideoFragment after handing it the subunit row through setPdfUrl;
     * openSelectedUnitPdf does the same for the PDF fragment.
     */
    public void openSelectedUnitVideo(Coursesubunit coursesubunit) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_studentChapterUnitVideoFragment=new StudentChapterUnitVideoFragment();
        obj_studentChapterUnitVideoFragment.setPdfUrl(coursesubunit);
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentChapterUnitVideoFragment).addToBackStack("StudentChapterUnitVideoFragment").commit();
    }
    /**
     * Public with a View parameter so it can act as an onClick handler declared in layout XML. The
     * whole stack is cleared first, so the new home fragment becomes the only entry.
     */
    public void openHomePageBottomMenu(View view) {
        clearStack();
        if(obj_studentHomeFragment != null){
            mainfragement.beginTransaction().remove(obj_studentHomeFragment).commit();
        }
        obj_studentHomeFragment=new StudentHomeFragment();
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentHomeFragment).addToBackStack("StudentHomeFragment").commit();
    }
    /**
     * Performs the same stack reset as openHomePageBottomMenu but ends on
     * StudentHomeNavigationFragment.
     */
    public void openNavigationBottomMenu(View view) {
        clearStack();
        if(obj_StudentHomeNavigationFragment !=null){
            mainfragement.beginTransaction().remove(obj_StudentHomeNavigationFragment).commit();
        }
        obj_StudentHomeNavigationFragment =new StudentHomeNavigationFragment();
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_StudentHomeNavigationFragment).addToBackStack("StudentHomeNavigationFragment").commit();
    }
    /**
     * Does not clear the stack: the profile fragment goes on top, and the toolbar click pops back
     * from it.
     */
    public void openUserProfileBottomMenu(View view) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_ProfileSettingsActivity=new ProfileSettingsActivity();
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_ProfileSettingsActivity).addToBackStack("ProfileSettingsActivity").commit();
    }
    public void openSelectedUnitPdf(Coursesubunit coursesubunit) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    fm.popBackStack();
                }
            }
        });
        obj_studentChapterUnitPDFFragment=new StudentChapterUnitPDFFragment();
        obj_studentChapterUnitPDFFragment.setPdfUrl(coursesubunit);
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_studentChapterUnitPDFFragment).addToBackStack("StudentChapterUnitPDFFragment").commit();
    }
    /**
     * Given the PERMISSIONS order, only the first result, for CAMERA, is checked together with
     * PERMISSION_ID; no further action follows from it in this class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[]permissions,int[]grantResults)
    {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if(requestCode==PERMISSION_ID && grantResults.length > 0){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        }

    }

    /**
     * Writes the message to the log under the studentjson tag and shows it as a short toast
     * prefixed with s:.
     */
    private void _m(String msg){
        Log.i("studentjson", "studentjson:" + msg);
        Toast.makeText(StudentNavigationActivity.this, "s: "+msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Wraps the base context with ViewPump, so inflation interceptors registered with that library
     * apply to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Pushes a new navigation fragment without clearing the stack or removing the kept instance,
     * unlike openNavigationBottomMenu.
     */
    public void openStudentNavigation() {
        obj_StudentHomeNavigationFragment =new StudentHomeNavigationFragment();
        mainfragement.beginTransaction().replace(R.id.add_subpages_frames,obj_StudentHomeNavigationFragment).addToBackStack("StudentHomeNavigationFragment").commit();
    }
    /**
     * Refreshes the three profile fields from detailsjson and posts them with the user id as
     * data_json. On a success reply, the whole Accessmntdata table is replaced with one row per
     * returned assessment. Network errors are ignored and leave the table as it was.
     */
    private void fetchAccessMent() {

        try {
            user_type=detailsjson.getString("user_role_id");
        }catch (JSONException e){
            e.printStackTrace();
        }
        try {
            user_center=detailsjson.getString("center_id");
        }catch (JSONException e){
            e.printStackTrace();
        }
        try {
            batch_id=detailsjson.getString("batch_id");
        }catch (JSONException e){
            e.printStackTrace();
        }
        JSONObject submitted_jsonobject=new JSONObject();
        try {
            submitted_jsonobject.put("user_id", ""+userobject.userid);
        }catch (JSONException e){
            e.printStackTrace();
        }
        try {
            submitted_jsonobject.put("user_type", ""+user_type);
        }catch (JSONException e){
            e.printStackTrace();
        }
        try {
            submitted_jsonobject.put("user_center", ""+user_center);
        }catch (JSONException e){
            e.printStackTrace();
        }
        try {
            submitted_jsonobject.put("user_batch", ""+batch_id);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Writes user_center a second time, read directly from detailsjson; the later put replaces
        // the earlier value under the same key.
        try {
            submitted_jsonobject.put("user_center", ""+detailsjson.getString("center_id"));
        }catch (JSONException e){
            e.printStackTrace();
        }
        AndroidNetworking.post("https://lms.example/demo_app/appscoreassesments")
                .addBodyParameter("data_json", submitted_jsonobject.toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("success");
                            // Example: a reply with success 1 and two entries in assesments clears
                            // the table and saves two rows. Each row carries the same user,
                            // center, type and batch numbers and its own assessment JSON.
                            if (status.equals("1")) {
                                ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Accessmntdata"));
                                JSONArray jsonArray_ass = response.getJSONArray("assesments");
                                for ( int i = 0 ; i < jsonArray_ass.length(); i++ ) {
                                    JSONObject assesment_data = jsonArray_ass.getJSONObject(i);
                                    Accessmntdata accessmntdata = new Accessmntdata();
                                    // Integer.parseInt throws on a non-numeric or missing value.
                                    // The catch below then ends the loop, keeping the rows saved
                                    // before it, while the old rows are already deleted.
                                    accessmntdata.user_center = Integer.parseInt(user_center);
                                    accessmntdata.user_id = Integer.parseInt(userobject.userid);
                                    accessmntdata.user_type = Integer.parseInt(user_type);
                                    accessmntdata.user_batch = Integer.parseInt(batch_id);
                                    accessmntdata.assesments = assesment_data.toString();
                                    accessmntdata.save();
                                }
                            }
                        }catch (JSONException | NumberFormatException e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });

    }


    /**
     * Posts the user's batch_id. On any parsed reply, the Coursegeneral table is replaced with the
     * ilt_course_data entries, each marked ongoing, in category ilt_course_data and 0 percent
     * complete, and the home list is told to redraw.
     */
    private void fetchCourceList() {

        postJson = new JSONObject();
        try {
            postJson.put("batch_id", ""+detailsjson.getString("batch_id"));

        }catch (JSONException e){
            e.printStackTrace();
        }
        AndroidNetworking.post("https://lms.example/demo_app/appscourses")

                .addBodyParameter("data_json", postJson.toString().trim())
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The table is emptied before the array is read, so a reply without
                        // ilt_course_data leaves the table empty.
                        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Coursegeneral"));
                        try {
                            JSONArray jsonArray = response.getJSONArray("ilt_course_data");
                            for(int i = 0 ; i < jsonArray.length(); i++){
                                Coursegeneral coursegeneral = new Coursegeneral();
                                JSONObject course_data = jsonArray.getJSONObject(i);
                                coursegeneral.course_id =  Integer.parseInt(course_data.getString("course_id"));
                                coursegeneral.course_json = course_data.toString();
                                coursegeneral.course_type = "ongoing";
                                coursegeneral.course_category = "ilt_course_data";
                                coursegeneral.course_complete_percent = "0";
                                coursegeneral.save();
                            }
                        }catch (JSONException  e){
                            e.printStackTrace();
                        }
                        // The listener on the shared CustomModel instance is optional. When it is
                        // set, showCourseInside is called after the rewrite, even if the rewrite
                        // stopped partway.
                        if (CustomModel.getInstance().mShowListInsideHome != null)
                            CustomModel.getInstance().mShowListInsideHome.showCourseInside();

                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }
    /**
     * Passes the result on to whichever fragment currently fills the frame, so that fragment
     * receives it as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fra = getSupportFragmentManager().findFragmentById(R.id.add_subpages_frames);
        fra.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Public alias for initHomeFragement.
     */
    public void openStudentHomeFregement() {
        initHomeFragement();
    }



    /**
     * From O_MR1 up, the sensor variant allows either landscape direction; on older levels a fixed
     * landscape is requested. The frame then fills the parent with zero margins, which covers the
     * toolbar area.
     */
    public void setLandscape() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        CoordinatorLayout.LayoutParams relativeparams = new CoordinatorLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        relativeparams.setMargins(0,0,0,0);
        add_subpages_frames.setLayoutParams(relativeparams);

    }
    /**
     * Mirror of setLandscape: it requests portrait and sets a top margin of actionBarHeight, so
     * the frame sits below the toolbar again.
     */
    public void setPortscape(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        CoordinatorLayout.LayoutParams relativeparams = new CoordinatorLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        relativeparams.setMargins(0,actionBarHeight,0,0);
        add_subpages_frames.setLayoutParams(relativeparams);

    }



    /**
     * Registers the call-state listener each time the screen becomes visible; onStop removes it,
     * so calls are watched only while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //start listen to the call state
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //stop listen to the call state
        if(telephony != null && mPhoneListener != null) {
            telephony.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }
    /**
     * Stops the idle timer so the logout task cannot run after this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopHandler();

    }


    /**
     * Pauses the current player when the phone rings and resumes it once the call state returns to
     * idle; the off-hook state leaves the player as the ringing state left it.
     */
    private PhoneStateListener mPhoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        //check if there is a player or not
                        if (present_player != null) {
                            //pause the player
                            //get the play back state of your player
                            present_player.setPlayWhenReady(false);
                            present_player.getPlaybackState();

                        }

                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        break;

                    // Resumes on every idle report while a player is set, whether or not the
                    // ringing caused the pause.
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (present_player != null) {
                            //play the player
                            //get the play back state of your player
                            present_player.setPlayWhenReady(true);
                            present_player.getPlaybackState();


                        }
                        break;
                    default:
                        break;
                }
            }catch (Exception e){
                Log.e("",e.getMessage());
            }
        }
    };

    public ConstraintSet mConstraintSet1 = new ConstraintSet();
    public ConstraintSet mConstraintSet2 = new ConstraintSet();
    public boolean mOld = true;





}
