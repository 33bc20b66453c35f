// Stand-in for the LD channel SDK, a sign-in and billing service that can't be had here. Its views
// answer at once: init succeeds, login gives the device's uid, a time stamp and a fresh token,
// enterGame and the exit view answer 0, and a charge is left unpaid. Only a test's own call sets
// the public fields that make init or login fail, a charge get paid or the exit view answer
// another code.
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;

import java.util.UUID;

public class LdSdkManger {
    private static final LdSdkManger INSTANCE = new LdSdkManger();
    public String initError;
    public String loginError;
    public boolean paid;
    public int exitCode;
    /** The last role that entered the game, and the last charge shown. */
    public LdGameInfo gameInfo;
    public LdPayInfo payInfo;
    private final String mUid = UUID.randomUUID().toString();
    private LoginCallBack mLoginCallBack;
    private boolean mFloatViewShown;

    public static LdSdkManger getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String appKey, InitCallBack callBack) {
        if (initError == null) {
            callBack.onSuccess();
        } else {
            callBack.onFail(initError);
        }
    }

    public void showLoginView(Activity activity, LoginCallBack callBack) {
        mLoginCallBack = callBack;
        if (loginError == null) {
            callBack.loginSuccess(mUid, timestamp(), UUID.randomUUID().toString());
        } else {
            callBack.loginFail(loginError);
        }
    }

    /** The user logs out on the LD account view. */
    public void logoutOnAccountView() {
        mLoginCallBack.loginLogout();
    }

    public void showChargeView(Activity activity, LdPayInfo payInfo, PayCallback callBack) {
        this.payInfo = payInfo;
        if (paid) {
            callBack.paySuccess(mUid, UUID.randomUUID().toString(), timestamp());
        } else {
            callBack.payFail("unpaid");
        }
    }

    public void showExitView(Activity activity, ExitCallBack callBack) {
        callBack.onFinish(exitCode, exitCode == 0 ? "exit" : "stay");
    }

    public void enterGame(Activity activity, LdGameInfo gameInfo, EntryCallback callBack) {
        this.gameInfo = gameInfo;
        callBack.callback(0, "ok");
    }

    public void showFloatView(Activity activity) {
        mFloatViewShown = true;
    }

    public void hideFlowView(Activity activity) {
        mFloatViewShown = false;
    }

    public boolean isFloatViewShown() {
        return mFloatViewShown;
    }

    private static String timestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
