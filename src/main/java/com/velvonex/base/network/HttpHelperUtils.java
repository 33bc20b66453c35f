package com.velvonex.base.network;

import android.os.Handler;
import android.os.Looper;

import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the game server of the config asset. Each runs off the main thread; its reply
 * {"status": ..., "data": {...}} reaches the callback on the main thread, and a failed request
 * gives status 0.
 */
public class HttpHelperUtils {
    public static void getSdkConfig(HttpCallBack<JSONObject> callBack) {
        request("sdk_config", callBack);
    }

    public static void getMicroGameUrl(HttpCallBack<JSONObject> callBack) {
        request("game_url", callBack);
    }

    /**
     * Asks for the media events that wait to be reported.
     */
    public static void uploadAppCallback(HttpCallBack<JSONObject> callBack) {
        request("app_callback", callBack);
    }

    private static void request(String path, HttpCallBack<JSONObject> callBack) {
        String url = ChannelConfigUtil.getServerUrl() + path;
        new Thread(() -> {
            ResponseResult<JSONObject> result;
            try (InputStream in = new URL(url).openStream()) {
                JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                result = new ResponseResult<>(reply.optInt("status"), reply.optJSONObject("data"));
            } catch (Exception e) {
                Log.e("HttpHelperUtils " + url + ": " + e);
                result = new ResponseResult<>(0, null);
            }
            ResponseResult<JSONObject> reply = result;
            new Handler(Looper.getMainLooper()).post(() -> callBack.onFinished(reply));
        }).start();
    }
}
