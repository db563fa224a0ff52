/*
 * Shows the signed-in student's scheduled meetings in a swipe-to-refresh list and opens a tapped
 * meeting in the Zoom app. onActivityCreated reads the first stored User row and parses its
 * details JSON. It then wires a RecyclerView and adapter to the shared arrayList and calls
 * fetchChapterList, which posts the user's id and role to the server and refills arrayList from
 * the reply's "meetings" array. Each list entry carries a whole meeting object as its name string.
 * click parses that string back, skips meetings flagged disable_join, and builds a join link from
 * the nested json_response. onActivityCreated must run before any click or refresh, because both
 * read userobject and detailsjson, which it sets.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.query.Select;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.tabs.TabLayout;
import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Assignments;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.studentsection.Models.ZoomlistModel;
import com.galteria.sevaksureshjimemorialtrust.studentsection.StudentNavigationActivity;
import com.galteria.sevaksureshjimemorialtrust.studentsection.adapters.ZoomlistsAdapter;
import com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces.RecyclerzoomItemClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RecyclerzoomItemClick so that ZoomlistsAdapter can pass back the tapped position and
 * its ZoomlistModel.
 */
public class ZoommeetinglistsFragment extends Fragment implements RecyclerzoomItemClick {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    /**
     * One list instance is shared by every adapter created here and by both loaders. It is cleared
     * and refilled in place, so the adapter shows new rows once notifyDataSetChanged is called.
     */
    ArrayList<ZoomlistModel> arrayList = new ArrayList<>();
    private ZoomlistsAdapter adapter;
    private SwipeRefreshLayout swipLayout;

    private View parentview;
    private ScrollView uploadassignmentscore_tab_content;
    private ScrollView uploadassignment_tab_content;
    private ScrollView doneassignment_tab_content;
    private TabLayout tabLayout_1;

    private List<Assignments> coursechapter_items;
    private String batch_id;
    private ProgressBar progressBar3;
    private ProgressBar progressBar5;
    private JSONObject postJson;
    /**
     * Parsed from userobject.detailsjson. Supplies batch_id, userid, user_role_id and
     * user_fullname.
     */
    private JSONObject detailsjson;
    private User userobject;
    /**
     * Reused inside click: it first holds the outer meeting object, then the parsed inner
     * json_response object.
     */
    private JSONObject jsonclickeditem;

    public ZoommeetinglistsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ZoommeetinglistsFragment.
     */
    public static ZoommeetinglistsFragment newInstance(String param1, String param2) {
        ZoommeetinglistsFragment fragment = new ZoommeetinglistsFragment();
        // Arguments go into a Bundle so the framework can restore them when it recreates the
        // fragment with the empty constructor.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is built through newInstance; otherwise both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        parentview = inflater.inflate(R.layout.fragment_zoommeetinglists_fragement, container, false);

        // The cast requires the host to be a StudentNavigationActivity; any other host throws
        // ClassCastException.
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void click(int position, ZoomlistModel model) {

        // These empty defaults are what the join link receives if a key below is missing, because
        // each lookup only logs its JSONException.
        String json_response = "";
        String encrypted_password = "";
        String id = "";

        try {
            // The name slot holds the meeting's full JSON text, as stored by fetchChapterList.
            jsonclickeditem = new JSONObject(model.getAssignmentName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // A true disable_join ends the tap silently. If the key is missing, the exception is
            // printed and joining proceeds.
            if (jsonclickeditem.getBoolean("disable_join")) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json_response = jsonclickeditem.getString("json_response");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // json_response is itself a JSON string inside the meeting object, so it needs a
            // second parse. From here on jsonclickeditem refers to the inner object.
            jsonclickeditem = new JSONObject(json_response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            encrypted_password = jsonclickeditem.getString("encrypted_password");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            id = jsonclickeditem.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String user_fullname = detailsjson.getString("user_fullname");
            String appPackage = "us.zoom.videomeetings";

            // If the app is installed, the code opens a join deep link; otherwise it sends the
            // user to the app's store listing.
            if (isPackageInstalled(appPackage, getContext().getPackageManager())) {
                // The password and the user name pass through Uri.encode, so a name such as "A B"
                // becomes "A%20B" and cannot break the query. The id is inserted as is.
                String url = "zoomus://zoom.us/join?confno=" + id + "&pwd=" + Uri.encode(encrypted_password) + "&uname=" + Uri.encode(user_fullname);
                Intent zoomApp = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(zoomApp);
            } else {
                Intent intent;
                // The market: scheme is tried first. If no store app handles it,
                // ActivityNotFoundException falls back to the web listing.
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=us.zoom.videomeetings"));
                    startActivity(intent);

                } catch (ActivityNotFoundException ex) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=us.zoom.videomeetings"));
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // Flag 0 requests no extra package details; only the existence check matters. A
            // missing package surfaces as NameNotFoundException.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedstaceinstance) {
        super.onActivityCreated(savedstaceinstance);
        // Requires at least one stored User row; get(0) on an empty result throws
        // IndexOutOfBoundsException.
        userobject = new Select().from(User.class).execute().get(0);
        try {
            detailsjson = new JSONObject(userobject.detailsjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // batch_id is read here only for listAllChapter's database filter.
            batch_id = detailsjson.getString("batch_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Clearing the list stops rows from doubling when the view is rebuilt while this fragment
        // instance, and its list, survive.
        if (arrayList != null)
            arrayList.clear();

        // These lookups use parentview from onCreateView, so this method must run after it.
        final RecyclerView recyclerView = parentview.findViewById(R.id.recycler);
        progressBar5 = parentview.findViewById(R.id.progressBar5);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ZoomlistsAdapter(arrayList, this);
        recyclerView.setAdapter(adapter);
        swipLayout =  parentview.findViewById(R.id.swipe_layout);

        swipLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped at once; progressBar5 shows loading
                        // instead. A fresh adapter is bound to the same list before the refetch.
                        swipLayout.setRefreshing(false);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        adapter = new ZoomlistsAdapter(arrayList, ZoommeetinglistsFragment.this);
                        recyclerView.setAdapter(adapter);

                        fetchChapterList();
                    }
                }
        );

        fetchChapterList();
    }

    @SuppressLint("LongLogTag")
    public void _m(String msg) {
        // Logs under a fixed tag and shows the same text as a short toast.
        Log.i("Assignmentlogin", "Assignmentlogin: " + msg);
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void fetchChapterList() {

        // progressBar5 is null until onActivityCreated finds it, hence the guard.
        if (progressBar5 != null)
            progressBar5.setVisibility(View.VISIBLE);
        postJson = new JSONObject();

        try {
            // Re-parsed from the cached userobject on every fetch.
            detailsjson = new JSONObject(userobject.detailsjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // userid and user_role_id are sent as user_id and user_type. A missing key leaves that
            // field out, and the request is still sent.
            postJson.put("user_id", detailsjson.getString("userid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            postJson.put("user_type", detailsjson.getString("user_role_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole postJson object travels as one form field, data_json. The tag lets the
        // networking library cancel requests in this group.
        AndroidNetworking.post("https://portal.example/demo_app/appmeetings")
                .addBodyParameter("data_json", postJson.toString().trim())
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonobject) {
                        if (progressBar5 != null)
                            progressBar5.setVisibility(View.GONE);
                        // Clearing before parsing makes a refresh replace the rows instead of
                        // appending to them.
                        arrayList.clear();

                        try {
                            JSONArray jsonArray = jsonobject.getJSONArray("meetings");

                            // An empty array shows a non-cancelable alert, but only while an
                            // activity is attached. The loop below then adds nothing, and the
                            // adapter redraws an empty list.
                            if (jsonArray.length() == 0) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new AlertDialog.Builder(getActivity())
                                                    .setTitle("Alert")
                                                    .setMessage("No meeting is scheduled yet for you.")
                                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .setCancelable(false)
                                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                                    .show();
                                        }
                                    });
                                }
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject assignmentjson = jsonArray.getJSONObject(i);
                                // The whole meeting object is stored as text in the model's name
                                // slot, with no Assignments row attached; click parses it back.
                                String assignmentName = assignmentjson.toString();

                                ZoomlistModel zoomlastModel = new ZoomlistModel(assignmentName, "", "", null);
                                arrayList.add(zoomlastModel);
                            }

                            // Only listAllChapter sets coursechapter_items; server-loaded rows
                            // reset it to null.
                            coursechapter_items = null;
                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure only the progress bar is hidden; the list keeps its previous
                        // contents and no message is shown.
                        if (progressBar5 != null)
                            progressBar5.setVisibility(View.GONE);
                    }
                });
    }

    private void listAllChapter() {

        // Loads the stored Assignments rows for the current batch_id.
        coursechapter_items = new Select().from(Assignments.class)
                .where("batch_id = ? ", batch_id)
                .execute();

        arrayList.clear();

        for (int i = 0; i < coursechapter_items.size(); i++) {

            getActivity().getLayoutInflater().inflate(R.layout.chapterlist_layourt_rows, null, false);

            try {
                new JSONObject(coursechapter_items.get(i).assignments);
                // Labels are numbered by index, so the third row reads "Assignment : 2". A row is
                // added only when its assignments text parses as JSON.
                ZoomlistModel zoomlastModel = new ZoomlistModel("Assignment : " + i, "Trainer : " + i, "Course : " + i, coursechapter_items.get(i));
                arrayList.add(zoomlastModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Callback contract for a host activity, carrying a Uri.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
