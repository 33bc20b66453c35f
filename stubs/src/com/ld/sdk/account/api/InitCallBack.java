// Part of the LD channel SDK stand-in (see LdSdkManger).
package com.ld.sdk.account.api;

public interface InitCallBack {
    void onSuccess();

    void onFail(String desc);
}
