/*
 * Plain holder of a game role's identity, level, server and wealth values.
 */
package com.ld.sdk.account.entry.info;

/*
* 游戏角色信息
*
* */
public class GameRoleInfo {

    public String roleId;
    public String roleName;
    public String level;
    public String serverId;
    public String serverName;
    public String roleType;
    public int vipLevel;
    public String partyName;
    public int powerNum;
    public String money;
}
