// Part of the LD channel SDK stand-in (see LdSdkManger): the role that enters the game.
package com.ld.sdk;

public class LdGameInfo {
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public String level;
    public String partyName;
    public String vipLevel;
    public int powerNum;
    public String money;
    public String roleType;
}
