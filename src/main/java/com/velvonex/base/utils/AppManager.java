/*
 * Keeps the application context that is set at startup, so the asset, resource and preferences
 * helpers work without an activity.
 */
package com.velvonex.base.utils;

import android.content.Context;

/**
 * Holds the application context for the SDK's helpers.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private Context mContext;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Stores the application context rather than the given one, so no activity is held after
        // it ends.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
