/*
 * String helpers: fmtNull turns null into an empty string, and isNotEmpty is false for both null
 * and empty text.
 */
package com.weltania.android.utils;

import android.text.TextUtils;

public class BRUtils {
    public static String fmtNull(String text) {
        return text == null ? "" : text;
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
