// Stand-in for a media-report plugin (an ad attribution SDK), named in the config asset: it logs
// each report it gets under the tag MediaReportPlugin.
package stub;

import android.content.Context;
import android.util.Log;

import com.velvonex.base.plugin.Plugin;

import org.json.JSONObject;

public class MediaReportPlugin implements Plugin {
    private static final String TAG = "MediaReportPlugin";

    @Override
    public void onUnrealReportPaySuccess(Context context, JSONObject params) {
        Log.d(TAG, "paySuccess " + params);
    }

    @Override
    public void onUnrealReportLoginResponse(Context context) {
        Log.d(TAG, "loginResponse");
    }

    @Override
    public void onUnrealReportRegister(Context context, boolean success) {
        Log.d(TAG, "register " + success);
    }

    @Override
    public void onUnrealReportRoleInfo(Context context, int level) {
        Log.d(TAG, "roleInfo " + level);
    }

    @Override
    public void onUnrealReportTrackEvent(String trackName, JSONObject trackParams) {
        Log.d(TAG, "trackEvent " + trackName + " " + trackParams);
    }
}
