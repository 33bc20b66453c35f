/*
 * Logs shell messages at debug level under the shell's own tag.
 */
package com.velvonex.shell.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "H5Shell";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
