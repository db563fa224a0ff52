/*
 * Plays one course sub-unit video in an ExoPlayer view, resumes it from a saved position and
 * records how far the student got. The host activity passes the sub-unit through setPdfUrl; if
 * that has happened by onActivityCreated, that method reads the stored user, course and any
 * earlier log row from the ActiveAndroid tables, fills the header text and calls initializePlayer.
 * initializePlayer builds the player and a cache-backed progressive media source, then posts a
 * stats request whose reply, or failure, seeks the player to the saved position 800 ms later. When
 * the fragment detaches, releasePlayer calls recordandsenddata, which saves the position to the
 * sub-unit and to a CourceFileLog row and posts that row to the stats endpoint. The player, the
 * fullscreen flag and two ConstraintSets are shared with StudentNavigationActivity, whose fields
 * this code reads and writes directly.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.button.MaterialButton;
import com.galteria.sevaksureshjimemorialtrust.MainApplicationClass;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.data.NetworkOps;
import com.galteria.sevaksureshjimemorialtrust.data.onResponse;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.CourceFileLog;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapteractivity;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursegeneral;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursesubunit;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a playing ExoPlayer between initializePlayer and releasePlayer. Once initializePlayer has
 * built it, every path that clears it goes through releasePlayer, so progress is recorded before
 * the player is freed.
 */
public class StudentChapterUnitVideoFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Ids sent in the stats request. Each starts at "0", and initializePlayer resets it to "0"
     * before reading the shared preferences and detailsjson, so a missing key is posted as "0".
     */
    private String selected_chapter_id="0";
    private String selected_course_id="0";
    private String selected_module_id="0";
    private String selected_student_id="0";
    private String selected_user_type="0";
    private String selected_center_id="0";
    private String seleted_batch_id="0";



    private OnFragmentInteractionListener mListener;
    /**
     * The sub-unit being played, set by setPdfUrl. Its video_watched field holds the resume
     * position in milliseconds: the stats reply overwrites it and recordandsenddata saves it.
     */
    private Coursesubunit selected_cource_file;

    private View parentview;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private String userAgent;
    private Uri uri;
    private MainApplicationClass appCtx;
    /**
     * Copied back from the player in releasePlayer and applied in initializePlayer only when there
     * is no saved position to seek to.
     */
    private boolean playWhenReady = true;

    /**
     * Window index passed to every resume seek. It stays 0 until releasePlayer copies the player's
     * index into it.
     */
    private int currentWindow;
    private long playbackPosition;
    private File decripted;
    private Coursegeneral coursegeneral_object;
    private ImageView back_btn;
    private User userobject;


    /**
     * The course, chapter and sub-unit ids together with the user id are the lookup key for the
     * CourceFileLog row of this video.
     */
    private String current_cource_id,current_chapter_id,current_sub_unit_id,current_log_date,current_unitstr_id;
    private String absolutepath;
    private int current_view_pages,current_unit_id;
    private File pdf_file;
    private String current_user_id;
    private List<CourceFileLog> CourceFileLog_item;
    private CourceFileLog courceFileLogObject;
    /**
     * video_view_time is the furthest position already logged, in ms. recordandsenddata writes a
     * log row only when the current position is past it.
     */
    private long video_total_time,video_view_time;
    private File direct,videofilepath;
    private JSONObject course_chapter_files;

    /**
     * Read from the unit JSON key "storage_id" and copied into new log rows.
     */
    private String current_storage_id;
    private JSONObject student_data;
    private JSONObject detailsjson;
    private JSONObject postJson;
    private List<Coursechapteractivity> seleted_chapter_activity;
    private List<Coursechapteractivity> coursechapteractivity_lists;
    private JSONArray jsonArray;
    /**
     * Name of the local copy under .LMSFOLDER. It also serves as the id of the DownloadRequest
     * that builds the media source.
     */
    private String media_disk_name;
    private DefaultTimeBar timeBar;


    private ConstraintLayout constrant_layout_one;
    /**
     * Tracks which of the two layouts the fullscreen button last applied; it starts false in
     * onActivityCreated.
     */
    private boolean is_fullscreen;
    private MaterialButton startactivity;



    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public StudentChapterUnitVideoFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle. They survive recreation because onCreate reads
     * them back from getArguments.
     */
    public static StudentChapterUnitVideoFragment newInstance(String param1, String param2) {
        StudentChapterUnitVideoFragment fragment = new StudentChapterUnitVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        parentview = inflater.inflate(R.layout.fragment_student_unitvideo, container, false);




        // Views inside parentview are looked up later in onActivityCreated, after this layout has
        // been returned.
        return parentview;
    }

    /**
     * Forwards to the listener only when one is set; with mListener null the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }




    /**
     * Builds a new OkHttpClient on each call. initializePlayer uses it as the network source
     * behind the cache.
     */
    public OkHttpClient getOkHttpClient() {
        // Uses the platform's default certificate and hostname verification
        return new OkHttpClient.Builder().build();
    }


    /**
     * Order matters here: the player and its listeners are created first, then the unit JSON
     * supplies the path and ids, then the cache and media source are built, and the stats request
     * is sent before prepare. It needs playerView, appCtx and selected_cource_file set, which
     * onActivityCreated does before calling it.
     */
    private void initializePlayer() {


        MainApplicationClass application = (MainApplicationClass) getActivity().getApplicationContext();
        userAgent = application.userAgent;

        // CacheControl.FORCE_NETWORK makes OkHttp skip its own HTTP cache. Reuse of downloaded
        // bytes comes only from the SimpleCache wrapped around this factory further down.
        OkHttpDataSourceFactory okHttpDataSourceFactory = new OkHttpDataSourceFactory(getOkHttpClient(), Util.getUserAgent(getActivity(), getString(R.string.app_name)), CacheControl.FORCE_NETWORK);

        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
        new DefaultDataSourceFactory(getContext(), httpDataSourceFactory);


        // Cleared here and refreshed from the player on each timeline change.
        current_position = 0;
        // Player with default renderers, track selector and load control. setPlayer binds it to
        // the on-screen controls.
        player = ExoPlayerFactory.newSimpleInstance(getActivity(),new DefaultRenderersFactory(getActivity()),new DefaultTrackSelector(),new DefaultLoadControl());
        playerView.setPlayer(player);
        // The activity keeps this reference until onDetach sets it back to null.
        if (getActivity()!=null){
            ((StudentNavigationActivity)getActivity()).present_player = player;
        }

        // User seeks from the controls go through this dispatcher, which caps them at the furthest
        // point reached. After playing to 90 000 ms, a drag to 150 000 ms lands at 90 000 ms,
        // while a drag back to 30 000 ms is honoured.
        final PositionLimitingControlDispatcher controlDispatcher = new PositionLimitingControlDispatcher();
        playerView.setControlDispatcher(controlDispatcher);
        // Returning false declines drag-and-drop events on the time bar. Scrubbing the bar still
        // seeks through the control dispatcher set above.
        timeBar = playerView.findViewById(R.id.exo_progress);
        timeBar.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });




        player.addListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Only STATE_ENDED triggers work; the other states fall through with no action.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        break;
                    case Player.STATE_ENDED:
                        // When playback reaches the end, the chapter's activities are marked
                        // active in the local database.
                        updateActivityWhenVideoDone();
                        break;
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_READY:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                // Records the player's position whenever the timeline changes.
                current_position = player.getCurrentPosition();
            }




        });

        // Filled only while an activity is attached; otherwise the request body carries an empty
        // JSON object.
        JSONObject postdata = new JSONObject();

        try {
            // The unit JSON keys are read in order. A missing key jumps to the catch below,
            // leaving that field and every later one in the block unassigned.
            course_chapter_files = new JSONObject(selected_cource_file.units_jsondata);
            videourl = course_chapter_files.getString("media_disk_path_relative");
            current_storage_id = course_chapter_files.getString("storage_id");
            current_sub_unit_id = course_chapter_files.getString("media_type_data_id");
            media_disk_name = course_chapter_files.getString("media_disk_name");
            // The local copy lives in a .LMSFOLDER directory under the lower-cased path of the
            // app's private folder.
            videofilepath = new File(appCtx.privatefolder.getAbsolutePath().toLowerCase()+"/.LMSFOLDER", media_disk_name);
            // Reset before reading shared state, so ids from an earlier call are never posted
            // again.
            current_unitstr_id = "0";
            selected_chapter_id = "0";
            selected_course_id = "0";
            selected_module_id = "0";
            selected_student_id = "0";
            selected_user_type = "0";
            selected_center_id = "0";
            seleted_batch_id = "0";

            if (getActivity()!=null){
                // Chapter, course and module ids come from the activity's shared preferences,
                // defaulting to "0"; the student id comes from the activity's user object.
                selected_chapter_id = ((StudentNavigationActivity)getActivity()).sharedPref.getString("selected_chapter_id" , "0");
                selected_course_id = ((StudentNavigationActivity)getActivity()).sharedPref.getString("selected_course_id" , "0");
                selected_module_id = ((StudentNavigationActivity)getActivity()).sharedPref.getString("selected_module_id" , "0");
                selected_student_id = ((StudentNavigationActivity)getActivity()).userobject.userid;
                // Each detailsjson key is read in its own try, so a missing key leaves only that
                // id at "0" and the rest are still read.
                try {
                    selected_user_type = ((StudentNavigationActivity)getActivity()).detailsjson.getString("user_role_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    selected_center_id = ((StudentNavigationActivity)getActivity()).detailsjson.getString("center_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    seleted_batch_id = ((StudentNavigationActivity)getActivity()).detailsjson.getString("batch_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Every id is posted as a string; ""+ also turns a null into the text "null".
                postdata.put("course_id" , ""+selected_course_id);
                postdata.put("module_id" , ""+selected_module_id);
                postdata.put("chapter_id" , ""+selected_chapter_id);
                postdata.put("sub_unit_id" , ""+current_sub_unit_id);
                postdata.put("student_id" , ""+selected_student_id);
                postdata.put("user_type" , ""+selected_user_type);
                postdata.put("batch_id" , ""+seleted_batch_id);
                postdata.put("center_id" , ""+selected_center_id);


            }




        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (videourl.equals("")){
            uri =  Uri.parse(String.valueOf(Uri.fromFile(videofilepath)));
        }else{
            uri = Uri.parse(videourl);
        }



        // Derives a per-video folder name from the last path segment without its extension. For
        // "videos/intro.mp4": idx is 6, the segment is "intro.mp4", i is 5, extension "mp4", name
        // "intro". With no slash, idx is -1 and the whole string is used.
        int idx = videourl.lastIndexOf('/');

        String favoritename = videourl.substring(idx + 1);

        String extension = "";
        int i = favoritename.lastIndexOf('.');

        // An extension is taken only when the dot is not the last character. For "clip.",
        // extension stays "" and the replace below removes every dot.
        if (0 <= i && i < favoritename.length() - 1){
            extension = favoritename.substring(i + 1);
        }

        // replace removes every occurrence: "a.mp4.mp4" with extension "mp4" becomes "a".
        favoritename = favoritename.replace("."+extension,"");




        // One directory per video under the app's internal files dir. mkdir creates only this last
        // level.
        File dir = new File(
                getActivity().getFilesDir(),
                favoritename);

        if (!dir.exists()) dir.mkdir();

        // The application supplies the cache for that directory. onDetach releases it and sets the
        // field to null.
        downloadCache = ((MainApplicationClass) getActivity().getApplicationContext()).getDownloadCache(dir);
        // A progressive request with id media_disk_name, the relative path as its URI, and no
        // stream keys, custom cache key or extra data.
        DownloadRequest downloadRequest = new DownloadRequest(
                media_disk_name,
                DownloadRequest.TYPE_PROGRESSIVE,
                Uri.parse(videourl),
                Collections.emptyList(),
                null,
                null
        );


        // Reads through CacheDataSourceFactory: bytes already in downloadCache are served from it,
        // and the rest are fetched over OkHttp and written into the cache.
        MediaSource mediaSource = DownloadHelper.createMediaSource(
                downloadRequest,
                new CacheDataSourceFactory(downloadCache, okHttpDataSourceFactory));


        // The JSON is appended unencoded as the single form field data_json.
        String urlParameters  = "data_json="+postdata.toString();

        // Asks the stats endpoint for the saved seek position. All three callbacks end by
        // scheduling the same delayed resume seek; only the success path first replaces
        // video_watched with the server's value.
        NetworkOps.post("https://lms.example/demo_app/appmediastatdata", urlParameters, "application/x-www-form-urlencoded", getActivity(), new onResponse() {
            @Override
            public void onrespose(String response) {
                try {
                    final JSONObject finalObject = new JSONObject(response);
                    if (getActivity()!=null){

                        // The callback may run off the main thread. Player and dialog calls are
                        // moved onto the UI thread, and the Handler created there posts to the
                        // main looper.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Defaults to "0", so a missing "success" key skips the resume
                                // block entirely.
                                String response_stat = "0";


                                try {
                                    response_stat = finalObject.getString("success");
                                } catch (JSONException e) {
                                }
                                if (response_stat.equalsIgnoreCase("1")){
                                    // Defaults to "1". Only "2" shows the deactivation dialog, and
                                    // the resume seek below still runs.
                                    String user_blocked = "1";
                                    try {
                                        user_blocked = finalObject.getString("user_blocked") ;
                                    } catch (JSONException e) {
                                    }
                                    if (user_blocked.equalsIgnoreCase("2")){
                                        userInactive();
                                    }

                                    try {
                                        finalObject.getString("stat_media_data");
                                    } catch (JSONException e) {
                                    }
                                    // The server reports seconds, converted here to ms: "12.5"
                                    // becomes 12500. A missing key leaves "0", so video_watched
                                    // becomes 0 and no seek happens. A non-numeric value makes
                                    // parseFloat throw.
                                    String watched_time = "0";
                                    float watched_time_ms = 0;
                                    try {
                                        JSONObject all_data = finalObject.getJSONObject("stat_media_data");
                                        watched_time = all_data.getString("media_seeked");
                                    } catch (JSONException e) {
                                    }
                                    watched_time_ms = Float.parseFloat(watched_time)*1000;
                                    selected_cource_file.video_watched = (long)watched_time_ms;

                                    // Runs 800 ms later. A position of 1 ms or more seeks and
                                    // starts playback; 0 leaves the player as prepared.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (selected_cource_file.video_watched>=1){
                                                if (player!=null && selected_cource_file!=null){
                                                    // Calls player.seekTo directly, bypassing
                                                    // PositionLimitingControlDispatcher, so the resume
                                                    // point is not capped.
                                                    player.seekTo(currentWindow, selected_cource_file.video_watched);
                                                    player.setPlayWhenReady(true);
                                                    player.getPlaybackState();
                                                }

                                            }
                                        }
                                    }, 800);



                                }






                            }
                        });
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON takes the failure path and resumes from the
                    // locally stored video_watched.
                    onfailure();
                }
            }

            @Override
            public void onfailure() {
                if (getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (selected_cource_file.video_watched>=1){
                                        if (player!=null && selected_cource_file!=null){
                                            player.seekTo(currentWindow, selected_cource_file.video_watched);
                                            player.setPlayWhenReady(true);
                                            player.getPlaybackState();
                                        }
                                    }
                                }
                            }, 800);

                        }
                    });
                }



            }

            @Override
            public void internetFailure() {
                if (getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (selected_cource_file.video_watched>=1){
                                        if (player!=null && selected_cource_file!=null){
                                            player.seekTo(currentWindow, selected_cource_file.video_watched);
                                            player.setPlayWhenReady(true);
                                            player.getPlaybackState();
                                        }
                                    }
                                }
                            }, 800);

                        }
                    });
                }



            }
        });



        // Prepare the player with the source.
        if (selected_cource_file.video_watched<1){
            // Auto-plays only when the locally stored position is under 1 ms. Otherwise playback
            // starts when the delayed resume seek calls setPlayWhenReady(true).
            player.setPlayWhenReady(playWhenReady);
        }

        // Both reset flags are true, so preparation starts at the default position of the window;
        // the delayed seek moves it afterwards.
        player.prepare(mediaSource, true, true);

    }

    /**
     * Sets activity_is_active to 1 and saves each Coursechapteractivity row with the sub-unit's
     * course and chapter ids. Ids below 1 skip the query, and an empty result changes nothing.
     */
    private void updateActivityWhenVideoDone() {
        if (selected_cource_file.course_id>=1 && selected_cource_file.chapter_id>=1){
            seleted_chapter_activity = new Select()
                    .from(Coursechapteractivity.class)
                    .where("course_id = ? AND chapter_id = ?  ", selected_cource_file.course_id , selected_cource_file.chapter_id)
                    .execute();

            if (seleted_chapter_activity.size()>=1){
                for (int i=0 ; i<seleted_chapter_activity.size() ; i++){
                    Coursechapteractivity each_obj = seleted_chapter_activity.get(i);
                    each_obj.activity_is_active = 1;
                    each_obj.save();
                }
            }
        }



    }

    /**
     * Shows a dialog that cannot be cancelled; its only button logs the user out through the
     * activity.
     */
    private void userInactive() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Alert")
                .setMessage("Your account is deactivated. Please contact your center.")

                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((StudentNavigationActivity)getActivity()).webserviceUserlogout();

                    }
                })
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void logAndToast(final String videourl) {
        Log.e("videourl", "videourl: " + videourl );
        Toast.makeText(getActivity(),""+videourl,Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs after the activity exists, so it can reach StudentNavigationActivity's fields. Views,
     * the fullscreen toggle and the user data are set up first; the player is built last, and only
     * when a sub-unit has been supplied.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // appCtx must be set before initializePlayer, which reads its private folder.
        appCtx = (MainApplicationClass)getActivity().getApplication();
        // The activity's handler is stopped while this fragment is shown; onDetach starts it
        // again.
        if (getActivity()!=null){
            ((StudentNavigationActivity)getActivity()).stopHandler();
        }
        // Root layout that the fullscreen toggle applies the two ConstraintSets to.
        constrant_layout_one = parentview.findViewById(R.id.constrant_layout_one);

        if (getActivity()!=null){
            String temp_cl1 = ((StudentNavigationActivity)getActivity()).course_module_name;

            ((TextView)parentview.findViewById(R.id.cl1)).setText(temp_cl1);
        }
        back_btn = parentview.findViewById(R.id.back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity()!=null){
                    ((StudentNavigationActivity)getActivity()).onBackPressed();
                }
            }
        });

        playerView = parentview.findViewById(R.id.video_view);
        startactivity = parentview.findViewById(R.id.startactivity);




        // FILL stretches the video to the view's bounds in both layouts.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        is_fullscreen = false;




        ((StudentNavigationActivity)getActivity()).mConstraintSet1.clone(getActivity(), R.layout.fragment_student_unitvideo);
        ((StudentNavigationActivity)getActivity()).mConstraintSet2.clone(getActivity(), R.layout.fragment_student_unitvideo_two);

        // The two ConstraintSets cloned just above come from the normal and fullscreen layouts.
        // Entering fullscreen applies the second set, hides the surrounding views and the toolbar,
        // swaps the icon and asks the activity for landscape. Leaving reverses each step with the
        // first set and setPortscape. The flag is mirrored in the activity.
        playerView.findViewById(R.id.exo_fullscreen_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_fullscreen){
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    ((StudentNavigationActivity)getActivity()).mConstraintSet2.applyTo(constrant_layout_one);
                    parentview.findViewById(R.id.containet1).setVisibility(View.GONE);
                    parentview.findViewById(R.id.bottompart).setVisibility(View.GONE);
                    parentview.findViewById(R.id.bottom_menu_bar).setVisibility(View.GONE);


                    parentview.findViewById(R.id.back).setVisibility(View.GONE);
                    ((StudentNavigationActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                    ((StudentNavigationActivity)getActivity()).toolbar.setVisibility(View.GONE);


                    is_fullscreen = true;

                    ((ImageView)playerView.findViewById(R.id.exo_fullscreen_button)).setImageResource( R.drawable.ic_fullscreen_skrink);

                    ((StudentNavigationActivity)getActivity()).is_fullscreen = true;
                    ((StudentNavigationActivity)getActivity()).setLandscape();



                }else{
                    // Restores the normal layout and every view that fullscreen hid.
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    ((StudentNavigationActivity)getActivity()).mConstraintSet1.applyTo(constrant_layout_one);
                    parentview.findViewById(R.id.containet1).setVisibility(View.VISIBLE);
                    parentview.findViewById(R.id.bottompart).setVisibility(View.VISIBLE);
                    parentview.findViewById(R.id.bottom_menu_bar).setVisibility(View.VISIBLE);
                    parentview.findViewById(R.id.back).setVisibility(View.VISIBLE);

                    ((StudentNavigationActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);

                    ((StudentNavigationActivity)getActivity()).is_fullscreen = false;
                    is_fullscreen = false;

                    ((ImageView)playerView.findViewById(R.id.exo_fullscreen_button)).setImageResource( R.drawable.ic_fullscreen_expand);
                    ((StudentNavigationActivity)getActivity()).setPortscape();


                }
            }
        });


        // INVISIBLE keeps the button's space in the layout while hiding it.
        startactivity.setVisibility(View.INVISIBLE);


        // Uses the first stored User row; an empty User table makes get(0) throw.
        userobject = new Select()
                .from(User.class)
                .execute().get(0);

        // If parsing fails, detailsjson stays null and later reads of it fail.
        try {
            detailsjson = new JSONObject(userobject.detailsjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            student_data = new JSONObject(userobject.student_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Date date= Calendar.getInstance().getTime();
        // Pattern of year, short month name in the default locale, and day; stored in log rows as
        // logdate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd");
        String log_date = sdf.format(date);
        current_user_id = userobject.userid;
        // Everything below needs the sub-unit, including building the player.
        if (selected_cource_file!=null){

            // Takes the first Coursegeneral row for the course, used only for the course name
            // header.
            coursegeneral_object = new Select()
                    .from(Coursegeneral.class)
                    .where("course_id  = ?",""+selected_cource_file.course_id)
                    .execute().get(0);
            try {
                JSONObject temp_c_general_object = new JSONObject(coursegeneral_object.course_json);
                String temp_name = temp_c_general_object.getString("course_name");
                ((TextView)parentview.findViewById(R.id.cource_name)).setText(temp_name);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                String temp_name = detailsjson.getString("center_name");

                ((TextView)parentview.findViewById(R.id.center_name)).setText(temp_name);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                String temp_name = student_data.getString("trainer_name");

                ((TextView)parentview.findViewById(R.id.trainername)).setText(temp_name);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Stored as strings because they form the CourceFileLog lookup key and are sent as
            // text.
            current_cource_id = ""+selected_cource_file.course_id;
            current_chapter_id = ""+selected_cource_file.chapter_id;
            current_log_date = log_date;
            current_view_pages = 0;

            video_view_time = 0;
            video_total_time = 0;

            // If an earlier log row exists, its media_seek becomes the high-water mark, so the
            // next save writes only when playback has gone further. A media_seek that is not a
            // whole number makes parseLong throw.
            CourceFileLog_item = new Select()
                    .from(CourceFileLog.class)
                    .where("userid = ? and current_cource_id = ? and current_chapter_id = ? and current_sub_unit_id = ?   ", current_user_id , current_cource_id , current_chapter_id , selected_cource_file.sub_unit_id)
                    .execute();
            if (CourceFileLog_item.size()>0){
                courceFileLogObject = CourceFileLog_item.get(0);
                video_view_time = Long.parseLong(courceFileLogObject.media_seek);
            }












            // Called last because it needs playerView, appCtx, detailsjson and the ids set above.
            initializePlayer();




        }




    }

    /**
     * Cache created in initializePlayer and released in onDetach.
     */
    private SimpleCache downloadCache;
    private String videourl;
    /**
     * Last position seen on a timeline change, in ms.
     */
    private long current_position=0;
    private ExoDatabaseProvider databaseProvider;

    /**
     * releasePlayer runs before the cache is released, because saving progress reads the live
     * player and the player may still be reading from the cache. The activity's handler restarts
     * and its player reference is cleared.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity()!=null){
            ((StudentNavigationActivity)getActivity()).startHandler();
        }

        releasePlayer();
        if (downloadCache != null) {
            downloadCache.release();
            downloadCache = null;
        }
        if (getActivity()!=null){
            ((StudentNavigationActivity)getActivity()).present_player = null;
        }

    }
    @Override
    public void onPause() {
        // Pausing only flips playWhenReady, so the position is kept for onResume.
        super.onPause();
        if (player != null ) {
            pausePlayer();
        }
    }

    @Override
    public void onResume() {
        // Restarts playback only when there is no saved position; otherwise the resume seek
        // controls play.
        super.onResume();
        if (player != null ) {
            if (selected_cource_file.video_watched<1){
                startPlayer();
            }
        }
    }


    /**
     * Progress is recorded before release because recordandsenddata needs the live player.
     * Position, window and play flag are copied first, and the field is nulled so onPause and
     * onResume skip it afterwards.
     */
    private void releasePlayer() {
        if (player != null) {
            recordandsenddata();
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;


        }
        Runtime.getRuntime().gc();

    }





    /**
     * Always saves the current position into the sub-unit. A log row is written and posted only
     * when the position is past video_view_time, which then moves up to it. With no player,
     * nothing happens.
     */
    public void recordandsenddata(){
        if (player!=null) {

            // This saved position is what the failure callbacks resume from next time.
            selected_cource_file.video_watched = player.getCurrentPosition();
            selected_cource_file.save();

            if (video_view_time< player.getCurrentPosition()){
                video_view_time = player.getCurrentPosition();


                // Re-queries by user, course, chapter and sub-unit to choose between updating and
                // creating a row.
                CourceFileLog_item = new Select()
                        .from(CourceFileLog.class)
                        .where("userid = ? and current_cource_id = ? and current_chapter_id = ? and current_sub_unit_id = ?   ", current_user_id , current_cource_id , current_chapter_id , current_sub_unit_id)
                        .execute();



                if (CourceFileLog_item!=null && CourceFileLog_item.size()>0){
                    // Updates courceFileLogObject, which holds the row loaded in onActivityCreated
                    // or the one made by an earlier call.
                    courceFileLogObject.userid = current_user_id;
                    courceFileLogObject.current_cource_id = current_cource_id;
                    courceFileLogObject.current_chapter_id = current_chapter_id;
                    courceFileLogObject.current_sub_unit_id = current_sub_unit_id;
                    courceFileLogObject.current_unit_id = current_unitstr_id;
                    if (getActivity()!=null){
                        courceFileLogObject.module_id = ((StudentNavigationActivity)getActivity()).course_module_id;
                    }
                    courceFileLogObject.pdfpagesread = "0";
                    courceFileLogObject.logdate = ""+current_log_date ;
                    courceFileLogObject.media_seek = ""+player.getCurrentPosition();
                    // Remaining time is duration minus position: 300 000 and 120 000 give
                    // "180000". While the duration is unknown the difference is negative, so
                    // remaining becomes the duration and the seek "0".
                    courceFileLogObject.media_seek_remain = ""+(player.getDuration() - player.getCurrentPosition());
                    if ((player.getDuration() - player.getCurrentPosition()) < 0){
                        courceFileLogObject.media_seek_remain = ""+player.getDuration() ;
                        courceFileLogObject.media_seek = "0";

                    }

                    courceFileLogObject.media_duration = ""+player.getDuration() ;
                    courceFileLogObject.media_type = "2";
                    courceFileLogObject.is_book_marked = "2";
                    try {
                        courceFileLogObject.user_type = detailsjson.getString("user_role_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        courceFileLogObject.center_id = detailsjson.getString("center_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    courceFileLogObject.is_syncked = "0";






                    try {
                        // Remaining ≤ 0, or too large for an int, is replaced by the full
                        // duration. At the very end, position equal to duration gives 0 and so
                        // stores the whole duration.
                        if (Integer.parseInt(courceFileLogObject.media_seek_remain)<=0){
                            courceFileLogObject.media_seek_remain = ""+player.getDuration() ;
                        }
                    } catch (NumberFormatException e) {
                        courceFileLogObject.media_seek_remain = ""+player.getDuration() ;
                    }

                    // The row is saved before posting; is_syncked stays "0" in this code.
                    courceFileLogObject.save();
                    sendLogToServer();

                    // Marks the sub-unit completed once playback has reached the duration.
                    if ((player.getDuration() - player.getCurrentPosition()) <= 0){
                        selected_cource_file.is_completed  = 1;
                        selected_cource_file.save();
                    }


                }else{
                    // First log row for this video. Unlike the update branch, it also stores
                    // current_storage_id, and a remaining time ≤ 0 is stored as "0" rather than as
                    // the duration.
                    courceFileLogObject = new CourceFileLog();
                    courceFileLogObject.userid = current_user_id;
                    courceFileLogObject.current_cource_id = current_cource_id;
                    courceFileLogObject.current_chapter_id = current_chapter_id;
                    courceFileLogObject.current_storage_id = current_storage_id;
                    courceFileLogObject.current_sub_unit_id = current_sub_unit_id;
                    courceFileLogObject.current_unit_id = current_unitstr_id;
                    if (getActivity()!=null){
                        courceFileLogObject.module_id = ((StudentNavigationActivity)getActivity()).course_module_id;
                    }
                    courceFileLogObject.pdfpagesread = "0";
                    courceFileLogObject.logdate = ""+current_log_date ;
                    courceFileLogObject.media_seek = ""+player.getCurrentPosition();
                    courceFileLogObject.media_seek_remain = ""+(player.getDuration() - player.getCurrentPosition());
                    courceFileLogObject.media_duration = ""+player.getDuration() ;

                    if ((player.getDuration() - player.getCurrentPosition()) < 0){
                        courceFileLogObject.media_seek_remain = ""+player.getDuration() ;
                        courceFileLogObject.media_seek = "0";

                    }

                    courceFileLogObject.current_storage_id = current_storage_id;
                    courceFileLogObject.current_sub_unit_id = current_sub_unit_id;
                    courceFileLogObject.current_unit_id = current_unitstr_id;
                    if (getActivity()!=null){
                        courceFileLogObject.module_id = ((StudentNavigationActivity)getActivity()).course_module_id;
                    }

                    courceFileLogObject.media_type = "2";
                    courceFileLogObject.is_book_marked = "2";
                    try {
                        courceFileLogObject.user_type = detailsjson.getString("user_role_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        courceFileLogObject.center_id = detailsjson.getString("center_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    courceFileLogObject.is_syncked = "0";
                    try {
                        if (Integer.parseInt(courceFileLogObject.media_seek_remain)<=0){
                            courceFileLogObject.media_seek_remain = "0";
                        }
                    } catch (NumberFormatException e) {
                        courceFileLogObject.media_seek_remain = "0";
                    }

                    courceFileLogObject.save();

                    // Completion is saved before the post in this branch.
                    if ((player.getDuration() - player.getCurrentPosition()) <= 0){
                        selected_cource_file.is_completed  = 1;
                        selected_cource_file.save();
                    }
                    sendLogToServer();

                }
            }




        }



    }

    /**
     * Builds the payload from courceFileLogObject, which must already hold the row just saved. A
     * fresh random UUID goes in each call as training_id. Each put has its own try, so one failure
     * drops only that key.
     */
    private void sendLogToServer() {

        JSONObject finalObject = new JSONObject();
        JSONObject expansearray = new JSONObject();
        String random_unique_id = UUID.randomUUID().toString();
        try {
            expansearray.put("training_id" , ""+random_unique_id);
        } catch (JSONException e) {
        }
        try {
            expansearray.put("user_id" , ""+courceFileLogObject.userid);
        } catch (JSONException e) {
        }
        try {
            expansearray.put("user_type" , ""+courceFileLogObject.user_type);
        } catch (JSONException e) {
        }
        try {
            expansearray.put("center_id" , ""+courceFileLogObject.center_id);
        } catch (JSONException e) {
        }
        try {
            expansearray.put("current_course_id" , ""+courceFileLogObject.current_cource_id);
        } catch (JSONException e) {
        }
        try {
            expansearray.put("current_chapter_id" , ""+courceFileLogObject.current_chapter_id);
        } catch (JSONException e) {
        }
        try {
            expansearray.put("current_storage_id" , ""+courceFileLogObject.current_storage_id);
        } catch (JSONException e) {
        }

        try {
            expansearray.put("media_seek" , ""+courceFileLogObject.media_seek);
        } catch (JSONException e) {
        }
        try {
            expansearray.put("media_seek_remain" , ""+courceFileLogObject.media_seek_remain);
        } catch (JSONException e) {
        }
        try {
            expansearray.put("is_book_marked" , ""+courceFileLogObject.is_book_marked);
        } catch (JSONException e) {
        }
        try {
            expansearray.put("media_type" , ""+courceFileLogObject.media_type);
        } catch (JSONException e) {
        }
        try {
            expansearray.put("module_id" , ""+courceFileLogObject.module_id);
        } catch (JSONException e) {
        }
        try {
            expansearray.put("current_unit_id" , ""+courceFileLogObject.current_unit_id);
        } catch (JSONException e) {
        }
        try {
            expansearray.put("current_sub_unit_id" , ""+courceFileLogObject.current_sub_unit_id);
        } catch (JSONException e) {
        }
        try {
            // Duration goes from ms to whole seconds by integer division: 125900 ms becomes "125".
            // A non-numeric value makes parseLong throw.
            expansearray.put("media_duration" , ""+(Long.parseLong(courceFileLogObject.media_duration)/1000));
        } catch (JSONException e) {
        }


        // For media type "2", which recordandsenddata always sets, the ms values put above are
        // replaced by seconds: media_seek "61500" becomes "61".
        if (courceFileLogObject.media_type.equalsIgnoreCase("2")){
            try {
                expansearray.put("media_seek" , ""+ (Long.parseLong(courceFileLogObject.media_seek)/1000));
            } catch (JSONException e) {
            }
            try {
                expansearray.put("media_seek_remain" , ""+ (Long.parseLong(courceFileLogObject.media_seek_remain)/1000));
            } catch (JSONException e) {
            }
        }

        String network_url = "https://lms.example/demo_app/appuserstats";


        // Sent as the single form field data_json, in the same form as the stats request.
        String urlParameters  = "data_json="+expansearray.toString().trim();

        // Every outcome is ignored, and nothing here marks the saved row as synced.
        NetworkOps.post(network_url, urlParameters, "application/x-www-form-urlencoded", getActivity(), new onResponse() {
            @Override
            public void internetFailure() {
            }

            @Override
            public void onfailure() {
            }

            @Override
            public void onrespose(String response) {
            }
        });

    }


    /**
     * Stores the sub-unit that onActivityCreated and initializePlayer read. It must be called
     * before onActivityCreated for a player to be built.
     */
    public void setPdfUrl(Coursesubunit selected_cource_file) {


        this.selected_cource_file = selected_cource_file;
    }


    /**
     * Callback type for onButtonPressed; it receives the Uri unchanged.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Only clears playWhenReady; the position and buffered data stay.
     */
    private void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    /**
     * Sets playWhenReady so playback continues from the current position.
     */
    private void startPlayer() {

        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    // Keeps seeks from going past the furthest position played so far
    class PositionLimitingControlDispatcher extends DefaultControlDispatcher {

        /**
         * Furthest position seen, starting at 0. initializePlayer creates a new dispatcher on each
         * call, and reset sets it back to 0.
         */
        private long maxPlayedPositionMs;

        public void reset() {
            maxPlayedPositionMs = 0;
        }

        @Override
        public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
            // Updated from the current position before clamping, so the cap grows as playback
            // advances, even between seeks. The seek is always handled here, so true is returned.
            maxPlayedPositionMs = Math.max(maxPlayedPositionMs, player.getCurrentPosition());
            player.seekTo(windowIndex, Math.min(positionMs, maxPlayedPositionMs));
            return true;
        }

    }


}
