/*
 * Base class for every channel; ChannelApi creates the configured subclass and forwards each game
 * and lifecycle call to it. Subclasses must implement login, logout, pay, exit and role upload.
 * init and setLogoutListener only store their arguments for the subclass to use. Each lifecycle
 * hook is empty, so a channel reacts only to the hooks it overrides.
 */
package com.velvonex.core.parse.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;

/**
 * A channel that ChannelApi hands its calls to. The lifecycle hooks do nothing unless a channel
 * overrides them.
 */
public abstract class Channel {
    /**
     * Set by init and null until then, so subclass code that runs before init has no context.
     */
    protected Context mContext;
    /**
     * Null until the game sets a listener, so a subclass must check it before calling it.
     */
    protected LogoutListener mLogoutListener;

    /**
     * Never calls initListener. A subclass that overrides init must call super to keep mContext,
     * and must report the result through the listener itself.
     */
    public void init(Context context, InitListener initListener) {
        mContext = context;
    }

    /**
     * A later call replaces the earlier listener; only one is kept.
     */
    public void setLogoutListener(LogoutListener logoutListener) {
        mLogoutListener = logoutListener;
    }

    /**
     * The abstract methods below are the only calls a channel cannot inherit.
     */
    public abstract void login(CallBackListener<LoginInfo> loginInfoCallBackListener);

    public abstract void logout();

    public abstract void pay(Order order, PayListener payCallBackListener);

    public abstract void exit(Context context, ExitListener exitListener);

    public abstract void uploadRoleInfo(int action, Role roleInfo);

    public void onCreate(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onWindowFocusChanged(Context context, boolean hasFocus) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    public void onSaveInstanceState(Context context, Bundle outState) {
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }
}
