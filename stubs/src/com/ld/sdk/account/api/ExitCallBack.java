// Part of the LD channel SDK stand-in (see LdSdkManger).
package com.ld.sdk.account.api;

public interface ExitCallBack {
    void onFinish(int code, String desc);
}
