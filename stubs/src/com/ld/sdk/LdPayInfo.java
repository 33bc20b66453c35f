// Part of the LD channel SDK stand-in (see LdSdkManger): what the charge view asks to pay.
package com.ld.sdk;

public class LdPayInfo {
    public String orderId;
    public String amount;
    public String productId;
    public String productName;
    public String productDesc;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
}
