/*
 * Runs a student's practice session for one course chapter: it loads the chapter's activities from
 * the local database and walks them in order, and within each activity it walks that activity's
 * questions, showing each in a child fragment chosen by question type. Questions come from
 * ActivityData rows stored for the current user, or, when none exist, from a server request whose
 * reply replaces those rows and shows the first question. Question fragments report answers back
 * through answer(), and the Next button checks the last answer, shows a right or wrong dialog and
 * then calls showNextQuestion. Two indexes drive the walk: activity_position over chapter
 * activities and position over the current activity's questions. When both run out, the host
 * screen's media player is released and a completion message appears.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.data.NetworkOps;
import com.galteria.sevaksureshjimemorialtrust.data.onResponse;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.ActivityData;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapter;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapteractivity;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursegeneral;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.mToast;
import com.galteria.sevaksureshjimemorialtrust.studentsection.Models.ActivityModel;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.questioTypeFragement.DragandDropFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.questioTypeFragement.ImageMatchFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.fragements.questioTypeFragement.McqQuestionFragment;
import com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces.ActivityAns;
import com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces.ActivityIntemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentCourseActivity extends Fragment implements ActivityIntemClick, ActivityAns {


    private View parentview;

    /**
     * First User row from the database; package-visible so ActivityQuestionListener can read its
     * userid.
     */
    User userobject;


    /**
     * Must be set before onActivityCreated, with the keys current_cource_id, current_chapter_id
     * and current_storage_id; if it is null the layout shows but no session starts.
     */
    public JSONObject selected_cource_id;
    private TextView course_name_tv,  trainer_name_tv , chapter_name_tv,activity_level_name;
    private JSONObject detailsjson;
    private View next;
    private String current_cource_id;
    private String current_chapter_id;
    private String current_storage_id;
    private String course_name = "";
    private String chapter_name = "";
    private  List<Coursechapter>    coursechapter_lists;
    private  List<Coursegeneral>  courselist_lists;
    private  List<Coursechapteractivity>  coursechapteractivity_lists;
    private  FragmentTransaction ft;
    private String batch_id;
    private  JSONObject postJson;
    private ProgressBar progressBar3;
    private String activity_name;
    private View progressBar8;
    private long playbackPosition;
    private int currentWindow;
    private String level_name;
    private  JSONObject trainer_data_two;
    private String user_fullname;
    /**
     * Running number handed to each question fragment; it grows by one per panel shown and is
     * reset to 1 only when questions are fetched, so an activity loaded from cached rows keeps
     * counting on from the previous one.
     */
    private int question_number_count=1;

    ArrayList<ActivityModel> arrayList = new ArrayList<>();

    /**
     * Last answer reported by a question fragment; the empty string means none yet, and Next
     * treats the exact value right as correct and any other non-empty value as wrong.
     */
    private String lastAnswer="";

    private  ActivityData    activityData_data;

    /**
     * Questions of the current activity; null means genarateQuestionPanel must query them again.
     */
    public List<ActivityData> activityData_items;

    private Coursechapteractivity   coursechapteractivity_object;

    private int     activity_position;
    /**
     * Copy of lastAnswer taken when Next moves on; it is restored if the following fetch fails, so
     * Next can be pressed again without a fresh answer.
     */
    private String  saveanswer_network_issue;

    private JSONObject activities;

    @Override

    public View onCreateView(LayoutInflater   inflater,
                             ViewGroup   container,
                             Bundle savedInstanceState) {
        parentview = inflater.inflate(R.layout.activity_student_activity,container,false);
        return  parentview;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        course_name_tv         =   parentview.findViewById(R.id.cource_name);

        trainer_name_tv =   parentview.findViewById(R.id.trainername);

        chapter_name_tv    = parentview.findViewById(R.id.cl1);

        activity_level_name    = parentview.findViewById(R.id.center_name);

        progressBar9  = parentview.findViewById(R.id.progressBar9);

        // The cast requires the hosting activity to be a StudentNavigationActivity.
        parentview.findViewById(R.id.back).setOnClickListener(view -> {
            ((StudentNavigationActivity)getActivity()).forcebacktop();
        });

        /***
         *
         * Checking user and details
         *
         */

        List<User>  user_lists  =   new Select()
                .from(User.class)
                .execute();

        // Only the first stored user is used; with no rows, userobject stays null.
        if(user_lists.size()>=1){
            userobject  =   user_lists.get(0);
        }


        try{
            detailsjson = new JSONObject(userobject.detailsjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try{
            // batch_id is sent with every question fetch.
            batch_id     =   detailsjson.getString("batch_id");
        }catch (JSONException e){
            e.printStackTrace();
        }

        progressBar8 = parentview.findViewById(R.id.progressBar8);

        next  =   parentview.findViewById(R.id.next);

        if( selected_cource_id!=null){

            if(selected_cource_id!=null){
                try {
                    current_cource_id   =   selected_cource_id.getString("current_cource_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(selected_cource_id!=null){
                try {
                    current_chapter_id  =   selected_cource_id.getString("current_chapter_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(selected_cource_id!=null){
                try {
                    current_storage_id  =   selected_cource_id.getString("current_storage_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Activities are played in the order this query returns them, and activity_position
            // indexes into this list.
            coursechapteractivity_lists  =  new Select()
                    .from(Coursechapteractivity.class)
                    .where("course_id = ? AND chapter_id = ?  ", current_cource_id  ,current_chapter_id)
                    .execute();


            /**
             * fetch the selected course from the database
             */

            courselist_lists  =   new Select()
                    .from(Coursegeneral.class)
                    .where("course_id = ?  ", current_cource_id)
                    .execute();

            try {
                // Requires a stored Coursegeneral row for the course; only the first match is
                // read.
                JSONObject jsonObject =   new JSONObject(courselist_lists.get(0).course_json);
                course_name        =   jsonObject.getString("course_name");
                course_name_tv.setText(course_name);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            /***
             *   chapter name
             */

            coursechapter_lists =   new Select()
                    .from(Coursechapter.class)
                    .where("chapter_id = ?  ", current_chapter_id)
                    .execute();


            try {
                // The chapter name is read, but the label is cleared here; startActivitySession
                // later fills it with the activity name.
                JSONObject  jsonObject  =    new JSONObject(coursechapter_lists.get(0).coursechapter_data);
                chapter_name  =   jsonObject.getString("chapter_name");
                chapter_name_tv.setText("");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            parentview.findViewById(R.id.next).setOnClickListener(view -> {




                // Without a reported answer, Next only shows a toast and the question stays on
                // screen.
                if(lastAnswer!=null&&!lastAnswer.equals("")){

                    // Only the exact string right counts as correct, and OK on this dialog
                    // advances.
                    if(lastAnswer.equals("right")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setView(getLayoutInflater().inflate(R.layout.right_box_alert, null));

                        builder.setTitle(null);

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                             dialog.dismiss();
                             showNextQuestion();
                            }
                        });
                        builder.show();
                    } else{


                       // A non-null map means the current question reported an image-match answer,
                       // so a two-button dialog appears: Yes only closes it and keeps the question
                       // on screen, and NO moves on.
                       if (imagematcharray!=null ){
                           AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                           builder.setView(getLayoutInflater().inflate(R.layout.wrong_box_alert_two, null));

                           builder.setTitle(null);

                           builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();
                               }
                           });

                           builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();

                                   showNextQuestion();
                               }
                           });

                           builder.show();
                       } else{
                           // Any other wrong answer gets a single OK button that advances.
                           AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                           builder.setView(getLayoutInflater().inflate(R.layout.wrong_box_alert, null));

                           builder.setTitle(null);

                           builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();

                                   showNextQuestion();
                               }
                           });
                           builder.show();
                       }
                    }
                }else{


                    mToast.showToast(getActivity(),"please choose an answer");
                }


            });

            // Every session starts at the chapter's first activity.
            activity_position   =   0;

            startActivitySession(activity_position);





        }

    }

    /**
     * Saves the host player's position and window, then pauses playback and the player view; it
     * does nothing when the host has no player.
     */
    private  void  stopPlayer(){

        if(((StudentNavigationActivity)getActivity()).new_player!=null){
            playbackPosition =  ((StudentNavigationActivity)getActivity()).new_player.getCurrentPosition();
            currentWindow    =  ((StudentNavigationActivity)getActivity()).new_player.getCurrentWindowIndex();
            ((StudentNavigationActivity)getActivity()).new_player.setPlayWhenReady(false);
            ((StudentNavigationActivity)getActivity()).new_player_view.onPause();

        }
    }

    /**
     * Trace with three questions in the current activity: position 2 becomes 3, which is not below
     * 3, so activity_position moves to the next chapter activity, or, past the last one, the host
     * player is released and the completion message is shown.
     */
    final  void showNextQuestion(){

        position+=1;

        if(position<activityData_items.size()){
            //update current postion
            genarateQuestionPanel(position);
        }else{

            activity_position   =   activity_position+1;


            if(activity_position<coursechapteractivity_lists.size()){

                startActivitySession(activity_position);

            }else{





                // After release, both host fields are set to null so nothing reuses the released
                // player.
                if(getActivity()!=null&&((StudentNavigationActivity)getActivity()).new_player!=null){
                    stopPlayer();

                    ((StudentNavigationActivity)getActivity()).new_player.stop();
                    ((StudentNavigationActivity)getActivity()).new_player.release();


                    ((StudentNavigationActivity)getActivity()).new_player=null;
                    ((StudentNavigationActivity)getActivity()).new_player_view=null;
                }

                parentview.findViewById(R.id.contain_welcomemessage).setVisibility(View.VISIBLE);
                mToast.showToast(getActivity(),"Your activity is completed");
            }

        }

        // Runs after every branch: the answer is kept for the failure path of
        // fetchActivityQuestion and then cleared, so each new question needs its own answer.
        saveanswer_network_issue  = lastAnswer;
        lastAnswer= "";


    }

    /**
     * Id of the current activity as text, set by startActivitySession and read by the fetch and by
     * ActivityQuestionListener.
     */
    String activity_id;

    /**
     * Index of the shown question within activityData_items.
     */
    int position;

    /**
     * Requires current_postion below the size of coursechapteractivity_lists. A JSONException
     * while reading the activity's details ends the method silently, and the previous question
     * stays on screen.
     */
    private  void startActivitySession(int current_postion) {
        /**
         * Sets activity and level names of the given activity
         */

        try {

            // Each list row holds its details as a JSON string carrying activity_id, activity_name
            // and level_name.
            coursechapteractivity_object = coursechapteractivity_lists.get(current_postion);

            activities = new JSONObject(coursechapteractivity_lists.get(current_postion).activities);

            activity_id = activities.getString("activity_id");

            activity_name = activities.getString("activity_name");

            level_name = activities.getString("level_name");

            activity_level_name.setText(""+level_name);



            chapter_name_tv.setText(String.format("Activity: %s", activity_name));


            // Stored questions are matched on both activity and user, so another user's rows are
            // not shown.
            activityData_items = new Select()
                    .from(ActivityData.class)
                    .where("activity_id = ? and user_id = ?", activity_id,userobject.userid)
                    .execute();


            // Cached questions are shown at once and position is reset here; when fetching,
            // position is left alone until the success handler resets it.
            if(activityData_items.size()>0){
                //If there is questions item in the database
                position=0;

                genarateQuestionPanel(position);

            }else{

                //If there is nothing in the databases then go and get
                fetchActivityQuestion();

            }


        } catch (JSONException e) {

        }

    }

    /**
     * Debug helper that logs the text under the tag logdata and also shows it as a short toast.
     */
    private  void _m(String logstr){
        Log.i("logdata","logdata: "+logstr);
        Toast.makeText(getActivity(),""+logstr,Toast.LENGTH_SHORT).show();
    }





    /**
     * Package-visible so ActivityQuestionListener can hide it.
     */
    ProgressBar  progressBar9;

    /**
     * Posts activity_id and batch_id as JSON text in a form field named data_json; on success it
     * stores the returned questions and shows the first one.
     */
    private void fetchActivityQuestion() {
         question_number_count=1;

        if(progressBar9!=null){
            progressBar9.setVisibility(View.VISIBLE);
        }


        postJson    =   new JSONObject();

        // Each put is wrapped on its own, so a failure on one key does not skip the other.
        try {
            postJson.put("activity_id",activity_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            postJson.put("batch_id",batch_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        NetworkOps.post("https://learning.example/demo_app/appscoursechapteractivitydata", "data_json=" + postJson.toString().trim(), "application/x-www-form-urlencoded", getActivity(), new onResponse() {
            @Override
            public void onrespose(String responsestr) {

                // getActivity() is null once the fragment is detached, and then the reply is
                // dropped; otherwise the work is posted with runOnUiThread so views are touched on
                // the main thread.
                if(getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if(progressBar9!=null){
                                progressBar9.setVisibility(View.INVISIBLE);
                            }

                            /**
                             * Replace old local content with the server data
                             */

                            try {
                                JSONObject jsonObject = new JSONObject(responsestr);
                                JSONArray activity_data = jsonObject.getJSONArray("activity_data");
                                JSONObject trainer_data   =   new JSONObject();

                                try{

                                    trainer_data = jsonObject.getJSONObject("trainer_data");

                                } catch (JSONException e) {
                                    trainer_data   =   new JSONObject();
                                    e.printStackTrace();
                                }

                                // This activity's rows are removed before the insert loop, so a
                                // refetch replaces the questions instead of doubling them.
                                ActiveAndroid.execSQL(String.format("DELETE FROM %s WHERE activity_id = ?;", "ActivityData"), new Object[]{activity_id});

                                for (int i = 0; i < activity_data.length(); i++) {
                                    JSONObject jsonObjectdata = activity_data.getJSONObject(i);
                                    //Store each activity question
                                    ActivityData activityData         =    new ActivityData();
                                    // Both ids must be numeric strings; a NumberFormatException
                                    // here is not caught by the JSONException handler.
                                    activityData.activity_id          =    Integer.parseInt(activity_id);
                                    activityData.user_id          =    Integer.parseInt(userobject.userid);
                                    activityData.activity_data          =   jsonObjectdata.toString();
                                    activityData.trainer_data          =   trainer_data.toString();
                                    activityData.save();
                                }

                                //reset current postion
                                position=0;
                                // Clearing the list makes genarateQuestionPanel reload the rows
                                // just saved.
                                activityData_items=null;


                                genarateQuestionPanel(position);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }



            }

            @Override
            public void onfailure() {
                if(getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {



                            // Trace: after a failed fetch, activityData_items is empty, so the
                            // next Next press finds position outside it. It adds one back to
                            // activity_position and calls startActivitySession for the same
                            // activity, which fetches again.
                            lastAnswer= saveanswer_network_issue;
                            // Steps back, so that Next loads this activity again.
                            activity_position   =   activity_position-1;

                            if(progressBar9!=null){
                                progressBar9.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }


            }

            @Override
            public void internetFailure() {
                // A lost connection gets the same recovery as a failed request.
                onfailure();
            }
        } );

    }


    /**
     * Answer map from an image-match question; it is reset for every new panel so the Next dialog
     * reacts only to the current question.
     */
    private  HashMap<Integer, Integer> imagematcharray;


     /**
      * Expects current_position below the size of activityData_items. The question type comes from
      * each row's activity_data JSON: 6 and 5 both open a DragandDropFragment, 3 opens an
      * ImageMatchFragment, and any other number opens an McqQuestionFragment. Each fragment
      * receives this fragment as its answer listener, the running question number and the
      * ActivityData row.
      */
     final  void  genarateQuestionPanel(int current_position){



         imagematcharray    =   null;

         if (activityData_items    == null){
             activityData_items = new Select()
                     .from(ActivityData.class)
                     .where("activity_id = ? and user_id = ?", activity_id, userobject.userid)
                     .execute();
         }
         // An activity without questions leaves the screen as it is.
         if (activityData_items.isEmpty()){
             return;
         }

        activityData_data   =   activityData_items.get(current_position);

         try {

             // If the trainer JSON cannot be parsed, trainer_data_two keeps the value from the
             // previous question.
             trainer_data_two = new JSONObject(activityData_data.trainer_data);

         } catch (JSONException e) {
             e.printStackTrace();
         }


         try{

             user_fullname  =   trainer_data_two.getString("user_fullname");

             trainer_name_tv.setText(user_fullname);

         }catch (JSONException e){
             // A trainer object without user_fullname clears the name; the {} stored when a reply
             // had no trainer_data is one such object.
             trainer_name_tv.setText("");
             e.printStackTrace();
         }

         demo_position++;

        try {


                    JSONObject json_data = new JSONObject(activityData_data.activity_data);

                    // A row without activity_qns_type throws JSONException, so no fragment is
                    // swapped in, but the question number still advances below.
                    if (Integer.parseInt(json_data.getString("activity_qns_type"))==6){
                        /**
                         * drag and drop maching fragement
                         */

                       DragandDropFragment dragandDropItemMismatch   =   new DragandDropFragment();

                        dragandDropItemMismatch.activityAns   =   this;
                        dragandDropItemMismatch.question_number_count   =   question_number_count;
                        dragandDropItemMismatch.setposion = activityData_data;


                        changeFragment(dragandDropItemMismatch);

                        activirty_count_common  =   dragandDropItemMismatch;



                    } else if (Integer.parseInt(json_data.getString("activity_qns_type"))==3) {
                        /**
                         * image maching with index
                         */

                        ImageMatchFragment  imageMatchFragment= new ImageMatchFragment();

                        /**
                         * Implementing class to get
                         * ans
                         */

                        imageMatchFragment.activityAns=this;

                        imageMatchFragment.question_number_count   =   question_number_count;


                        imageMatchFragment.setposion = activityData_data;


                        changeFragment(imageMatchFragment);

                        activirty_count_common=imageMatchFragment;

                    } else if (Integer.parseInt(json_data.getString("activity_qns_type"))==5) {

                        /**
                         * drag and drop sorting fragement
                         */

                        DragandDropFragment dragandDropItemSortFragment= new DragandDropFragment();

                        /**
                         * Listening to ans
                         */

                        dragandDropItemSortFragment.activityAns   =   this;

                        dragandDropItemSortFragment.question_number_count   =   question_number_count;

                        dragandDropItemSortFragment.setposion = activityData_data;

                        changeFragment(dragandDropItemSortFragment);

                        activirty_count_common  =   dragandDropItemSortFragment;


                    }else{

                        /**
                         * MCQ fragement
                         */


                        McqQuestionFragment mcqQuestionFragment= new McqQuestionFragment();
                        /**
                         * Implementing class to get
                         * ans
                         */

                        mcqQuestionFragment.activityAns   =   this;

                        mcqQuestionFragment.question_number_count   =   question_number_count;

                        mcqQuestionFragment.setposion = activityData_data;

                        changeFragment(mcqQuestionFragment);

                        activirty_count_common=mcqQuestionFragment;


                    }//end of  else


        } catch (JSONException e) {
            e.printStackTrace();
        }//end of json exception

        // Incremented after the fragment has taken its number, so the first panel shows 1.
        question_number_count++;
    } //end of current positon
/**
 * Question fragment currently shown.
 */
private  Fragment activirty_count_common;
    private int demo_position=0;

    /**
     * Swaps the question area through this fragment's own child manager with slide animations; the
     * last pair is for pops. commitAllowingStateLoss lets the swap run even after state has been
     * saved, at the cost of losing it if that state is restored.
     */
    private void changeFragment(Fragment targetFragment) {
        ft = getChildFragmentManager().beginTransaction();

        ft.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right);


        ft.replace(R.id.container, targetFragment, "tag");
        ft.commitAllowingStateLoss();
    }

    /**
     * Required by ActivityIntemClick; this fragment ignores item clicks.
     */
    @Override
    public void click(int activity_position, Coursechapteractivity clicked_object) {

    }

    @Override
    public void answer(String ans) {
        // Called by the question fragments; the value is checked only when Next is pressed.
        lastAnswer = ans;
    }

    @Override
    public void answer(HashMap<Integer, Integer> ans) {
        // Image-match answers arrive here; a non-null map switches a wrong answer's dialog to the
        // Yes/NO choice.
        imagematcharray     =   ans;
    }


}
