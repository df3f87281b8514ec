/*
 * Writes a debug log line under the tag WELTANIA after String.format, so a stray % in the format
 * with no matching argument throws.
 */
package com.weltania.android.utils;

import android.util.Log;

public class BRLogger {
    private static final String TAG = "WELTANIA";

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
