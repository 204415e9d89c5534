/*
 * Gson-filled user from the fuse login. The empty defaults make a fresh instance count as logged
 * out in UserManager.isLogin.
 */
package com.CytaVio.remote.bean;

/**
 * The PlusX user that the fuse login answers.
 */
public class LoginDao {

    private String uid = "";
    private String userName = "";
    private String token = "";

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
