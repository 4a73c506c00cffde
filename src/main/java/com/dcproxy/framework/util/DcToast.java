/*
 * Shows a short toast from any thread by posting it to the Activity's UI thread.
 */
package com.dcproxy.framework.util;

import android.app.Activity;
import android.widget.Toast;

public class DcToast {

    public static void showMessage(final Activity activity, final String msg) {
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }
}
