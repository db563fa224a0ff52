/*
 * Sets up process-wide services when the app starts: it records the app's private files directory
 * and an ExoPlayer user-agent string, registers the 18 ActiveAndroid model classes, and builds one
 * OkHttpClient that both NetworkOps and AndroidNetworking then use. Because both libraries get the
 * same client, the lms.server redirect in lmsClient reaches every request either of them sends.
 */
package com.galteria.sevaksureshjimemorialtrust;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.androidnetworking.AndroidNetworking;
import com.galteria.sevaksureshjimemorialtrust.data.NetworkOps;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Accessmntdata;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.ActivityData;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Assignments;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.AttendenceData;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.CourceFileLog;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapter;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapteractivity;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapterdetails;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapterfiles;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursegeneral;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Courseilt;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursemodules;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursesubunit;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Courseunit;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Countrystates;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.TrainingFeedBackUser;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.User;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.UserDashBoard;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class MainApplicationClass extends Application {
    /**
     * Set in onCreate to getFilesDir(), the app-internal files directory; it is null until then.
     */
    public File privatefolder;
    public String userAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        privatefolder = getFilesDir();
        // ExoPlayer's Util builds the user-agent text from the app_name string.
        userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        // Tables read and written elsewhere in the app, such as Users and Assignments, come from
        // these registered model classes.
        ActiveAndroid.initialize(this, User.class, Accessmntdata.class, ActivityData.class, Assignments.class,
                AttendenceData.class, CourceFileLog.class, Coursechapter.class, Coursechapteractivity.class,
                Coursechapterdetails.class, Coursechapterfiles.class, Coursegeneral.class, Courseilt.class,
                Coursemodules.class, Coursesubunit.class, Courseunit.class, Countrystates.class,
                TrainingFeedBackUser.class, UserDashBoard.class);
        // One client serves both networking libraries, so the redirect applies to NetworkOps and
        // AndroidNetworking alike. Without initialize, NetworkOps would keep its own plain default
        // client.
        OkHttpClient client = lmsClient();
        NetworkOps.initialize(client);
        AndroidNetworking.initialize(getApplicationContext(), client);
    }

    /**
     * The app's one HTTP client. With the system property lms.server set (for example
     * http://127.0.0.1:8089), every request goes to that address instead, path and query kept.
     */
    static OkHttpClient lmsClient() {
        final String server = System.getProperty("lms.server");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (server != null && !server.isEmpty()) {
            final HttpUrl target = HttpUrl.get(server);
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build())
                    .build()));
        }
        return builder.build();
    }

    /**
     * Each call constructs a new SimpleCache over dir; nothing here keeps or reuses it.
     */
    public SimpleCache getDownloadCache(File dir) {
        return new SimpleCache(dir);
    }
}
