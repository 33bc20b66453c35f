/*
 * Describes the player's role as the game hands it to ChannelApi.uploadRoleInfo: the role and
 * server ids and names, level, party, VIP level, combat power and balance. It is a plain mutable
 * bean, and none of its fields is validated.
 */
package com.velvonex.base.bean;

public class Role {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private int roleLevel;
    private String partyName;
    /**
     * Unlike roleLevel this is text, and it is passed on as given; the tests use v3.
     */
    private String vipLevel;
    /**
     * Both this field and balance are long; the tests set 98765 and 520 and expect the channel to
     * receive them as text.
     */
    private long combatPower;
    private long balance;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getCombatPower() {
        return combatPower;
    }

    public void setCombatPower(long combatPower) {
        this.combatPower = combatPower;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
