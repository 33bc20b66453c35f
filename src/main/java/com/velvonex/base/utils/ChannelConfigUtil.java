/*
 * Parses the config asset on first use and caches the JSON for the rest of the process. When a key
 * is missing, the string getters return an empty string and the object and array getters return
 * null.
 */
package com.velvonex.base.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the config asset: the channel class, its params, the game server's address and the
 * plugins.
 */
public class ChannelConfigUtil {
    private static final String CONFIG_ASSET = "channel_config.json";
    private static JSONObject sConfig;

    /**
     * Needs AppManager's context first. A missing or malformed asset, or no context yet, throws
     * IllegalStateException; sConfig then stays null, so the next call tries again.
     */
    private static synchronized JSONObject getConfig() {
        if (sConfig == null) {
            try (InputStream in = AppManager.getInstance().getContext().getAssets().open(CONFIG_ASSET)) {
                sConfig = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException(CONFIG_ASSET, e);
            }
        }
        return sConfig;
    }

    public static String getChannel() {
        return getConfig().optString("channel");
    }

    public static JSONObject getParamsConfig() {
        return getConfig().optJSONObject("params");
    }

    public static String getServerUrl() {
        return getConfig().optString("server_url");
    }

    public static JSONArray getPlugins() {
        return getConfig().optJSONArray("plugins");
    }
}
