/*
 * Hosts an HTML5 game in an X5 WebView and connects it to the channel SDK through ChannelApi.
 * onCreate runs a fixed sequence: network check, layout and fullscreen setup, X5 settings, WebView
 * setup, then SDK init. Only after the SDK reports success is the game URL fetched and loaded,
 * with the WebView then replacing the loading text. Init or URL failures open a dialog offering
 * exit or retry. Each overridden lifecycle and system callback also forwards to ChannelApi, back
 * presses go through the channel exit flow, and destroying the activity ends the process.
 */
package com.velvonex.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvonex.api.ChannelApi;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.shell.utils.LogUtil;
import com.velvonex.shell.utils.MyRelativeLayout;
import com.velvonex.shell.utils.NetWorkUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.HashMap;

public class H5GameActivity extends Activity {
    /**
     * Request code for the wireless settings screen, so onActivityResult can recognise the return
     * and check the network again.
     */
    private static final int NETWORK_ACTIVITY_BACK = 9999;
    private WebView mH5GameWebView;
    private String mGameUrl;
    private TextView mLoadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("H5GameActivity onCreate");
        // initView must come before initWebView because the WebView is looked up in the layout
        // that initView sets; initSDK comes last because its success path loads a URL into that
        // WebView.
        checkNetworkStatus();
        initView();
        initX5Environment();
        initWebView();
        initSDK();
        // The channel's onCreate is forwarded once init has been started, without waiting for it
        // to succeed.
        ChannelApi.getInstance().onCreate(this);
    }

    /**
     * 网络状态检测
     */
    private void checkNetworkStatus() {
        LogUtil.d("H5GameActivity checkNetworkStatus");
        // The check does not block startup; the dialog appears over the activity while onCreate
        // carries on.
        if ("unavailable".equals(NetWorkUtil.getCurrentNetworkType(H5GameActivity.this))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(H5GameActivity.this);
            // The dialog cannot be dismissed; its only button opens the wireless settings, and on
            // return onActivityResult runs this check again, so the dialog keeps coming back while
            // the network type is unavailable.
            builder.setCancelable(false);
            builder.setPositiveButton("检查网络", (DialogInterface dialog, int which) -> {
                Intent netIntent = new Intent("android.settings.WIRELESS_SETTINGS");
                startActivityForResult(netIntent, NETWORK_ACTIVITY_BACK);
            }).setMessage("网络连接失败").show();
        }
    }

    /**
     * SDK初始化
     */
    private void initSDK() {
        LogUtil.d("H5GameActivity initSDK");
        ChannelApi.getInstance().init(H5GameActivity.this, new InitListener() {
            @Override
            public void initSuccess() {
                LogUtil.d("H5GameActivity initSuccess");
                // The game URL is requested only once the channel SDK is ready.
                getGameUrl();
            }

            @Override
            public void initFail(int code, String msg) {
                LogUtil.d("H5GameActivity initFail");
                // Failure leads to the exit-or-retry dialog, whose retry calls this method again.
                showInitFailedDialog();
            }
        });
    }

    /**
     * 1. 设置启动界面
     * 2. 开启刘海屏的全灭模式
     */
    private void initView() {
        LogUtil.d("H5GameActivity initView");
        // Cutout and fullscreen flags apply only on API 28 and later; older versions get only the
        // navigation-bar hiding below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Lets content extend into the cutout area.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            int systemUiVisibility = this.getWindow().getDecorView().getSystemUiVisibility();
            // Hides the status bar.
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            this.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
        hideBottomUIMenu();
        // setContentView must come before the findViewById calls below and before initWebView.
        setContentView(ResourceUtils.getLayoutId("h5_main_activity"));
        MyRelativeLayout root = findViewById(ResourceUtils.getId("root_view"));
        root.setFitsSystemWindows(true);
        mLoadingText = findViewById(ResourceUtils.getId("mir_loading_text"));
    }

    protected void hideBottomUIMenu() {
        LogUtil.d("H5GameActivity hideBottomUIMenu");
        //隐藏虚拟按键
        int systemUiVisibility = this.getWindow().getDecorView().getSystemUiVisibility();
        // Sticky immersive mode lets the user swipe the bars in briefly; onWindowFocusChanged
        // calls this method again whenever focus returns, so the flags are reapplied.
        systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        this.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * X5内核初始化配置
     */
    private void initX5Environment() {
        LogUtil.d("H5GameActivity initX5Environment");
        // 在调用TBS初始化、创建WebView之前进行如下配置
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(getApplicationContext(), null);
    }

    private void initWebView() {
        LogUtil.d("H5GameActivity initWebView");
        mH5GameWebView = findViewById(ResourceUtils.getId("mir_wv_h5"));
        LogUtil.d("mH5GameWebView : " + mH5GameWebView);
        // When getX5WebViewExtension returns null, the cache size step is skipped and the WebView
        // keeps its default cache.
        if (mH5GameWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            // 配置缓存空间大小（当前配置的80MB磁盘空间）
            data.putInt("maxSize", 80 * 1024 * 1024);
            LogUtil.d("当前浏览器内核为: " + mH5GameWebView.getX5WebViewExtension());
            mH5GameWebView.getX5WebViewExtension().invokeMiscMethod("setDiskCacheSize", data);
        }
        // Keeps the screen on while the WebView is attached and visible.
        mH5GameWebView.setKeepScreenOn(true);
    }

    /**
     * 获取游戏链接
     */
    private void getGameUrl() {
        HttpHelperUtils.getMicroGameUrl(result -> {
            // Status 1 means success, and the url is read from the h5_game object of the response
            // data; any other status reuses the init-failure dialog, whose retry restarts from
            // initSDK.
            if (result.getStatusCode() == 1) {
                JSONObject h5Url = result.getData().optJSONObject("h5_game");
                mGameUrl = h5Url.optString("url");
                LogUtil.d("H5GameActivity getGameUrl success, gameUrl is " + mGameUrl);
                mH5GameWebView.loadUrl(mGameUrl);
                // The WebView is shown and the loading text hidden only after the page load has
                // been started.
                mH5GameWebView.setVisibility(View.VISIBLE);
                mLoadingText.setVisibility(View.INVISIBLE);
            } else {
                LogUtil.d("H5GameActivity getGameUrl fail");
                showInitFailedDialog();
            }
        });
    }

    private void showInitFailedDialog() {
        LogUtil.d("H5GameActivity showInitFailedDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(H5GameActivity.this);
        builder.setCancelable(false);
        // Exit finishes the activity, and onDestroy then ends the process.
        builder.setPositiveButton("退出游戏", (DialogInterface dialog, int which) -> {
            dialog.dismiss();
            finish();
        }).setNegativeButton("初始化重试", (DialogInterface dialog, int which) -> {
            // Retry runs the whole SDK init again, so a later success fetches the game URL anew.
            initSDK();
            dialog.dismiss();
        }).setMessage("初始化失败").create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume goes to the channel first and then to the WebView; onPause below follows the same
        // order.
        ChannelApi.getInstance().onResume(this);
        mH5GameWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("H5GameActivity onPause");
        ChannelApi.getInstance().onPause(this);
        mH5GameWebView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("H5GameActivity onActivityResult");
        // Returning from the wireless settings repeats the network check; every result, including
        // this one, is also passed on to the channel.
        if (requestCode == NETWORK_ACTIVITY_BACK) {
            checkNetworkStatus();
        }
        ChannelApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        LogUtil.d("H5GameActivity onBackPressed");
        // Back never closes the game directly: the channel exit flow decides, only exitSuccess
        // finishes the activity, and exitCancel leaves it running.
        ChannelApi.getInstance().exit(this, new ExitListener() {
            @Override
            public void exitSuccess() {
                H5GameActivity.this.finish();
            }

            @Override
            public void exitCancel() {
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.d("H5GameActivity onWindowFocusChanged : " + hasFocus);
        // Regaining focus, for example after a dialog closes or the system bars were swiped in,
        // reapplies the immersive flags.
        if (hasFocus) {
            hideBottomUIMenu();
        }
        ChannelApi.getInstance().onWindowFocusChanged(this, hasFocus);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.d("H5GameActivity onRestart");
        ChannelApi.getInstance().onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("H5GameActivity onStart");
        ChannelApi.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("H5GameActivity onStop");
        ChannelApi.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("H5GameActivity onDestroy");
        // The WebView is destroyed and the channel notified before System.exit(0) ends the
        // process, so the activity is never kept for reuse.
        mH5GameWebView.destroy();
        ChannelApi.getInstance().onDestroy(this);
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("H5GameActivity onNewIntent");
        ChannelApi.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d("H5GameActivity onConfigurationChanged");
        ChannelApi.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("H5GameActivity onSaveInstanceState");
        ChannelApi.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d("H5GameActivity onRequestPermissionsResult");
        ChannelApi.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
