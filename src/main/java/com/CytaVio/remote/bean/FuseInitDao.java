/*
 * Filled by Gson from the init answer; LSDK keeps it for share and wxPublicAccount.
 */
package com.CytaVio.remote.bean;

/**
 * What the server's init answers.
 */
public class FuseInitDao {

    private String shareUrl;
    private String wxPublicName;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getWxPublicName() {
        return wxPublicName;
    }
}
