// Stand-in for ExoPlayer's Util, written for this app's callers.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Util {
    private Util() {
    }

    // "<applicationName>/<versionName> (ExoPlayer stand-in)", with "?" for an unknown version.
    public static String getUserAgent(Context context, String applicationName) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Left unknown.
        }
        return applicationName + "/" + (versionName != null ? versionName : "?") + " (ExoPlayer stand-in)";
    }
}
