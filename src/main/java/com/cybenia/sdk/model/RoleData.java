/*
 * Holds the profile of a player's game role (IDs, names, level, server, balance, VIP level, uid)
 * and renders it as a JSON string through toString. Fields other than uid start as empty strings,
 * so unset values still appear in the JSON.
 */
package com.cybenia.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleData {

    private String roleId = "";//角色id

    private String roleName = "";//角色名

    private String roleLevel = "";//角色等级

    private String serverName = "";//区服名

    private String serverId = "";//区服id

    //余额（选填，充值服必填）
    private String userMoney = "";

    //VIP等级（选填）
    private String vipLevel = "";

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * Returns the same serverName field as getServerName.
     */
    public String getServceName() {
        return serverName;
    }

    public void setServerName(String servceName) {
        this.serverName = servceName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String servceId) {
        this.serverId = servceId;
    }

    public String getUserMoney() {
        return userMoney;
    }

    /**
     * Writes userMoney; there is no setUserMoney, so the balance is set through this name.
     */
    public void setBalance(String userMoney) {
        this.userMoney = userMoney;
    }

    /**
     * Puts eight keys into a fresh JSONObject; org.json drops a key whose value is null, so a role
     * with no uid yields JSON without a uid key. If put throws, the stack trace is printed and the
     * keys added so far are returned.
     */
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("roleId", roleId);
            obj.put("roleName", roleName);
            obj.put("serverName", serverName);
            obj.put("serverId", serverId);
            obj.put("userMoney", userMoney);
            obj.put("vipLevel", vipLevel);
            obj.put("uid", uid);
            obj.put("roleLevel", roleLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getServerName() {
        return serverName;
    }

}
