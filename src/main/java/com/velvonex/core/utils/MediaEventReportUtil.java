/*
 * Polls the server for queued callback events and replays each one into the plugin layer.
 * scheduleReportData reads the report type and interval from the stored SDKStatisticsInfo config.
 * Only when the type is 1 does it start a Timer whose task calls reportData again and again.
 * reportData asks HttpHelperUtils.uploadAppCallback for a response and walks its list array. By
 * each entry's event_name it forwards purchase, login, register, level and custom track events to
 * PluginManager, passing the context from AppManager where a call takes one. A single shared
 * instance is reached through getInstance.
 */
package com.velvonex.core.utils;

import android.text.TextUtils;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaEventReportUtil {
    private MediaEventReportUtil() {
    }

    /**
     * Created on the first getInstance call and returned on every later call; the private
     * constructor leaves getInstance as the only way to obtain it.
     */
    private static MediaEventReportUtil instance;

    public static MediaEventReportUtil getInstance() {
        if (instance == null) {
            instance = new MediaEventReportUtil();
        }
        return instance;
    }


    /**
     * 拉取回调事件列表并逐个分发上报
     */
    private void reportData() {
        Log.d("MediaEventReportUtil reportData");
        HttpHelperUtils.uploadAppCallback(new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> result) {
                // Only a status code of 1 is processed; any other result is dropped without a log
                // line, and the next timer tick asks again.
                if (result.getStatusCode() == 1) {
                    try {
                        JSONObject jsonObject = result.getData();
                        Log.d("MediaEventReportUtil uploadAppCallback," + jsonObject.toString());
                        // A missing or empty list means there is nothing to replay; an event_name
                        // that matches none of the branches below is skipped.
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getJSONObject throws if an entry is not an object; the outer
                                // catch handles that and ends the loop, so later entries in the
                                // same response are not dispatched on that pass.
                                JSONObject object = jsonArray.getJSONObject(i);
                                String functionName = object.optString("event_name");
                                if ("onEventPurchase".equals(functionName)) {
                                    // Each handler has its own try, so a malformed entry loses
                                    // only that one event and the loop continues with the next.
                                    try {
                                        // optString gives text whether event_params arrives as a
                                        // JSON string or as a nested object, and that text is
                                        // parsed back into an object for the plugin.
                                        String eventParams = object.optString("event_params");
                                        if (!TextUtils.isEmpty(eventParams)) {
                                            PluginManager.getInstance().onUnrealReportPaySuccess(AppManager.getInstance().getContext(), new JSONObject(eventParams));
                                            Log.d("MediaEventReportUtil uploadAppCallback onEventPurchase");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("MediaEventReportUtil uploadAppCallback onEventPurchase:" + e);
                                    }
                                } else if ("onLoginResponse".equals(functionName)) {
                                    // This event carries no parameters, so event_params is not
                                    // read.
                                    PluginManager.getInstance().onUnrealReportLoginResponse(AppManager.getInstance().getContext());
                                    Log.d("MediaEventReportUtil uploadAppCallback onLoginResponse");
                                } else if ("onRegister".equals(functionName)) {
                                    try {
                                        // optInt returns 0 when event_params is missing or not
                                        // numeric, so only a value of 1 reports true; 0, 2 or an
                                        // absent field all report false.
                                        int type = object.optInt("event_params");
                                        PluginManager.getInstance().onUnrealReportRegister(AppManager.getInstance().getContext(), type == 1);
                                        Log.d("MediaEventReportUtil uploadAppCallback onRegister");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("MediaEventReportUtil uploadAppCallback onRegister:" + e);
                                    }
                                } else if ("onUpdateLevel".equals(functionName)) {
                                    try {
                                        // A missing or non-numeric level becomes 0 and is still
                                        // forwarded.
                                        int level = object.optInt("event_params");
                                        PluginManager.getInstance().onUnrealReportRoleInfo(AppManager.getInstance().getContext(), level);
                                        Log.d("MediaEventReportUtil uploadAppCallback onUnrealReportRoleInfo");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("MediaEventReportUtil uploadAppCallback onUpdateLevel:" + e);
                                    }
                                } else if ("onTrackEvent".equals(functionName)) {
                                    try {
                                        String eventParams = object.optString("event_params");
                                        if (!TextUtils.isEmpty(eventParams)) {
                                            // The params text must be an object with track_name
                                            // and optional track_params; for example
                                            // {"track_name":"x"} forwards name x with an empty
                                            // params object.
                                            JSONObject jObject = new JSONObject(eventParams);
                                            String trackName = jObject.optString("track_name");
                                            JSONObject trackParams = jObject.optJSONObject("track_params");
                                            // Defaulting to an empty object means the plugin never
                                            // receives null track params.
                                            if (trackParams == null) {
                                                trackParams = new JSONObject();
                                            }
                                            PluginManager.getInstance().onUnrealReportTrackEvent(trackName, trackParams);
                                            Log.d("MediaEventReportUtil uploadAppCallback onTrackEvent");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("MediaEventReportUtil uploadAppCallback onTrackEvent:" + e);
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("MediaEventReportUtil uploadAppCallback:" + e);
                    }

                }
            }
        });
    }

    public void scheduleReportData() {
        try {
            // The config object is fetched once per field. Any exception while reading it is
            // caught at the end of this method and nothing is scheduled.
            int interval = SharedPreferencesHelper.getObject(ConfigInfo.SDKStatisticsInfo.class).getReportInterval();
            int reportType = SharedPreferencesHelper.getObject(ConfigInfo.SDKStatisticsInfo.class).getReportType();
            Log.d("MediaEventReportUtil scheduleReportData, reportType is " + reportType + " , reportInterval is " + interval);
            // Any report type other than 1 turns polling off entirely.
            if (reportType != 1) {
                return;
            }
            // Each call creates its own non-daemon Timer, so calling this method twice starts two
            // independent polling loops.
            Timer timer = new Timer(false);
            // The first poll runs 2 seconds after scheduling, then every interval seconds; an
            // interval of 30 gives a period of 30000 ms. An interval of 0 or less makes schedule
            // throw IllegalArgumentException, which the catch swallows, so no polling starts.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    reportData();
                }
            }, 2000L, interval * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
