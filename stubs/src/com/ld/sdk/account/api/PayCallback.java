// Part of the LD channel SDK stand-in (see LdSdkManger).
package com.ld.sdk.account.api;

public interface PayCallback {
    void paySuccess(String uid, String billNo, String timestamp);

    void payFail(String desc);

    void payCancel();
}
