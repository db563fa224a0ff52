/*
 * Passes the tag and message straight to Android's Log.i.
 */
package com.galteria.sevaksureshjimemorialtrust.data;

import android.util.Log;

public class mLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
