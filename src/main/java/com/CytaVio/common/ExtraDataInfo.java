/*
 * Plain bean of role strings. LSDK.setExtraData keeps it as the current role.
 * RequestParamsFactory.getRoleParams copies every field under its own parameter name for both the
 * role and roleOut calls, with scene_Id sent as sceneId. Values go out exactly as the game sets
 * them, without checks.
 */
package com.CytaVio.common;

/**
 * The role data a game uploads; scene_Id names the moment, e.g. "enterServer".
 */
public class ExtraDataInfo {

    private String scene_Id;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Held as a string, so a level of 12 is sent and signed as "12".
     */
    private String roleLevel;

    public String getScene_Id() {
        return scene_Id;
    }

    public void setScene_Id(String scene_Id) {
        this.scene_Id = scene_Id;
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

    @Override
    public String toString() {
        return "ExtraDataInfo{scene_Id='" + scene_Id + "', serverId='" + serverId + "', serverName='" + serverName
                + "', roleId='" + roleId + "', roleName='" + roleName + "', roleLevel='" + roleLevel + "'}";
    }
}
