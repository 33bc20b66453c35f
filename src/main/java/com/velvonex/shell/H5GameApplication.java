package com.velvonex.shell;

import android.app.Application;

import com.velvonex.base.utils.AppManager;

/**
 * Hands the context to AppManager before any activity looks up a resource or the config.
 */
public class H5GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppManager.getInstance().init(this);
    }
}
