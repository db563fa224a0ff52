/*
 * Lets a student pick an assessment from a spinner, take it as a timed series of single-page
 * questions, and submit the answers. On activity creation it loads the local User, reads role,
 * center and batch from the user's details JSON, reads cached Accessmntdata rows, and asks the
 * server for the current assessment list, which replaces the cache and fills the spinner.
 * Selecting an item fills the header and builds a CountDownTimer. The start button fetches the
 * questions, inflates one page per question into fragement_container and only then starts the
 * timer. Option taps update ans_data_two, which submitSelectedQuestionAnswer posts when the timer
 * ends, when the last page is confirmed, or when the fragment pauses mid-assessment, and then the
 * scorecard report is opened.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.data.NetworkOps;
import com.galteria.sevaksureshjimemorialtrust.data.mLog;
import com.galteria.sevaksureshjimemorialtrust.data.onResponse;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Accessmntdata;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.mToast;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssmentFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds whichever JSON array came back last: the assessment list from fetchAccessMent, or the
     * question list from fetchAssessmentQuestion. Loading questions therefore overwrites the list
     * array.
     */
    JSONArray assesments;
    /**
     * Scratch reference reused by the list loop, the question loop and initAccessMentDropDown;
     * after each loop it refers to the last element that loop handled.
     */
    JSONObject assesments_object;
    /**
     * Spinner labels, index-aligned with categories_id; index 0 is always the "Select Assesment"
     * placeholder once a list has been built.
     */
    ArrayList<String> categories;
    /**
     * Models matching categories by index; index 0 holds null so the selection listener can tell
     * the placeholder apart.
     */
    ArrayList<AssesMentModel> categories_id;
    Spinner courseSpinner;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * Cached rows filtered to the current user, center, role and batch; filled once in
     * onActivityCreated and read only by initAccessMentDropDown.
     */
    private List<Accessmntdata> CourceFileLog_item;
    private ConstraintLayout assessment_given_box;
    private RelativeLayout assessment_expired_box;
    private RelativeLayout assment_timer_box;
    private RelativeLayout question_start_container;
    private MaterialButton startaccessment;
    private MaterialButton assment_viewreport;
    private TextView assement_expired_message;
    private TextView assement_given_message;
    private TextView textView6;
    private TextView assment_name;
    private TextView assment_start_date;
    private TextView assesment_time;
    private TextView display_hour;
    private TextView display_minutes;
    /**
     * Replaced on every spinner selection, but only started once questions have loaded; cancelled
     * in onPause and at submit.
     */
    private CountDownTimer countDownTimer_obj;
    /**
     * Holds milliseconds: the assessment minutes times 60 times 1000.
     */
    private int total_seconds;
    /**
     * Minutes as text from the selected assessment; it keeps its old value when a later selection
     * lacks the key.
     */
    private String assesment_time_str;
    private LinearLayout fragement_container;
    private ProgressBar progressBar6;
    private View parentview;
    private ArrayAdapter<String> dataAdapter;
    private JSONObject assesments_obj;
    /**
     * Built at submit time from a timestamp plus the user id, then stored on assesments_obj for
     * the report.
     */
    private String assesment_unique_id = "";
    /**
     * True from the start tap until submit, and copied into StudentNavigationActivity's field of
     * the same name at every change; onPause submits only while it is true.
     */
    private boolean assessmentopen = false;
    String user_type;
    String user_center;
    String batch_id;
    User userobject;
    /**
     * Parsed from the stored User's details string; the role, center and batch ids for every
     * request come from here.
     */
    private JSONObject detailsjson;
    private LayoutInflater inflater_viewer;
    private String question_ans_id;
    private TextView question_name;
    private TextView textelement1;
    private MaterialButton previous_question_click;
    private TextView textelement2;
    private TextView textelement3;
    private TextView textelement4;
    /**
     * One inflated page per question, in question order, so a page's index equals its question
     * index; every navigation and option tag holds this same list instance.
     */
    private ArrayList<View> question_lists;
    /**
     * Maps question index to the chosen option index as a string; "-1" until an option on that
     * page is tapped. The next handler parses it to decide whether it may move on.
     */
    private HashMap<Integer,String> seleted_question_answer;
    private MaterialButton next_question_click;
    private ArrayList<JSONObject> question_answer;
    /**
     * Tag of the last tapped next or previous button; the review dialog callbacks read it after
     * the click has returned.
     */
    private InnerClassObject current_object;
    private ImageView checkbox1;
    private ImageView checkbox2;
    private ImageView checkbox3;
    private ImageView checkbox4;
    /**
     * Option index chosen on the page being left, or -1; it is reset after every next or previous
     * tap, so each page needs its own choice or a stored one.
     */
    private int selected_answer = -1;
    private String question_type;
    /**
     * Scratch object for single-choice answers, replaced on each tap before it is stored in
     * ans_data_two.
     */
    private JSONObject user_answers;
    /**
     * Answer payload sent at submit, keyed by question id. Type "1" questions map to an object
     * {answer id: right/wrong flag}. Other types map to a one-element array holding an object of
     * answer id to flag, where "2" marks an option that is not selected. It is reset on each
     * question fetch.
     */
    private JSONObject ans_data_two;
    /**
     * View passed to submitSelectedQuestionAnswer from onPause and the timer; it first points at
     * the last next button built, then at whichever navigation button was tapped last.
     */
    private View current_next_view;
    /**
     * Taken from the selected assessment when questions are fetched, and sent again with the
     * answers.
     */
    private String assesment_id;
    private MaterialCardView materialCardView;

    private JSONObject attendancedata_json;

    public AssmentFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle; onCreate reads them back into mParam1 and
     * mParam2.
     */
    public static AssmentFragment newInstance(String param1, String param2) {
        AssmentFragment fragment = new AssmentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        inflater_viewer = inflater;
        // The root view is kept in parentview because onActivityCreated and the network callbacks
        // look up every widget through it.
        parentview = inflater.inflate(R.layout.fragment_assment_fragement, container, false);

        // Back-key-down events that reach the root view are consumed by returning true; any other
        // key or action returns false and goes on as usual.
        parentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consume the back key press
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                }
                return false;
            }
        });

        // The cast assumes the host is StudentNavigationActivity; any other host throws
        // ClassCastException here and in every similar cast below.
        if (getActivity() != null) {
            ((StudentNavigationActivity) getActivity()).showmenu();
        }

        return parentview;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is stopped whether or not an assessment is open. If one is open, its answers
        // are submitted at once with the last navigation button, and the open flag is cleared here
        // and in the activity.
        if (countDownTimer_obj != null) {
            countDownTimer_obj.cancel();
        }

        if (assessmentopen) {
            submitSelectedQuestionAnswer(current_next_view);
            assessmentopen = false;
            if (getActivity() != null) {
                ((StudentNavigationActivity) getActivity()).assessmentopen = assessmentopen;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

        // Clears the activity's open flag on detach, as long as the activity can still be reached.
        if (getActivity() != null) {
            ((StudentNavigationActivity) getActivity()).assessmentopen = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Widgets are found here rather than in onCreateView, so parentview must already be
        // inflated; every later handler relies on these fields.
        assment_timer_box = parentview.findViewById(R.id.assment_timer_box);
        question_start_container = parentview.findViewById(R.id.question_start_container);

        assessment_given_box = parentview.findViewById(R.id.assessment_given_box);
        assement_given_message = parentview.findViewById(R.id.assement_given_message);
        assment_viewreport = parentview.findViewById(R.id.assment_viewreport);

        assessment_expired_box = parentview.findViewById(R.id.assessment_expired_box);
        assement_expired_message = parentview.findViewById(R.id.assement_expired_message);
        textView6 = parentview.findViewById(R.id.textView6);

        progressBar6 = parentview.findViewById(R.id.progressBar6);

        assment_name = parentview.findViewById(R.id.assment_name);
        assesment_time = parentview.findViewById(R.id.assesment_time);
        assment_start_date = parentview.findViewById(R.id.assment_start_date);
        display_hour = parentview.findViewById(R.id.display_hour);
        display_minutes = parentview.findViewById(R.id.display_minutes);
        fragement_container = parentview.findViewById(R.id.fragement_container);

        startaccessment = parentview.findViewById(R.id.startaccessment);

        materialCardView = parentview.findViewById(R.id.materialCardView);

        // Opens the scorecard for the selected assessment, and does nothing until a spinner choice
        // has set assesments_obj.
        assment_viewreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assesments_obj != null) {
                    ((StudentNavigationActivity) getActivity()).openSelectedScorecardReport(assesments_obj);
                }
            }
        });

        startaccessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A warning dialog that cannot be cancelled is shown, and its OK button only
                // dismisses it; the rest of this click runs straight away without waiting for it.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Alert")
                        .setMessage("Your assessment will auto submit, Once you back or exit from app.")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();


                // The question area is shown and the start button is disabled and hidden, so it
                // cannot fetch twice; the fetch's failure path makes it visible and enabled again.
                fragement_container.setVisibility(View.VISIBLE);
                startaccessment.setEnabled(false);
                materialCardView.setVisibility(View.GONE);
                v.setVisibility(View.INVISIBLE);
                textView6.setVisibility(View.GONE);

                ((TextView) parentview.findViewById(R.id.assment_name)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) parentview.findViewById(R.id.assment_start_date)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) parentview.findViewById(R.id.assesment_time)).setTextColor(Color.parseColor("#ffffff"));

                // With no assessment chosen the layout still switches, but nothing is fetched and
                // the open flag stays false.
                if (assesments_obj != null) {
                    assessmentopen = true;
                    if (getActivity() != null) {
                        ((StudentNavigationActivity) getActivity()).assessmentopen = assessmentopen;
                    }
                    fetchAssessmentQuestion(v);
                }
            }
        });

        // get(0) needs at least one stored User row and throws on an empty table. If the details
        // string fails to parse, detailsjson stays null and the getString calls below throw
        // NullPointerException, which these catch blocks do not handle.
        userobject = new Select().from(User.class).execute().get(0);
        try {
            detailsjson = new JSONObject(userobject.detailsjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        categories = new ArrayList<>();
        categories_id = new ArrayList<>();

        courseSpinner = parentview.findViewById(R.id.assessment_spinner);

        // Role, center and batch ids are kept as strings; they filter the cache query below and
        // are parsed to ints when rows are saved.
        try {
            user_type = detailsjson.getString("user_role_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            user_center = detailsjson.getString("center_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            batch_id = detailsjson.getString("batch_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The four placeholders are bound in order to user id, role, center and batch.
        CourceFileLog_item = new Select().from(Accessmntdata.class).where("user_id = ? and user_type = ? and user_center = ? and user_batch = ?  ",
                userobject.userid, user_type, user_center, batch_id).execute();

        // Starts the list request; the spinner is filled later, when the reply arrives.
        fetchAccessMent();

        // All four panels start hidden and stay hidden until a real assessment is selected.
        question_start_container.setVisibility(View.GONE);
        assment_timer_box.setVisibility(View.GONE);
        assessment_expired_box.setVisibility(View.GONE);
        assessment_given_box.setVisibility(View.GONE);

        courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                mLog.i("mLog", "pos : " + pos);

                // Position 0 is the placeholder, so start is enabled only for a real assessment.
                if (pos > 0) {
                    startaccessment.setEnabled(true);
                } else {
                    startaccessment.setEnabled(false);
                }

                // Every selection first hides all panels, so picking the placeholder leaves them
                // hidden.
                question_start_container.setVisibility(View.GONE);
                assment_timer_box.setVisibility(View.GONE);
                assessment_expired_box.setVisibility(View.GONE);
                assessment_given_box.setVisibility(View.GONE);

                // The null model at index 0 skips all header setup for the placeholder.
                if (categories_id.get(pos) != null) {

                    parentview.findViewById(R.id.question_start_container).setVisibility(View.VISIBLE);

                    // assesments_obj tracks the selected assessment; the report button, start
                    // button, question fetch and submit all read it.
                    assesments_obj = categories_id.get(pos).assesments;

                    try {
                        assesments_obj.getString("assesment_closed");
                    } catch (JSONException e) {
                        //No Key
                    }

                    try {
                        assesments_obj.getString("assesment_given_date");
                    } catch (JSONException e) {
                        //No Key
                    }

                    int is_assessment_open = 0;
                    int is_assessment_expire = 0;
                    int is_assessment_done = 0;

                    try {
                        is_assessment_open = assesments_object.getInt("is_assessment_open");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        is_assessment_expire = assesments_object.getInt("is_assessment_expire");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        is_assessment_done = assesments_object.getInt("is_assessment_done");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (is_assessment_open == 1 && is_assessment_expire == 0 && is_assessment_done == 0) {
                        question_start_container.setVisibility(View.VISIBLE);
                        assment_timer_box.setVisibility(View.VISIBLE);
                    } else {
                        question_start_container.setVisibility(View.GONE);
                        assment_timer_box.setVisibility(View.GONE);
                    }

                    question_start_container.setVisibility(View.VISIBLE);
                    assment_timer_box.setVisibility(View.VISIBLE);

                    try {
                        assment_name.setText(assesments_obj.getString("assesment_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Minutes are shown after a fixed "00:", so "30" gives "Time  - 00:30
                        // mins".
                        assesment_time.setText("Time  - 00:" + assesments_obj.getString("assesment_time") + " mins");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        assesment_time_str = assesments_obj.getString("assesment_time");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Stays null only if no selection ever supplied the key; a later selection
                    // without the key keeps the earlier text.
                    if(assesment_time_str == null){
                        assesment_time_str = "0";
                    }

                    // For example, "30" gives 30 × 60 × 1000 = 1,800,000 ms. Text that is not a
                    // number throws NumberFormatException, and values above 35,791 minutes
                    // overflow int.
                    total_seconds = Integer.parseInt(assesment_time_str) * 60 * 1000;

                    display_hour.setText("" + assesment_time_str);

                    // The timer is built here but not started; fetchAssessmentQuestion starts it
                    // once questions arrive, so load time is not counted.
                    countDownTimer_obj = new CountDownTimer(total_seconds, 1000) {

                        public void onTick(long millisUntilFinished) {
                            // For example, 1,234,000 ms left gives 1234 s: seconds 1234 % 60 = 34
                            // and minutes 20. display_hour shows minutes and display_minutes shows
                            // seconds, and minutes wrap at 60.
                            int seconds = (int) (millisUntilFinished / 1000) % 60;
                            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);

                            display_minutes.setText("" + seconds);
                            display_hour.setText("" + minutes);
                        }

                        // When time runs out, the answers are submitted with whichever navigation
                        // button was tapped last.
                        public void onFinish() {
                            submitSelectedQuestionAnswer(current_next_view);
                        }
                    };

                    // Dates come in as day-month-year with dashes and are shown as a short month
                    // name, day and year. A missing key or parse failure leaves the old date text
                    // in place.
                    DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
                    DateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy");
                    Date start_date = null;
                    String assesment_start_date_str = null;
                    try {
                        assesment_start_date_str = assesments_obj.getString("assesment_start_date");
                    } catch (JSONException e) {
                        //No Key
                    }

                    if (assesment_start_date_str != null) {
                        try {
                            start_date = originalFormat.parse(assesment_start_date_str);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    if (start_date != null) {
                        String formattedDate = targetFormat.format(start_date);
                        assment_start_date.setText(String.format("Assessment Date - %s", formattedDate));
                    }

                    // The seconds display is reset while display_hour still shows the full minutes
                    // set above.
                    display_minutes.setText("00");

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Rebuilds the spinner from the cached rows, with the placeholder at index 0 and then each
     * row's name and model. A row whose stored JSON fails to parse or has no name is skipped, and
     * the lists keep their own instances because they are cleared, not replaced.
     */
    private void initAccessMentDropDown() {
        categories.clear();
        categories_id.clear();
        categories.add("Select Assesment");
        categories_id.add(null);

        for (int i = 0; i < CourceFileLog_item.size(); i ++) {
            try {
                assesments_object = new JSONObject(CourceFileLog_item.get(i).assesments);
                categories.add(assesments_object.getString("assesment_name"));
                categories_id.add(new AssesMentModel(assesments_object));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.simple_list_item_1, categories);
        courseSpinner.setAdapter(dataAdapter);
    }



    /**
     * Requests the questions for assesments_obj's assessment and, on the UI thread, builds one
     * hidden page per question in fragement_container, wires its navigation and option images,
     * seeds ans_data_two with "not selected" entries, starts the timer and shows the first page.
     * On a failure reply, the button passed in is shown and enabled again.
     */
    private void fetchAssessmentQuestion(View view_click) {

        // Reset so answers from an earlier attempt are never sent with this one.
        ans_data_two = new JSONObject();

        try {
            assesment_id = assesments_obj.getString("assesment_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request body has the assessment id, user id, role id and a fixed language id "1",
        // sent as the form field data_json.
        JSONObject attendancedata_json = new JSONObject();
        try {
            attendancedata_json.put("assesment_id", "" + assesment_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attendancedata_json.put("user_id", "" + userobject.userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attendancedata_json.put("user_type", "" + detailsjson.getString("user_role_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attendancedata_json.put("language_id", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Fresh per fetch; the listeners created below reach these instances through their tags
        // and through the fields.
        question_lists = new ArrayList<>();
        seleted_question_answer = new HashMap<>();
        question_answer = new ArrayList<>();

        progressBar6.setVisibility(View.VISIBLE);
        view_click.setVisibility(View.INVISIBLE);

        NetworkOps.post("https://lms.example/demo_app/appassesmentsdata", "data_json=" + attendancedata_json.toString().trim(), "application/x-www-form-urlencoded", getActivity(), new onResponse() {
            @Override
            public void onrespose(final String response) {
                try {

                    // A reply that is not valid JSON goes to onfailure, which shows the start
                    // button again. All view work is posted with runOnUiThread and skipped once
                    // the fragment has no activity.
                    final JSONObject response_data = new JSONObject(response);

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                progressBar6.setVisibility(View.INVISIBLE);
                                // On any parsed reply the start button stays hidden, even when
                                // questions are not delivered.
                                view_click.setVisibility(View.INVISIBLE);

                                String validation_status = "0";
                                try {
                                    validation_status = response_data.getString("success");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // A non-"1" status ends quietly with the progress hidden and no
                                // questions shown.
                                if (!validation_status.equals("1")) {
                                    return;
                                }

                                String response_one = "";
                                try {
                                    response_one = response_data.getString("response");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }

                                // Any "response" other than "0" means no questions are given: its
                                // text is shown as a toast, the header is zeroed and the timer is
                                // not started.
                                if (!response_one.equalsIgnoreCase("0")) {

                                    assesment_time.setText("Time  - 00:00 mins");
                                    display_hour.setText("00");

                                    String assesment_start_date_str = "";
                                    try {
                                        assesment_start_date_str = response_data.getString("assesment_start_date");
                                    } catch (JSONException e) {
                                        //No Key
                                    }

                                    DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
                                    DateFormat targetFormat = new SimpleDateFormat("MMM dd,yyyy");
                                    Date start_date = null;
                                    try {
                                        start_date = originalFormat.parse(assesment_start_date_str);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (start_date != null) {
                                        String formattedDate = targetFormat.format(start_date);
                                        assment_start_date.setText(String.format("Assessment Date - %s", formattedDate));
                                    }

                                    display_minutes.setText("00");

                                    mToast.showToast(getContext(), response_one);

                                    parentview.findViewById(R.id.question_start_container).setVisibility(View.VISIBLE);
                                    return;
                                }

                                parentview.findViewById(R.id.question_start_container).setVisibility(View.VISIBLE);

                                // Cleared so that fetching again does not stack new pages on old
                                // ones.
                                fragement_container = parentview.findViewById(R.id.fragement_container);
                                fragement_container.removeAllViews();

                                try {
                                    assesments = response_data.getJSONArray("assesment_questions");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // The timer starts only once questions have arrived; if no
                                // selection ever built a timer, nothing counts down.
                                if (countDownTimer_obj != null) {
                                    countDownTimer_obj.start();
                                }

                                // A JSON error on any question returns from the runnable before
                                // the first page is shown, so pages built so far stay hidden.
                                for (int i = 0; i < assesments.length(); i++) {
                                    HashMap question_data_hash = new HashMap();

                                    // "-1" marks this page as not answered yet; option taps
                                    // overwrite it.
                                    seleted_question_answer.put(i,"-1");


                                    try {
                                        assesments_object = assesments.getJSONObject(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    JSONArray jsonobjects_formcq = new JSONArray();

                                    try {
                                        question_type = assesments_object.getString("question_type");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    JSONArray assesment_ans = null;
                                    try {
                                        assesment_ans = assesments_object.getJSONArray("assesment_ans");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    // Inflated without a parent and added to the container below,
                                    // hidden, so only one page shows at a time.
                                    View lead_view_list = inflater_viewer.inflate(R.layout.mcq_question_rows, null, false);

                                    // All four option rows are hidden first, and each becomes
                                    // visible only if the option at that index exists; two options
                                    // show two rows.
                                    lead_view_list.findViewById(R.id.rows_1).setVisibility(View.INVISIBLE);
                                    lead_view_list.findViewById(R.id.rows_2).setVisibility(View.INVISIBLE);
                                    lead_view_list.findViewById(R.id.rows_3).setVisibility(View.INVISIBLE);
                                    lead_view_list.findViewById(R.id.rows_4).setVisibility(View.INVISIBLE);

                                    // Per-question state is kept on the question's own JSON, which
                                    // every tag for this page shares: one toggle flag per option
                                    // for multi-select, plus the selected id and right/wrong
                                    // defaults.
                                    try {
                                        assesments_object.put("is_truefalse_0", false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("is_truefalse_1", false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("is_truefalse_2", false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("is_truefalse_3", false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("selected_question_ans_id", "0");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("is_perfect", "0");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("question_type", "" + question_type);
                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    }

                                    try {
                                        assesments_object.put("selected_question_ans_id_0", "0");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("is_perfect_0", "0");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("selected_question_ans_id_1", "0");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("is_perfect_1", "0");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("selected_question_ans_id_2", "0");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("is_perfect_2", "0");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("selected_question_ans_id_3", "0");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("is_perfect_3", "0");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }



                                    // These widget fields are reassigned on every pass, so after
                                    // the loop they refer to the last page.
                                    question_name = lead_view_list.findViewById(R.id.question_name);
                                    textelement1 = lead_view_list.findViewById(R.id.textelement1);
                                    textelement2 = lead_view_list.findViewById(R.id.textelement2);
                                    textelement3 = lead_view_list.findViewById(R.id.textelement3);
                                    textelement4 = lead_view_list.findViewById(R.id.textelement4);
                                    next_question_click = lead_view_list.findViewById(R.id.next_question_click);
                                    previous_question_click = lead_view_list.findViewById(R.id.previous_question_click);
                                    // Hidden on each page at first; the next handler reveals it on
                                    // the following page when moving forward.
                                    previous_question_click.setVisibility(View.GONE);

                                    try {
                                        question_name.setText(assesments_object.getString("assesment_question"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        question_ans_id = assesments_object.getString("question_ans_id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        textelement1.setText(assesment_ans.getJSONObject(0).getString("answer_value"));
                                        lead_view_list.findViewById(R.id.rows_1).setVisibility(View.VISIBLE);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        textelement2.setText(assesment_ans.getJSONObject(1).getString("answer_value"));
                                        lead_view_list.findViewById(R.id.rows_2).setVisibility(View.VISIBLE);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        textelement3.setText(assesment_ans.getJSONObject(2).getString("answer_value"));
                                        lead_view_list.findViewById(R.id.rows_3).setVisibility(View.VISIBLE);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        textelement4.setText(assesment_ans.getJSONObject(3).getString("answer_value"));
                                        lead_view_list.findViewById(R.id.rows_4).setVisibility(View.VISIBLE);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    fragement_container.addView(lead_view_list);
                                    lead_view_list.setVisibility(View.GONE);

                                    // Gives onPause and the timer a view to use even if no
                                    // navigation button is ever tapped.
                                    current_next_view = next_question_click;
                                    // The navigation tag carries this question's JSON, its index
                                    // (as both position and question_position), the shared page
                                    // list and the options.
                                    next_question_click.setTag(new InnerClassObject(assesments_object, i, question_lists, i, assesment_ans, false));
                                    next_question_click.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view_next) {

                                            current_next_view = view_next;
                                            // Reads this page's tag; current_object stays set for
                                            // the dialog callbacks.
                                            current_object = (InnerClassObject) view_next.getTag();

                                            // Reveals the previous button on the next page; on the
                                            // last page the index is out of range and the error is
                                            // ignored.
                                            if(current_object.position>=0){
                                                try {
                                                    current_object.question_lists.get(current_object.position + 1).findViewById(R.id.previous_question_click).setVisibility(View.VISIBLE);
                                                } catch (IndexOutOfBoundsException e) {
                                                }
                                            }

                                            if(current_object != null) {
                                                 // Restores a stored choice, so a page answered
                                                 // earlier passes the check on a later visit; "-1"
                                                 // parses to -1 and leaves selected_answer as it was.
                                                 current_object.seletected_answer = Integer.parseInt(seleted_question_answer.get(current_object.position));
                                                 if (current_object.seletected_answer >= 0 ) {
                                                     selected_answer = current_object.seletected_answer;
                                                 }
                                            }

                                            // Without a choice, a toast is shown and the page
                                            // stays put.
                                            if (selected_answer >= 0) {

                                                // Hides the first pages, up to four, ignoring
                                                // indices past the end, before the current page is
                                                // swapped for the next.
                                                current_object.question_lists.get(0).setVisibility(View.GONE);

                                                try {
                                                    current_object.question_lists.get(1).setVisibility(View.GONE);
                                                } catch (IndexOutOfBoundsException e) {
                                                }
                                                try {
                                                    current_object.question_lists.get(2).setVisibility(View.GONE);
                                                } catch (IndexOutOfBoundsException e) {
                                                }

                                                try {
                                                    current_object.question_lists.get(3).setVisibility(View.GONE);
                                                } catch (IndexOutOfBoundsException e) {
                                                }


                                                // For example, with 5 questions: on index 3, 4 < 5
                                                // shows page 4; on index 4, 5 < 5 is false, so the
                                                // review dialog appears.
                                                if (current_object.position + 1 < question_lists.size()) {

                                                    current_object.question_lists.get(current_object.position).setVisibility(View.GONE);
                                                    current_object.question_lists.get(current_object.position + 1).setVisibility(View.VISIBLE);

                                                } else {
                                                    current_next_view = view_next;
                                                    // YES hides the last page and returns to page 0 for
                                                    // review; NO hides that page's previous button and
                                                    // submits.
                                                    new AlertDialog.Builder(getActivity())
                                                            .setTitle("Alert")
                                                            .setMessage("Do you want to review your submited answer?")

                                                            // Specifying a listener allows you to take an action before dismissing the dialog.
                                                            // The dialog is automatically dismissed when a dialog button is clicked.
                                                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();

                                                                    current_object.question_lists.get(current_object.position).setVisibility(View.GONE);
                                                                    current_object.question_lists.get(0).setVisibility(View.VISIBLE);
                                                                }
                                                            })
                                                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();

                                                                    current_object.question_lists.get(current_object.position).findViewById(R.id.previous_question_click).setVisibility(View.GONE);

                                                                    submitSelectedQuestionAnswer(view_next);
                                                                }
                                                            })
                                                            .setCancelable(false)
                                                            .setIcon(android.R.drawable.ic_dialog_alert).show();


                                                    selected_answer = 0;
                                                }

                                            } else {
                                                mToast.showToast(getContext(), "Please select your answer");
                                            }

                                            // Reset for every outcome, so the next page needs its
                                            // own tap or a stored choice.
                                            selected_answer = -1;
                                        }
                                    });

                                    previous_question_click.setTag(new InnerClassObject(assesments_object, i, question_lists, i, assesment_ans, false));
                                    // The previous tag mirrors the next tag, with the question
                                    // index as position.
                                    previous_question_click.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view_previous) {

                                            current_next_view = view_previous;
                                            current_object = (InnerClassObject) view_previous.getTag();

                                            // The first page has nowhere to go back to, so the tap
                                            // is ignored.
                                            if (current_object.position - 1 < 0) {
                                                return;
                                            }

                                            if (current_object.position == 0) {
                                                current_object.question_lists.get(current_object.position).findViewById(R.id.previous_question_click).setVisibility(View.GONE);
                                            }

                                            // Hides the first pages, up to four, then shows the
                                            // page before the current one.
                                            current_object.question_lists.get(0).setVisibility(View.GONE);

                                            try {
                                                current_object.question_lists.get(1).setVisibility(View.GONE);
                                            } catch (IndexOutOfBoundsException e) {
                                            }
                                            try {
                                                current_object.question_lists.get(2).setVisibility(View.GONE);
                                            } catch (IndexOutOfBoundsException e) {
                                            }
                                            try {
                                                current_object.question_lists.get(3).setVisibility(View.GONE);
                                            } catch (IndexOutOfBoundsException e) {
                                            }

                                            current_object.question_lists.get(current_object.position).setVisibility(View.GONE);
                                            current_object.question_lists.get(current_object.position - 1).setVisibility(View.VISIBLE);

                                            // Cleared so going back does not carry this page's
                                            // choice onto the earlier page.
                                            selected_answer = -1;
                                        }
                                    });

                                    checkbox1 = lead_view_list.findViewById(R.id.checkbox1);
                                    checkbox2 = lead_view_list.findViewById(R.id.checkbox2);
                                    checkbox3 = lead_view_list.findViewById(R.id.checkbox3);
                                    checkbox4 = lead_view_list.findViewById(R.id.checkbox4);

                                    // Builds the multi-select default: a one-element array
                                    // wrapping an object that maps each option's answer id to "2",
                                    // meaning not selected. Options that are missing are skipped.
                                    try {
                                        jsonobjects_formcq.put(0, new JSONObject());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    JSONObject jsonobjects_formcq_two = new JSONObject();
                                    String question_ans_id_one = "0";
                                    try {
                                        question_ans_id_one = assesment_ans.getJSONObject(0).getString("question_ans_id");
                                        jsonobjects_formcq_two.put("" + question_ans_id_one, "2");
                                    } catch (JSONException e) {
                                    }

                                    try {
                                        jsonobjects_formcq_two.put("" + assesment_ans.getJSONObject(1).getString("question_ans_id"), "2");
                                    } catch (JSONException e) {
                                        //No Key
                                    }

                                    try {
                                        jsonobjects_formcq_two.put("" + assesment_ans.getJSONObject(2).getString("question_ans_id"), "2");
                                    } catch (JSONException e) {
                                        //No Key
                                    }

                                    try {
                                        jsonobjects_formcq_two.put("" + assesment_ans.getJSONObject(3).getString("question_ans_id"), "2");
                                    } catch (JSONException e) {
                                        //No Key
                                    }

                                    try {
                                        jsonobjects_formcq.put(0, jsonobjects_formcq_two);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }


                                    // The question id comes from the first option and stays "0" if
                                    // that option or key is missing.
                                    String question_id_one =  "0";
                                    try {
                                        question_id_one = assesment_ans.getJSONObject(0).getString("question_id");
                                    } catch (JSONException e) {
                                       //No Key
                                    }

                                    // Type "1" questions get {first option id: "2"} and other
                                    // types get the array, so every question has an entry in
                                    // ans_data_two even if it is never answered.
                                    if (question_type.equalsIgnoreCase("1")) {
                                        user_answers = new JSONObject();

                                        try {
                                            user_answers.put(question_ans_id_one, "2");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            ans_data_two.put("" + question_id_one, user_answers);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            ans_data_two.put("" + question_id_one, jsonobjects_formcq);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The array and its inner object are stored on the question
                                    // JSON by reference. For non-"1" types ans_data_two holds the
                                    // same array, so later edits through these keys show up in the
                                    // payload.
                                    try {
                                        assesments_object.put("jsonobjects_formcq", jsonobjects_formcq);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        assesments_object.put("jsonobjects_formcq_two", jsonobjects_formcq_two);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Option tags carry the question index as position and this
                                    // option's index, 0 to 3, as question_position.
                                    checkbox1.setTag(new InnerClassObject(assesments_object, i, question_lists, 0, assesment_ans, false));
                                    checkbox1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            String is_answer_true = "0";
                                            String question_ans_id = "0";
                                            String question_id = "0";

                                            // Type "1" acts as single choice: all four images are
                                            // cleared and the tapped one is checked. Other types
                                            // toggle this option's own flag.
                                            InnerClassObject clickedtag = (InnerClassObject) view.getTag();
                                            String question_type = clickedtag.assesments_object.optString("question_type");

                                            if(question_type.equalsIgnoreCase("1")){
                                                ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox1)).setImageResource(R.drawable.check_notselected_icon);
                                                ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox2)).setImageResource(R.drawable.check_notselected_icon);
                                                ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox3)).setImageResource(R.drawable.check_notselected_icon);
                                                ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox4)).setImageResource(R.drawable.check_notselected_icon);
                                            }

                                            selected_answer = clickedtag.question_position;
                                            // Any tap counts as an answer for the next button,
                                            // even one that toggles an option off.
                                            seleted_question_answer.put(clickedtag.position,""+selected_answer);

                                            // The tag's option index always equals this handler's
                                            // option, so the block runs on every tap.
                                            if (clickedtag.question_position == 0) {

                                                try {
                                                    question_ans_id = clickedtag.assesment_ans.getJSONObject(0).getString("question_ans_id");
                                                } catch (JSONException e) {
                                                  //No Key
                                                }

                                                try {
                                                    is_answer_true = clickedtag.assesment_ans.getJSONObject(0).getString("answer_right_wrong");
                                                } catch (JSONException e) {
                                                   //No Key
                                                }

                                                try {
                                                    question_id = clickedtag.assesment_ans.getJSONObject(0).getString("question_id");
                                                } catch (JSONException e) {
                                                    //No Key
                                                }

                                                // Single choice stores the picked id and right/wrong
                                                // flag on the question and replaces the question's
                                                // entry with {answer id: flag}.
                                                if(question_type.equalsIgnoreCase("1")) {
                                                    ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox1)).setImageResource(R.drawable.check_icon);
                                                    try {
                                                        clickedtag.assesments_object.put("selected_question_ans_id", clickedtag.assesment_ans.getJSONObject(0).getString("question_ans_id"));
                                                        clickedtag.assesments_object.put("is_perfect", clickedtag.assesment_ans.getJSONObject(0).getString("answer_right_wrong"));

                                                        user_answers = new JSONObject();
                                                        try {
                                                            user_answers.put(question_ans_id, is_answer_true);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            ans_data_two.put("" + question_id, user_answers);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }else{
                                                    // Toggles the option. Turning it off resets its id
                                                    // to "2" in the shared object and stores the array
                                                    // back in ans_data_two.
                                                    try {
                                                        if (!clickedtag.assesments_object.getBoolean("is_truefalse_0")) {
                                                            ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox1)).setImageResource(R.drawable.check_icon);
                                                            clickedtag.assesments_object.put("is_truefalse_0", true);
                                                        } else {
                                                            ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox1)).setImageResource(R.drawable.check_notselected_icon);
                                                            clickedtag.assesments_object.put("is_truefalse_0", false);

                                                            clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two").put(question_ans_id, "2");
                                                            clickedtag.assesments_object.getJSONArray("jsonobjects_formcq").put(0, clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two"));
                                                            try {
                                                                ans_data_two.put("" + question_id, clickedtag.assesments_object.getJSONArray("jsonobjects_formcq"));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    } catch (JSONException e) {

                                                    }

                                                    // Runs after the toggle in both states. If the
                                                    // option is now on, its id maps to its right/wrong
                                                    // flag, otherwise to "2"; for example, an option
                                                    // flagged "1" gives "1" after one tap and "2" after
                                                    // a second.
                                                    try {

                                                        clickedtag.assesments_object.put("selected_question_ans_id", clickedtag.assesment_ans.getJSONObject(0).getString("question_ans_id"));
                                                        clickedtag.assesments_object.put("is_perfect", clickedtag.assesment_ans.getJSONObject(0).getString("answer_right_wrong"));

                                                        user_answers = new JSONObject();
                                                        try {
                                                            user_answers.put(question_ans_id, is_answer_true);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                        if(question_type.equalsIgnoreCase("1")) {
                                                            try {
                                                                ans_data_two.put("" + question_id, user_answers);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }else{

                                                            clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two").put(question_ans_id, clickedtag.assesments_object.getBoolean("is_truefalse_0") ? is_answer_true : "2");
                                                            clickedtag.assesments_object.getJSONArray("jsonobjects_formcq").put(0, clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two"));

                                                            try {
                                                                ans_data_two.put("" + question_id, clickedtag.assesments_object.getJSONArray("jsonobjects_formcq"));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    });

                                    // Option 2 follows the same steps as option 1, using answer
                                    // index 1 and the flag is_truefalse_1.
                                    checkbox2.setTag(new InnerClassObject(assesments_object, i, question_lists, 1, assesment_ans, false));
                                    checkbox2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            String is_answer_true = "0";
                                            String question_ans_id = "0";
                                            String question_id = "0";

                                            InnerClassObject clickedtag = (InnerClassObject) view.getTag();
                                            String question_type = clickedtag.assesments_object.optString("question_type");
                                            selected_answer = clickedtag.question_position;

                                            seleted_question_answer.put(clickedtag.position,""+selected_answer);

                                            if(question_type.equalsIgnoreCase("1")){
                                                ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox1)).setImageResource(R.drawable.check_notselected_icon);
                                                ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox2)).setImageResource(R.drawable.check_notselected_icon);
                                                ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox3)).setImageResource(R.drawable.check_notselected_icon);
                                                ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox4)).setImageResource(R.drawable.check_notselected_icon);
                                            }

                                            if (clickedtag.question_position == 1) {

                                                try {
                                                    question_ans_id = clickedtag.assesment_ans.getJSONObject(1).getString("question_ans_id");
                                                } catch (JSONException e) {
                                                    //No Key
                                                }

                                                try {
                                                    is_answer_true = clickedtag.assesment_ans.getJSONObject(1).getString("answer_right_wrong");
                                                } catch (JSONException e) {
                                                    //No Key
                                                }

                                                try {
                                                    question_id = clickedtag.assesment_ans.getJSONObject(1).getString("question_id");
                                                } catch (JSONException e) {
                                                    //No Key
                                                }

                                                if(question_type.equalsIgnoreCase("1")){
                                                    ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox2)).setImageResource(R.drawable.check_icon);
                                                }else {
                                                    try {
                                                        if (!clickedtag.assesments_object.getBoolean("is_truefalse_1")) {
                                                            ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox2)).setImageResource(R.drawable.check_icon);
                                                            clickedtag.assesments_object.put("is_truefalse_1", true);
                                                        } else {
                                                            ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox2)).setImageResource(R.drawable.check_notselected_icon);
                                                            clickedtag.assesments_object.put("is_truefalse_1", false);

                                                            clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two").put(question_ans_id, "2");
                                                            clickedtag.assesments_object.getJSONArray("jsonobjects_formcq").put(0, clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two"));


                                                            try {
                                                                ans_data_two.put("" + question_id, clickedtag.assesments_object.getJSONArray("jsonobjects_formcq"));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    } catch (JSONException e) {
                                                        //No Key
                                                    }
                                                }

                                                // The stored id, flag and payload update run after
                                                // the image change for both question types.
                                                try {

                                                    clickedtag.assesments_object.put("selected_question_ans_id", clickedtag.assesment_ans.getJSONObject(1).getString("question_ans_id"));
                                                    clickedtag.assesments_object.put("is_perfect", clickedtag.assesment_ans.getJSONObject(1).getString("answer_right_wrong"));

                                                    user_answers = new JSONObject();
                                                    try {
                                                        user_answers.put(question_ans_id, is_answer_true);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    if(question_type.equalsIgnoreCase("1")) {
                                                        try {
                                                            ans_data_two.put("" + question_id, user_answers);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }else{
                                                        clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two").put(question_ans_id, clickedtag.assesments_object.getBoolean("is_truefalse_1") ? is_answer_true : "2");
                                                        clickedtag.assesments_object.getJSONArray("jsonobjects_formcq").put(0, clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two"));

                                                        try {
                                                            ans_data_two.put("" + question_id, clickedtag.assesments_object.getJSONArray("jsonobjects_formcq"));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });

                                    // Option 3 follows the same steps, using answer index 2 and
                                    // is_truefalse_2.
                                    checkbox3.setTag(new InnerClassObject(assesments_object, i, question_lists, 2, assesment_ans, false));
                                    checkbox3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            String is_answer_true = "0";
                                            String question_ans_id = "0";
                                            String question_id = "0";

                                            InnerClassObject clickedtag = (InnerClassObject) view.getTag();
                                            String question_type = clickedtag.assesments_object.optString("question_type");
                                            selected_answer = clickedtag.question_position;
                                            seleted_question_answer.put(clickedtag.position,""+selected_answer);
                                            if(question_type.equalsIgnoreCase("1")){
                                                ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox1)).setImageResource(R.drawable.check_notselected_icon);
                                                ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox2)).setImageResource(R.drawable.check_notselected_icon);
                                                ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox3)).setImageResource(R.drawable.check_notselected_icon);
                                                ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox4)).setImageResource(R.drawable.check_notselected_icon);
                                            }
                                            if (clickedtag.question_position == 2) {

                                                try {
                                                    question_ans_id = clickedtag.assesment_ans.getJSONObject(2).getString("question_ans_id");
                                                } catch (JSONException e) {
                                                    //No Key
                                                }

                                                try {
                                                    is_answer_true = clickedtag.assesment_ans.getJSONObject(2).getString("answer_right_wrong");
                                                } catch (JSONException e) {
                                                    //No Key
                                                }

                                                try {
                                                    question_id = clickedtag.assesment_ans.getJSONObject(2).getString("question_id");
                                                } catch (JSONException e) {
                                                    //No Key
                                                }

                                                if(question_type.equalsIgnoreCase("1")){
                                                    ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox3)).setImageResource(R.drawable.check_icon);
                                                }else {
                                                    try {
                                                        if (!clickedtag.assesments_object.getBoolean("is_truefalse_2")) {
                                                            ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox3)).setImageResource(R.drawable.check_icon);
                                                            clickedtag.assesments_object.put("is_truefalse_2", true);
                                                        } else {
                                                            ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox3)).setImageResource(R.drawable.check_notselected_icon);
                                                            clickedtag.assesments_object.put("is_truefalse_2", false);

                                                            clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two").put(question_ans_id, "2");
                                                            clickedtag.assesments_object.getJSONArray("jsonobjects_formcq").put(0, clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two"));


                                                            try {
                                                                ans_data_two.put("" + question_id, clickedtag.assesments_object.getJSONArray("jsonobjects_formcq"));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    } catch (JSONException e) {
                                                        //No Key
                                                    }
                                                }

                                                try {

                                                    clickedtag.assesments_object.put("selected_question_ans_id", clickedtag.assesment_ans.getJSONObject(2).getString("question_ans_id"));
                                                    clickedtag.assesments_object.put("is_perfect", clickedtag.assesment_ans.getJSONObject(2).getString("answer_right_wrong"));

                                                    user_answers = new JSONObject();
                                                    try {
                                                        user_answers.put(question_ans_id, is_answer_true);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    if(question_type.equalsIgnoreCase("1")) {
                                                        try {
                                                            ans_data_two.put("" + question_id, user_answers);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }else{
                                                        clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two").put(question_ans_id, clickedtag.assesments_object.getBoolean("is_truefalse_2") ? is_answer_true : "2");
                                                        clickedtag.assesments_object.getJSONArray("jsonobjects_formcq").put(0, clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two"));

                                                        try {
                                                            ans_data_two.put("" + question_id, clickedtag.assesments_object.getJSONArray("jsonobjects_formcq"));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                        }
                                    });

                                    // Option 4 follows the same steps, using answer index 3 and
                                    // is_truefalse_3.
                                    checkbox4.setTag(new InnerClassObject(assesments_object, i, question_lists, 3, assesment_ans, false));
                                    checkbox4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            String is_answer_true = "0";
                                            String question_ans_id = "0";
                                            String question_id = "0";

                                            InnerClassObject clickedtag = (InnerClassObject) view.getTag();
                                            String question_type = clickedtag.assesments_object.optString("question_type");
                                            selected_answer = clickedtag.question_position;
                                            seleted_question_answer.put(clickedtag.position,""+selected_answer);

                                                if(question_type.equalsIgnoreCase("1")){
                                                    ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox1)).setImageResource(R.drawable.check_notselected_icon);
                                                    ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox2)).setImageResource(R.drawable.check_notselected_icon);
                                                    ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox3)).setImageResource(R.drawable.check_notselected_icon);
                                                    ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox4)).setImageResource(R.drawable.check_notselected_icon);
                                                }
                                            if (clickedtag.question_position == 3) {

                                                try {
                                                    question_ans_id = clickedtag.assesment_ans.getJSONObject(3).getString("question_ans_id");
                                                } catch (JSONException e) {
                                                    //No Key
                                                }

                                                try {
                                                    is_answer_true = clickedtag.assesment_ans.getJSONObject(3).getString("answer_right_wrong");
                                                } catch (JSONException e) {
                                                    //No Key
                                                }

                                                try {
                                                    question_id = clickedtag.assesment_ans.getJSONObject(3).getString("question_id");
                                                } catch (JSONException e) {
                                                    //No Key
                                                }

                                                if(question_type.equalsIgnoreCase("1")){
                                                    ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox4)).setImageResource(R.drawable.check_icon);
                                                }else {
                                                    try {
                                                        if (!clickedtag.assesments_object.getBoolean("is_truefalse_3")) {
                                                            ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox4)).setImageResource(R.drawable.check_icon);
                                                            clickedtag.assesments_object.put("is_truefalse_3", true);
                                                        } else {
                                                            ((ImageView) clickedtag.question_lists.get(clickedtag.position).findViewById(R.id.checkbox4)).setImageResource(R.drawable.check_notselected_icon);
                                                            clickedtag.assesments_object.put("is_truefalse_3", false);

                                                            clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two").put(question_ans_id, "2");
                                                            clickedtag.assesments_object.getJSONArray("jsonobjects_formcq").put(0, clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two"));


                                                            try {
                                                                ans_data_two.put("" + question_id, clickedtag.assesments_object.getJSONArray("jsonobjects_formcq"));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    } catch (JSONException e) {
                                                        //No Key
                                                    }
                                                }

                                                try {

                                                    clickedtag.assesments_object.put("selected_question_ans_id", clickedtag.assesment_ans.getJSONObject(3).getString("question_ans_id"));
                                                    clickedtag.assesments_object.put("is_perfect", clickedtag.assesment_ans.getJSONObject(3).getString("answer_right_wrong"));

                                                    user_answers = new JSONObject();
                                                    try {
                                                        user_answers.put(question_ans_id, is_answer_true);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    if(question_type.equalsIgnoreCase("1")) {
                                                        try {
                                                            ans_data_two.put("" + question_id, user_answers);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }else{
                                                        clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two").put(question_ans_id, clickedtag.assesments_object.getBoolean("is_truefalse_3") ? is_answer_true : "2");
                                                        clickedtag.assesments_object.getJSONArray("jsonobjects_formcq").put(0, clickedtag.assesments_object.getJSONObject("jsonobjects_formcq_two"));

                                                        try {
                                                            ans_data_two.put("" + question_id, clickedtag.assesments_object.getJSONArray("jsonobjects_formcq"));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                        }
                                    });

                                    // The page is added to question_lists only after all its tags
                                    // are built; the tags hold the list itself, so lookups by
                                    // index resolve when they are clicked.
                                    lead_view_list.setVisibility(View.GONE);
                                    question_answer.add(assesments_object);
                                    question_lists.add(lead_view_list);
                                }

                                // Only the first page is shown; a reply with no questions leaves
                                // the container empty.
                                if (question_lists.size() > 0) {
                                    question_lists.get(0).setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    onfailure();
                }

            }

            @Override
            public void onfailure() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            progressBar6.setVisibility(View.INVISIBLE);
                            view_click.setVisibility(View.VISIBLE);
                            view_click.setEnabled(true);
                            assessmentopen = false;
                            if (getActivity() != null) {
                                ((StudentNavigationActivity) getActivity()).assessmentopen = assessmentopen;
                            }
                        }
                    });
                }
            }

            @Override
            public void internetFailure() {
                onfailure();
            }
        });
    }

    /**
     * Posts ans_data_two with user and assessment ids, then opens the scorecard report whether the
     * request succeeds or fails. It is called from the timer's onFinish, from onPause while open,
     * and from the review dialog's NO button.
     */
    private void submitSelectedQuestionAnswer(final View view_click) {
        mToast.showToast(getContext(), "Thanks for your answer");
        // The timer is cancelled and the open flag cleared first, so a later onPause does not
        // submit again.
        if (countDownTimer_obj != null) {
            countDownTimer_obj.cancel();
        }
        assessmentopen = false;
        if (getActivity() != null) {
            ((StudentNavigationActivity) getActivity()).assessmentopen = assessmentopen;
        }

        JSONObject attendancedata_json = new JSONObject();
        try {
            attendancedata_json.put("center_id", "" + detailsjson.getString("center_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attendancedata_json.put("batch_id", "" + detailsjson.getString("batch_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attendancedata_json.put("user_id", "" + userobject.userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attendancedata_json.put("assesment_id", "" + assesment_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attendancedata_json.put("language_id", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The unique id is a 15-digit timestamp followed by the user id; a user id of "42" gives
        // 17 characters.
        Date dateobj_val = new Date();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyMMddHHmmssSSS");
        assesment_unique_id = dateformat.format(dateobj_val);
        assesment_unique_id = assesment_unique_id + userobject.userid;

        try {
            attendancedata_json.put("assesment_unique_id", assesment_unique_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attendancedata_json.put("user_type", detailsjson.getString("user_role_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attendancedata_json.put("ans_data", ans_data_two);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        progressBar6.setVisibility(View.VISIBLE);
        if (view_click != null) {
            view_click.setVisibility(View.INVISIBLE);
        }

        // Sent as the form body parameter data_json at high priority; the button passed in is
        // hidden until a reply comes back.
        AndroidNetworking.post("https://lms.example/demo_app/appassesmentsdatasend")
                .addBodyParameter("data_json", attendancedata_json.toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Creates an empty object if none was selected, so the report always gets
                        // the unique id.
                        if(assesments_obj == null){
                            assesments_obj = new JSONObject();
                        }

                        try {
                            assesments_obj.put("assesment_unique_id",assesment_unique_id);
                        } catch (JSONException e) {
                            //No key
                        }

                        progressBar6.setVisibility(View.INVISIBLE);
                        if (view_click != null) {
                            view_click.setVisibility(View.VISIBLE);
                        }

                        if (assesments_obj != null) {
                            if(getActivity() != null) {
                                ((StudentNavigationActivity) getActivity()).openSelectedScorecardReport(assesments_obj);
                            }
                        }


                    }

                    @Override
                    public void onError(ANError anError) {

                        // On error the unique id is still stored and the report opened, so the
                        // student reaches the report either way.
                        try {
                            assesments_obj.put("assesment_unique_id", assesment_unique_id);
                        } catch (JSONException e) {
                            //No Key
                        }
                        if(getActivity() != null) {
                            ((StudentNavigationActivity) getActivity()).openSelectedScorecardReport(assesments_obj);
                        }

                        progressBar6.setVisibility(View.INVISIBLE);
                        if (view_click != null) {
                            view_click.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * Requests the assessment list for the user's role, center and batch. On success it clears the
     * whole Accessmntdata table, caches and lists only assessments that are open, not expired and
     * not done, and binds the spinner. On failure it only hides the loading indicator.
     */
    private void fetchAccessMent() {

        try {
            user_type = detailsjson.getString("user_role_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            user_center = detailsjson.getString("center_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            batch_id = detailsjson.getString("batch_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Cleared at once; the reply replaces both lists with new instances.
        categories.clear();
        categories_id.clear();

        JSONObject attendancedata_json = new JSONObject();
        try {
            attendancedata_json.put("user_id", "" + userobject.userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attendancedata_json.put("user_type", "" + user_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attendancedata_json.put("user_center", "" + user_center);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attendancedata_json.put("user_batch", "" + batch_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            attendancedata_json.put("user_center", "" + detailsjson.getString("center_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Marks this as a drop-down list request.
            attendancedata_json.put("data_list_type", "drop_down");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The loading indicator stays until a reply is handled or the request fails.
        parentview.findViewById(R.id.assessment_spinner_progress).setVisibility(View.VISIBLE);

        NetworkOps.post("https://lms.example/demo_app/appscoreassesments", "data_json=" + attendancedata_json.toString().trim(), "application/x-www-form-urlencoded", getActivity(), new onResponse() {
            @Override
            public void onrespose(final String response) {
                try {

                    final JSONObject response_data = new JSONObject(response);

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // Checked again because the fragment can detach between posting
                                // this runnable and running it.
                                if (getActivity() == null) return;

                                parentview.findViewById(R.id.assessment_spinner_progress).setVisibility(View.GONE);
                                // New list instances are created here and the selection listener
                                // reads the fields, so its indices match the new adapter.
                                categories = new ArrayList<>();
                                categories_id = new ArrayList<>();
                                categories.add("Select Assesment");
                                categories_id.add(null);

                                String validation_status = "0";
                                try {
                                    validation_status = response_data.getString("success");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                if (validation_status.equals("1")) {
                                    try {
                                        assesments = response_data.getJSONArray("assesments");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    // The whole table is cleared before any item is checked. An
                                    // item missing a date or a flag ends the loop and skips the
                                    // adapter, leaving the cache partly or fully empty.
                                    ActiveAndroid.execSQL(String.format("DELETE FROM %s;", "Accessmntdata"));

                                    for (int i = 0; i < assesments.length(); i++) {
                                        try {
                                            assesments_object = assesments.getJSONObject(i);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                        try {
                                            assesments_object.getString("assesment_date");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                        int is_assessment_open = 0;
                                        int is_assessment_expire = 0;
                                        int is_assessment_done = 0;

                                        try {
                                            is_assessment_open = assesments_object.getInt("is_assessment_open");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                        try {
                                            is_assessment_expire = assesments_object.getInt("is_assessment_expire");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                        try {
                                            is_assessment_done = assesments_object.getInt("is_assessment_done");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            return;
                                        }

                                        // For example, flags 1/0/0 are listed and cached, while
                                        // 1/1/0 or 0/0/0 are skipped.
                                        if (is_assessment_open == 1 && is_assessment_expire == 0 && is_assessment_done == 0) {
                                            try {
                                                categories.add(assesments_object.getString("assesment_name"));
                                                categories_id.add(new AssesMentModel(assesments_object));

                                                Accessmntdata accessmntdata = new Accessmntdata();

                                                // A number that fails to parse skips the cache save,
                                                // but the item was already added to the spinner
                                                // above.
                                                accessmntdata.user_center = Integer.parseInt(user_center);
                                                accessmntdata.user_id = Integer.parseInt(userobject.userid);
                                                accessmntdata.user_type = Integer.parseInt(user_type);
                                                accessmntdata.user_batch = Integer.parseInt(batch_id);
                                                accessmntdata.assesments = assesments_object.toString();
                                                accessmntdata.save();
                                            } catch (JSONException | NumberFormatException e) {
                                                e.printStackTrace();
                                                continue;
                                            }
                                        }
                                    }


                                    // Built only after the loop completes with success "1"; any
                                    // other status leaves only the placeholder in the fields and
                                    // an unchanged spinner.
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                            getActivity(), android.R.layout.simple_spinner_item, categories);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    courseSpinner.setAdapter(dataAdapter);

                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    onfailure();
                }
            }

            // Only hides the loading indicator; the spinner keeps whatever it showed before.
            @Override
            public void onfailure() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            parentview.findViewById(R.id.assessment_spinner_progress).setVisibility(View.GONE);

                        }
                    });
                }
            }

            @Override
            public void internetFailure() {
                onfailure();
            }
        });
    }


    /**
     * Logs under the "contentlog" tag with the same prefix.
     */
    private void _m(String message){
        Log.i("contentlog","contentlog:"+message);
    }

    /**
     * Wraps one assessment JSON for categories_id; the selection handler reads its assesments
     * field.
     */
    class AssesMentModel{
        public JSONObject assesments;

        public AssesMentModel(JSONObject assesments){
            this.assesments = assesments;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Tag data for a page's navigation buttons and option images, linking a tap to its question
     * JSON, page list and options.
     */
    private class InnerClassObject{
        public JSONObject assesments_object;
        /**
         * Question index, which is also the page's index in question_lists.
         */
        public int position;
        /**
         * Option index 0 to 3 for option images; the question index for navigation buttons.
         */
        public int question_position;
        public ArrayList<View> question_lists;
        public JSONArray assesment_ans;
        public boolean is_truefalse = true;
        /**
         * Starts at -1; the next handler fills it from seleted_question_answer on each tap.
         */
        public int seletected_answer;

        public InnerClassObject(JSONObject assesments, int position, ArrayList<View> question_lists, int question_position, JSONArray assesment_ans, boolean is_truefalse){
            assesments_object = assesments;
            this.position = position;
            this.question_lists = question_lists;
            this.question_position = question_position;
            this.assesment_ans = assesment_ans;
            this.is_truefalse = is_truefalse;
            this.seletected_answer = -1;
        }
    }
}
