/** Stand-in for the host framework that loads the plug-ins (plain stand-in): role data. */
package com.fensatia.game.sdk;

/**
 * Role data a game submits, e.g. data type "create" or "lvup".
 */
public class BzUserExtraData {

    private String dataType;
    private String roleName;
    private String roleLevel;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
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
}
