// Part of the LD channel SDK stand-in (see LdSdkManger).
package com.ld.sdk.account.api;

public interface EntryCallback {
    void callback(int code, String desc);
}
