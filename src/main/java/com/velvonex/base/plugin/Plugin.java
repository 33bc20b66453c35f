package com.velvonex.base.plugin;

import android.content.Context;

import org.json.JSONObject;

/**
 * A plugin that the config asset names, such as a media-report SDK. PluginManager hands it each
 * report.
 */
public interface Plugin {
    void onUnrealReportPaySuccess(Context context, JSONObject params);

    void onUnrealReportLoginResponse(Context context);

    void onUnrealReportRegister(Context context, boolean success);

    void onUnrealReportRoleInfo(Context context, int level);

    void onUnrealReportTrackEvent(String trackName, JSONObject trackParams);
}
