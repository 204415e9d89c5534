/*
 * Eagerly created singleton. LSDK.send fills it on login and clears it on logout,
 * RequestParamsFactory reads the uid from it, and LSDK.getLoginState asks it.
 */
package com.CytaVio.user;

import android.text.TextUtils;

import com.CytaVio.remote.bean.LoginDao;

/**
 * Keeps the user that the PlusX login answered. getUser is never null; its uid is empty while nobody
 * is logged in.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    private LoginDao user = new LoginDao();

    public static UserManager getInstance() {
        return instance;
    }

    public LoginDao getUser() {
        return user;
    }

    public void setUser(LoginDao user) {
        this.user = user;
    }

    public void logout() {
        // A fresh LoginDao rather than null spares getUser callers a null check.
        user = new LoginDao();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(user.getUid());
    }
}
