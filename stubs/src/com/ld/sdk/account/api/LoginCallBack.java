// Part of the LD channel SDK stand-in (see LdSdkManger).
package com.ld.sdk.account.api;

public interface LoginCallBack {
    void loginSuccess(String uid, String timestamp, String token);

    void loginFail(String desc);

    void loginLogout();

    void exitGame();

    void accountCancellation();
}
