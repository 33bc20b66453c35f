/*
 * Builds, once per process, every plugin class listed in the config asset's plugins array, then
 * fans each report call out to all of them in list order. getInstance creates the single instance
 * lazily under a lock. A class that fails to load or construct is logged and skipped, so the
 * remaining plugins still receive reports.
 */
package com.velvonex.base.plugin;

import android.content.Context;

import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates each plugin that the config asset names and hands each report to all of them.
 */
public class PluginManager {
    private static PluginManager instance;
    /**
     * Holds only the plugins that were created successfully; a failed entry leaves no gap in the
     * list.
     */
    private final List<Plugin> mPlugins = new ArrayList<>();

    private PluginManager() {
        JSONArray names = ChannelConfigUtil.getPlugins();
        for (int i = 0; i < names.length(); i++) {
            try {
                // A non-string entry reads as an empty name, which fails to load and is only
                // logged.
                mPlugins.add((Plugin) Class.forName(names.optString(i)).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                Log.e("PluginManager " + names.optString(i) + ": " + e);
            }
        }
    }

    /**
     * Synchronized so that two first callers cannot each instantiate every plugin.
     */
    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Each report method calls the plugins in config order; if one plugin throws, the plugins
     * after it miss that report.
     */
    public void onUnrealReportPaySuccess(Context context, JSONObject params) {
        for (Plugin plugin : mPlugins) {
            plugin.onUnrealReportPaySuccess(context, params);
        }
    }

    public void onUnrealReportLoginResponse(Context context) {
        for (Plugin plugin : mPlugins) {
            plugin.onUnrealReportLoginResponse(context);
        }
    }

    public void onUnrealReportRegister(Context context, boolean success) {
        for (Plugin plugin : mPlugins) {
            plugin.onUnrealReportRegister(context, success);
        }
    }

    public void onUnrealReportRoleInfo(Context context, int level) {
        for (Plugin plugin : mPlugins) {
            plugin.onUnrealReportRoleInfo(context, level);
        }
    }

    public void onUnrealReportTrackEvent(String trackName, JSONObject trackParams) {
        for (Plugin plugin : mPlugins) {
            plugin.onUnrealReportTrackEvent(trackName, trackParams);
        }
    }
}
