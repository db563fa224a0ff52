/*
 * Shows the message in a long toast; the "" + prefix turns a null message into the text "null".
 */
package com.galteria.sevaksureshjimemorialtrust;

import android.content.Context;
import android.widget.Toast;

public class mToast {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
    }
}
