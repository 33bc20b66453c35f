/*
 * Routes every game call and activity lifecycle callback to one Channel subclass. The subclass's
 * class name comes from the config asset, and getInstance creates it by reflection on first use.
 * AppManager must therefore hold a context before that first call, or reading the asset fails with
 * IllegalStateException. Only onCreate does work of its own besides forwarding: it starts the SDK
 * config request, whose reply stores the statistics settings and schedules the media event report,
 * and it forwards to the channel without waiting for that reply.
 */
package com.velvonex.api;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.parse.channel.Channel;
import com.velvonex.core.utils.MediaEventReportUtil;

/**
 * Facade of the SDK: hands each call to the channel that the config asset names.
 */
public class ChannelApi {
    /**
     * Null until the first getInstance call; after that, every caller in the process shares it.
     */
    private static ChannelApi instance;
    /**
     * Fixed at construction, so a changed config asset takes effect only in a new process.
     */
    private final Channel mChannel;

    private ChannelApi() {
        try {
            // The named class needs a no-argument constructor reachable by reflection. A missing
            // class, a missing or inaccessible constructor, or a constructor that throws all end
            // up as the exception below.
            mChannel = (Channel) Class.forName(ChannelConfigUtil.getChannel()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("channel " + ChannelConfigUtil.getChannel(), e);
        }
    }

    /**
     * Synchronized so that two callers arriving first at the same time cannot each build a
     * channel.
     */
    public static synchronized ChannelApi getInstance() {
        if (instance == null) {
            instance = new ChannelApi();
        }
        return instance;
    }

    public void init(Context context, InitListener initListener) {
        mChannel.init(context, initListener);
    }

    public void login(CallBackListener<LoginInfo> loginInfoCallBackListener) {
        mChannel.login(loginInfoCallBackListener);
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        mChannel.setLogoutListener(logoutListener);
    }

    public void logout() {
        mChannel.logout();
    }

    public void uploadRoleInfo(int action, Role roleInfo) {
        mChannel.uploadRoleInfo(action, roleInfo);
    }

    public void pay(Order order, PayListener payListener) {
        mChannel.pay(order, payListener);
    }

    public void exit(Context context, ExitListener exitListener) {
        mChannel.exit(context, exitListener);
    }

    /**
     * Once per start of the shell: fetches the SDK config, stores its statistics settings and
     * starts the media event report on them.
     */
    public void onCreate(Context context) {
        HttpHelperUtils.getSdkConfig(result -> {
            // Only status 1 counts as success. A failed request arrives as status 0, and then
            // nothing is stored or scheduled, so any settings saved earlier stay in place.
            if (result.getStatusCode() == 1) {
                // The naming policy maps the reply's snake_case keys, such as sdk_statistics_info
                // and report_type, onto the camelCase fields.
                ConfigInfo configInfo = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                        .fromJson(result.getData().toString(), ConfigInfo.class);
                // Saved under the nested class's name, where
                // getObject(ConfigInfo.SDKStatisticsInfo.class) reads it back; apply() updates the
                // in-memory preferences at once, so the next step already sees the new values.
                SharedPreferencesHelper.putObject(configInfo.getSdkStatisticsInfo());
                MediaEventReportUtil.getInstance().scheduleReportData();
            }
        });
        // Runs right after the request starts and before its reply arrives, so the channel's
        // onCreate never waits on the network.
        mChannel.onCreate(context);
    }

    public void onStart(Context context) {
        mChannel.onStart(context);
    }

    public void onRestart(Context context) {
        mChannel.onRestart(context);
    }

    public void onResume(Context context) {
        mChannel.onResume(context);
    }

    public void onPause(Context context) {
        mChannel.onPause(context);
    }

    public void onStop(Context context) {
        mChannel.onStop(context);
    }

    public void onDestroy(Context context) {
        mChannel.onDestroy(context);
    }

    public void onNewIntent(Context context, Intent intent) {
        mChannel.onNewIntent(context, intent);
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        mChannel.onActivityResult(context, requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(Context context, boolean hasFocus) {
        mChannel.onWindowFocusChanged(context, hasFocus);
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
        mChannel.onConfigurationChanged(context, newConfig);
    }

    public void onSaveInstanceState(Context context, Bundle outState) {
        mChannel.onSaveInstanceState(context, outState);
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        mChannel.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }
}
